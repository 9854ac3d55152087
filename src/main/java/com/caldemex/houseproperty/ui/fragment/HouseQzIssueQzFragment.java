/*
 * Builds a form for posting a new job-seeking entry or editing an existing one, and sends it to
 * the server. init() runs after onCreateView(), because it looks up every view through mRootView.
 * It starts loading the education dictionary from a cache file or, failing that, from the network,
 * and in edit mode it fetches the stored entry. Submitting checks the required fields, disables
 * the button and posts a HouseQzFbRequest. Every reply comes back through invokeSeccess, which
 * branches on mInvokeType. The listeners, the reply handler and the request builder share the
 * state xlId, gender and mXlData.
 */
package com.caldemex.houseproperty.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.esfhouse.EsfCsResponeBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.qzzp.HouseQzDetail;
import com.caldemex.houseproperty.framework.qzzp.HouseQzFbRequest;
import com.caldemex.houseproperty.ui.custorm.PopuDialog;
import com.caldemex.houseproperty.ui.custorm.info.CreateInfoLuRuDialog;
import com.caldemex.houseproperty.ui.custorm.info.IInfoLuRuCallBack;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.SerializeUtil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.List;

public class HouseQzIssueQzFragment extends MyBaseFragment {

	/**
	 * Holds the inflated layout. Every findViewById in init() goes through it, so init() must not
	 * run before onCreateView() has set it.
	 */
	private View mRootView;
	private EditText mZwName, mName, mPhone, mNl, mByxx, mZy, mRemark;
	private TextView mXl, mTime;
	/**
	 * Stays null until the background read or the "qz_main" reply fills it. While it is null,
	 * tapping the education field opens nothing.
	 */
	private List<EsfDictionaryBean> mXlData;
	/**
	 * The education code sent to the server, which is separate from the name shown in mXl. Its
	 * empty start value makes submission refuse until the popup or an edit load sets it.
	 */
	private String xlId = "";
	private Button mFb;
	private RadioGroup mGender;
	private EditText mXs;
	/**
	 * Starts at 1, so if the user never touches the group, 1 is submitted. The listener below
	 * rewrites it on every change.
	 */
	private int gender = 1; // 0:男 1:女

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// init() runs before the base call. It relies on mRootView, which onCreateView() has
		// already set earlier in the fragment lifecycle.
		init();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.house_qz_issue_qz_layout, null);
		return mRootView;
	}

	@Override
	public void notifyData() {
	}

	private void init() {
		// The dictionary read starts on its own thread first, so the file read runs alongside the
		// view lookups below.
		readXlData();

		mZwName = (EditText) mRootView.findViewById(R.id.qz_fbh_1_id);
		mName = (EditText) mRootView.findViewById(R.id.qz_fbh_2_id);
		mPhone = (EditText) mRootView.findViewById(R.id.qz_fbh_3_id);
		mNl = (EditText) mRootView.findViewById(R.id.qz_fbh_4_id);
		mByxx = (EditText) mRootView.findViewById(R.id.qz_fbh_5_id);
		mZy = (EditText) mRootView.findViewById(R.id.qz_fbh_6_id);
		mXl = (TextView) mRootView.findViewById(R.id.qz_fbh_7_id);
		mTime = (TextView) mRootView.findViewById(R.id.qz_fbh_8_id);
		mRemark = (EditText) mRootView.findViewById(R.id.qz_fbh_9_id);
		mXs = (EditText) mRootView.findViewById(R.id.qz_fbh_xs_id);
		mFb = (Button) mRootView.findViewById(R.id.qz_fbh_bt_id);

		mGender = (RadioGroup) mRootView.findViewById(R.id.radioGroup);
		mGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other id gives 1, including -1 when the group is cleared.
				if (checkedId == R.id.radioMale) {
					gender = 0;
				} else {
					gender = 1;
				}
			}
		});

		mFb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String zw = mZwName.getText().toString();
				String name = mName.getText().toString();
				String phone = mPhone.getText().toString();
				String time = mTime.getText().toString();
				String remark = mRemark.getText().toString();
				// The checks stop at the first empty field in this order: job name, name, phone,
				// graduation time, self-introduction, education. For example, if the job name is
				// filled but the name is empty, only the name toast appears. Age, school,
				// specialty and salary may be empty.
				if (StringUtil.isEmptyString(zw)) {
					DebugUntil.createInstance().toastStr("职位名称不能为空！");
				} else if (StringUtil.isEmptyString(name)) {
					DebugUntil.createInstance().toastStr("姓名不能为空！");
				} else if (StringUtil.isEmptyString(phone)) {
					DebugUntil.createInstance().toastStr("电话号码不能为空！");
				} else if (StringUtil.isEmptyString(time)) {
					DebugUntil.createInstance().toastStr("毕业时间不能为空！");
				} else if (StringUtil.isEmptyString(remark)) {
					DebugUntil.createInstance().toastStr("自我介绍不能为空！");
				} else if (StringUtil.isEmptyString(xlId)) {
					DebugUntil.createInstance().toastStr("学历必填！");
				} else {
					// Disabling the button blocks repeat submits. Failed or null replies and
					// invokeError re-enable it, while success closes the activity.
					mFb.setEnabled(false);
					sendCmdGetFbQz(zw, name, phone, mNl.getText().toString(),
							gender, mByxx.getText().toString(), mZy.getText()
									.toString(), xlId, time, remark, mXs
									.getText().toString());
				}
			}
		});

		mXl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mXlData != null) {
					PopuDialog pd = PopuDialog.createDialog(getActivity());
					pd.setCallBack(new PopuDialog.callBack() {

						@Override
						public void callInvoke(String code, String name,
								Dialog d) {
							xlId = code;
							mXl.setText(name);
							d.dismiss();
						}
					});
					pd.setKLData(mXlData);
					pd.show();
				}
			}
		});

		mTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whatever date string the dialog returns is shown as is, and that text is sent as
				// the graduation time.
				CreateInfoLuRuDialog dialogTime = new CreateInfoLuRuDialog(
						getActivity());
				dialogTime.show();
				dialogTime.setCallBakListener(new IInfoLuRuCallBack() {

					@Override
					public void callBack(String date) {
						mTime.setText(date);
					}
				});
			}
		});

		// In edit mode the button is relabelled and the stored entry is requested, so the reply
		// can refill every field.
		if (isEdit) {
			((TextView) mRootView.findViewById(R.id.qz_fbh_bt_id)).setText("修改");
			sendCmdGetDataEdit();
		}
	}

	private void sendCmdGetDataEdit() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// The detail URL is the list endpoint with mEditId appended. The "edit" tag is what
		// invokeSeccess later compares with mInvokeType.
		at.getRequest(HouseQzDetail.class, HttpUrl.mQzList + mEditId, "edit");
		at.setAppCallInvoke(this);
	}

	/**
	 * readXlData:读取学历信息. <br/>
	 */
	private void readXlData() {
		new Thread() {
			public void run() {
				SerializeUtil<List<EsfDictionaryBean>> su = new SerializeUtil<List<EsfDictionaryBean>>();
				// The path is the app cache directory plus "/xl.data", the same file the "qz_main"
				// reply writes. After one successful fetch, later visits read the file and skip
				// the network.
				mXlData = su.readyDataToFile(getActivity().getCacheDir()
						.toString() + "/xl.data");
				if (mXlData == null) {
					// Only a null read leads to the network request, which is issued from this
					// worker thread.
					sendCmdGetData();
				}
				super.run();
			};
		}.start();
	}

	/**
	 * sendCmdGetData:获取学历数据. <br/>
	 */
	private void sendCmdGetData() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(EsfDictionaryData.class, HttpUrl.mXueLi, "qz_main");
		at.setAppCallInvoke(this);
	}

	/**
	 * sendCmdGetFbQz:发布求职. <br/>
	 */
	private void sendCmdGetFbQz(String zwn, String xm, String phone, String nl,
			int grender, String byxx, String zy, String xl, String bysj,
			String remark, String xs) {
		// The progress dialog is dismissed in both invokeSeccess and invokeError.
		showProgressDialog();
		HouseQzFbRequest bean = new HouseQzFbRequest();
		bean.setAge(nl);
		bean.setEducation(xl);
		bean.setGender(grender);
		bean.setGraduation(bysj);
		bean.setJobName(zwn);
		bean.setName(xm);
		bean.setRemark(remark);
		bean.setSchool(byxx);
		bean.setSpecialty(zy);
		bean.setTel(phone);
		bean.setSalary(xs);
		// The user id comes from stored preferences, not from the form.
		bean.setUserID(SharedPreferencesUtil.getInstance().getUserId());
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// Both paths post to mQzList with the tag "qz_fb". Editing adds mEditId as the ID and
		// passes 2, while creating passes 1.
		if (isEdit) {
			bean.setID(mEditId);
			at.getPost(EsfCsResponeBean.class, HttpUrl.mQzList, bean, 2,
					"qz_fb");
		} else {
			at.getPost(EsfCsResponeBean.class, HttpUrl.mQzList, bean, 1,
					"qz_fb");
		}
		at.setAppCallInvoke(this);
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		dissmisProgressDialog();
		if (data != null) {
			// The reply is routed by tag: "edit" fills the form, "qz_main" caches the dictionary,
			// and anything else is handled as the submit result. The first two branches return
			// early, so only submit results and null replies reach super.invokeSeccess.
			if (mInvokeType.equals("edit")) {
				HouseQzDetail detail = (HouseQzDetail) data;
				mZwName.setText(detail.getJobName());
				mName.setText(detail.getName());
				mPhone.setText(detail.getTel());
				mNl.setText(detail.getAge());
				gender = detail.getGender();
				// Any stored gender other than 1 selects the male button.
				if (gender != 1) {
					mGender.check(R.id.radioMale);
				} else {
					mGender.check(R.id.radioFemale);
				}
				mByxx.setText(detail.getSchool());
				mZy.setText(detail.getSpecialty());
				String xs = detail.getTreatment();
				// An empty stored salary is displayed as "面议" instead of a blank field.
				if (StringUtil.isEmptyString(xs)) {
					mXs.setText("面议");
				} else {
					mXs.setText(xs);
				}
				mXl.setText(detail.getEducation());
				// The stored graduation value is reformatted with the yyyy-MM-dd pattern before
				// display.
				mTime.setText(AppConfig.getFormatTime(detail.getGraduation(),
						"yyyy-MM-dd"));
				mRemark.setText(detail.getRemark());
				// mXl shows the education name, but xlId keeps the code. Resubmitting without
				// opening the popup therefore sends the original code.
				xlId = detail.getEducation_ID();
				return;
			} else if (mInvokeType.equals("qz_main")) {
				EsfDictionaryData hd = (EsfDictionaryData) data;
				SerializeUtil<List<EsfDictionaryBean>> su = new SerializeUtil<List<EsfDictionaryBean>>();
				// The list is written to xl.data before it is kept in memory, so later visits read
				// it from the file.
				su.writeDataToFile(hd.getData(), getActivity().getCacheDir()
						.toString() + "/xl.data");
				mXlData = hd.getData();
				return;
			} else {
				EsfCsResponeBean bean = (EsfCsResponeBean) data;
				if (bean != null) {
					if (bean.isState()) {
						DebugUntil.createInstance().toastStr("求职发布成功！");
						// On success the shared AppConfig.isAddData flag is raised, then the host
						// activity is closed.
						AppConfig.isAddData = true;
						getActivity().finish();
					} else {
						DebugUntil.createInstance().toastStr("求职发布失败！");

						mFb.setEnabled(true);
					}
				}
			}
		} else {
			// A null reply shows its first extra string, if any, and re-enables the button for
			// another try.
			if (strings != null && strings.length > 0) {
				DebugUntil.createInstance().toastStr(strings[0]);
			}
			mFb.setEnabled(true);
		}
		super.invokeSeccess(data, strings);
	}

	@Override
	public void invokeError(int code) {
		// After a network error the button is enabled again, so the user can retry without
		// re-entering data.
		mFb.setEnabled(true);
		DebugUntil.createInstance().toastStr("网络异常！");
		dissmisProgressDialog();
		super.invokeError(code);
	}
}
