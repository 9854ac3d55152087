/*
 * Builds the left-side settings menu: it links views from the host activity, routes taps to other
 * screens, clears the disk cache, checks for updates, shares a link and switches push
 * notifications. Taps reach onClick, which either opens an activity through startThisActivity or
 * starts one of the flows. Cache clearing runs on a worker thread and hands control back to the UI
 * through the handler field. The update check uses the progress dialog from MyBaseFragment; the
 * inherited invokeSeccess and invokeError close it. The cache size is measured again on every
 * onResume, so the label changes after leaving the app and coming back.
 */
package com.caldemex.houseproperty.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.update.UpdateResponeBean;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.HouseAbortActivity;
import com.caldemex.houseproperty.ui.activity.HouseYdActivity;
import com.caldemex.houseproperty.ui.activity.IdeaBackActivity;
import com.caldemex.houseproperty.ui.custorm.slidbutton.OnChangedListener;
import com.caldemex.houseproperty.ui.custorm.slidbutton.SlideButton;
import com.caldemex.houseproperty.ui.share.CustomSharedDialog;
import com.caldemex.houseproperty.util.ActivityStartAndFinshAnimation;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.AppUpdateUtils;
import com.caldemex.houseproperty.util.DataCleanManager;
import com.caldemex.houseproperty.util.GetFileSizeUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;
import com.caldemex.houseproperty.util.update.UpdateCheck;

import java.io.File;

public class LeftFragment extends MyBaseFragment implements View.OnClickListener {

