/*
 * Shows one picture-and-text news item. init() reads the set of already-read ids from a cache
 * file, reads the id and section type from the intent and requests the detail, flagging with
 * hit=true or hit=false whether the id was read before. invokeSeccess() routes each response by
 * the tag its request was built with: "detail" fills the header, the picture pager and the
 * related-news list, "fav" marks the item as a favourite, and "add_pl" confirms a posted comment.
 * Share, favourite, comment, font size and pager-arrow clicks all pass through click(), which then
 * defers to the base class.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.litesuits.android.async.TaskExecutor;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.fav.HouseFavRequest;
import com.caldemex.houseproperty.framework.gg.HouseGgBean;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.pl.HouseAddPlRequest;
import com.caldemex.houseproperty.framework.user.HouseSendCode;
import com.caldemex.houseproperty.framework.zx.HouseZxItemBean;
import com.caldemex.houseproperty.framework.zx.HouseZxTwBean;
import com.caldemex.houseproperty.framework.zx.HouseZxTwPicBean;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.ui.custorm.FontDialog;
import com.caldemex.houseproperty.ui.custorm.ScrollViewExtend;
import com.caldemex.houseproperty.ui.share.CustomSharedDialog;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.DisplayUtil;
import com.caldemex.houseproperty.util.SerializeUtil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 资讯详情
 */
