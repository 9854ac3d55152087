/*
 * Picks a city and then one of its areas from two side-by-side lists. The city list comes from a
 * cached file, or from the network when the cache is empty. Network results mark the default city
 * in preferences, get a pinyin initial, are sorted and cached off the UI thread, and then refill
 * the lists on the UI thread. Clicking a city shows its areas. Clicking an area returns its name
 * and id with result code 20 and closes the screen. mlist is the shared state that every step
 * reads.
 */
package com.caldemex.houseproperty.ui.custorm.sectionlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.city.CityNameBean;
import com.caldemex.houseproperty.framework.city.CityNameData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.custorm.sortlistview.CharacterParser;
import com.caldemex.houseproperty.ui.custorm.sortlistview.PinyinComparator;
import com.caldemex.houseproperty.util.SerializeUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.Collections;
import java.util.List;

public class SortListMainActivity extends MyBaseActivity {

	private MyListView listView;

	private List<CityNameBean> mlist;

	private MyAdapter myAdapter;

	private SubAdapter subAdapter;

	private MyListView subListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sort_select_city_layout);
		// readData must run before initData, because initData reads mlist. When the cache is
		// empty, the list is filled later, when invokeSeccess calls initData again.
		readData();
		init();
		myAdapter = new MyAdapter(getApplicationContext());
		listView.setAdapter(myAdapter);
		initData();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The city position is copied into a final local so that the inner listener, whose
				// own position parameter shadows it, can still reach the selected city.
				final int location = position;
				myAdapter.setSelectedPosition(position);
				myAdapter.notifyDataSetInvalidated();
				// subAdapter is created in selectDefult, which builds it only when mlist has at
				// least one entry.
				subAdapter.addData(mlist.get(position).getAreas());
				subListView.setAdapter(subAdapter);
				// The area listener is replaced on every city click, so area taps read from the
				// city that is selected now.
				subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent data = new Intent();
						data.putExtra("name", mlist.get(location).getAreas().get(position).getName());
						data.putExtra("id", mlist.get(location).getAreas().get(position).getID());
						// The caller receives result code 20 with extras "name" and "id".
						setResult(20, data);
						finish();
					}
				});
			}

		});

	}

	private void initData() {
		myAdapter.addData(mlist);
		// After the list is filled, the first city is selected and its areas are shown.
		selectDefult();
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.sort_list_click_id:
			finish();
			break;
		}
	}

	@Override
	protected void init() {
		listView = (MyListView) findViewById(R.id.listView);
		subListView = (MyListView) findViewById(R.id.subListView);
	}

	private void readData() {
		SerializeUtil<List<CityNameBean>> su = new SerializeUtil<List<CityNameBean>>();
		// This is the same cache file that invokeSeccess writes after a network fetch.
		mlist = su.readyDataToFile(this.getCacheDir() + "/city.dat");
		if (mlist == null || mlist.size() == 0)// 网络获取数据
		{
			sendCmdGetDataCity();
		}
	}

	/**
	 * 网络传送获取所属区域
	 */
	private void sendCmdGetDataCity() {
		AppStringRequestTool<IRespone> ar = new AppStringRequestTool<IRespone>();
		// The response is parsed as CityNameData and delivered back through setAppCallInvoke(this)
		// to invokeSeccess.
		ar.getRequest(CityNameData.class, HttpUrl.mArea, "city");
		ar.setAppCallInvoke(this);
	}

	/**
	 * 网络传送数据处理
	 */
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		if (data != null) {
			CityNameData cn = (CityNameData) data;
			final List<CityNameBean> quCityNames = cn.getData();
			if (quCityNames != null) {
				// Each city flagged as default writes its name and id to preferences; if several
				// are flagged, the last one wins.
				for (int i = 0; i < quCityNames.size(); i++) {
					boolean def = quCityNames.get(i).isDefault();
					if (def) {
						SharedPreferencesUtil.getInstance().setCityName(
								quCityNames.get(i).getName());
						SharedPreferencesUtil.getInstance().setCityId(
								quCityNames.get(i).getID());
					}
				}
				// Pinyin conversion, sorting and file writing run on a separate thread. Only
				// initData is posted back to the UI thread.
				new Thread() {
					@Override
					public void run() {
						CharacterParser characterParser = CharacterParser.getInstance();
						PinyinComparator pinyinComparator = new PinyinComparator();
						for (int i = 0; i < quCityNames.size(); i++) {
							// Only the first character of the name is converted. Its spelling is
							// then cut to one uppercase letter, so a spelling starting "bei" gives
							// the Cname "B".
							String st = characterParser.getSelling(quCityNames
									.get(i).getName().substring(0, 1));
							st = st.substring(0, 1).toUpperCase();
							quCityNames.get(i).setCname(st);
						}
						// 根据a-z进行排序源数据
						Collections.sort(quCityNames, pinyinComparator);
						// mlist is replaced from the worker thread before initData is posted to
						// read it on the UI thread.
						mlist = quCityNames;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								initData();
							}
						});
						// 将数据序列化写入文件保存
						SerializeUtil<List<CityNameBean>> su = new SerializeUtil<List<CityNameBean>>();
						// Writing the sorted list, with Cname set, lets the next launch load it in
						// readData and skip the network.
						su.writeDataToFile(quCityNames,
								getCacheDir() + "/city.dat");
						super.run();
					}
				}.start();
			}
		}
		super.invokeSeccess(data, strings);
	}

	/**
	 * 设置子选择点
	 */
	private void selectDefult() {
		// With a null or empty list nothing is selected, and subAdapter stays unset.
		if (mlist != null && mlist.size() > 0) {
			myAdapter.setSelectedPosition(0);
			myAdapter.notifyDataSetInvalidated();
			subAdapter = new SubAdapter(getApplicationContext(), 0);
			subListView.setAdapter(subAdapter);
			subAdapter.addData(mlist.get(0).getAreas());
			subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent data = new Intent();
					// This listener always reads areas of city 0. It is replaced once the user
					// clicks a city.
					data.putExtra("name", mlist.get(0).getAreas().get(position).getName());
					data.putExtra("id", mlist.get(0).getAreas().get(position).getID());
					setResult(20, data);
					finish();
				}
			});
		}
	}

}