	private RelativeLayout mAbortRoot;
	private RelativeLayout mDeleteCache;
	private RelativeLayout mFeedBack;
	private RelativeLayout mUpdate;
	private TextView txtCache;
	private TextView mVersion;
	/**
	 * Its state mirrors the JPush flag kept in SharedPreferencesUtil. Changing it calls the JPush
	 * SDK and also writes the flag back.
	 */
	private SlideButton mSlideButton;
	private RelativeLayout mShared;
	private RelativeLayout mYd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so it is not tied to the container here; the
		// fragment manager attaches it afterwards.
		return inflater.inflate(R.layout.main_left_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// init runs before super and finds views through getActivity().findViewById, so it depends
		// on this fragment's layout already being in the activity's view tree, as it is by
		// onActivityCreated.
		init();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void notifyData() {
	}

	private void init() {
		mAbortRoot = (RelativeLayout) getActivity().findViewById(
				R.id.left_abort_id);
		mDeleteCache = (RelativeLayout) getActivity().findViewById(
				R.id.delete_cache_id);
		mFeedBack = (RelativeLayout) getActivity().findViewById(
				R.id.left_idea_id);
		mYd=(RelativeLayout) getActivity().findViewById(
				R.id.left_yd_id);
		mUpdate=(RelativeLayout) getActivity().findViewById(
				R.id.delete_update_id);
		txtCache = (TextView) getActivity()
				.findViewById(R.id.delete_cache_txt_id);
		mVersion = (TextView) getActivity().findViewById(R.id.left_version_id);
		mSlideButton = (SlideButton) getActivity().findViewById(
				R.id.sidebutton);
		mShared=(RelativeLayout) getActivity().findViewById(
				R.id.left_shared_id);
		
		mAbortRoot.setOnClickListener(this);
		mDeleteCache.setOnClickListener(this);
		mFeedBack.setOnClickListener(this);
		mShared.setOnClickListener(this);
		mYd.setOnClickListener(this);
		mUpdate.setOnClickListener(this);
		
		// The label reads "Current version:" and is followed by the name that UpdateCheck reads
		// for the running app.
		mVersion.setText("当前版本："+UpdateCheck.getVersionName(getActivity()));
		
		// The switch starts from the saved preference so that it matches the choice made in an
		// earlier session.
		if (SharedPreferencesUtil.getInstance().getJpush()) {
			mSlideButton.setState(true);
		} else {
			mSlideButton.setState(false);
		}
		
		mSlideButton.SetOnChangedListener(new OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				// The SDK call happens first and the result is saved afterwards, so init shows the
				// new state the next time it runs.
				if (CheckState) {
					JPushInterface.resumePush(HousePropertyApplication.getInstance());
				} else {
					JPushInterface.stopPush(HousePropertyApplication.getInstance());
				}
				SharedPreferencesUtil.getInstance().setJpush(CheckState);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_yd_id:
			startThisActivity(HouseYdActivity.class);
			break;
		case R.id.left_abort_id:
			startThisActivity(HouseAbortActivity.class);
			break;
		case R.id.left_idea_id:
			startThisActivity(IdeaBackActivity.class);
			break;
		case R.id.delete_cache_id:
			deleteCache();
			break;
		case R.id.delete_update_id:
			getUpdate();
			break;
			
		case R.id.left_shared_id:
			// Sharing depends on AppConfig.mShared being filled in elsewhere; while it is null, a
			// tap on this row does nothing.
			if (AppConfig.mShared!=null) {
				CustomSharedDialog shared=CustomSharedDialog.createDialog(getActivity());
				shared.setShareType(1);
				shared.setTitle(AppConfig.mShared.getTitle());
				shared.setContent(AppConfig.mShared.getContent());
				shared.setUrl(AppConfig.mShared.getLink());
				shared.show();
			}
			break;
		}
	}
	
	private void getCacheSize() {
		GetFileSizeUtil fz = GetFileSizeUtil.getInstance();
		// This fallback text stays on screen if reading or formatting the cache directory size
		// throws.
		String cacheSize = "0m";
		try {
			cacheSize = fz.FormetFileSize(fz.getFileSize(new File(AppConfig
					.getDiskCacheDir())));
		} catch (Exception e) {
			e.printStackTrace();
		}
		txtCache.setText(cacheSize);
	}

	private void deleteCache() {
		AlertDialog.Builder mDeleteDialog = new AlertDialog.Builder(
				getActivity());
		mDeleteDialog.setIcon(R.drawable.setting_delete_cache);
		mDeleteDialog.setTitle("确定清理缓存信息");
		mDeleteDialog.setMessage("删除后图片信息可能需要重新请求");
		// The confirm label is on the negative button, and this is the button that starts
		// cleaning. The positive button, labelled cancel, only closes the dialog.
		mDeleteDialog.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDialog();
						// Deletion runs off the UI thread, so this thread must not touch views. It
						// reports back only through handler.
						new Thread() {
							@Override
							public void run() {
								DataCleanManager.cleanApplicationData(
										getActivity(),
										AppConfig.getDiskCacheDir());
								handler.sendEmptyMessage(0);
								super.run();
							}
						}.start();
						// The confirmation closes at once, but the progress dialog from showDialog
						// stays up until the handler runs.
						dialog.dismiss();
					}
				});
		mDeleteDialog.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		mDeleteDialog.show();

	}

	private void deleteSuccess() {
		AlertDialog.Builder dilaog = new AlertDialog.Builder(getActivity());
		dilaog.setIcon(R.drawable.setting_delete_cache);
		dilaog.setMessage("删除成功");
		dilaog.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dilaog.show();
	}

	// 缓存清理线程结束后在主线程更新界面
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			txtCache.setText("0.00m");
			dissmisDialog();
			deleteSuccess();
			super.handleMessage(msg);
		};
	};

	private void startThisActivity(Class<?> cls) {
		Intent in = new Intent();
		in.setClass(getActivity(), cls);
		startActivity(in);
		ActivityStartAndFinshAnimation.stackAnimation(getActivity());
	}

	@Override
	public void onResume() {
		// The size is measured again on each resume, so changes to the cache made while this
		// screen was hidden show up.
		getCacheSize();
		super.onResume();
	}

	private void getUpdate() {
		// The spinner shown here stays open until the inherited invokeSeccess or invokeError calls
		// dissmisDialog.
		showDialog();
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// The response is parsed into UpdateResponeBean, and the request carries the tag "update".
		at.getRequest(UpdateResponeBean.class, HttpUrl.mUpdate, "update");
		at.setAppCallInvoke(this);
	}
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		// When data is null, no update dialog opens; super still closes the spinner and toasts
		// strings[0] if it exists.
		if (data!=null) {
			UpdateResponeBean update=(UpdateResponeBean) data;
			AppUpdateUtils updateUtils=new AppUpdateUtils();
			// The update details are passed with a false flag, together with the host activity as
			// the context for any dialog.
			updateUtils.showUpdateRemark(update, false, getActivity());
		}
		super.invokeSeccess(data, strings);
	}
	@Override
	public void invokeType(String type) {
		// Only the inherited behaviour runs, which stores the type in mInvokeType.
		super.invokeType(type);
	}
}
