/*
 * Builds a form for posting a new recruitment entry or editing an existing one. A single click
 * handler, switched on view id, covers the scale and education popups, the area picker activity
 * and the submit button. The two dictionaries come only from cache files, which are read on a
 * background thread. The education, scale and area ids start at "1" and are overwritten by picks
 * or by the edit load. Edit mode fetches the stored entry with tag "edit". Submitting posts a
 * HouseZpFbRequest-like bean with tag "zp_fb", and its reply is handled in invokeSeccess.
 */
package com.caldemex.houseproperty.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.esfhouse.EsfCsResponeBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryBean;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.qzzp.HouseZpDetail;
import com.caldemex.houseproperty.framework.qzzp.HouseZpFbBean;
import com.caldemex.houseproperty.ui.custorm.PopuDialog;
import com.caldemex.houseproperty.ui.custorm.sectionlist.SortListMainActivity;
import com.caldemex.houseproperty.util.ActivityStartAndFinshAnimation;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.SerializeUtil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.List;

public class HouseQzIssueZpFragment extends MyBaseFragment implements
		View.OnClickListener {

	private View mRootView;
	private EditText jobName, companyName, number, salary, contact, tel,
			address, remark;
	private TextView scale, education, area;
	private Button submitButton;
	private List<EsfDictionaryBean> mXlData, mGmData;
	/**
	 * With every id defaulting to "1", a submit always carries some education, scale and area code
	 * even if the user never opened a picker.
	 */
	private String xlId = "1", gmId = "1", areaId = "1";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		init();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.house_qz_issue_zp_layout, null);
		return mRootView;
	}

	@Override
	public void notifyData() {
	}

	private void init() {
		// This only reads the cache files and never starts a network request. If a file was not
		// read, its popup stays closed.
		readData();
		jobName = (EditText) mRootView.findViewById(R.id.select_1_id);
		companyName = (EditText) mRootView.findViewById(R.id.select_2_id);
		scale = (TextView) mRootView.findViewById(R.id.select_3_id);
		number = (EditText) mRootView.findViewById(R.id.select_5_id);
		education = (TextView) mRootView.findViewById(R.id.select_6_id);
		salary = (EditText) mRootView.findViewById(R.id.select_7_id);
		contact = (EditText) mRootView.findViewById(R.id.select_8_id);
		tel = (EditText) mRootView.findViewById(R.id.select_9_id);
		address = (EditText) mRootView.findViewById(R.id.select_10_id);
		remark = (EditText) mRootView.findViewById(R.id.select_11_id);
		area = (TextView) mRootView.findViewById(R.id.select_12_id);
		area.setOnClickListener(this);
		education.setOnClickListener(this);
		scale.setOnClickListener(this);
		submitButton = (Button) mRootView.findViewById(R.id.zq_fa_bt_id);
		submitButton.setOnClickListener(this);

		// In edit mode the button is relabelled and the stored entry is requested.
		if (isEdit) {
			((TextView) mRootView.findViewById(R.id.zq_fa_bt_id)).setText("修改");
			sendCmdGetData();
		}
	}

	private void sendCmdGetData() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// The detail URL is the list endpoint with mEditId appended. The "edit" tag routes the
		// reply in invokeSeccess.
		at.getRequest(HouseZpDetail.class, HttpUrl.mZpList + mEditId, "edit");
		at.setAppCallInvoke(this);

	}

	/**
	 * The three dictionary codes come from fields, not parameters. Number and salary are passed
	 * through even when empty.
	 */
	private void sendCmdGetFbQz(String zw, String gs, String num, String xs,
			String lxr, String phone, String address, String remark) {
		showProgressDialog();
		HouseZpFbBean bean = new HouseZpFbBean();
		bean.setAddress(address);
		bean.setArea(areaId);
		bean.setContact(lxr);
		bean.setEducation(xlId);
		bean.setJobName(zw);
		bean.setName(gs);
		bean.setNumber(num);
		bean.setRemark(remark);
		bean.setSalary(xs);
		bean.setScale(gmId);
		bean.setTel(phone);
		bean.setUserID(SharedPreferencesUtil.getInstance().getUserId());
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// Both paths post to mZpList with the tag "zp_fb". Editing adds mEditId and passes 2,
		// while creating passes 1.
		if (isEdit) {
			bean.setID(mEditId);
			at.getPost(EsfCsResponeBean.class, HttpUrl.mZpList, bean, 2,
					"zp_fb");
		} else {
			at.getPost(EsfCsResponeBean.class, HttpUrl.mZpList, bean, 1,
					"zp_fb");
		}
		at.setAppCallInvoke(this);
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		dissmisProgressDialog();
		// The tag is checked before the null test. An "edit" reply only fills the form, null or
		// not, and never reaches super.invokeSeccess. Every other tag is treated as a submit
		// result.
		if (mInvokeType.equals("edit")) {
			if (data != null) {
				HouseZpDetail detail = (HouseZpDetail) data;
				jobName.setText(detail.getJobName());
				companyName.setText(detail.getName());
				scale.setText(detail.getScale());
				number.setText(detail.getNumber());
				education.setText(detail.getEducation());
				salary.setText(detail.getSalary());
				contact.setText(detail.getContact());
				tel.setText(detail.getTel());
				address.setText(detail.getAddress());
				remark.setText(detail.getRemark());
				area.setText(detail.getArea());
				// The texts above show names, while these fields keep the codes. A resubmit
				// without touching the pickers therefore sends the stored codes back.
				gmId = detail.getScale_ID();
				areaId = detail.getArea_ID();
				xlId = detail.getEducation_ID();
			}
		} else {
			if (data != null) {
				EsfCsResponeBean esf = (EsfCsResponeBean) data;
				if (esf != null) {
					if (esf.isState()) {
						DebugUntil.createInstance().toastStr("招聘发布成功！");
						AppConfig.isAddData = true;
						getActivity().finish();
					} else {
						DebugUntil.createInstance().toastStr("招聘发布失败！");
						submitButton.setEnabled(true);
					}
				}
			} else {
				// A null submit reply shows its first extra string, if any, and re-enables the
				// button.
				if (strings != null && strings.length > 0) {
					DebugUntil.createInstance().toastStr(strings[0]);
				}
				submitButton.setEnabled(true);
			}
			super.invokeSeccess(data, strings);
		}
	}

	@Override
	public void invokeError(int code) {
		// After a network error the button is enabled again so the user can retry.
		submitButton.setEnabled(true);
		dissmisProgressDialog();
		DebugUntil.createInstance().toastStr("网络异常！");
		super.invokeError(code);
	}

	@Override
	public void onClick(View v) {
		// Only the four views registered in init() reach this switch.
		switch (v.getId()) {
		case R.id.select_3_id:
			// The scale popup opens only if Scale.dat was read. The picked code goes to gmId and
			// the picked name is shown.
			if (mGmData != null) {
				PopuDialog gm = PopuDialog.createDialog(getActivity());
				gm.setCallBack(new PopuDialog.callBack() {

					@Override
					public void callInvoke(String code, String name, Dialog d) {
						gmId = code;
						scale.setText(name);
						d.dismiss();
					}
				});
				gm.setKLData(mGmData);
				gm.show();
			}
			break;
		case R.id.select_6_id:
			// The education popup opens only if xl.data was read. The pick sets xlId and the
			// displayed name.
			if (mXlData != null) {
				PopuDialog pd = PopuDialog.createDialog(getActivity());
				pd.setCallBack(new PopuDialog.callBack() {

					@Override
					public void callInvoke(String code, String name, Dialog d) {
						xlId = code;
						education.setText(name);
						d.dismiss();
					}
				});
				pd.setKLData(mXlData);
				pd.show();
			}
			break;
		case R.id.select_12_id:
			Intent in = new Intent();
			in.setClass(getActivity(), SortListMainActivity.class);
			// The area list opens for a result under CITY_CODE, which onActivityResult matches to
			// read the picked area.
			startActivityForResult(in, CITY_CODE);
			ActivityStartAndFinshAnimation.stackAnimation(getActivity());
			break;
		case R.id.zq_fa_bt_id:
			String name = jobName.getText().toString();
			String gs = companyName.getText().toString();
			String lxr = contact.getText().toString();
			String phone = tel.getText().toString();
			String address2 = address.getText().toString();
			String ms = remark.getText().toString();
			// The checks stop at the first empty field in this order: job name, company, contact,
			// phone, address, description. Number and salary may be empty.
			if (StringUtil.isEmptyString(name)) {
				DebugUntil.createInstance().toastStr("职位名称不能为空!");
			} else if (StringUtil.isEmptyString(gs)) {
				DebugUntil.createInstance().toastStr("公司名称不能为空!");
			} else if (StringUtil.isEmptyString(lxr)) {
				DebugUntil.createInstance().toastStr("联系人不能为空!");
			} else if (StringUtil.isEmptyString(phone)) {
				DebugUntil.createInstance().toastStr("电话号码不能为空!");
			} else if (StringUtil.isEmptyString(address2)) {
				DebugUntil.createInstance().toastStr("公司地址不能为空!");
			} else if (StringUtil.isEmptyString(ms)) {
				DebugUntil.createInstance().toastStr("描述不能为空!");
			} else {
				// Disabling the button blocks repeat submits. Failed or null replies and
				// invokeError re-enable it.
				submitButton.setEnabled(false);
				sendCmdGetFbQz(name, gs, number.getText().toString(), salary
						.getText().toString(), lxr, phone, address2, ms);
			}

			break;
		}
	}

	/**
	 * The request code shared by startActivityForResult and onActivityResult.
	 */
	private final int CITY_CODE = 102;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The "name" extra becomes the area text and the "id" extra becomes areaId. A null Intent
		// leaves both unchanged.
		if (requestCode == CITY_CODE && resultCode != Activity.RESULT_OK) {
			if (null != data) {
				String st = data.getStringExtra("name");
				areaId = data.getStringExtra("id");
				area.setText(st);
			}
		}
	}

	private void readData() {
		new Thread() {
			public void run() {
				SerializeUtil<List<EsfDictionaryBean>> su = new SerializeUtil<List<EsfDictionaryBean>>();
				mXlData = su.readyDataToFile(getActivity().getCacheDir()
						.toString() + "/xl.data");
				// The second cache file, for scale, is read on the same thread. Each list stays
				// null if its read returns null.
				mGmData = su.readyDataToFile(getActivity().getCacheDir()
						+ "/Scale.dat");
				super.run();
			};
		}.start();
	}
}
