/*
 * Form for posting or editing a rental-wanted listing. The user types the text fields, picks a
 * region in another activity, and picks apartment type, property type and lease mode from
 * dictionary lists read from cache files on a background thread; an optional AAC voice note can
 * also be recorded. On submit the fields are checked, a HouseZfRequest is built, and a local
 * recording is uploaded first through updataFile, whose successPath callback then posts; otherwise
 * the post goes out directly. In edit mode init fetches the listing detail, and invokeSeccess
 * fills the form and the stored ids from it.
 */
package com.caldemex.houseproperty.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.acc.AAC;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.esfhouse.EsfCsResponeBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfHouseDetailBean;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.zf.HouseZfRequest;
import com.caldemex.houseproperty.ui.custorm.PopuDialog;
import com.caldemex.houseproperty.ui.custorm.sectionlist.SortListMainActivity;
import com.caldemex.houseproperty.util.ActivityStartAndFinshAnimation;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.MediaManager;
import com.caldemex.houseproperty.util.SerializeUtil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.List;

/**
 * 发起求租界面
 */
public class HouseCzIssueQzFragment extends MyBaseFragment implements
		View.OnClickListener {
	private View mRootView;
	private LinearLayout linear;
	private FrameLayout recorder;// 音频布局
	private TextView tv_value;// 录音时长
	private ImageView img_del;// 删除按钮
	private EditText mBt;// 标题
	private EditText mMj;// 面积
	private EditText mzj;// 租金
	private EditText mLxr;// 联系人
	private EditText mPhone;// 联系电话
	private TextView mArea;// 区域
	private TextView mHx;// 户型
	private TextView mWylx;// 物业类型
	private TextView mZlfs;// 租赁方式
	private Button mBtFb;// 发布
	/**
	 * Filled by the readData thread and null until it finishes, so the matching picker ignores
	 * taps made before then.
	 */
	private List<EsfDictionaryBean> mWyLxList;// 物业类型
	private List<EsfDictionaryBean> mHxList;// 户型
	private List<EsfDictionaryBean> mZlList;// 租赁方式
	private AAC aac;
	/**
	 * These ids, not the labels shown on screen, go into the request; a picker callback or the
	 * edit-mode detail response sets them.
	 */
	private String wylxid;// 物业类型id
	private String hxid;// 户型id
	private String zlfsid;// 租赁方式id
	private String areaid;// 区域ID
	private MediaPlayer mMediaPlayer;// 音乐播放器
	private View viewanim;// 播放动画
	/**
	 * Passed to each new AAC recorder before it starts.
	 */
	private int sampleRateInHz = 16000;// 采样率
	private Button button;
	private HouseZfRequest bean;// 发布求租请求实体
	/**
	 * Matched in onActivityResult to pick up the region chosen in SortListMainActivity.
	 */
	private final int CITY_CODE = 106;// 区域选择请求码
	/**
	 * Holds either a local path from AppConfig.getFilePath or a server path; a "/upload" substring
	 * marks the server case and decides both playback and whether submit uploads first.
	 */
	private String mRecordFileName = "";
	/**
	 * Recording length as read from aac.time; display divides it by 1000 to show seconds.
	 */
	private int mTime = 0;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// init runs before super and relies on mRootView, which onCreateView has already inflated.
		init();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.house_cz_issue_qz_layout, null);
		return mRootView;
	}

	private void init() {
		// The read is asynchronous, so the lists may still be null while the view setup below
		// runs.
		readData();// 读取筛选数据
		linear = (LinearLayout) mRootView.findViewById(R.id.luyin_linear);
		recorder = (FrameLayout) mRootView.findViewById(R.id.recorder_length);
		tv_value = (TextView) mRootView.findViewById(R.id.recorder_time);
		img_del = (ImageView) mRootView.findViewById(R.id.luyin_del);
		button = (Button) mRootView.findViewById(R.id.luyin_btn);
		button.setOnClickListener(this);
		img_del.setOnClickListener(this);
		recorder.setOnClickListener(this);

		mBt = (EditText) mRootView.findViewById(R.id.qz_bt_id);
		mMj = (EditText) mRootView.findViewById(R.id.qz_mj_id);
		mzj = (EditText) mRootView.findViewById(R.id.qz_zj_id);
		mLxr = (EditText) mRootView.findViewById(R.id.qz_lxr_id);
		mPhone = (EditText) mRootView.findViewById(R.id.qz_phone_id);
		mArea = (TextView) mRootView.findViewById(R.id.qz_qy_id);
		mHx = (TextView) mRootView.findViewById(R.id.qz_hx_id);
		mWylx = (TextView) mRootView.findViewById(R.id.qz_wylx_id);
		mZlfs = (TextView) mRootView.findViewById(R.id.qz_zlfs_id);
		mBtFb = (Button) mRootView.findViewById(R.id.cz_qz_fb_id);

		mArea.setOnClickListener(this);
		mHx.setOnClickListener(this);
		mWylx.setOnClickListener(this);
		mZlfs.setOnClickListener(this);
		mBtFb.setOnClickListener(this);

		// In edit mode the submit button reads "修改" and the existing listing is loaded into the
		// form.
		if (isEdit) {
			((TextView) mRootView.findViewById(R.id.cz_qz_fb_id)).setText("修改");
			// 获取房源详情数据
			sendCmdGetData();
		}
	}

	/**
	 * 发送获取房源详情数据命令
	 */
	private void sendCmdGetData() {
		// The "edit" tag lets invokeSeccess recognise the detail response through mInvokeType.
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.setAppCallInvoke(this);
		at.getRequest(EsfHouseDetailBean.class, HttpUrl.mEsHouse + "?id="
				+ mEditId, "edit");
	}

	/**
	 * 组装发布请求实体
	 * 
	 * @param bt
	 *            标题
	 * @param mj
	 *            面积
	 * @param zj
	 *            租金
	 * @param lxr
	 *            联系人
	 * @param phone
	 *            联系电话
	 */
	private void sendCmdGetData(String bt, String mj, String zj, String lxr,
			String phone) {
		// A new bean is built on each submit: the text comes from the arguments and the ids from
		// the fields. Voice_Url starts as mRecordFileName, and successPath overwrites it after an
		// upload.
		bean = new HouseZfRequest();
		bean.setAcreage(mj);
		bean.setApartment(hxid);
		bean.setAreaID(areaid);
		bean.setContact(lxr);
		bean.setLeaseMode(zlfsid);
		bean.setMobile(phone);
		bean.setPrice(zj);
		bean.setPropertyType(wylxid);
		bean.setTitle(bt);
		bean.setUserID(SharedPreferencesUtil.getInstance().getUserId());
		bean.setTimeLong(mTime);
		bean.setVoice_Url(mRecordFileName);
	}

	/**
	 * 发送添加数据命令
	 */
	private void sendAddCsData() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// Both branches post to the same URL with tag "es_cs"; the edit branch attaches the
		// listing ID and passes 2 where a new listing passes 1.
		if (isEdit) {
			bean.setID(mEditId);
			at.getPost(EsfCsResponeBean.class, HttpUrl.mEsHouse + "?qiuzu=true",
					bean, 2, "es_cs");
		} else {
			at.getPost(EsfCsResponeBean.class, HttpUrl.mEsHouse + "?qiuzu=true",
					bean, 1, "es_cs");
		}
		at.setAppCallInvoke(this);
	}

	/** 通知刷新数据 */
	@Override
	public void notifyData() {
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		// The progress dialog is closed before the response type is checked.
		dissmisProgressDialog();
		if (data != null) {
			// mInvokeType tells the detail load ("edit") apart from the publish result, so the
			// matching bean type is cast.
			if (mInvokeType.equals("edit")) {
				EsfHouseDetailBean de = (EsfHouseDetailBean) data;
				mBt.setText(de.getTitle());
				mArea.setText(de.getArea());
				mHx.setText(de.getApartment());
				mMj.setText(de.getAcreage());
				mzj.setText(de.getPrice());
				mWylx.setText(de.getProperty());
				mZlfs.setText(de.getLeaseMode());
				mLxr.setText(de.getContact());
				mPhone.setText(de.getPhone());
				// The ids are restored along with the labels, so resubmitting without reopening
				// the pickers still passes the id checks in onClick.
				wylxid = de.getHouseType_ID();
				areaid = de.getArea_ID();
				hxid = de.getApartment_ID();
				zlfsid = de.getLeaseMode_ID();
				// 语音地址
				mRecordFileName = de.getVoice_Url();
				// An existing voice note shows the playback row and hides the record button. For
				// example, a timeLong of 4200 gives 4200 / 1000 = 4, shown as 4''.
				if (!StringUtil.isEmptyString(mRecordFileName)) {
					linear.setVisibility(View.VISIBLE);
					button.setVisibility(View.GONE);
					button.setBackgroundResource(R.drawable.button_recordnormal);
					mTime = de.getTimeLong();
					tv_value.setText(Math.round(mTime / 1000) + "''");
				}
				// Returning here skips super.invokeSeccess for the detail load.
				return;
			} else {
				EsfCsResponeBean cs = (EsfCsResponeBean) data;
				// On success the submit button stays disabled and AppConfig.isAddData is set; on
				// failure the button is enabled again so the user can retry.
				if (cs.isState()) {
					AppConfig.isAddData = true;
					showToastDiaolog(0, mBt.getText().toString(), true);
				} else {
					mBtFb.setEnabled(true);
					showToastDiaolog(0, mBt.getText().toString(), false);
				}
			}
		} else {
			// A null response re-enables the button that was disabled at submit.
			mBtFb.setEnabled(true);
		}
		super.invokeSeccess(data, strings);
	}

	@Override
	public void invokeError(int code) {
		// Re-enables submit so a failed request can be retried.
		mBtFb.setEnabled(true);
		dissmisProgressDialog();
		super.invokeError(code);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.luyin_btn:
			// The button text serves as the recording state: "点击录音" means idle, and any other text
			// means a recording is running.
			if (button.getText().toString().equals("点击录音")) {
				mTime = 0;
				// If no file path is available the state stays idle and nothing is recorded.
				mRecordFileName = AppConfig.getFilePath();
				if (!StringUtil.isEmptyString(mRecordFileName)) {
					button.setText("录音中...点击完成录音");
					button.setBackgroundResource(R.drawable.button_recording);
					aac = new AAC(mRecordFileName);
					aac.sampleRateInHz(sampleRateInHz);
					aac.start();
				}
			} else {
				// The length is copied before aac.time is reset, so a later recording starts
				// counting from zero.
				aac.stop();
				mTime = aac.time;
				aac.time = 0;
				linear.setVisibility(View.VISIBLE);
				button.setVisibility(View.GONE);
				button.setBackgroundResource(R.drawable.button_recordnormal);
				// Example: 3500 / 1000 is 3 in integer division, so the label shows 3''.
				tv_value.setText(Math.round(mTime / 1000) + "''");
			}
			break;
		case R.id.recorder_length:
			// 播放动画
			if (viewanim == null) {
				viewanim = mRootView.findViewById(R.id.id_recorder_anim);
			}
			// The animation starts before playback, and each completion listener puts the adj
			// background back.
			viewanim.setBackgroundResource(R.drawable.play);
			AnimationDrawable drawable = (AnimationDrawable) viewanim
					.getBackground();
			drawable.start();
			// A server recording is streamed from HttpUrl.PATH plus the path. Any earlier player
			// is released first, and if create returns null the icon is restored and playback is
			// skipped.
			if (mRecordFileName.contains("/upload")) {
				if (mMediaPlayer != null) {
					mMediaPlayer.release();
				}
				mMediaPlayer = MediaPlayer.create(getActivity(), Uri
						.parse(HttpUrl.PATH + mRecordFileName));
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
				// A local recording is played by MediaManager from its file path.
				MediaManager.playSound(getActivity(), mRecordFileName,
						new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								// 播放完毕后还原背景
								viewanim.setBackgroundResource(R.drawable.adj);
							}
						});
			}
			break;
		case R.id.luyin_del:
			// Clearing the path makes submit skip the upload; mTime keeps its value until the next
			// recording starts.
			mRecordFileName = "";
			button.setText("点击录音");
			button.setVisibility(View.VISIBLE);
			button.setBackgroundResource(R.drawable.button_recordnormal);
			linear.setVisibility(View.GONE);
			break;
		case R.id.qz_qy_id:// 区域
			Intent in = new Intent();
			in.setClass(getActivity(), SortListMainActivity.class);
			// The chosen region comes back through onActivityResult with CITY_CODE.
			startActivityForResult(in, CITY_CODE);
			ActivityStartAndFinshAnimation.stackAnimation(getActivity());
			break;
		case R.id.qz_hx_id:// 户型
			// Each picker stores the chosen code as the id and the name as the label.
			if (mHxList != null) {
				PopuDialog hx = PopuDialog.createDialog(getActivity());
				hx.setKLData(mHxList);
				hx.setCallBack(new PopuDialog.callBack() {

					@Override
					public void callInvoke(String code, String name, Dialog d) {
						mHx.setText(name);
						hxid = code;
						d.dismiss();
					}
				});
				hx.show();
			}
			break;
		case R.id.qz_wylx_id:// 物业类型
			if (mWyLxList != null) {
				PopuDialog wylx = PopuDialog.createDialog(getActivity());
				wylx.setKLData(mWyLxList);
				wylx.setCallBack(new PopuDialog.callBack() {

					@Override
					public void callInvoke(String code, String name, Dialog d) {
						mWylx.setText(name);
						wylxid = code;
						d.dismiss();
					}
				});
				wylx.show();
			}
			break;
		case R.id.qz_zlfs_id:// 租赁方式
			if (mZlList != null) {
				PopuDialog zl = PopuDialog.createDialog(getActivity());
				zl.setKLData(mZlList);
				zl.setCallBack(new PopuDialog.callBack() {

					@Override
					public void callInvoke(String code, String name, Dialog d) {
						mZlfs.setText(name);
						zlfsid = code;
						d.dismiss();
					}
				});
				zl.show();
			}
			break;
		case R.id.cz_qz_fb_id:// 确定发布
			String bt = mBt.getText().toString();
			String mj = mMj.getText().toString();
			String zj = mzj.getText().toString();
			String lxr = mLxr.getText().toString();
			String phone = mPhone.getText().toString();
			String area = mArea.getText().toString();
			String hxx = mHx.getText().toString();
			// Checks stop at the first empty value and show a toast; title, region, apartment,
			// area and rent are checked by their text, property type and lease mode by their ids.
			if (StringUtil.isEmptyString(bt)) {
				DebugUntil.createInstance().toastStr("标题不能为空！");
				return;
			}
			if (StringUtil.isEmptyString(area)) {
				DebugUntil.createInstance().toastStr("区域不能为空！");
				return;
			}
			if (StringUtil.isEmptyString(hxx)) {
				DebugUntil.createInstance().toastStr("户型不能为空！");
				return;
			}
			if (StringUtil.isEmptyString(mj)) {
				DebugUntil.createInstance().toastStr("面积不能为空！");
				return;
			}
			if (StringUtil.isEmptyString(zj)) {
				DebugUntil.createInstance().toastStr("租金不能为空！");
				return;
			}
			if (StringUtil.isEmptyString(wylxid)) {
				DebugUntil.createInstance().toastStr("请选择物业类型！");
				return;
			}
			if (StringUtil.isEmptyString(zlfsid)) {
				DebugUntil.createInstance().toastStr("请选择租赁！");
				return;
			}
			if (StringUtil.isEmptyString(lxr)) {
				DebugUntil.createInstance().toastStr("联系人不能为空！");
				return;
			}
			if (StringUtil.isEmptyString(phone)) {
				DebugUntil.createInstance().toastStr("电话号码不能为空！");
				return;
			}
			// Submit stays disabled until a response or an error re-enables it, which blocks
			// duplicate posts.
			mBtFb.setEnabled(false);
			showProgressDialog();
			sendCmdGetData(bt, mj, zj, lxr, phone);
			// A local recording is uploaded first and successPath continues the post; with a
			// server path or no recording the listing is posted at once.
			if (!StringUtil.isEmptyString(mRecordFileName)
					&& !mRecordFileName.contains("/upload"))
				updataFile(mRecordFileName, mTime);
			else
				sendAddCsData();
			break;
		}
	}

	@Override
	public void onDestroy() {
		// The player used for server recordings is released here, and an unfinished recording is
		// stopped.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		// The recorder is stopped only if it is still recording, that is, the button is visible
		// and its text is not the idle label.
		if (aac != null && button.getVisibility() == View.VISIBLE
				&& !button.getText().toString().equals("点击录音")) {
			aac.stop();
		}
		super.onDestroy();
	}

	@Override
	public void successPath(String path, int time) {
		super.successPath(path, time);
		// The uploaded path and length replace the local values in the bean built at submit, and
		// then the listing is posted.
		bean.setTimeLong(time);
		bean.setVoice_Url(path);
		sendAddCsData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// As written, region data is read when the request code matches and the result code is
		// anything but RESULT_OK, as long as an Intent with "name" and "id" extras came back.
		if (requestCode == CITY_CODE && resultCode != Activity.RESULT_OK) {
			if (data != null) {
				String st = data.getStringExtra("name");
				areaid = data.getStringExtra("id");
				mArea.setText(st);
			}
		}
	}

	private void readData() {
		// The three dictionary lists are read from the cache directory off the UI thread and
		// assigned to fields that the pickers check for null.
		new Thread() {

			@Override
			public void run() {
				SerializeUtil<List<EsfDictionaryBean>> ls = new SerializeUtil<List<EsfDictionaryBean>>();
				mWyLxList = ls.readyDataToFile(getActivity().getCacheDir()
						+ "/Property.dat");
				mHxList = ls.readyDataToFile(getActivity().getCacheDir()
						+ "/Apartment.dat");
				mZlList = ls.readyDataToFile(getActivity().getCacheDir()
						+ "/Leasemode.dat");
				super.run();
			}

		}.start();
	}

}
