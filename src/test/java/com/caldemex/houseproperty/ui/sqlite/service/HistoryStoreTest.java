/*
 * Exercises the ORMLite history services on Robolectric's database: insert keyed by a column name
 * and value, selectAllData, update, and query by column. Each test gets the ServiceFactory
 * singleton before it runs, and afterwards releases it and the OpenHelperManager helper.
 */
package com.caldemex.houseproperty.ui.sqlite.service;

import static org.junit.Assert.assertEquals;

import com.caldemex.houseproperty.framework.newhouse.NewHouseBean;
import com.caldemex.houseproperty.framework.zx.HouseZxItemBean;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HistoryStoreTest {
	private ServiceFactory factory;

	@Before
	public void open() {
		factory = ServiceFactory.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void close() {
		factory.release();
		OpenHelperManager.releaseHelper();
	}

	private static NewHouseBean house(String id) {
		NewHouseBean bean = new NewHouseBean();
		bean.setID(id);
		bean.setName("楼盘" + id);
		return bean;
	}

	@Test
	public void aHouseViewedTwiceIsStoredOnce() {
		NewHouseService service = factory.getMNewHouseService();
		// insert returns 1 for a new ID and 0 when a row with ID 7 already exists, so a house
		// viewed twice is stored once.
		assertEquals(1, service.insert(house("7"), "ID", "7"));
		assertEquals(0, service.insert(house("7"), "ID", "7"));
		List<NewHouseBean> all = service.selectAllData();
		assertEquals(1, all.size());
		assertEquals("楼盘7", all.get(0).getName());
	}

	@Test
	public void historyListStopsAtThirtyRows() {
		NewHouseService service = factory.getMNewHouseService();
		// 32 inserts with distinct IDs must leave 30 rows; which two are dropped is not asserted.
		for (int i = 0; i < 32; i++) {
			service.insert(house("" + i), "ID", "" + i);
		}
		assertEquals(30, service.selectAllData().size());
	}

	@Test
	public void callListHoldsOnlyTheHousesCalled() {
		NewHouseService service = factory.getMNewHouseService();
		NewHouseBean called = house("1");
		service.insert(called, "ID", "1");
		service.insert(house("2"), "ID", "2");
		// 详情页拨打电话后，把列表传来的记录标记为已拨打
		called.setCall(true);
		service.update(called, "ID", "1");
		// Matches the boolean column isCall, so house 2, never updated, is left out.
		List<NewHouseBean> calls = service.query("isCall", true);
		assertEquals(1, calls.size());
		assertEquals("1", calls.get(0).getID());
	}

	@Test
	public void newsAndHomeFurnishingHistoriesStayApart() {
		HouseZxService service = factory.getHouseZxService();
		HouseZxItemBean news = new HouseZxItemBean();
		news.setID("n");
		news.setNews(true);
		HouseZxItemBean jj = new HouseZxItemBean();
		jj.setID("j");
		jj.setJj(true);
		// The flags decide the list: queryNews gives only the record with the news flag, and
		// queryJj gives the record with the jj flag.
		service.insert(news, "ID", "n");
		service.insert(jj, "ID", "j");
		assertEquals("n", service.queryNews().get(0).getID());
		assertEquals(1, service.queryNews().size());
		assertEquals("j", service.queryJj().get(0).getID());
	}
}
