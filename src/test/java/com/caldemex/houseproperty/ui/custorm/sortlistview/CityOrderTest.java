/*
 * Checks the city picker's ordering and row lookup using a plain Application. Each city's Cname is
 * the uppercase first pinyin letter of its first character, PinyinComparator sorts on it, and
 * SortAdapter maps a letter to a list position.
 */
package com.caldemex.houseproperty.ui.custorm.sortlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.city.CityNameBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CityOrderTest {

	@Test
	public void citiesSortByPinyinInitialAndATapReadsTheCityShown() {
		CharacterParser parser = CharacterParser.getInstance();
		List<CityNameBean> cities = new ArrayList<CityNameBean>();
		for (String name : new String[] { "上饶市", "南昌市", "赣州市", "抚州市", "吉安市" }) {
			CityNameBean city = new CityNameBean();
			city.setName(name);
			// 与选择城市界面相同：名字第一个字的拼音首字母
			city.setCname(parser.getSelling(name.substring(0, 1)).substring(0, 1).toUpperCase());
			cities.add(city);
		}
		// Sorts by that letter, giving the order F, G, J, N, S checked below.
		Collections.sort(cities, new PinyinComparator());
		String order = "";
		for (CityNameBean city : cities)
			order += city.getCname() + city.getName() + " ";
		assertEquals("F抚州市 G赣州市 J吉安市 N南昌市 S上饶市 ", order);
		// 输入拼音过滤
		assertTrue(parser.getSelling("南昌市").startsWith("nanchang"));
		// Characters without pinyin pass through unchanged, so "A区" gives "A" followed by qu.
		assertEquals("Aqu", parser.getSelling("A区"));

		Context context = RuntimeEnvironment.getApplication();
		SortAdapter adapter = new SortAdapter(context);
		adapter.addData(cities);
		// 列表位置：下拉头部 + 当前城市一行 + 城市序号
		int position = adapter.getPositionForSection('N');
		// 南昌市 is city index 3 in the sorted list, so 3 plus the header plus the current-city row
		// gives 5.
		assertEquals(5, position);
		// getItem takes the city index (5 - 2 = 3), while getView takes the position without the
		// header (5 - 1 = 4); both must lead to 南昌市.
		assertEquals("南昌市", adapter.getItem(position - 2).getName());
		View row = adapter.getView(position - 1, null, new FrameLayout(context));
		assertEquals("南昌市", ((TextView) row.findViewById(R.id.sort_city_title)).getText().toString());
		// A letter that no city starts with gives -1.
		assertEquals(-1, adapter.getPositionForSection('Z'));
	}
}
