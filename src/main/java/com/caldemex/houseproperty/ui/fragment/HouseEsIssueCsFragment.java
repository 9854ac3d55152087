/*
 * Screen for entering a second-hand house sale listing, or editing one when the fragment is in
 * edit mode: typed fields, options picked from dictionary lists, a region, a map location, up to
 * seven cropped pictures and an optional voice note. Pressing the submit button checks the
 * required fields and copies everything into an EsfCsRequestBean. A new local recording is
 * uploaded first; the pictures are then turned into Base64 on a worker thread and the bean is
 * posted from the handler's thread. Every network reply comes back through invokeSeccess, which
 * branches on the request tag. The grid and the submit step share mBitmapList, whose picture keys
 * must stay contiguous from 0.
 */
package com.caldemex.houseproperty.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.csh.imageutil.ImageFetcher;
import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.acc.AAC;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.esfhouse.EsfCsRequestBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfCsResponeBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryData;
import com.caldemex.houseproperty.framework.esfhouse.EsfHouseDetailBean;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.baidu.ToolBaiDuMapActivity;
import com.caldemex.houseproperty.ui.custorm.PopuDialog;
import com.caldemex.houseproperty.ui.custorm.ScrollToGridView;
import com.caldemex.houseproperty.ui.custorm.info.CreateInfoLuRuDialog;
import com.caldemex.houseproperty.ui.custorm.info.IInfoLuRuCallBack;
import com.caldemex.houseproperty.ui.custorm.sectionlist.SortListMainActivity;
import com.caldemex.houseproperty.util.ActivityStartAndFinshAnimation;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.JavaBase64;
import com.caldemex.houseproperty.util.MediaManager;
import com.caldemex.houseproperty.util.SerializeUtil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HouseEsIssueCsFragment extends MyBaseFragment implements
		View.OnClickListener {
	private View mRootView;
	/**
	 * Maps grid position to picture: a Bitmap for a newly cropped image, or a String server path
	 * for one loaded in edit mode. The extra -1 entry makes size() one more than the picture
	 * count, so size()-1 is always the position of the add tile.
	 */
	private HashMap<Integer, Object> mBitmapList = new HashMap<Integer, Object>();
	private EditText mXqmc, mSj, mMj, mDql, mZlc, mDz, mJznd, mZx, mLxr, mSjh,
			mBt, mMs, mSf, mQs;
	private TextView mFylx, mHx, mPt, mQy, mZb, mCx;
	private RadioGroup mGroup;
	private Adapter mAdapter;
	private ScrollToGridView mGridView;
	/**
	 * Position of the add tile at the moment it was tapped, which is also the next free key; the
	 * crop result is stored under it.
	 */
	private int mClickPosition;
	private Button mFbBt;
	private ImageFetcher mImageFetcher;
	/**
	 * Request body. It is built anew on each submit and then filled in further by successPath and
	 * sendGetBase64 before sendAddCsData posts it.
	 */
	private EsfCsRequestBean bean;
	private List<EsfDictionaryBean> mWyLxList, mHxList, mPtList, mCxList;
	private MediaPlayer mMediaPlayer;
	private Button button;
	private LinearLayout linear;
	private FrameLayout recorder;
	private TextView tv_value;
	private View viewanim;
	private ImageView img_del;
	/**
	 * Sample rate passed to the AAC recorder for each new recording.
	 */
	private int sampleRateInHz = 16000;
	/**
	 * Path of the voice note. A value containing "/upload" is treated as already on the server and
	 * is played from there and not uploaded again; an empty value means there is no recording.
	 */
	private String mRecordFileName = "";
	/**
	 * Recording length in milliseconds, taken from the recorder on stop or from the server in edit
	 * mode.
	 */
	private int mTime = 0;
	private AAC aac;
	/**
	 * Picture payload sent to the server, one entry per picture in grid order; it is rebuilt by
	 * sendGetBase64 on every submit.
	 */
	private List<String> bitmapString;

	/**
	 * Request codes used to route onActivityResult; CUT_CODE, declared further down, shares the
	 * value 102 with CITY_CODE.
	 */
	private final int IMAGE_CODE = 101;
	private final int CAPTURE_CODE = 100;
	private final int CITY_CODE = 102;
	private final int LOCATION_CODE = 103;
	/**
	 * Dictionary and region ids sent with the listing; the pickers or the edit-mode reply fill
	 * them, and areaId starts at "0" until a region is chosen.
	 */
	private String areaId = "0", wylxId = "",hxId="";
	/**
	 * Floor type sent to the server: 0 for radioMale and 1 for radioFemale, set by the radio group
	 * listener and starting at 1.
	 */
	private int lcxz = 1;
	/**
	 * Coordinate text sent as the location, written as "lot,lat" from the application's stored
	 * position or as the value the map screen returns.
	 */
	private String locationName = "";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// init needs mRootView, so onCreateView must already have run, which the fragment
		// lifecycle guarantees here.
		init();
		// The recorder is given the microphone as source and released at once; it is never
		// prepared or started, so nothing is recorded.
		MediaRecorder probeRecorder = new MediaRecorder();
		probeRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		probeRecorder.release();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout parameters on the root element of the layout are
		// not applied against the container.
		mRootView = inflater.inflate(R.layout.house_es_issue_cs_layout, null);
		return mRootView;
	}

	private void init() {
		// The two dictionary requests run asynchronously, and their option lists remain null until
		// invokeSeccess stores them; until then the matching pickers do not open.
		sendCmdDictoryCxData();
		sendCmdDictoryPtData();
		readData();
		initText();
		// This -1 entry must go in before the adapter is attached so the first getCount already
		// includes the add tile.
		mBitmapList.put(-1, "");
		mGridView = (ScrollToGridView) mRootView
				.findViewById(R.id.es_upload_gridview_id);
		mFbBt = (Button) mRootView.findViewById(R.id.es_fb_bt_id);
		mAdapter = new Adapter();
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any tile except the last one is a picture and asks for deletion. The last tile
				// is the add tile, e.g. with two pictures the size is 3 and position 2 opens the
				// camera or album choice.
				if (position != mBitmapList.size() - 1) {
					deleteImg(position);
				} else {
					mClickPosition = position;
					createDialog();
				}

			}
		});

		mFbBt.setOnClickListener(this);
	}

	private void initText() {
		button = (Button) mRootView.findViewById(R.id.luyin_btn);
		linear = (LinearLayout) mRootView.findViewById(R.id.luyin_linear);
		recorder = (FrameLayout) mRootView.findViewById(R.id.recorder_length);
		tv_value = (TextView) mRootView.findViewById(R.id.recorder_time);
		img_del = (ImageView) mRootView.findViewById(R.id.luyin_del);
		button.setOnClickListener(this);
		img_del.setOnClickListener(this);
		recorder.setOnClickListener(this);

		mFylx = (TextView) mRootView.findViewById(R.id.select_fylx_id);
		mFylx.setOnClickListener(this);
		mXqmc = (EditText) mRootView.findViewById(R.id.select_xq_name_id);
		mSj = (EditText) mRootView.findViewById(R.id.select_sj_id);
		mMj = (EditText) mRootView.findViewById(R.id.select_mj_id);
		mHx = (TextView) mRootView.findViewById(R.id.select_hx_id);
		mHx.setOnClickListener(this);
		mDql = (EditText) mRootView.findViewById(R.id.select_dqc_name_2_id);
		mZlc = (EditText) mRootView.findViewById(R.id.select_zlc_name_2_id);
		mPt = (TextView) mRootView.findViewById(R.id.select_pt_name_2_id);
		mPt.setOnClickListener(this);
		mQy = (TextView) mRootView.findViewById(R.id.select_qy_name_2_id);
		mZb = (TextView) mRootView.findViewById(R.id.select_zb_name_2_id);
		mZb.setOnClickListener(this);
		mQy.setOnClickListener(this);
		mDz = (EditText) mRootView.findViewById(R.id.select_dz_name_2_id);
		mCx = (TextView) mRootView.findViewById(R.id.select_cx_name_2_id);
		mCx.setOnClickListener(this);
		mJznd = (EditText) mRootView.findViewById(R.id.select_jznd_name_2_id);
		mZx = (EditText) mRootView.findViewById(R.id.select_zx_name_2_id);
		mLxr = (EditText) mRootView.findViewById(R.id.select_area_lxr_id);
		mSjh = (EditText) mRootView.findViewById(R.id.select_area_lxr_name_id);
		mBt = (EditText) mRootView.findViewById(R.id.select_area_bt_id);
		mMs = (EditText) mRootView.findViewById(R.id.select_area_ms_id);
		mGroup = (RadioGroup) mRootView.findViewById(R.id.radioGroup);
		mSf = (EditText) mRootView.findViewById(R.id.select_sf_name_2_id);
		mQs = (EditText) mRootView.findViewById(R.id.select_qs_name_2_id);

		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radioMale:
					lcxz = 0;
					break;
				case R.id.radioFemale:
					lcxz = 1;
					break;
				}
			}
		});
		// When the application already has a position, it prefills the coordinate and address
		// fields, and locationName keeps the same text so it is sent even if the map is never
		// opened.
		if (HousePropertyApplication.lat > 0) {
			mZb.setText(HousePropertyApplication.lot+","+HousePropertyApplication.lat);
			locationName = mZb.getText().toString();
			mDz.setText(HousePropertyApplication.mLocal);
		}

		// In edit mode the button label changes and the saved listing is fetched; its reply
		// overwrites these fields in invokeSeccess.
		if (isEdit) {
			((TextView) mRootView.findViewById(R.id.es_fb_bt_id)).setText("修改");
			sendCmdGetData();
		}
	}

	/**
	 * The submit path calls either updataFile or setTasker; this override stores the path and
	 * duration it receives on the request bean and then goes on to setTasker, so bean must already
	 * be built when it runs.
	 */
	@Override
	public void successPath(String path, int time) {
		super.successPath(path, time);
		bean.setTimeLong(time);
		bean.setVoice_Url(path);
		setTasker();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_fylx_id:
			// Property type and layout lists come from files read on a background thread by
			// readData, so the picker only opens after that read has set them.
			if (mWyLxList != null) {
				PopuDialog wylx = PopuDialog.createDialog(getActivity());
				wylx.setKLData(mWyLxList);
				wylx.setCallBack(new PopuDialog.callBack() {

					@Override
					public void callInvoke(String code, String name, Dialog d) {
						mFylx.setText(name);
						wylxId = code;
						d.dismiss();
					}
				});
				wylx.show();
			}
			break;
		case R.id.select_hx_id:
			if (mHxList != null) {
				PopuDialog hx = PopuDialog.createDialog(getActivity());
				hx.setKLData(mHxList);
				hx.setCallBack(new PopuDialog.callBack() {

					@Override
					public void callInvoke(String code, String name, Dialog d) {
						mHx.setText(name);
						hxId = code;
						d.dismiss();
					}
				});
				hx.show();
			}
			break;
		case R.id.select_pt_name_2_id:
			if (mPtList != null) {
				PopuDialog pt = PopuDialog.createDialog(getActivity());
				pt.setKLData(mPtList);
				pt.setCallBack(new PopuDialog.callBack() {
					@Override
					public void callInvoke(String code, String name, Dialog d) {
						// Facilities allow several choices, joined with commas. A name is added
						// only if the text does not already contain it, e.g. picking "A", then
						// "B", then "A" again leaves "A,B".
						String temp = mPt.getText().toString();
						if (StringUtil.isEmptyString(temp)) {
							temp = name;
						} else {
							if (!temp.contains(name)) {
								temp += "," + name;
							}
						}
						mPt.setText(temp);
						d.dismiss();
					}
				});
				pt.show();
			}
			break;
		// Region and map location come back through onActivityResult under CITY_CODE and
		// LOCATION_CODE.
		case R.id.select_qy_name_2_id:
			Intent in = new Intent();
			in.setClass(getActivity(), SortListMainActivity.class);
			startActivityForResult(in, CITY_CODE);
			ActivityStartAndFinshAnimation.stackAnimation(getActivity());
			break;
		case R.id.select_zb_name_2_id:
			Intent bd = new Intent();
			bd.setClass(getActivity(), ToolBaiDuMapActivity.class);
			startActivityForResult(bd, LOCATION_CODE);
			ActivityStartAndFinshAnimation.stackAnimation(getActivity());
			break;
		case R.id.select_cx_name_2_id:
			if (mCxList != null) {
				PopuDialog cx = PopuDialog.createDialog(getActivity());
				cx.setKLData(mCxList);
				cx.setCallBack(new PopuDialog.callBack() {
					@Override
					public void callInvoke(String code, String name, Dialog d) {
						// Only the shown name is kept for orientation; the submit sends this text
						// and no id.
						mCx.setText(name);
						d.dismiss();
					}
				});
				cx.show();
			}
			break;
		case R.id.select_jznd_name_2_id:
			CreateInfoLuRuDialog dialogTime = new CreateInfoLuRuDialog(
					getActivity());
			dialogTime.show();
			dialogTime.setCallBakListener(new IInfoLuRuCallBack() {

				@Override
				public void callBack(String date) {
					mJznd.setText(date);
				}
			});
			break;

		case R.id.luyin_btn:
			String str = button.getText().toString();
			// The button text doubles as the recording state: the idle label starts a recording
			// and any other text stops it.
			if (str.equals("点击录音")) {
				mTime = 0;
				mRecordFileName = AppConfig.getFilePath();
				// With no file path available, recording does not start and the button keeps its
				// idle label.
				if (StringUtil.isEmptyString(mRecordFileName)) {
					return;
				}
				button.setText("录音中...点击完成录音");
				button.setBackgroundResource(R.drawable.button_recording);
				aac = new AAC(mRecordFileName);
				aac.sampleRateInHz(sampleRateInHz);
				aac.start();
			} else {
				// The length is read from the recorder and then reset to 0 on it, so a later
				// recording on the same object does not add to it.
				aac.stop();
				// 录音的时间
				mTime = aac.time;
				aac.time = 0;
				linear.setVisibility(View.VISIBLE);
				button.setVisibility(View.GONE);
				button.setBackgroundResource(R.drawable.button_recordnormal);
				// The integer division runs before rounding, so 2500 ms shows as 2''.
				tv_value.setText(Math.round(mTime / 1000) + "''");
			}
			break;

		case R.id.recorder_length:
			// The play animation is started before playback and switched back to the still image
			// when playback completes or the player cannot be created.
			if (viewanim == null) {
				viewanim = mRootView.findViewById(R.id.id_recorder_anim);
			}
			viewanim.setBackgroundResource(R.drawable.play);
			AnimationDrawable mAnimation = (AnimationDrawable) viewanim
					.getBackground();
			mAnimation.start();
			// Server recordings are streamed from HttpUrl.PATH plus the stored path, replacing any
			// earlier player; local files go through MediaManager.
			if (mRecordFileName.contains("/upload")) {
				if (mMediaPlayer != null) {
					mMediaPlayer.release();
				}
				mMediaPlayer = MediaPlayer.create(getActivity(),
						Uri.parse(HttpUrl.PATH + mRecordFileName));
				// MediaPlayer.create returns null when the source cannot be opened, so the icon is
				// reset and playback is skipped.
				if (mMediaPlayer == null) {
					viewanim.setBackgroundResource(R.drawable.adj);
					break;
				}
				mMediaPlayer.setLooping(false);
				mMediaPlayer.start();
				mMediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								viewanim.setBackgroundResource(R.drawable.adj);
							}
						});
			} else {
				MediaManager.playSound(getActivity(), mRecordFileName,
						new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								viewanim.setBackgroundResource(R.drawable.adj);
							}
						});
			}

			break;
		case R.id.luyin_del:
			// Clearing the path hides the player and brings back the record button, and the next
			// submit sends an empty voice path without uploading.
			mRecordFileName = "";
			button.setText("点击录音");
			button.setVisibility(View.VISIBLE);
			button.setBackgroundResource(R.drawable.button_recordnormal);
			linear.setVisibility(View.GONE);
			break;
		case R.id.es_fb_bt_id:
			String xqname = mXqmc.getText().toString();
			String sj = mSj.getText().toString();
			String mj = mMj.getText().toString();
			String lxr = mLxr.getText().toString();
			String phone = mSjh.getText().toString();
			String bt = mBt.getText().toString();
			String ms = mMs.getText().toString();
			String wy = mFylx.getText().toString();
			String qy = mQy.getText().toString();
			String ptt = mPt.getText().toString();
			String cxx = mCx.getText().toString();
			// Checks run in a fixed order and stop at the first missing value with a toast. The
			// layout is checked through hxId and not its text, so a layout loaded in edit mode
			// counts as filled.
			if (StringUtil.isEmptyString(wy)) {
				DebugUntil.createInstance().toastStr("物业类型必填");
				return;
			}
			if (StringUtil.isEmptyString(xqname)) {
				DebugUntil.createInstance().toastStr("小区名称必填");
				return;
			}
			if (StringUtil.isEmptyString(sj)) {
				DebugUntil.createInstance().toastStr("售价必填");
				return;
			}
			if (StringUtil.isEmptyString(mj)) {
				DebugUntil.createInstance().toastStr("面积必填");
				return;
			}
			
			if (StringUtil.isEmptyString(hxId)) {
				DebugUntil.createInstance().toastStr("户型必填");
				return;
			}
			if (StringUtil.isEmptyString(ptt)) {
				DebugUntil.createInstance().toastStr("配套必填");
				return;
			}
			if (StringUtil.isEmptyString(qy)) {
				DebugUntil.createInstance().toastStr("区域必填");
				return;
			}
			if (StringUtil.isEmptyString(cxx)) {
				DebugUntil.createInstance().toastStr("朝向必填");
				return;
			}
			if (StringUtil.isEmptyString(lxr)) {
				DebugUntil.createInstance().toastStr("联系人必填");
				return;
			}
			if (StringUtil.isEmptyString(phone)) {
				DebugUntil.createInstance().toastStr("联系电话必填");
				return;
			}
			if (StringUtil.isEmptyString(bt)) {
				DebugUntil.createInstance().toastStr("房源标题必填");
				return;
			}
			if (StringUtil.isEmptyString(ms)) {
				DebugUntil.createInstance().toastStr("房源说明必填");
				return;
			}
			// The button stays disabled until a reply or an error arrives; invokeSeccess and
			// invokeError turn it back on except after a successful save.
			mFbBt.setEnabled(false);
			showProgressDialog();
			sendCmdGetData(
					wylxId,
					xqname,
					sj,
					mj,
					hxId,
					lcxz + "",
					mDql.getText().toString(),
					mZlc.getText().toString(),
					mPt.getText().toString(),
					areaId,
					locationName,
					mDz.getText().toString(),
					mCx.getText().toString(),
					mJznd.getText().toString(),
					mZx.getText().toString(),
					lxr,
					phone,
					bt,
					ms,
					mSf.getText().toString(),
					mQs.getText().toString()
					);
			// A new local recording is uploaded first and the flow goes on in successPath; with no
			// recording or one already on the server, the pictures are prepared at once.
			if (!StringUtil.isEmptyString(mRecordFileName) && !mRecordFileName.contains("/upload")) {
				updataFile(mRecordFileName, mTime);
			} else {
				setTasker();
			}

			break;
		}

	}

	@Override
	public void onDestroy() {
		// The player is stopped and released so playback does not continue after the screen is
		// gone.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
		}
		// The recorder is stopped only while a recording is running, that is when the button is
		// visible and shows something other than the idle label.
		if (aac != null && button.getVisibility() == View.VISIBLE
				&& !button.getText().toString().equals("点击录音")) {
			aac.stop();
		}
		super.onDestroy();
	}

	private void readData() {

		// The cached lists are read off the main thread, and the fields are assigned from this
		// thread; the pickers test them for null before use.
		new Thread() {
			@Override
			public void run() {
				SerializeUtil<List<EsfDictionaryBean>> ls = new SerializeUtil<List<EsfDictionaryBean>>();
				mWyLxList = ls
						.readyDataToFile(getActivity().getCacheDir()
								+ "/Property.dat");
				mHxList = ls.readyDataToFile(getActivity().getCacheDir()
						+ "/Apartment.dat");
				super.run();
			}

		}.start();

	}

	private void deleteImg(final int position) {

		// Deleting a picture keeps mBitmapList and bitmapString aligned by index so the grid and
		// the next submit agree.
		Dialog dialog = new AlertDialog.Builder(getActivity())

		.setMessage("是否删除第" + (position + 1) + "图片")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// bitmapString is trimmed only when it already has an entry at this index,
						// which is the case only after an earlier submit has filled it.
						if (bitmapString != null
								&& bitmapString.size() > position) {
							bitmapString.remove(position);
						}
						// The later pictures move down one key, so the keys stay 0..n-1;
						// bitmapString is trimmed at the same index so the two stay aligned.
						mBitmapList.remove(position);
						for (int i = position; mBitmapList.containsKey(i + 1); i++)
							mBitmapList.put(i, mBitmapList.remove(i + 1));
						mAdapter.notifyDataSetChanged();
						dialog.dismiss();
					}
				}).create();
		dialog.show();

	}

	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			// At most 7 pictures: the add tile goes once the seventh is there.
			return mBitmapList.size() < 8 ? mBitmapList.size() : 7;
		}

		@Override
		public Object getItem(int position) {

			return mBitmapList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = null;
			Bitmap bitmap;
			String url;
			// A fresh ImageView is built for every call and convertView is not reused. Tiles are a
			// fifth of the screen width with a 1.3 width-to-height ratio, e.g. 1080 px gives 216
			// by 166.
			imageView = new ImageView(parent.getContext());
			int w = AppConfig.getScreenWidth() / 5;
			imageView.setLayoutParams(new AbsListView.LayoutParams(w,
					(int) ((w) / 1.3)));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The last position is the add tile, so every earlier position holds a picture.
			if (position == mBitmapList.size() - 1) {
				imageView.setBackgroundResource(R.drawable.add_img);
			} else {
				Object obj = mBitmapList.get(position);
					if (obj instanceof Bitmap) {
						bitmap = (Bitmap) obj;
						imageView.setImageBitmap(bitmap);
					} else {
						// Any entry that is not a Bitmap is taken as a server path and loaded from
						// HttpUrl.PATH plus that path.
						url = (String) obj;
						HousePropertyApplication.display(HttpUrl.PATH+url, imageView, 0);
					}
			}
			return imageView;
		}

	}

	private void createDialog() {
		showFhotoAndImage();
	}

	private void showFhotoAndImage() {
		String arrayFruit[] = { "相机", "相册" };
		Dialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle("操作")
				.setIcon(R.drawable.ic_launcher)
				.setItems(arrayFruit, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						HousePropertyApplication.isApp = true;
						switch (which) {
						case 0:
							Intent takephoto = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes its photo to tempFile, and that file is opened for
							// cropping when the capture result arrives.
							takephoto.putExtra(
									MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(tempFile)));
							startActivityForResult(takephoto, CAPTURE_CODE);
							break;

						case 1:
							Intent album = new Intent(
									Intent.ACTION_GET_CONTENT);
							album.setType("image/*");
							// The album result carries the chosen image's Uri in the returned
							// data, and that Uri is passed to photoZoom.
							startActivityForResult(album, IMAGE_CODE);
							break;
						}

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				}).create();
		dialog.show();
	}

	private final int CUT_CODE = 102;

	/**
	 * Fixed file shared by the camera capture and the crop step that follows.
	 */
	private String tempFile = "/sdcard/pic.jpg";

	private void photoZoom(Uri uri) {
		// The crop is fixed at 4:3 with 400 by 300 output, and return-data makes the cropped
		// Bitmap come back in the result extras under "data".
		Intent in = new Intent("com.android.camera.action.CROP");
		in.setDataAndType(uri, "image/*");
		in.putExtra("crop", true);
		in.putExtra("aspectX", 4);
		in.putExtra("aspectY", 3);
		in.putExtra("outputX", 400);
		in.putExtra("outputY", 300);
		in.putExtra("return-data", true);
		in.putExtra("noFaceDetection", true);
		startActivityForResult(in, CUT_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Location and region results are read only when the result code is not RESULT_OK and data
		// is present. Because CUT_CODE equals CITY_CODE, a crop result, which carries RESULT_OK,
		// is passed over by the region branch and reaches the picture handling below.
		if (requestCode == LOCATION_CODE && resultCode != Activity.RESULT_OK) {
			if (data != null) {
				locationName = data.getStringExtra("zb");
				mZb.setText(locationName);
				mDz.setText(data.getStringExtra("name"));
			}
		} else if (requestCode == CITY_CODE && resultCode != Activity.RESULT_OK && data != null) {
			String st = data.getStringExtra("name");
			areaId = data.getStringExtra("id");
			mQy.setText(st);
		} else {
			if (mImageFetcher == null) {
				mImageFetcher = new ImageFetcher(getActivity(), 640);
			}
			// Album and camera results both lead to the crop screen; only the crop result adds a
			// picture, under mClickPosition.
			if (resultCode == Activity.RESULT_OK) {
				try {
					if (requestCode == IMAGE_CODE) {
						photoZoom(data.getData());
					} else if (requestCode == CAPTURE_CODE
							&& resultCode == Activity.RESULT_OK) {
						photoZoom(Uri.fromFile(new File(tempFile)));
					} else if (requestCode == CUT_CODE
							&& resultCode == Activity.RESULT_OK) {// 得到返回的截图数据并显示:
						Bundle bundle = data.getExtras();
						if (bundle != null) {
							HousePropertyApplication.isApp = false;
							Bitmap bt = (Bitmap) bundle.get("data");
							// Storing the picture under the add tile's old index pushes the add
							// tile one place on, e.g. with two pictures the new one goes to key 2
							// and the tile moves to position 3.
							mBitmapList.put(mClickPosition, bt);
							mAdapter.notifyDataSetChanged();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					DebugUntil.createInstance().toastStr("選擇文件格式錯誤!");
				}

				// The superclass sees the result only when it carried RESULT_OK.
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	private void sendGetBase64() {
		if (bitmapString == null) {
			bitmapString = new ArrayList<String>();
		}
		bitmapString.clear();
		if (mBitmapList != null && mBitmapList.size() > 0) {
			// The loop runs to size()-1 because the size counts the -1 entry, so the last key it
			// looks up holds nothing and the null check skips it. With two pictures, keys 0 and 1
			// are added and key 2 is skipped.
			for (int i = 0; i < mBitmapList.size(); i++) {
				Bitmap softBitmap=null;
				String stdata;
				Object obj=mBitmapList.get(i);
				if (obj instanceof Bitmap) {
					softBitmap = (Bitmap) obj;
					if (softBitmap != null) {
						byte[] by = Bitmap2Bytes(softBitmap);
						stdata = JavaBase64.encode(by, 0, by.length);
						bitmapString.add(stdata);
					}
				} else if (obj != null) {
					// Server pictures are sent back as their stored path strings, not re-encoded.
					bitmapString.add((String) obj);
				}
				
			}
		}
		bean.setPictures(bitmapString);
	}

	@SuppressWarnings("resource")
	private byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 keeps the JPEG at full quality, so the Base64 payload grows with each
		// picture.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	private void setTasker() {
		showProgressDialog();
		// Encoding runs off the main thread, and the handler then sends the request from its own
		// thread.
		new Thread() {
			@Override
			public void run() {
				sendGetBase64();
				handler.sendEmptyMessage(0);
				super.run();
			}
		}.start();
	}

	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that built
	 * the fragment; message 0 sends the listing.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sendAddCsData();
				break;

			}
			super.handleMessage(msg);
		}

	};

	@Override
	public void notifyData() {

	}

	private void sendCmdGetData(final String fyId, final String xqn,
			final String sj, final String mj, final String hx,
			final String lcxz, final String dqc, final String zlc,
			final String pt, final String qyId, final String zb,
			final String dz, final String cx, final String jznd,
			final String zx, final String lxr, final String sjh,
			final String bt, final String ms, final String sf, final String qs) {
		// Each submit builds a new bean, so values from an earlier attempt do not carry over; the
		// voice path and duration come from the current fields and may be replaced by successPath.
		bean = new EsfCsRequestBean();
		bean.setPropertyType(fyId);
		bean.setHouseName(xqn);
		if (!StringUtil.isEmptyString(sj)) {
			// The price is typed in units of ten thousand, e.g. 150 is sent as "1500000". The field
			// takes digits only; values above 214748 are capped at Integer.MAX_VALUE.
			int temp = (int) (Double.valueOf(sj) * 10000);
			bean.setPrice(temp + "");
		}
		bean.setTaxes(sf);
		bean.setOwnership(qs);
		bean.setAcreage(mj);
		bean.setApartment(hx);
		bean.setFloorType(lcxz);
		bean.setCurrentFloor(dqc);
		bean.setTotalFloor(zlc);
		bean.setMatching(pt);
		bean.setAreaID(qyId);
		bean.setLocation(zb);
		bean.setAddress(dz);
		bean.setTurn(cx);
		bean.setDecade(jznd);
		bean.setDecoration(zx);
		bean.setContact(lxr);
		bean.setMobile(sjh);
		bean.setTitle(bt);
		bean.setRemark(ms);
		bean.setUserID(SharedPreferencesUtil.getInstance().getUserId());
		bean.setTimeLong(mTime);
		bean.setVoice_Url(mRecordFileName);
	}

	@SuppressWarnings("unchecked")
	private void sendAddCsData() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// Edit mode adds the listing id and posts with mode 2, a new listing uses mode 1; both
		// post to the same URL with tag "es_cs".
		if (isEdit) {
			bean.setID(mEditId);
			at.getPost(
					EsfCsResponeBean.class,
					HttpUrl.mEsHouse + "?sell=true",
					bean,2,
					"es_cs"
					);
		} else {
			at.getPost(
					EsfCsResponeBean.class,
					HttpUrl.mEsHouse + "?sell=true",
					bean,1,
					"es_cs"
					);
		}
		at.setAppCallInvoke(this);
	}

	@SuppressWarnings("unchecked")
	private void sendCmdGetData() {
		final AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
		// Tagged "edit", so invokeSeccess fills the form from the saved listing.
		art.getRequest(EsfHouseDetailBean.class, HttpUrl.mEsHouse + "?id="
				+ mEditId, "edit");
		art.setAppCallInvoke(this);
	}

	@SuppressWarnings("unchecked")
	private void sendCmdDictoryCxData() {
		final AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
		// The "cx" and "pt" tags send these dictionary replies to the orientation and facilities
		// lists.
		art.getRequest(EsfDictionaryData.class, HttpUrl.mDictionary + "?key=Face", "cx");
		art.setAppCallInvoke(this);
	}

	@SuppressWarnings("unchecked")
	private void sendCmdDictoryPtData() {
		final AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
		art.getRequest(EsfDictionaryData.class, HttpUrl.mDictionary + "?key=Matching",
				"pt");
		art.setAppCallInvoke(this);
	}

	/**
	 * 对结果进行处理
	 */
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		dissmisProgressDialog();
		if (data != null) {
			// The branch is chosen by mInvokeType. The dictionary and edit branches return before
			// the superclass call, while a save reply or a null reply reaches it.
			if (mInvokeType.equals("cx")) {
				EsfDictionaryData bean = (EsfDictionaryData) data;
				mCxList = bean.getData();
				return;
			} else if (mInvokeType.equals("pt")) {
				EsfDictionaryData bean = (EsfDictionaryData) data;
				mPtList = bean.getData();
				return;
			} else if (mInvokeType.equals("edit")) {
				EsfHouseDetailBean de = (EsfHouseDetailBean) data;
				mFylx.setText(de.getProperty());
				mXqmc.setText(de.getHouseName());
				String pr = de.getPrice();
				// The server price is divided by 10000 only when it is above 10000, e.g. 1500000
				// shows as 150 and 8000 stays 8000; the division drops any remainder.
				int price = Integer.valueOf(pr);
				if (price > 10000) {
					price = price / 10000;
				}
				mSj.setText(price + "");
				mMj.setText(de.getAcreage());
				mHx.setText(de.getApartment());
				String floor = de.getFloor();
				if (!StringUtil.isEmptyString(floor)) {
					// The floor text is used only in "current/total" form, e.g. "3/18" fills 3 and
					// 18; other forms leave both fields as they were.
					String[] sp = floor.split("/");
					if (sp != null && sp.length == 2) {
						mDql.setText(sp[0]);
						mZlc.setText(sp[1]);
					}
				}
				// A saved recording shows the player at once, and because its path contains
				// "/upload" it is not uploaded again on submit.
				mRecordFileName = de.getVoice_Url();
				if(!StringUtil.isEmptyString(mRecordFileName)){
					linear.setVisibility(View.VISIBLE);
					button.setVisibility(View.GONE);
					button.setBackgroundResource(R.drawable.button_recordnormal);
					
					mTime = de.getTimeLong();
					tv_value.setText(Math.round(mTime / 1000) + "''");
				}
				mPt.setText(de.getMatching());
				mQy.setText(de.getArea());
				mZb.setText(de.getLocation());
				mDz.setText(de.getAddress());
				mSf.setText(de.getTaxes());
				mQs.setText(de.getOwnership());
				mCx.setText(de.getTurn());
				mJznd.setText(de.getDecade());
				mZx.setText(de.getDecoration());
				mLxr.setText(de.getContact());
				mSjh.setText(de.getPhone());
				mBt.setText(de.getTitle());
				mMs.setText(de.getRemark());
				// Checking a radio button fires the group listener, so lcxz gets the saved floor
				// type.
				int type=de.getFloorType();
				if(type==0){
					mGroup.check(R.id.radioMale);
				}else{
					mGroup.check(R.id.radioFemale);
				}
				hxId = de.getApartment_ID();
				wylxId = de.getHouseType_ID();
				areaId = de.getArea_ID();
				// Saved pictures are added as path strings under keys 0 to n-1, and the -1 entry
				// keeps the add tile after them.
				List<String> ls = de.getPictures();
				if (ls != null && ls.size() > 0) {
					for (int i = 0; i < ls.size(); i++) {
						mBitmapList.put(i, ls.get(i));
					}
				}
				locationName = de.getLocation();
				mAdapter.notifyDataSetChanged();
				return;
			} else if(mInvokeType.equals("es_cs")){
				EsfCsResponeBean cs=(EsfCsResponeBean) data;
				// A saved listing sets AppConfig.isAddData and keeps the button disabled; a
				// rejected one turns it back on.
				if(cs.isState()){
					AppConfig.isAddData=true;
					showToastDiaolog(4, mBt.getText().toString(), true);
				}else{
					mFbBt.setEnabled(true);
					showToastDiaolog(4, "", false);
				}
			}
		}else{
			mFbBt.setEnabled(true);
		}
		super.invokeSeccess(data, strings);
	}

	/**
	 * 对接口返回的错误进行处理
	 */
	@Override
	public void invokeError(int code) {
		// On any error the button is turned back on and the progress dialog closed so the form can
		// be sent again.
		mFbBt.setEnabled(true);
		dissmisProgressDialog();
		super.invokeError(code);
	}

}