public class HouseZxTwDetailActivity extends MyBaseActivity implements
		View.OnClickListener {
	private TextView mArea;
	private TextView mContent;
	private String mID;
	private ImageButton mImageViewFav;
	private EditText mPlContent;
	private TextView mTime;
	private TextView mTitle;
	private TextView mTitleArea;
	private TextView mTwNum;
	private int mType;
	private ScrollViewExtend scrollview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_zx_tw_detail_layout);
		super.onCreate(savedInstanceState);
	}

	private HashMap<String, String> mReadData = new HashMap<String, String>();

	@Override
	protected void init() {
		// The read set must be loaded before initSendCmdGetData(), because that method uses it to
		// choose the hit flag.
		readData();
		if (getIntent().getExtras() != null) {
			mID = getIntent().getExtras().getString("id");
			mType = getIntent().getExtras().getInt("type");
		}
		// The request is sent before the views below are looked up, so it relies on mID and mType
		// having been read just above.
		initSendCmdGetData();
		scrollview=(ScrollViewExtend) findViewById(R.id.zx_tw_detail_scroll_root_id);
		mTitle = (TextView) findViewById(R.id.house_zx_detail_title_id);
		mTitleArea = (TextView) findViewById(R.id.house_zx_detail_title_jj_id);
		mTime = (TextView) findViewById(R.id.house_zx_detail_time_id);
		mArea = (TextView) findViewById(R.id.house_zx_detail_area_id);
		mContent = (TextView) findViewById(R.id.zx_tw_content_id);
		// This has to come after mContent is assigned, since changeTextSize() only resizes
		// mContent.
		changeTextSize(SharedPreferencesUtil.getInstance().getTextSize());
		mTwNum = (TextView) findViewById(R.id.zx_tw_num_id);
		mPlContent = (EditText) findViewById(R.id.information_edittext);
		mImageViewFav=(ImageButton) findViewById(R.id.house_detail_fav_id);
		// The favourite check needs mImageViewFav, so it runs only after that button is found.
		isCollect(mID, "News", mImageViewFav);
		super.isAutoScroll = false;
		super.initViewPagerCircle();
		super.mViewPager.stopAutoScroll();
		super.mCirclePage.setVisibility(View.GONE);
		super.mImagePagerAdapter.setClickType(1);
		super.init();
		findViewById(R.id.house_zx_detail_pl_num_id).setOnClickListener(this);
		findViewById(R.id.detail_pl_bt_confirm_id).setOnClickListener(this);
	}

	private void setData(List<HouseGgBean> list) {
		// The counter starts at the first picture, so five pictures show "1/5"; later pages update
		// it in viewPagerSelect().
		mTwNum.setText("1/" + list.size());
		super.setViewPagerData(list);
	}

	@Override
	protected void viewPagerSelect(HouseGgBean bean, int pos) {
		// A bean's title holds the picture caption as HTML, copied from the picture's content in
		// invokeSeccess().
		if (bean != null)
			mContent.setText(Html.fromHtml(bean.getTitle()));
		// pos is zero-based, so with five pages pos 2 shows "3/5".
		mTwNum.setText((pos + 1) + "/" + super.mCirclePage.getCount());
		super.viewPagerSelect(bean, pos);
	}

	@Override
	protected void initSendCmdGetData() {
		AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
		String url = HttpUrl.updateZxTwDetail + mID;
		// Ids already in the read set get hit=false and new ones get hit=true. For example, the
		// first open of id 42 sends hit=true, the id is saved on success, and every later open
		// sends hit=false.
		if (isReadThis(mID)) {
			url += "?hit=false";
		} else {
			url += "?hit=true";
		}
		art.getRequest(HouseZxTwBean.class,
				url,
				"detail");
		art.setAppCallInvoke(HouseZxTwDetailActivity.this);
		super.initSendCmdGetData();
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		// The loading dialog is closed first, whichever request this response belongs to.
		dissmissDialog();
		if (data != null) {
			if (super.type.equals("detail")) {
				// The id counts as read only once its detail has loaded, and the whole set is
				// written to the cache right away.
				mReadData.put(mID, mID);
				saveReadData();
				HouseZxTwBean tw = (HouseZxTwBean) data;
				String titleType = "";
				// Type 1 selects the home-furnishing breadcrumb, and every other value selects the
				// news breadcrumb.
				if (mType == 1) {
					titleType = "赣州房地产APP>>赣州家居>>" + tw.getGroupName();
				} else {
					titleType = "赣州房地产APP>>掌上资讯>>" + tw.getGroupName();
				}
				mTitleArea.setVisibility(View.VISIBLE);
				mTitleArea.setText(titleType);
				mTitle.setText(tw.getTitle());
				// The description and the cover path are kept as view tags so that the share case
				// in click() can read them later. Both stay null until a detail response arrives.
				mTime.setTag(tw.getDescription());
				mArea.setText(tw.getAuthor());
				mArea.setTag(tw.getFace());
				mTime.setText(AppConfig.getFormatTime(tw.getIntime(),
						"yyyy/MM/dd HH:mm"));

				List<HouseGgBean> temp = new ArrayList<HouseGgBean>();
				List<HouseZxTwPicBean> pic = tw.getPictures();
				// Each picture becomes a pager bean, with its src as the banner and its content as
				// the caption. With no pictures the pager is not filled and the caption text is
				// left unchanged.
				if (pic != null && pic.size() > 0) {
					for (int i = 0; i < pic.size(); i++) {
						HouseGgBean bean = new HouseGgBean();
						bean.setBanner(pic.get(i).getSrc());
						bean.setTitle(pic.get(i).getContent());
						temp.add(bean);
					}
					setData(temp);
					// The first caption is set directly, because the counter and pager start on
					// picture 0.
					mContent.setText(Html.fromHtml(pic.get(0).getContent()));
				}
				TextView plnum = (TextView) findViewById(R.id.house_zx_detail_pl_num_id);
				plnum.setText("已评（" + tw.getCommentCount() + "）");
				mZtListBean = tw.getLinks();
				// The "detail" branch does not return, so the base class also receives this
				// response through super.invokeSeccess below.
				addZtView();
			}
			// The favourite and comment branches return early and skip super.invokeSeccess.
			if (super.type.equals("fav")) {
				HouseSendCode fav = (HouseSendCode) data;
				if (fav != null) {
					if (fav.isState()) {
						DebugUntil.createInstance().toastStr("收藏成功！");
						mImageViewFav.setBackgroundResource(R.drawable.is_fav);
						// isFav is what makes the next favourite click delete the favourite
						// instead of adding it.
						isFav=true;
					} else {
						DebugUntil.createInstance().toastStr("收藏失败！");
					}
				}
				return;
			}
			if (super.type.equals("add_pl")) {
				HouseSendCode fav = (HouseSendCode) data;
				if (fav != null) {
					if (fav.isState()) {
						// After a comment posts, the keyboard is hidden and the input box is
						// cleared.
						initSwaft();
						mPlContent.setText("");
						DebugUntil.createInstance().toastStr("评论成功！");
					} else {
						DebugUntil.createInstance().toastStr("评论失败！");
					}
				}
				return;
			}
		}
		super.invokeSeccess(data, strings);
	}

	/**
	 * Hides the soft keyboard attached to the comment box's window.
	 */
	private void initSwaft() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mPlContent.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private List<HouseZxItemBean> mZtListBean;

	private void addZtView() {
		// Returns when there are no related links, leaving the container untouched.
		if (mZtListBean == null || mZtListBean.size() == 0) {
			return;
		}
		LinearLayout root = (LinearLayout) findViewById(R.id.zx_tw_root_id);
		// The container is cleared before rebuilding, so a repeated detail response does not add a
		// second list.
		root.removeAllViews();
		LinearLayout ztRoot = new LinearLayout(HouseZxTwDetailActivity.this);
		ztRoot.setOrientation(LinearLayout.VERTICAL);
		ImageView fe = new ImageView(HouseZxTwDetailActivity.this);
		fe.setBackgroundResource(R.drawable.fenge);
		// The same margin params, with 8 dp sides and 1 dp top and bottom, are shared by both
		// dividers and the header.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = DisplayUtil.dip2px(HouseZxTwDetailActivity.this, 8);
		lp.rightMargin = DisplayUtil.dip2px(HouseZxTwDetailActivity.this, 8);
		lp.topMargin = DisplayUtil.dip2px(HouseZxTwDetailActivity.this, 1);
		lp.bottomMargin = DisplayUtil.dip2px(HouseZxTwDetailActivity.this, 1);
		fe.setLayoutParams(lp);
		ztRoot.addView(fe);
		TextView txt = new TextView(HouseZxTwDetailActivity.this);
		txt.setLayoutParams(lp);
		txt.setTextColor(getResources().getColor(R.color.app_color));
		txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		txt.setTextSize(16);
		ztRoot.addView(txt);
		ImageView fe1 = new ImageView(HouseZxTwDetailActivity.this);
		fe1.setBackgroundResource(R.drawable.fenge);
		fe1.setLayoutParams(lp);
		ztRoot.addView(fe1);
		ImageView img = new ImageView(HouseZxTwDetailActivity.this);
		txt.setText("相关资讯");
		for (int i = 0; i < mZtListBean.size(); i++) {
			View tempView = LayoutInflater.from(HouseZxTwDetailActivity.this)
					.inflate(R.layout.house_zx_item_layout, null);
			img = (ImageView) tempView.findViewById(R.id.zx_item_img_id);
			TextView title = (TextView) tempView
					.findViewById(R.id.zx_item_title_id);
			TextView content = (TextView) tempView
					.findViewById(R.id.zx_item_content_id);
			TextView time = (TextView) tempView.findViewById(R.id.zx_item_time_id);
			TextView num = (TextView) tempView.findViewById(R.id.zx_item_num_id);
			// The row keeps its bean as a tag. click() reads that tag in the zx_item_root_id case
			// to open the linked item.
			tempView.setTag(mZtListBean.get(i));
			tempView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					click(v);
				}
			});
			LinearLayout imgroot = (LinearLayout) tempView
					.findViewById(R.id.img_root_id);
			String temp = mZtListBean.get(i).getTitle();
			int type = mZtListBean.get(i).getType();
			// Type 0 shows a plain title. Types 1 and other values go through
			// AppConfig.setNewText, with a different first flag for each.
			if(type==0){
				title.setText(temp);
			}else if(type==1){
				title.setText(AppConfig.setNewText(HouseZxTwDetailActivity.this, temp, false, true));
			}else{
				title.setText(AppConfig.setNewText(HouseZxTwDetailActivity.this, temp, true, true));
			}
			time.setText(AppConfig.getFormatTime(mZtListBean.get(i).getIntime(), "yyyy-MM-dd"));
			content.setText(mZtListBean.get(i).getDescription());
			num.setText(mZtListBean.get(i).getCommentCount() + "");
			String face = mZtListBean.get(i).getFace();
			// A row without a face image hides its image container instead of loading an empty
			// path.
			if (StringUtil.isEmptyString(face)) {
				imgroot.setVisibility(View.GONE);
			} else {
				imgroot.setVisibility(View.VISIBLE);
				HousePropertyApplication.display(
						HttpUrl.PATH + face,
						img, 0);
			}
			ztRoot.addView(tempView);
		}
		root.addView(ztRoot);
	}

	private void sendCmdGetFav() {
		showDialog();
		AppStringRequestTool<IRespone> ap = new AppStringRequestTool<IRespone>();
		// The favourite key is the item id with type "News". The "fav" tag routes the reply to the
		// matching branch of invokeSeccess.
		HouseFavRequest fr = new HouseFavRequest();
		fr.setKey(mID);
		fr.setType("News");
		fr.setUserID(SharedPreferencesUtil.getInstance()
				.getUserId());
		ap.getPost(HouseSendCode.class, HttpUrl.mAddFav, fr, 1, "fav");
		ap.setAppCallInvoke(HouseZxTwDetailActivity.this);
	}

	private void sendCmdGetAddPl(String content) {
		showDialog();
		AppStringRequestTool<IRespone> ap = new AppStringRequestTool<IRespone>();
		// Same shape as the favourite request plus the comment text, tagged "add_pl".
		HouseAddPlRequest fr = new HouseAddPlRequest();
		fr.setKey(mID);
		fr.setType("News");
		fr.setContent(content);
		fr.setUserID(SharedPreferencesUtil.getInstance()
				.getUserId());
		ap.getPost(HouseSendCode.class, HttpUrl.mAddPl, fr, 1, "add_pl");
		ap.setAppCallInvoke(HouseZxTwDetailActivity.this);
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.house_detail_top_id:
			// The scroll to the top is posted so that it runs after the current click event has
			// finished.
			Handler handler = new Handler();
			handler.post(new Runnable() {

				@Override
				public void run() {
					scrollview.fullScroll(View.FOCUS_UP);
				}
			});
			break;
		case R.id.house_detail_fav_id:
			// When the item is already a favourite, the click removes it and no login check is
			// made.
			if (isFav) {
				sendCmdDeleteFav(mID, "News", v);
				break;
			}
			// Adding a favourite needs a login; without one, the login screen opens and no request
			// is sent.
			if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
				DebugUntil.createInstance().toastStr("赶紧去登入吧！");
				Intent in = new Intent();
				in.setClass(HouseZxTwDetailActivity.this,
						HouseLoginActivity.class);
				startThisActivity(in);
				break;
			}
			sendCmdGetFav();
			break;
		case R.id.house_zx_detail_pl_num_id:
			Intent pl = new Intent();
			Bundle bu = new Bundle();
			bu.putString("id", mID);
			bu.putString("type", "News");
			pl.putExtras(bu);
			pl.setClass(HouseZxTwDetailActivity.this, HousePlMainActivity.class);
			startThisActivity(pl);
			break;
		case R.id.detail_pl_bt_confirm_id:
			// Both early returns here skip the super.click(v) call at the end, which the other
			// cases reach through break.
			if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
				DebugUntil.createInstance().toastStr("赶紧去登入吧！");
				Intent in = new Intent();
				in.setClass(HouseZxTwDetailActivity.this,
						HouseLoginActivity.class);
				startThisActivity(in);
				return;
			}
			String content = mPlContent.getText().toString();
			if (StringUtil.isEmptyString(content)) {
				DebugUntil.createInstance().toastStr("评论内容不能为空！");
				return;
			}
			sendCmdGetAddPl(content);
			break;
		case R.id.house_detail_sh_id:
			CustomSharedDialog shared = CustomSharedDialog
					.createDialog(HouseZxTwDetailActivity.this);
			shared.setShareType(3);
			shared.setNewId(mID);
			shared.setTitle(mTitle.getText().toString());
			// These tags are null until the detail loads, in which case the share has no content
			// or image.
			if (mTime.getTag() != null)
				shared.setContent((String) mTime.getTag());
			if (mArea.getTag() != null)
				shared.setmImagePath(HttpUrl.PATH + (String) mArea.getTag());
			if (mType == 1) {
				shared.setUrl("http://app.estate-news.example/info/jjzx.aspx?id="
						+ mID);
			} else {
				shared.setUrl("http://app.estate-news.example/info/fczx.aspx?id="
						+ mID);
			}
			shared.show();
			break;
		case R.id.house_detail_zt_id:
			FontDialog fontdialog = FontDialog.createDialog(HouseZxTwDetailActivity.this);
			fontdialog.setOnSetTextSizeListener(new FontDialog.OnSetTextSizeListener() {

				@Override
				public void change(int modle) {
					changeTextSize(modle);
				}
			});
			fontdialog.show();
			break;
		case R.id.zx_item_root_id:
			if (v.getTag() != null) {
				Intent in = new Intent();
				Bundle bu1 = new Bundle();
				HouseZxItemBean item = (HouseZxItemBean) v.getTag();
				bu1.putString("id", item.getID());
				bu1.putString("face", item.getFace());
				bu1.putString("title", item.getTitle());
				bu1.putInt("type", mType);
				// Related items of type 1 reopen this activity, and every other type opens
				// HouseZxDetailActivity. The current mType is passed on in both cases.
				in.setClass(HouseZxTwDetailActivity.this, item.getType() == 1
						? HouseZxTwDetailActivity.class : HouseZxDetailActivity.class);
				in.putExtras(bu1);
				startThisActivity(in);
			}
			break;
		case R.id.zx_tw_img_left_id:
			// The arrows step the pager one page back or forward from the current item.
			super.mViewPager.setCurrentItem(super.mViewPager.getCurrentItem() - 1);
			break;
		case R.id.zx_tw_img_right_id:
			super.mViewPager.setCurrentItem(super.mViewPager.getCurrentItem() + 1);
			break;
		}
		super.click(v);
	}

	@Override
	public void onClick(View v) {
		click(v);
	}

	private void changeTextSize(int model) {
		// Any value other than 0, 1 or 2 leaves the current size unchanged.
		switch (model) {
		case 0:// 小号字体
			mContent.setTextSize(12);
			break;
		case 1:// 中号字体
			mContent.setTextSize(15);
			break;
		case 2:// 大号字体
			mContent.setTextSize(22);
			break;
		}
	}
	
	@Override
	public void finish() {
		// Empties the shared static picture list before leaving, when that list exists.
		if(AppConfig.mPicList!=null){
			AppConfig.mPicList.clear();
		}
		super.finish();
	}
	
	protected SerializeUtil<List<String>> mSutil;
	
	/**
	 * Runs on a background task: it copies the read ids into a list and serializes it to the
	 * "isread" file in the cache directory, creating the serializer if needed.
	 */
	public void saveReadData(){
		TaskExecutor.start(new Runnable() {
			
			@Override
			public void run() {
				if(mReadData!=null){
					List<String> data=new ArrayList<String>();
					// Keys and values are both the id, so writing the values saves each id exactly
					// once.
					for(String item:mReadData.values()){
						data.add(item);
					}
					if(mSutil==null){
						mSutil=new SerializeUtil<List<String>>();
					}
					mSutil.writeDataToFile(data, AppConfig.getCache()+"isread");
				}
			}
		});
	}
	
	private void readData(){
		if(mSutil==null){
			mSutil=new SerializeUtil<List<String>>();
		}
		// A missing or empty file adds nothing. Each saved id becomes both key and value, matching
		// what invokeSeccess puts in.
		List<String> ls=mSutil.readyDataToFile(AppConfig.getCache()+"isread");
		if(ls!=null&&ls.size()>0){
			if(mReadData==null){
				mReadData=new HashMap<String, String>();
			}
			for(int i=0;i<ls.size();i++){
				mReadData.put(ls.get(i), ls.get(i));
			}
		}
	}
	
	/**
	 * True only when the id is a key in the read set.
	 */
	public boolean isReadThis(String id){
		if(mReadData!=null&&mReadData.containsKey(id)){
			return true;
		}
		return false;
	}
}
