/*
 * Shows one news article: a scroll view is rebuilt around a header, a WebView holding the article
 * HTML, lists of related items, a comment box and bottom ads. init() loads the ids of already-read
 * articles from a cache file, then fires the bottom-ad request and the detail request, and
 * invokeSeccess dispatches each reply by its request tag. The detail reply turns the server HTML
 * into page content and calls changeWebViewSize, which builds the whole layout. Ads may arrive
 * before or after that build, so they are drawn either during it or straight away into the built
 * root.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.litesuits.android.async.TaskExecutor;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.fav.HouseFavRequest;
import com.caldemex.houseproperty.framework.gg.HouseGgBean;
import com.caldemex.houseproperty.framework.gg.HouseGgData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.pl.HouseAddPlRequest;
import com.caldemex.houseproperty.framework.user.HouseSendCode;
import com.caldemex.houseproperty.framework.zx.HouseZxDetailBean;
import com.caldemex.houseproperty.framework.zx.HouseZxItemBean;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.ui.custorm.FontDialog;
import com.caldemex.houseproperty.ui.share.CustomSharedDialog;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.DisplayUtil;
import com.caldemex.houseproperty.util.ObjectAnimationUtil;
import com.caldemex.houseproperty.util.SerializeUtil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HouseZxDetailActivity extends MyBaseActivity {
	private WebView mWebView;
	private TextView mTitle;
	private TextView mTime;
	private TextView mArea;
	private TextView mPlNum;
	private TextView mJjType;
	private String mContent;
	private EditText mPlContent;
	private LinearLayout mPlRoot;
	private ImageButton mImageViewFav;
	/**
	 * Items from the detail's links list, drawn by addxGView under the "相关资讯" heading.
	 */
	private List<HouseZxItemBean> mXGListBean;
	/**
	 * Items from the detail's relevant list, drawn by addZtVDDiew above the links section.
	 */
	private List<HouseZxItemBean> mZtListBean;
	private HouseZxDetailBean mHd;
	private String id;
	private String mFace;
	private List<HouseGgBean> mButtomAd;
	/**
	 * Vertical container for one build of the page. It is replaced on every changeWebViewSize call
	 * and stays null until the first one, which invokeSeccess checks before drawing ads.
	 */
	private LinearLayout mRootView;
	/**
	 * Header inflated once by initRootTitle and moved into each new root, so its text views keep
	 * their references across rebuilds.
	 */
	View view = null;
	private String titleType;
	/**
	 * Flips on every finger lift over the WebView and picks which pair of tool animations runs
	 * next.
	 */
	private boolean isVisable;
	private boolean IsVisiableRight;
	private boolean IsVisiableLeft;
	private ImageButton mBack;
	private float currentDownY;
	private int mType;
	private ScrollView mScrollViewRoot;
	/**
	 * Shared by readData and saveReadData; whichever runs first creates it.
	 */
	protected SerializeUtil<List<String>> mSutil;
	private LinearLayout mRightTool;

	/**
	 * Article ids the user has opened, each mapped to itself so the map works as a set. Duplicate
	 * ids from the file collapse into one entry.
	 */
	private HashMap<String, String> mReadData = new HashMap<String, String>();
	private ScrollView scrollview;

	/**
	 * The layout is set before the base onCreate runs, so any view lookups made during that base
	 * call find these views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_zx_detail_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		// Must run before sendCmdGetDetail, because isReadThis picks the hit flag from the ids
		// loaded here.
		readData();
		scrollview = (ScrollView) findViewById(R.id.zx_detail_scroll_root_id);
		// getExtras() must return a bundle here; a missing "type" extra reads as 0, which takes
		// the non-1 branches for ads, sharing and breadcrumbs.
		mFace = getIntent().getExtras().getString("face");
		id = getIntent().getExtras().getString("id");
		titleType = getIntent().getExtras().getString("title");
		mType = getIntent().getExtras().getInt("type");
		mScrollViewRoot = (ScrollView) findViewById(R.id.zx_detail_scroll_root_id);
		mImageViewFav = (ImageButton) findViewById(R.id.house_detail_fav_id);
		mBack = (ImageButton) findViewById(R.id.house_detail_back_id);
		mRightTool = (LinearLayout) findViewById(R.id.zx_detail_rigth_bt_id);
		initObject();
		isCollect(id, "News", mImageViewFav);
		sendCmdGetDetail();
		super.init();
	}

	/**
	 * Wires the WebView made by initRootView. It runs on every rebuild because each rebuild
	 * creates a new WebView that carries none of these settings.
	 */
	private void changeWebView() {
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (isVisable == false) {
						ObjectAnimationUtil.setAnimationToRight(mBack);
						ObjectAnimationUtil.setAnimationLayoutToLeft(
								mRightTool, AppConfig.getScreenWidth());
					} else {
						ObjectAnimationUtil.setAnimationToLeft(mBack);
						ObjectAnimationUtil.setAnimationLayoutToRight(
								mRightTool, AppConfig.getScreenWidth());
					}
					isVisable = isVisable == true ? false : true;
				}
				// Returning false leaves the touch to the WebView, so scrolling and link taps
				// still work after the toolbars move.
				return false;
			}
		});
		mWebView.setBackgroundColor(getResources().getColor(
				R.color.transparent_background));

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A phone link is reduced to the part after the first colon and dialled;
				// "tel:12345" opens the dialer with "tel:12345" without placing the call.
				if (url.startsWith("tel:")) {
					String[] temp = url.split(":");
					Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
							Uri.parse( "tel:" + temp[1]));
					startActivity(phoneIntent);
					return true;
				} else if (url.contains("http://")) {
					Intent in = new Intent();
					in.putExtra("id", url);
					in.setClass(HouseZxDetailActivity.this, HouseWebViewActivity.class);
					startActivity(in);
					return true;
				}
				return false;
			}
		});
		AppConfig.addWebImageShow(this, mWebView);
	}

	private void initObject() {

	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.house_detail_back_id:
			finish();
			break;
		case R.id.house_detail_top_id:
			// Posting defers the jump to the top until work already queued on the main thread has
			// run.
			new Handler().post(new Runnable() {
				public void run() {
					scrollview.fullScroll(ScrollView.FOCUS_UP);
				}
			});

			break;
		case R.id.house_detail_fav_id:
			// isFav is inherited and is set true here once adding a favourite succeeds. Adding
			// needs a logged-in user, otherwise the login screen opens.
			if (isFav == true) {
				sendCmdDeleteFav(id, "News", mImageViewFav);
			} else {
				if (SharedPreferencesUtil.getInstance().getIsLogin() == false) {
					DebugUntil.createInstance().toastStr("赶紧去登入吧！");
					Intent in = new Intent();
					in.setClass(this, HouseLoginActivity.class);
					startThisActivity(in);
				} else {
					sendCmdGetFav();
				}
			}
			break;
		case R.id.detail_pl_bt_cencal_id:
			initSwaft();
			break;

		case R.id.house_detail_sh_id:
			CustomSharedDialog shared = CustomSharedDialog
					.createDialog(HouseZxDetailActivity.this);
			shared.setShareType(3);
			shared.setNewId(id);
			if (mTitle != null)
				shared.setTitle(mTitle.getText().toString());
			if (mHd != null)
				shared.setContent(mHd.getDescription());
			// With no cover image from the intent, the share falls back to the first picture in
			// the shared AppConfig.mPicList, if there is one.
			if (StringUtil.isEmptyString(mFace) == true) {
				if (AppConfig.mPicList != null
						&& AppConfig.mPicList.size() > 0) {
					shared.setmImagePath(AppConfig.mPicList.get(0));
				}
			} else {
				shared.setmImagePath(HttpUrl.PATH + mFace);
			}
			// mType 1 shares the jjzx page and any other value the fczx page, both with this
			// article's id as the query value.
			if (mType == 1) {
				shared.setUrl("http://app.housenews.example/info/jjzx.aspx?id="
						+ id);
			} else {
				shared.setUrl("http://app.housenews.example/info/fczx.aspx?id="
						+ id);
			}
			shared.show();
			break;
		case R.id.house_detail_zt_id:
			FontDialog fontdialog = FontDialog
					.createDialog(HouseZxDetailActivity.this);
			fontdialog
					.setOnSetTextSizeListener(new FontDialog.OnSetTextSizeListener() {
						@Override
						public void change(int modle) {
							// Rebuilds the whole page from the stored mContent with the chosen
							// size.
							changeWebViewSize(modle, mContent);
						}
					});
			fontdialog.show();
			break;
		case R.id.zx_item_root_id:
			if (v.getTag() != null) {
				// A related item opens another detail screen (the picture screen for Type 1) with
				// this article's "type".
				Intent in = new Intent();
				Bundle bu = new Bundle();
				HouseZxItemBean item = (HouseZxItemBean) v.getTag();
				bu.putString("id", item.getID());
				bu.putString("face", item.getFace());
				bu.putString("title", item.getTitle());
				bu.putInt("type", mType);
				in.setClass(HouseZxDetailActivity.this, item.getType() == 1
						? HouseZxTwDetailActivity.class : HouseZxDetailActivity.class);
				in.putExtras(bu);
				this.startThisActivity(in);
			}
			break;
		default:
			break;
		}
		// The base handler still runs for every id, including ones handled above.
		super.click(v);
	}

	/**
	 * Hides the soft keyboard for whichever view has focus; with no focused view it does nothing.
	 */
	private void initSwaft() {
		View focus = HouseZxDetailActivity.this.getCurrentFocus();
		if (focus == null) {
			return;
		}
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(focus.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void sendCmdGetDetail() {
		// The ad response fills mButtomAd. Ads are drawn when the layout is built, or at once
		// when they arrive after the detail.
		sendCmdGetButtomGg();
		showDialog();
		AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
		// With id "42" already in the read set the URL ends in "42?hit=false"; on a first visit it
		// ends in "42?hit=true".
		String url = HttpUrl.updateZxTwDetail + id;
		if (isReadThis(id) == true) {
			url += "?hit=false";
		}
		else
		{
			url += "?hit=true";
		}
		// The tag "detail" is what invokeSeccess matches to route this reply.
		art.getRequest(HouseZxDetailBean.class, url, "detail");
		art.setAppCallInvoke(this);
	}

	private void sendCmdGetAddPl(String content) {
		showDialog();
		AppStringRequestTool<IRespone> ap = new AppStringRequestTool<IRespone>();
		HouseAddPlRequest fr = new HouseAddPlRequest();
		// A comment is keyed by this article's id with type "News" and the stored user id; the
		// reply comes back tagged "add_pl".
		fr.setKey(id);
		fr.setType("News");
		fr.setContent(content);
		fr.setUserID(SharedPreferencesUtil.getInstance().getUserId());
		ap.getPost(HouseSendCode.class, HttpUrl.mAddPl, fr, 1, "add_pl");
		ap.setAppCallInvoke(this);
	}

	private void sendCmdGetFav() {
		showDialog();
		AppStringRequestTool<IRespone> ap = new AppStringRequestTool<IRespone>();
		HouseFavRequest fr = new HouseFavRequest();
		fr.setKey(id);
		fr.setType("News");
		fr.setUserID(SharedPreferencesUtil.getInstance().getUserId());
		// Same request shape as a comment minus the text, sent to the favourite endpoint and
		// tagged "fav".
		ap.getPost(HouseSendCode.class, HttpUrl.mAddFav, fr, 1, "fav");
		ap.setAppCallInvoke(this);
	}

	private void sendCmdGetButtomGg() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// mType 1 asks for the home_news_bottom ad slot, any other value for house_news_bottom. No
		// progress dialog is shown for this request.
		if (mType == 1) {
			at.getRequest(HouseGgData.class, HttpUrl.mGg
					+ "?key=home_news_bottom", "buttom_ad");
		} else {
			at.getRequest(HouseGgData.class, HttpUrl.mGg
					+ "?key=house_news_bottom", "buttom_ad");
		}
		at.setAppCallInvoke(this);
	}

	/**
	 * Branching uses the inherited type field, compared against the tags each request was sent
	 * with. Replies with null data are ignored.
	 */
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		super.invokeSeccess(data, strings);
		if (data != null) {
			if (type.equals("buttom_ad")) {
				HouseGgData ggData = (HouseGgData) data;
				mButtomAd = ggData.getData();
				// Ads that arrive after the page is built are appended to the current root;
				// earlier ones wait for initPlRoot to draw them.
				if (mRootView != null)
					addButtomAd();
			} else if (type.equals("detail")) {
				mHd = (HouseZxDetailBean) data;
				String content = "<font style=line-height:1.5;>"
						+ mHd.getContent() + "</font>";
				AppConfig.getStringToImg(content);
				// Prefix image sources with the server path and route clicks to the image viewer
				content = content.replaceAll("(<img[^>]+src=\")(\\S+)\"",
						"$1" + HttpUrl.PATH
								+ "$2\" onClick=\"javascript:mWebViewImageListener.onImageClick('"
								+ HttpUrl.PATH + "$2')\"");
				// titleType is set before changeWebViewSize below builds the header, which reads
				// titleType when it first inflates.
				if (mType == 1) {
					titleType = "赣州房地产APP>>赣州家居>>" + mHd.getGroupName();
				} else {
					titleType = "赣州房地产APP>>掌上资讯>>" + mHd.getGroupName();
				}
				content = AppConfig.webViewImgAuto(content);
				mContent = content;
				mZtListBean = mHd.getRelevant();
				mXGListBean = mHd.getLinks();
				// The text size stored in preferences (0, 1 or 2) picks the CSS. This call must
				// come before the setText lines, because mTitle, mTime, mArea and mPlNum are first
				// created while the page is built.
				changeWebViewSize(SharedPreferencesUtil.getInstance().getTextSize(), mContent);
				mTitle.setText(mHd.getTitle());
				mTime.setText(AppConfig.getFormatTime(mHd.getIntime(), "yyyy/MM/dd HH:mm:ss"));
				String area = mHd.getAuthor();
				if (StringUtil.isEmptyString(area) == false)
					mArea.setText(area);
				mPlNum.setText("已评（" + mHd.getCommentCount() + "）");
				// Recording the id and saving the set makes the next visit to this article send
				// hit=false.
				mReadData.put(id, id);
				saveReadData();
			} else if (type.equals("fav")) {
				HouseSendCode result = (HouseSendCode) data;
				if (result != null) {
					if (result.isState() == true) {
						DebugUntil.createInstance().toastStr("收藏成功！");
						mImageViewFav.setBackgroundResource(R.drawable.is_fav);
						// Only a successful reply marks the article as a favourite; a failure
						// leaves the icon and isFav unchanged.
						isFav = true;
					} else {
						DebugUntil.createInstance().toastStr("收藏失败！");
					}

				}
			} else if (type.equals("add_pl")) {
				HouseSendCode result = (HouseSendCode) data;
				if (result != null) {
					if (result.isState() == true) {
						// After a posted comment the keyboard closes and the input box is emptied.
						initSwaft();
						mPlContent.setText("");
						DebugUntil.createInstance().toastStr("评论成功！");
					} else {
						DebugUntil.createInstance().toastStr("评论失败！");
					}

				}
			}
		}
	}

	/**
	 * Each call discards the previous root and WebView, so any earlier page content is dropped.
	 */
	private void initRootView() {
		mRootView = new LinearLayout(this);
		mWebView = new WebView(this);
		initRootParams();
	}

	private void initRootParams() {
		LinearLayout.LayoutParams rootPa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mRootView.setOrientation(LinearLayout.VERTICAL);
		mRootView.setLayoutParams(rootPa);
	}

	private void initRootTitle() {
		if (view == null) {
			view = LayoutInflater.from(this).inflate(
					R.layout.house_zx_title_layout, null);
			mTitle = (TextView) view.findViewById(R.id.house_zx_detail_title_id);
			mTime = (TextView) view.findViewById(R.id.house_zx_detail_time_id);
			mArea = (TextView) view.findViewById(R.id.house_zx_detail_area_id);
			mJjType = (TextView) view.findViewById(R.id.house_zx_detail_title_jj_id);
			// An empty title leaves the label's visibility as the layout sets it. A title
			// containing "最新资讯" hides the label; any other title is shown in it.
			if (StringUtil.isEmptyString(titleType) == false) {
				if (titleType.contains("最新资讯")) {
					mJjType.setVisibility(View.GONE);
				} else {
					mJjType.setVisibility(View.VISIBLE);
					mJjType.setText(titleType);
				}
			}
		}
		// A view that still has a parent cannot be added to another container, so the header is
		// detached from the previous root first. This removes all of that old root's children,
		// which is discarded anyway.
		clearParent();
		mRootView.addView(view);
	}

	/**
	 * Adds nothing for a null or empty links list; otherwise a divider, a bold heading, a second
	 * divider, then one row per item.
	 */
	private void addxGView() {
		if (mXGListBean == null || mXGListBean.size() == 0) {
		} else {
			LinearLayout ztRoot = new LinearLayout(this);
			ztRoot.setOrientation(LinearLayout.VERTICAL);
			// One LayoutParams object with 8 dp side margins and 1 dp top and bottom margins is
			// shared by both dividers and the heading.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = DisplayUtil.dip2px(this, 8);
			lp.rightMargin = DisplayUtil.dip2px(this, 8);
			lp.topMargin = DisplayUtil.dip2px(this, 1);
			lp.bottomMargin = DisplayUtil.dip2px(this, 1);
			ImageView divider = new ImageView(this);
			divider.setBackgroundResource(R.drawable.fenge);
			divider.setLayoutParams(lp);
			ztRoot.addView(divider);
			TextView txt = new TextView(this);
			txt.setLayoutParams(lp);
			txt.setTextColor(getResources().getColor(R.color.app_color));
			txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			txt.setTextSize(16);
			ztRoot.addView(txt);
			ImageView divider1 = new ImageView(this);
			divider1.setBackgroundResource(R.drawable.fenge);
			divider1.setLayoutParams(lp);
			ztRoot.addView(divider1);
			ImageView divider2 = new ImageView(this);
			txt.setText("相关资讯");
			for (int i = 0; i < mXGListBean.size(); i++) {
				View tempView = LayoutInflater.from(this).inflate(
						R.layout.house_zx_item_layout, null);
				ImageView img = (ImageView) tempView.findViewById(R.id.zx_item_img_id);
				TextView title = (TextView) tempView.findViewById(R.id.zx_item_title_id);
				TextView content = (TextView) tempView.findViewById(R.id.zx_item_content_id);
				TextView time = (TextView) tempView.findViewById(R.id.zx_item_time_id);
				TextView num = (TextView) tempView.findViewById(R.id.zx_item_num_id);
				// The row carries its item as the tag. click() opens it only if the row's id is
				// zx_item_root_id.
				tempView.setTag(mXGListBean.get(i));
				tempView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						click(v);
					}
				});
				LinearLayout imgroot = (LinearLayout) tempView
						.findViewById(R.id.img_root_id);
				String temp = mXGListBean.get(i).getTitle();
				int type = mXGListBean.get(i).getType();
				// Type 0 shows the plain title; type 1 and every other value pass the title
				// through AppConfig.setNewText with different flags.
				if (type == 0) {
					title.setText(temp);
				} else if (type == 1) {
					title.setText(AppConfig.setNewText(this, temp, false, true));
				} else {
					title.setText(AppConfig.setNewText(this, temp, true, true));
				}
				time.setText(AppConfig.getFormatTime(mXGListBean.get(i)
						.getIntime(), "yyyy-MM-dd"));
				content.setText(mXGListBean.get(i).getDescription());
				num.setText(mXGListBean.get(i).getCommentCount() + "");
				String face = mXGListBean.get(i).getFace();
				// Rows without a cover image hide the whole image container instead of showing an
				// empty image.
				if (StringUtil.isEmptyString(face) == true) {
					imgroot.setVisibility(View.GONE);
				} else {
					imgroot.setVisibility(View.VISIBLE);
					HousePropertyApplication.display(HttpUrl.PATH + face, img,
							0);
				}
				ztRoot.addView(tempView);
			}
			mRootView.addView(ztRoot);
		}
	}

	/**
	 * Same row building as addxGView for the relevant list, but without dividers, heading or
	 * margins. An empty or null list adds nothing.
	 */
	private void addZtVDDiew() {
		if (mZtListBean == null || mZtListBean.size() == 0) {
		} else {
			LinearLayout ztRoot = new LinearLayout(this);
			ztRoot.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < mZtListBean.size(); i++) {
				View tempView = LayoutInflater.from(this).inflate(
						R.layout.house_zx_item_layout, null);
				ImageView img = (ImageView) tempView.findViewById(R.id.zx_item_img_id);
				TextView title = (TextView) tempView.findViewById(R.id.zx_item_title_id);
				TextView content = (TextView) tempView.findViewById(R.id.zx_item_content_id);
				TextView time = (TextView) tempView.findViewById(R.id.zx_item_time_id);
				TextView num = (TextView) tempView.findViewById(R.id.zx_item_num_id);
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
				if (type == 0) {
					title.setText(temp);
				} else if (type == 1) {
					title.setText(AppConfig.setNewText(this, temp, false, true));
				} else {
					title.setText(AppConfig.setNewText(this, temp, true, true));
				}
				time.setText(AppConfig.getFormatTime(mZtListBean.get(i)
						.getIntime(), "yyyy-MM-dd"));
				content.setText(mZtListBean.get(i).getDescription());
				num.setText(mZtListBean.get(i).getCommentCount() + "");
				String face = mZtListBean.get(i).getFace();
				if (StringUtil.isEmptyString(face) == true) {
					imgroot.setVisibility(View.GONE);
				} else {
					imgroot.setVisibility(View.VISIBLE);
					HousePropertyApplication.display(HttpUrl.PATH + face, img,
							0);
				}
				ztRoot.addView(tempView);
			}
			mRootView.addView(ztRoot);
		}
	}

	private void clearParent() {
		if (view != null) {
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null) {
				p.removeAllViewsInLayout();
			}
		}
	}

	/**
	 * Rebuilds the page in a fixed order: header, WebView, relevant rows, link rows, comment
	 * block, then ads. The result is placed as the only child of the scroll view.
	 */
	private void changeWebViewSize(int textSize, String content) {
		initRootView();
		initRootParams();
		changeWebView();
		// Empties the fresh root and the scroll view; a ScrollView accepts only one child, so the
		// old root must go before the new one is added.
		clearRootView();
		String style = "";
		// Sizes 0, 1 and 2 give 11/15, 16/24 and 28/40 pixel font size and line height; any other
		// value adds no style.
		switch (textSize) {
		case 0:
			style = "<style>"
					+ "body{font-size:11px;line-height:15px;}"
					+ "</style>";
			break;
		case 1:
			style = "<style>"
					+ "body{font-size:16px;line-height:24px;}"
					+ "</style>";
			break;
		case 2:
			style = "<style>"
					+ "body{font-size:28px;line-height:40px;}"
					+ "</style>";
			break;
		}
		initRootTitle();
		mRootView.addView(mWebView);
		initPlRoot();
		mScrollViewRoot.addView(mRootView);
		String temp = style + content;
		// % is escaped before #, since doing # first would turn its %23 into %2523. For example
		// "50% #1" is sent as "50%25 %231".
		mWebView.loadData(temp.replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
	}

	/**
	 * Builds the comment block below the related sections and finishes with the ads, so ads always
	 * end up last in the root.
	 */
	private void initPlRoot() {
		addZtVDDiew();
		addxGView();
		View v = LayoutInflater.from(this).inflate(
				R.layout.house_pl_item_content_layout, null);
		mPlRoot = (LinearLayout) v.findViewById(R.id.pl_root_id);
		mPlNum = (TextView) v.findViewById(R.id.house_zx_detail_pl_num_id);
		mPlNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pl = new Intent();
				Bundle bu = new Bundle();
				bu.putString("id", id);
				bu.putString("type", "News");
				pl.putExtras(bu);
				pl.setClass(HouseZxDetailActivity.this, HousePlMainActivity.class);
				startThisActivity(pl);
			}
		});

		TextView tj = (TextView) v.findViewById(R.id.detail_pl_bt_confirm_id);
		mPlContent = (EditText) v.findViewById(R.id.information_edittext);
		tj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sending a comment needs a logged-in user and non-empty text; otherwise the user
				// gets the login screen or a toast.
				if (SharedPreferencesUtil.getInstance().getIsLogin() == false) {
					DebugUntil.createInstance().toastStr("赶紧去登入吧！");
					Intent in = new Intent();
					in.setClass(HouseZxDetailActivity.this, HouseLoginActivity.class);
					startThisActivity(in);
				} else {
					String content = mPlContent.getText().toString();
					if (StringUtil.isEmptyString(content) == true) {
						DebugUntil.createInstance().toastStr("评论内容不能为空！");
					} else {
						sendCmdGetAddPl(content);
					}
				}
			}
		});
		// The comment area becomes visible half a second after the block is built.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mPlRoot.setVisibility(View.VISIBLE);
			}
		}, 500);
		mRootView.addView(v);
		addButtomAd();
	}

	/**
	 * Adds one banner row per ad to the current root. A null or empty ad list adds nothing.
	 */
	private void addButtomAd() {
		if (mButtomAd != null && mButtomAd.size() > 0) {
			for (int i = 0; i < mButtomAd.size(); i++) {
				View v = LayoutInflater.from(this).inflate(
						R.layout.main_gg2_layout, null);
				ImageView img = (ImageView) v.findViewById(R.id.main_gg2_img);
				TextView txt = (TextView) v.findViewById(R.id.main_gg2_txt);
				txt.setText(mButtomAd.get(i).getTitle());
				HousePropertyApplication.display(
						HttpUrl.PATH + mButtomAd.get(i).getBanner(), img, 8,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								// The banner height is scaled to the screen width: a 360×120 image
								// on a 1080-pixel-wide screen gives a factor of 3 and a height of
								// 360.
								int w = loadedImage.getWidth();
								int h = loadedImage.getHeight();
								float ww = AppConfig.getScreenWidth();
								float wa = ww / w;
								float ha = h * wa;
								setViewPagerHeight(view, (int) ha);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {

							}
						});
				// The tag holds the ad bean itself
				v.setTag(mButtomAd.get(i));
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HouseGgBean ad = (HouseGgBean) v.getTag();
						// Concatenating with "" turns a null param into the string "null" before
						// it is passed on.
						String param = ad.getParam() + "";
						int type = ad.getType();
						int target = ad.getTarget();
						AppConfig.clickAdvartType(
								HouseZxDetailActivity.this, type, target, param, "", "", ad.getID() + "");
					}
				});
				mRootView.addView(v);
			}
		}
	}

	/**
	 * Sets a full-width height of h with side and top margins of 10 times AppConfig's density
	 * value.
	 */
	private void setViewPagerHeight(View v, int h) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
		lp.leftMargin = (int) (10 * AppConfig.getScreenDensityDpi());
		lp.rightMargin = (int) (10 * AppConfig.getScreenDensityDpi());
		lp.topMargin = (int) (10 * AppConfig.getScreenDensityDpi());
		v.setLayoutParams(lp);
	}

	private void clearRootView() {
		mRootView.removeAllViews();
		mWebView.removeAllViews();
		mScrollViewRoot.removeAllViews();
	}

	@Override
	public void invokeError(int code) {
		super.invokeError(code);
	}

	/**
	 * Resets the shared web-image flag and empties the shared picture list before leaving, so the
	 * next screen does not see this article's pictures.
	 */
	@Override
	public void finish() {
		AppConfig.mIsWebImageView = false;
		if (AppConfig.mPicList != null)
			AppConfig.mPicList.clear();
		super.finish();
	}

	/**
	 * Copies the read ids on a background thread and writes them to the "isread" file in the app
	 * cache, replacing the stored list.
	 */
	public void saveReadData() {
		TaskExecutor.start(new Runnable() {
			@Override
			public void run() {
				if (mReadData != null) {
					List<String> data = new ArrayList<String>();
					Iterator<String> keys = mReadData.values().iterator();
					while (keys.hasNext()) {
						String str = keys.next();
						data.add(str);
					}
					if (mSutil == null) {
						mSutil = new SerializeUtil<List<String>>();
					}
					mSutil.writeDataToFile(data, AppConfig.getCache() + "isread");
				}
			}
		});
	}

	/**
	 * Runs on the calling thread and merges the ids stored in the "isread" cache file into
	 * mReadData; a missing or empty list leaves the set unchanged.
	 */
	private void readData() {
		if (mSutil == null) {
			mSutil = new SerializeUtil<List<String>>();
		}
		List<String> list = mSutil.readyDataToFile(AppConfig.getCache() + "isread");
		if (list != null && list.size() > 0) {
			if (mReadData == null) {
				mReadData = new HashMap<String, String>();
			}
			for (int i = 0; i < list.size(); i++) {
				mReadData.put(list.get(i), list.get(i));
			}
		}
	}

	public boolean isReadThis(String id) {
		return mReadData != null && mReadData.containsKey(id);
	}
	
	/**
	 * Whenever the screen pauses, the article page is reloaded if one has been built.
	 */
	@Override
	protected void onPause() {
		if (mWebView != null)
			mWebView.reload();
		super.onPause();
	}
}
