/*
 * Serves as the base for content fragments and puts their shared request and dialog plumbing in
 * one place. As the AppCallInvoke for network calls, its default callbacks close the lazily built
 * progress dialog and toast messages. Subclasses call showDialog before a request and rely on
 * invokeSeccess or invokeError to close it. updataFile sends a multipart voice upload and passes
 * the server's reply to the successPath hook, which subclasses override. The setters store edit
 * and type state for subclasses; the base class itself never reads them.
 */
package com.caldemex.houseproperty.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.android.volley.tool.AppCallInvoke;
import com.android.volley.updown.HttpUtils;
import com.android.volley.updown.exception.HttpException;
import com.android.volley.updown.http.RequestParams;
import com.android.volley.updown.http.ResponseInfo;
import com.android.volley.updown.http.callback.RequestCallBack;
import com.android.volley.updown.http.client.HttpRequest;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.custorm.CustomProgressDialog;
import com.caldemex.houseproperty.ui.fragment.dialog.ToastDialogFragment;
import com.caldemex.houseproperty.util.ActivityStartAndFinshAnimation;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MyBaseFragment extends Fragment implements AppCallInvoke {

	private CustomProgressDialog mDialog;
	private ProgressDialog mProgressDialog;
	/**
	 * Callers set these through setEditId, setIsEdit and setType before the fragment uses them;
	 * only subclasses read them.
	 */
	protected String mEditId;
	protected boolean isEdit;
	protected int isCalltype;
	protected String mInvokeType="";

	/**
	 * Each subclass says here how it reloads its data; LeftFragment leaves it empty.
	 */
	public abstract void notifyData();
	
	public void searchData(String search){ }

	public void setEditId(String EditId) {
		this.mEditId = EditId;
	}

	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public void setType(int type) {
		this.isCalltype = type;
	}

	protected void showDialog() {
		// The dialog is built only once and then reused, so calling showDialog again only shows
		// the same instance again.
		if (mDialog == null) {
			mDialog = CustomProgressDialog.createDialog(getActivity());
			// The cancel callback is empty, so cancelling closes the dialog without stopping any
			// request that is still running.
			mDialog.setOnCancelProGress(new CustomProgressDialog.onCencalProGress() {

				@Override
				public void dissmis() {
				}

			});
		}
		mDialog.show();
	}

	protected void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Neither the back key nor a tap outside closes it; only dissmisProgressDialog does.
			// The message reads "Submitting, please wait...".
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setMessage("正在提交，请稍后...");
		}
		mProgressDialog.show();
	}

	protected void dissmisProgressDialog() {
		// Because of the null and isShowing checks, this is harmless if the dialog was never
		// created or is already closed.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	protected void dissmisDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	protected void startThisActivity(Intent in) {
		startActivity(in);
		ActivityStartAndFinshAnimation.stackAnimation(getActivity());
	}
	
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		dissmisDialog();
		// A message toasts only when there is no data. For example, a null data with the strings
		// ("timeout") shows "timeout", while a non-null data shows no toast at all.
		if (data==null && strings!=null && strings.length>0) {
			DebugUntil.createInstance().toastStr(strings[0]);
		}
	}

	@Override
	public void invokeError(int code) {
		// Only code 500 shows the "interface returned error" toast; every code still closes the
		// spinner.
		if (code==500) {
			DebugUntil.createInstance().toastStr("接口返回错误");
		}
		dissmisDialog();
	}

	@Override
	public void invokeType(String type) {
		mInvokeType=type;
	}
	/**
	 * 弹窗口提示
	 * @param str ：提示内容
	 */
	public void showToastDiaolog(int type,String str,boolean isOut) {
		ToastDialogFragment dialog = new  ToastDialogFragment(type,str,isOut);
		dialog.setCancelable(false);
		dialog.show(getFragmentManager(), "DIALOG");
	}
	/**
	 * This is the target for updataFile's parsed reply, and it does nothing unless a subclass
	 * overrides it.
	 */
	public void successPath(String newPathUrl,int time){}
	
	public void updataFile(String PATH, int timeLong) {
		RequestParams params = new RequestParams();
		// Area and UserID come from the stored city and user.
		params.addHeader("Area",
				SharedPreferencesUtil.getInstance().getCityId());
		params.addHeader("UserID",
				SharedPreferencesUtil.getInstance().getUserId());
		// Location is sent as "lot,lat", taken from HousePropertyApplication, for example
		// "116.4,39.9".
		params.addHeader(
				"Location",
				new StringBuilder().append(HousePropertyApplication.lot)
						.append(",").append(HousePropertyApplication.lat)
						.toString());
		params.addBodyParameter("file", new File(PATH));

		HttpUtils http = new HttpUtils();

		// With timeLong 15 the request goes to HttpUrl.PATH + "/Voice?TimeLong=15", and the file
		// is sent as the multipart field "file".
		http.send(HttpRequest.HttpMethod.POST, HttpUrl.PATH + "/Voice"+ "?TimeLong=" + timeLong, params,
				new RequestCallBack<Object>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						// Upload progress is only printed to standard output; no UI shows it.
						System.out.println("current-->>" + current);
					}

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						try {
							JSONObject jsonObj = new JSONObject(
									responseInfo.result.toString());
							// The server's Data and TimeLong go to successPath. A JSON error or a
							// failed upload goes to invokeError(500) instead, as a request that gets
							// no answer does.
							successPath(
									jsonObj.getString("Data"),
									jsonObj.getInt("TimeLong"));
						} catch (JSONException e) {
							e.printStackTrace();
							invokeError(500);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						error.printStackTrace();
						System.out.println("onFailure-->>" + msg);
						invokeError(500);
					}
				});
	}
}
