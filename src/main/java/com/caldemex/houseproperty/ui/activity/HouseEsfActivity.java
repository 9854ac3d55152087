/*
 * Drives one house-listing screen in three modes picked by the intent's "type" extra: 0 for sale
 * listings, 1 for rentals, 2 for new developments. Filter choices come back from the popup
 * fragments through onArticleSelected and are stored as tags on the four header TextViews.
 * sendCmdGetDataCity reads those tags to build the paged list URL. All network replies arrive in
 * invokeSeccess or invokeError, which tell them apart by the tag each request was sent with.
 * Pull-to-refresh and load-more share pageIndex and isRefresh, so that a refresh replaces the list
 * and a later page appends to it.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseEsfAdapter;
import com.caldemex.houseproperty.adapter.HouseNewsAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.esfhouse.EsfHouseBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfHouseData;
import com.caldemex.houseproperty.framework.esfhouse.HouseMoreListBean;
import com.caldemex.houseproperty.framework.esfhouse.HouseMoreListData;
import com.caldemex.houseproperty.framework.gg.HouseGgBean;
import com.caldemex.houseproperty.framework.gg.HouseGgData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.newhouse.NewHouseBean;
import com.caldemex.houseproperty.framework.newhouse.NewHouseData;
import com.caldemex.houseproperty.framework.zf.ZfHouseBean;
import com.caldemex.houseproperty.ui.OnArticleSelectedListener;
import com.caldemex.houseproperty.ui.activity.right.HouseMyCzActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyEsActivity;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.ui.fragment.HouseEsfPopuFragment;
import com.caldemex.houseproperty.ui.fragment.HouseMoreSelectFragement;
import com.caldemex.houseproperty.ui.sqlite.service.EsfHouseService;
import com.caldemex.houseproperty.ui.sqlite.service.NewHouseService;
import com.caldemex.houseproperty.ui.sqlite.service.ServiceFactory;
import com.caldemex.houseproperty.ui.sqlite.service.ZfHouseService;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class HouseEsfActivity extends MyBaseActivity implements
		OnArticleSelectedListener, LikeNeteasePull2RefreshListView.OnRefreshListener,
		LikeNeteasePull2RefreshListView.OnLoadMoreListener {

	private PopupWindow mPopupWindow;
	private PopupWindow mPopupWindowMore;
	private HouseNewsAdapter mHouseNewAdapter;
	private HouseEsfAdapter mHouseEsfAdapter;
	private EsfHouseService mEsfService;
	private ZfHouseService mZfService;
	private NewHouseService mNewService;
	private HouseMoreSelectFragement mHouseMoreSelectFragement;
	private HouseEsfPopuFragment mHouseEsfPopuFragment;
	private EditText edit_key;
	/**
	 * Mode read from the intent in init(); every mode branch in this class tests this value.
	 */
	private int mTypeActivity;
	/**
	 * Header filter labels; tags hold area id (0), price (1), apartment (2) and the String[] of
	 * "more" keys (3).
	 */
	private TextView[] mSelectText;
	/**
	 * 1-based page number; each request asks for 20 rows per page.
	 */
	private int pageIndex = 1;
	private LikeNeteasePull2RefreshListView mLikeListView;
	/**
	 * True when the next list reply should replace the adapter contents instead of appending to
	 * them.
	 */
	private boolean isRefresh = true;
	private int mClickType=0;// 0:默认列表;1:本月开盘;2:优惠楼盘;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before the superclass call, so anything the superclass runs
		// during onCreate can already find this layout's views.
		setContentView(R.layout.house_esf_main_activity);
		super.onCreate(savedInstanceState);
	}

	private void startGgActivity(String url, int type, int target,
			String pan,String ti,String adId) {
		// Banner url, click type, target and param go in the Bundle, while title and adId are set
		// as direct extras; putExtras merges both into the same extras map.
		Intent in = new Intent();
		Bundle bu = new Bundle();
		bu.putString("url", url);
		bu.putString("pan", pan);
		bu.putInt("type", type);
		bu.putInt("target", target);
		in.putExtra("title", ti);
		in.putExtra("adId", adId);
		in.putExtras(bu);
		in.setClass(HouseEsfActivity.this, HouseFullScreenActivity.class);
		startThisActivity(in);
	}

	private void initService() {
		// Only the service for the current mode is created; the other two fields stay null, so
		// later code touches a service only inside the matching mode branch.
		if (mTypeActivity == 0) {
			mEsfService = ServiceFactory.getInstance(HouseEsfActivity.this)
					.getEsfHouseService();
		} else if (mTypeActivity == 1) {
			mZfService = ServiceFactory.getInstance(HouseEsfActivity.this)
					.getZfHouseService();
		} else {
			mNewService = ServiceFactory.getInstance(HouseEsfActivity.this)
					.getMNewHouseService();
		}
	}

	@Override
	protected void init() {
		edit_key=(EditText) findViewById(R.id.search_txt_id);
		// Missing extra defaults to 0, the sale-listing mode.
		mTypeActivity = getIntent().getIntExtra("type", 0);
		initService();
		TextView txt1 = (TextView) findViewById(R.id.esf_buttom_txt_1);
		TextView tj = (TextView) findViewById(R.id.esf_buttom_txt_2);
		TextView my = (TextView) findViewById(R.id.esf_buttom_txt_3);
		mLikeListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.app_listview_id);
		mLikeListView.setOnRefreshListener(this);
		mLikeListView.setOnLoadListener(this);
		mLikeListView.setCanRefresh(true);
		// Load-more stays off until a reply returns a full page of 20 rows.
		mLikeListView.setCanLoadMore(false);
		mLikeListView.setAutoLoadMore(true);

		if (mTypeActivity == 2) {
			edit_key.setHint("请输入楼盘/开发商/地址");
			mHouseNewAdapter = new HouseNewsAdapter(this);
			mLikeListView.setAdapter(mHouseNewAdapter);
		} else {
			mHouseEsfAdapter = new HouseEsfAdapter(this);
			mHouseEsfAdapter.setType(mTypeActivity);
			mLikeListView.setAdapter(mHouseEsfAdapter);
		}

		// Must be built before sendCmdGetDataCity below, which reads the tags of all four labels.
		mSelectText = new TextView[] {
				(TextView) this.findViewById(R.id.esf_search_title_click_1),
				(TextView) this.findViewById(R.id.esf_search_title_click_2),
				(TextView) this.findViewById(R.id.esf_search_title_click_3),
				(TextView) this.findViewById(R.id.esf_search_title_click_4) };
		// Builds the "more" popup and its fragment now, before sendCmdGetDataMore, because the
		// "all" reply is handed straight to mHouseMoreSelectFragement.
		initPopuWindowsMore(null);
		if (mTypeActivity != 0) {
			if (mTypeActivity == 2) {
				this.sendCmdGetDataMore();
				txt1.setText("附    近");
				ImageView img1=(ImageView) findViewById(R.id.img1);
				ImageView img2=(ImageView) findViewById(R.id.img2);
				ImageView img3=(ImageView) findViewById(R.id.img3);
				img1.setBackgroundResource(R.drawable.new_house_fj);
				img2.setBackgroundResource(R.drawable.new_house_nytj);
				img3.setBackgroundResource(R.drawable.new_house_yhlp);
				tj.setText("本月开盘");
				my.setText("优惠楼盘");
				mSelectText[1].setText("价格");
				mSelectText[2].setText("类型");
			} else {
				tj.setText("推荐出租房");
				my.setText("我的出租房");
				mSelectText[1].setText("租金");
			}
		}
		// The publish button appears only for sale and rental modes; click() sends it to the sale
		// or rent issue screen.
		if (mTypeActivity!=2) {
			findViewById(R.id.fb_click_id).setVisibility(View.VISIBLE);
		}
		sendCmdGetDataCity();
		this.sendCmdGetTopGg();
		this.sendCmdGetWelGg();
		mLikeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (mTypeActivity == 2) {
					NewHouseBean item = mHouseNewAdapter.getItem(arg2);
					// Records the opened development in the local new-house store under its ID
					// before opening the detail screen.
					mNewService.insert(item, "ID", item.getID());
					Intent in = new Intent();
					Bundle bu = new Bundle();
					bu.putSerializable("data", item);
					bu.putString("id", item.getID());
					bu.putString("statu", item.getStatus());
					in.putExtras(bu);
					in.setClass(HouseEsfActivity.this,
							HouseNewDetailActivity.class);
					startThisActivity(in);
				} else {
					Intent in = new Intent();
					Bundle bu = new Bundle();
					EsfHouseBean item = mHouseEsfAdapter.getItem(arg2);
					bu.putString("id", item.getID());
					// Both detail screens also get the row, which their call button marks as
					// called in the contact history.
					if (mTypeActivity == 0) {
						mEsfService.insert(item, "ID", item.getID());
						bu.putSerializable("data", item);
						in.setClass(HouseEsfActivity.this,
								HouseEsDetailActivity.class);
					} else {
						// Rental rows arrive as EsfHouseBean, so their fields are copied into a
						// ZfHouseBean for the rental store and detail screen.
						ZfHouseBean temp = new ZfHouseBean();
						temp.setAddress(item.getAddress());
						temp.setApartment(item.getApartment());
						temp.setArea(item.getArea());
						temp.setCall(item.isCall());
						temp.setCalLocation(item.getCalLocation());
						temp.setDescription(item.getDescription());
						temp.setFace(item.getFace());
						temp.setHouseName(item.getHouseName());
						temp.setID(item.getID());
						temp.setIntime(item.getIntime());
						temp.setLocation(item.getLocation());
						temp.setName(item.getName());
						temp.setPrice(item.getPrice());
						temp.setTitle(item.getTitle());
						temp.setUserType(item.getUserType());
						mZfService.insert(temp, "ID", item.getID());
						bu.putSerializable("data", temp);
						in.setClass(HouseEsfActivity.this,
								HouseZfDetailActivity.class);
					}
					in.putExtras(bu);
					startThisActivity(in);
				}
			}
		});
		super.init();
	}

	/**
	 * 筛选弹窗（区域/价格/户型），v 为空时只做初始化
	 */
	private void initPopuWindows(View v, int type) {
		// Built lazily once, a quarter of the screen wide and two fifths high; the price
		// dictionary for this mode is requested only at creation.
		if (null == mPopupWindow) {
			View popupwindow = LayoutInflater.from(this).inflate(
					R.layout.house_esf_popu_fragment_layout, null);
			mPopupWindow = new PopupWindow(popupwindow,
					AppConfig.getScreenWidth() / 4,
					AppConfig.getScreenHeight() / 5 * 2);
			mHouseEsfPopuFragment = (HouseEsfPopuFragment) getSupportFragmentManager()
					.findFragmentById(R.id.popu_college_id);
			mHouseEsfPopuFragment.sendCmdGetDataDicPrice(mTypeActivity);
			// A background drawable together with outside-touchable and focusable lets a tap
			// outside or the back key dismiss the popup.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setFocusable(true);
		}
		if (null != v) {
			// type selects the tab shown in the fragment: 0 area, 1 price, 2 apartment; -1 comes
			// only with a null view, which skips this block.
			mHouseEsfPopuFragment.changeSelectPostion(type);
			mPopupWindow.showAsDropDown(v);
		}
	}

	/**
	 * 更多筛选弹窗，v 为空时只做初始化
	 */
	private void initPopuWindowsMore(View v) {
		if (null == mPopupWindowMore) {
			View popupwindow = LayoutInflater.from(this).inflate(
					R.layout.house_more_popu_layout, null);
			// Full screen width and as tall as its parent allows; filled by the "more" fragment,
			// which loads its options for this mode once.
			mPopupWindowMore = new PopupWindow(popupwindow,
					AppConfig.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
			mHouseMoreSelectFragement = (HouseMoreSelectFragement) getSupportFragmentManager()
					.findFragmentById(R.id.popu_all_sort_id);
			mPopupWindowMore.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindowMore.setOutsideTouchable(true);
			mPopupWindowMore.setFocusable(true);
			mHouseMoreSelectFragement.sendCmdGetDataMore(mTypeActivity);
		}
		if (null != v) {
			mPopupWindowMore.showAsDropDown(v);
		}
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.fb_click_id:
			// Not logged in opens the login screen instead; the return skips super.click.
			if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
				Intent log = new Intent();
				log.setClass(HouseEsfActivity.this, HouseLoginActivity.class);
				startThisActivity(log);
				return;
			}
			Intent fb = new Intent();
			if (mTypeActivity == 0) {
				fb.setClass(this, HouseEsIssuseActivity.class);
			} else {
				fb.setClass(this, HouseCzIssuseActivity.class);
			}
			fb.putExtra("num", 1);
			startThisActivity(fb);
			break;
		case R.id.search_txt_click_id://搜索
			EditText key = (EditText) this.findViewById(R.id.search_txt_id);
			String kks = key.getText().toString();
			if (StringUtil.isEmptyString(kks)) {
				DebugUntil.createInstance().toastStr("搜索内容不能为空！");
				return;
			}
			Intent search = new Intent();
			Bundle bu = new Bundle();
			// Maps this screen's mode to the search screen's own type codes: sale 0 to 1, new 2 to
			// 0, rental to 2.
			if (mTypeActivity == 0) {
				bu.putInt("type", 1);
			} else if (mTypeActivity == 2) {
				bu.putInt("type", 0);
			} else {
				bu.putInt("type", 2);
			}
			bu.putString("key", kks);
			search.putExtras(bu);
			search.setClass(this, HouseSearchResultActivity.class);
			startThisActivity(search);
			break;
		case R.id.esf_search_title_click_1:// 区域
			initPopuWindows(v, 0);
			break;
		case R.id.esf_search_title_click_2://价格
			initPopuWindows(v, 1);
			break;
		case R.id.esf_search_title_click_3://户型
			initPopuWindows(v, 2);
			break;
		case R.id.esf_search_title_click_4://更多
			initPopuWindowsMore(v);
			break;
		case R.id.esf_buttom_txt_root_1:
			// Back to the default list: page 1 and load-more off until a full page returns; the
			// adapter is cleared at once, not when the reply arrives.
			pageIndex=1;
			mLikeListView.setCanLoadMore(false);
			mLikeListView.setAutoLoadMore(false);
			mClickType=0;
			if (mTypeActivity == 2) {
				mHouseNewAdapter.clearAll();
			}else{
				mHouseEsfAdapter.clearAll();
			}
			sendCmdGetDataCity();
			break;
		case R.id.esf_buttom_txt_root_2:
			// In new-house mode the second and third tabs reload the list as "this month's
			// openings" (mClickType 1) or "discounted" (2); other modes open screens, and the
			// returns skip super.click.
			if (mTypeActivity == 2) {
				pageIndex=1;
				mLikeListView.setCanLoadMore(false);
				mLikeListView.setAutoLoadMore(false);
				mClickType=1;
				mHouseNewAdapter.clearAll();
				sendCmdGetDataCity();
				return;
			}else{
				Intent in = new Intent();
				in.putExtra("type", getIntent().getIntExtra("type", 0));
				in.setClass(this, HouseEsfRecommendActivity.class);
				startThisActivity(in);
			}
			break;
		case R.id.esf_buttom_txt_root_3:
			if (mTypeActivity == 2) {
				pageIndex=1;
				mLikeListView.setCanLoadMore(false);
				mLikeListView.setAutoLoadMore(false);
				mClickType=2;
				mHouseNewAdapter.clearAll();
				sendCmdGetDataCity();
				return;
			}else{
				if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
					Intent log = new Intent();
					log.setClass(HouseEsfActivity.this, HouseLoginActivity.class);
					startThisActivity(log);
					return;
				}
				Intent my = new Intent();
				if (mTypeActivity == 0) {
					my.setClass(this, HouseMyEsActivity.class);
				} else {
					my.setClass(this, HouseMyCzActivity.class);
				}
				startThisActivity(my);
			}
			break;
		}
		super.click(v);
	}

	@Override
	public void onArticleSelected(String... data) {
		// A last element of "more" marks the whole array from the "more" popup, kept as-is for
		// sendCmdGetDataCity; otherwise data[0] is the label index and data[2] its display text.
		if (data[data.length - 1].equals("more")) {
			mSelectText[3].setTag(data);
		} else {
			int pos = Integer.valueOf(data[0]);
			mSelectText[pos].setText(data[2]);
			if (pos == 0) {
				// Area always stores data[1]. Apartment stores "" for the 不限 choice, which drops
				// the filter; otherwise new-house mode stores data[2] and other modes data[1].
				mSelectText[pos].setTag(data[1]);
			} else if (pos == 2) {
				if (mTypeActivity == 2) {
					if (data[2].equals("不限")) {
						mSelectText[pos].setTag("");
					} else {
						mSelectText[pos].setTag(data[2]);
					}
				} else {
					if (data[2].equals("不限")) {
						mSelectText[pos].setTag("");
					} else {
						mSelectText[pos].setTag(data[1]);
					}
				}
			} else {
				// Price keeps data[1] in new-house mode and the display text data[2] in other
				// modes.
				if (mTypeActivity == 2) {
					mSelectText[pos].setTag(data[1]);
				} else {
					mSelectText[pos].setTag(data[2]);
				}
			}
		}
		if (null != mPopupWindow) {
			mPopupWindow.dismiss();
		}
		if (null != mPopupWindowMore) {
			mPopupWindowMore.dismiss();
		}
		// Each new selection closes both popups and reloads from page 1.
		onRefresh();
	}

	/**
	 * 按当前筛选条件拼接地址并请求列表数据
	 */
	private void sendCmdGetDataCity() {
		AppStringRequestTool<IRespone> ar = new AppStringRequestTool<IRespone>();
		// Sale and rental modes append "Sell" or "Rent" to one base path; new-house mode uses its
		// own endpoint with tag set from mClickType, so its later parameters all join with "&".
		String url = HttpUrl.updateRefresh;
		if (mTypeActivity == 0) {
			url += "Sell";
		} else if (mTypeActivity == 2) {
			if (mClickType==0) {
				url = HttpUrl.updateNewHouses+"?tag=0";
			}else if (mClickType==1) {
				url = HttpUrl.updateNewHouses+"?tag=1";
			}else if (mClickType==2) {
				url = HttpUrl.updateNewHouses+"?tag=2";
			}
		} else {
			url += "Rent";
		}
		// Each "more" key is added only when non-empty; the first parameter gets "?" and later
		// ones "&". Slots 0 and 1 mean decor/open in new-house mode and acreage/decade otherwise,
		// and slot 2 is always order.
		if (null != mSelectText[3].getTag()) {
			String[] moreKey = (String[]) mSelectText[3].getTag();
			if (mTypeActivity == 2) {
				url += StringUtil.isEmptyString(moreKey[0]) ? ""
						: ((!url.contains("?")) ? "?decor=" : "&decor=")
								+ moreKey[0];
				url += StringUtil.isEmptyString(moreKey[1]) ? ""
						: ((!url.contains("?")) ? "?open=" : "&open=")
								+ moreKey[1];
			} else {
				url += StringUtil.isEmptyString(moreKey[0]) ? ""
						: ((!url.contains("?")) ? "?acreage=" : "&acreage=")
								+ moreKey[0];
				url += StringUtil.isEmptyString(moreKey[1]) ? ""
						: ((!url.contains("?")) ? "?decade=" : "&decade=")
								+ moreKey[1];
			}
			url += StringUtil.isEmptyString(moreKey[2]) ? ""
					: ((!url.contains("?")) ? "?order=" : "&order=")
							+ moreKey[2];
		}
		// Example, sale mode with area tag "5", price tag "100-200", empty apartment and no "more"
		// tag: base+"Sell?areaID=5&price=100-200&pageSize=20&pageIndex=1", taking the ? branch on
		// the assumption that the base holds no "?".
		url += StringUtil.isEmptyString((String) mSelectText[0].getTag()) ? ""
				: ((!url.contains("?")) ? "?areaID=" : "&areaID=")
						+ (String) mSelectText[0].getTag();
		// Unlike apartment, an empty but non-null price tag is still sent, as price=0, because
		// encoding "" gives "".
		if ((String) mSelectText[1].getTag() != null) {
			String tag = (String) mSelectText[1].getTag();
			String price;
			try {
				price = URLEncoder.encode(tag, "UTF-8");
				if (StringUtil.isEmptyString(price)) {
					price = "0";
				}
				url += (!url.contains("?")) ? "?price=" : "&price=";
				url += price;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if ((String) mSelectText[2].getTag() != null) {
			String apartment = (String) mSelectText[2].getTag();
			// An empty apartment tag, set for the 不限 choice, leaves the parameter out.
			if (!StringUtil.isEmptyString(apartment)) {
				try {
					apartment = URLEncoder.encode(apartment, "UTF-8");
					if (StringUtil.isEmptyString(apartment)) {
						apartment = "0";
					}
					url += (!url.contains("?")) ? "?apartment=" : "&apartment=";
					url += apartment;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		if (url.contains("?")) {
			url += "&pageSize=20&pageIndex=" + pageIndex;
		} else {
			url += "?pageSize=20&pageIndex=" + pageIndex;
		}
		if (mTypeActivity == 2) {
			// Both list replies use the "list_data" tag; the mode, not the tag, picks the parser
			// and adapter in invokeSeccess.
			ar.getRequest(NewHouseData.class, url, "list_data");
		} else {
			ar.getRequest(EsfHouseData.class, url, "list_data");
		}
		ar.setAppCallInvoke(HouseEsfActivity.this);
		showDialog();
	}

	private void sendCmdGetDataMore() {
		AppStringRequestTool<IRespone> ar = new AppStringRequestTool<IRespone>();
		// Loads every filter group for new houses; the reply feeds both popup fragments in
		// invokeSeccess.
		ar.getRequest(HouseMoreListData.class,
				HttpUrl.updateNewHouses + "?key=all", "all");
		ar.setAppCallInvoke(HouseEsfActivity.this);
	}

	private void sendCmdGetTopGg() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// Top banner key follows the mode: sale, new or rental; the reply fills the view pager.
		if (mTypeActivity == 0) {
			at.getRequest(HouseGgData.class, HttpUrl.mGg
					+ "?key=use_house_banner", "top_gg");
		} else if (mTypeActivity == 2) {
			at.getRequest(HouseGgData.class, HttpUrl.mGg
					+ "?key=new_house_banner", "top_gg");
		} else {
			at.getRequest(HouseGgData.class, HttpUrl.mGg
					+ "?key=rent_house_banner", "top_gg");
		}
		at.setAppCallInvoke(HouseEsfActivity.this);
	}

	private void sendCmdGetWelGg() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// Full-screen ad key follows the mode; the reply may open HouseFullScreenActivity.
		if (mTypeActivity == 0) {
			at.getRequest(HouseGgData.class, HttpUrl.mGg
					+ "?key=used_house_full", "wel_gg");
		} else if (mTypeActivity == 2) {
			at.getRequest(HouseGgData.class, HttpUrl.mGg
					+ "?key=new_house_full", "wel_gg");
		} else {
			at.getRequest(HouseGgData.class, HttpUrl.mGg
					+ "?key=rent_house_full", "wel_gg");
		}
		at.setAppCallInvoke(HouseEsfActivity.this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		// The dialog and the list's refresh/load state are stopped for every reply, including
		// banner replies.
		dissmissDialog();
		mLikeListView.stop();
		if (null != data) {
			// type is compared with the tags passed to getRequest to tell which request answered.
			if (type.equals("all")) {
				HouseMoreListData temp = (HouseMoreListData) data;
				List<HouseMoreListBean> more = temp.getData();
				if (null != more && more.size() > 0) {
					for (int i = 0; i < more.size(); i++) {
						// The NewHousePrice group belongs to the price popup, so that popup is
						// built first to make its fragment exist, then the group is taken out
						// before the rest go to the "more" fragment.
						if (more.get(i).getKey().equals("NewHousePrice")) {
							initPopuWindows(null, -1);
							mHouseEsfPopuFragment.setNewsHousePrice(more.get(i)
									.getItems());
							more.remove(i);
							break;
						}
					}
				}
				mHouseMoreSelectFragement.invokeSeccess(data, strings);
			} else if (type.equals("top_gg")) {
				HouseGgData wc = (HouseGgData) data;
				List<HouseGgBean> temp = wc.getData();
				if (null != temp && temp.size() > 0) {
					initViewPagerCircle();
					setViewPagerData(temp);
				}
			} else if (type.equals("wel_gg")) {
				HouseGgData wc = (HouseGgData) data;
				List<HouseGgBean> temp = wc.getData();
				if (null != temp && temp.size() > 0) {
					// Only the first entry is used, and only when its banner URL is non-empty.
					String url = wc.getData().get(0).getBanner();
					int type = wc.getData().get(0).getType();
					int target = wc.getData().get(0).getTarget();
					String webUrl = wc.getData().get(0).getParam();
					if (!StringUtil.isEmptyString(url)) {
						startGgActivity(url, type, target, webUrl,wc.getData().get(0).getTitle(),wc.getData().get(0).getID());
					}
				}
			} else if (mTypeActivity == 2) {
				NewHouseData temp = (NewHouseData) data;
				List<NewHouseBean> list = temp.getData();
				if (isRefresh) {
					mHouseNewAdapter.clearAll();
				}
				// A page under 20 rows is the last page, so load-more is turned off; a full page
				// turns it on again.
				if (null != list && list.size() < 20) {
					mLikeListView.setCanLoadMore(false);
					mLikeListView.setAutoLoadMore(false);
				} else {
					mLikeListView.setCanLoadMore(true);
					mLikeListView.setAutoLoadMore(true);
				}
				mHouseNewAdapter.addData(temp.getData());
			} else {
				EsfHouseData temp = (EsfHouseData) data;
				List<EsfHouseBean> list = temp.getData();
				if (isRefresh) {
					mHouseEsfAdapter.clearAll();
				}
				if (null != list && list.size() < 20) {
					mLikeListView.setCanLoadMore(false);
					mLikeListView.setAutoLoadMore(false);
				} else {
					mLikeListView.setCanLoadMore(true);
					mLikeListView.setAutoLoadMore(true);
				}
				mHouseEsfAdapter.addData(temp.getData());
			}
		}
	}

	@Override
	public void invokeError(int code) {
		mLikeListView.stop();
		// A failed load-more rolls pageIndex back, so the next load-more asks for the same page
		// again; a failed refresh stays at page 1.
		if (type.equals("list_data") && !isRefresh && pageIndex > 1) {
			pageIndex--;
		}
		super.invokeError(code);
	}

	@Override
	public void onLoadMore() {
		// pageIndex is advanced before the request and rolled back in invokeError if the request
		// fails.
		pageIndex++;
		isRefresh = false;
		sendCmdGetDataCity();
	}

	@Override
	public void onRefresh() {
		// A refresh restarts at page 1, and invokeSeccess clears the adapter once the reply
		// arrives.
		isRefresh = true;
		pageIndex = 1;
		sendCmdGetDataCity();
	}
}
