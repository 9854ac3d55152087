/*
 * Shows a pinyin-sorted, searchable list of areas and saves the one the user taps. init builds the
 * views, then initSendCmdGetData reads the list from a serialized file in the cache directory, and
 * requests it over the network only when that read yields null; pull-to-refresh always requests it
 * again. invokeSeccess gives each entry an uppercase initial, sorts the list, rewrites the cache
 * and fills the single SortAdapter. The side bar, the search box and row clicks all work from
 * quCityNames or that adapter.
 */
package com.caldemex.houseproperty.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.city.CityNameBean;
import com.caldemex.houseproperty.framework.city.CityNameData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.custorm.sortlistview.CharacterParser;
import com.caldemex.houseproperty.ui.custorm.sortlistview.ClearEditText;
import com.caldemex.houseproperty.ui.custorm.sortlistview.PinyinComparator;
import com.caldemex.houseproperty.ui.custorm.sortlistview.SideBar;
import com.caldemex.houseproperty.ui.custorm.sortlistview.SortAdapter;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.SerializeUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市界面
 */
public class HouseCityActivity extends MyBaseActivity implements
		LikeNeteasePull2RefreshListView.OnRefreshListener {

	/**
	 * Full loaded list; it stays null until the cache or the network supplies it, and the side bar
	 * and the filter do nothing while it is null.
	 */
	private List<CityNameBean> quCityNames;
	private ClearEditText mClearEditText;
	private LikeNeteasePull2RefreshListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set first so the views that init looks up with findViewById already exist.
		super.setContentView(R.layout.city_main_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		initViews();
		// Views must exist first, because a cache hit reaches setAdapter, which calls
		// sortListView.setAdapter.
		initSendCmdGetData();
		super.init();
	}

	@Override
	protected void initSendCmdGetData() {
		SerializeUtil<List<CityNameBean>> su = new SerializeUtil<List<CityNameBean>>();
		quCityNames = su
				.readyDataToFile(getCacheDir() + "/city" + ".dat");
		// A cache hit skips the network entirely, so cached data is only replaced when the user
		// pulls to refresh.
		if (quCityNames == null) {
			sendCmdGetData();
			super.initSendCmdGetData();
		} else {
			setAdapter(quCityNames);
		}
	}

	private void sendCmdGetData() {
		showDialog();
		AppStringRequestTool<IRespone> ar = new AppStringRequestTool<IRespone>();
		ar.getRequest(CityNameData.class, HttpUrl.mArea);
		ar.setAppCallInvoke(this);
	}

	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		((TextView) findViewById(R.id.title_content)).setText("区域选择");
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);

		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (quCityNames != null) {
					// Jumps to the first row whose initial matches the touched letter; -1 means no
					// entry starts with that letter, so the list stays where it is.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}

			}
		});

		sortListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Row positions are two ahead of adapter indices, e.g. position 3 stores adapter
				// item 1; position 1 saves nothing, and the screen closes in every case.
				if ((position - 1) != 0) {
					AppConfig.isCallPhone = true;
					// 这里要利用adapter.getItem(position - 2)来获取当前position所对应的对象
					SharedPreferencesUtil.getInstance().setCityName(
							adapter.getItem(position - 2).getName());
					SharedPreferencesUtil.getInstance().setCityId(
							adapter.getItem(position - 2).getID());
				}
				finish();
			}
		});
		sortListView.setCanRefresh(true);
		sortListView.setOnRefreshListener(this);

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		// 数据尚未加载
		if (quCityNames == null || adapter == null) {
			return;
		}
		List<CityNameBean> filterDateList = new ArrayList<CityNameBean>();

		// An empty query reuses quCityNames itself, so the sort below reorders the full list in
		// place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = quCityNames;
		} else {
			filterDateList.clear();
			for (CityNameBean sortModel : quCityNames) {
				String name = sortModel.getName();
				// A row matches if its name contains the query or its full pinyin starts with it.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setAdapter(List<CityNameBean> list) {
		// The adapter is created once and reused; clearAll drops the old rows before the new list
		// is added, so a refresh does not duplicate entries.
		if (adapter == null)
			adapter = new SortAdapter(HouseCityActivity.this);
		adapter.clearAll();
		this.adapter.addData(list);
		sortListView.setAdapter(adapter);
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		// Ends the refresh header state whether this response came from a pull-to-refresh or from
		// the first load.
		sortListView.onRefreshComplete();
		CityNameData cn = (CityNameData) data;
		quCityNames = cn.getData();

		for (int i = 0; i < quCityNames.size(); i++) {
			// Only the first character of the name is converted to pinyin, and the first letter of
			// that, uppercased, becomes cname, e.g. a first character read as "shang" gives "S".
			String st = characterParser.getSelling(quCityNames.get(i).getName()
					.substring(0, 1));
			st = st.substring(0, 1).toUpperCase();
			quCityNames.get(i).setCname(st);
		}
		// The list is sorted before it is written, so the cached file is already in pinyin order
		// when it is read back on a later launch.
		Collections.sort(quCityNames, pinyinComparator);
		SerializeUtil<List<CityNameBean>> su = new SerializeUtil<List<CityNameBean>>();
		su.writeDataToFile(quCityNames, getCacheDir() + "/city" + ".dat");
		setAdapter(quCityNames);
		super.invokeSeccess(data);
	}

	@Override
	public void invokeError(int code) {
		// Stops the refresh header on failure too, so it does not stay in its refreshing state.
		sortListView.onRefreshComplete();
		super.invokeError(code);
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;

		default:
			break;
		}
		super.click(v);
	}

	@Override
	public void onRefresh() {
		// Always goes to the network, bypassing the cache; a successful result then overwrites the
		// cache file.
		sendCmdGetData();
	}
}
