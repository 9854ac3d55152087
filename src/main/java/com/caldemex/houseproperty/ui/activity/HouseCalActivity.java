/*
 * Collects a loan amount, a term, a rate type and a repayment method, then works out a mortgage
 * for a commercial, fund or combined loan and hands the figures to HouseCalJgActivity as formatted
 * string extras. The rate tables are two lists of HouseCalBusBean. They are read from the cache
 * directory, or fetched over HTTP and then written back to the cache. Tab clicks set
 * selectPosition, the radio group sets isBx, and the term and rate-type pickers set mDkQx and
 * mSelectM. getLv turns those into mInterest and mInterestGjj, which the calculation methods read
 * when the calculate button is pressed.
 */
package com.caldemex.houseproperty.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.cal.HouseCalBusBean;
import com.caldemex.houseproperty.framework.cal.HouseCalData;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryBean;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.custorm.PopuDialog;
import com.caldemex.houseproperty.util.SerializeUtil;
import com.caldemex.houseproperty.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HouseCalActivity extends MyBaseActivity {

	/**
	 * Each entry holds a title and a list of rates indexed by the term band that getLv computes;
	 * only fund entry 0 is ever read. Both lists stay null until the cache or the network supplies
	 * them.
	 */
	private List<HouseCalBusBean> bus, fund;

	private RadioGroup mRadioGroup;
	private EditText mLoanAmountEdit, mGjj;
	private TextView mTermText, mBusinessTypeText, mRateText;
	private LinearLayout mGjjRoot, mGjjLl, mGjjLlxia;

	/** 利率 */
	private double mInterest, mInterestGjj;

	/**
	 * Thirty term choices built by setYearData, with IDs "1" to "30" counted in years.
	 */
	private List<EsfDictionaryBean> mYearOptions;

	private LinearLayout mRoot1;

	private TextView mTitle1, mTitle2, mTitle3;

	/**
	 * mSelectM indexes bus and is set from the rate-type picker. mDkQx is the term in years, set
	 * from the term picker; its default of 20 falls in band 3, the band that readData and
	 * invokeSeccess read first.
	 */
	private int mSelectM = 0, mDkQx = 20;

	/**
	 * False while radioMale is checked, which selects the equal-instalment formulas; true selects
	 * the equal-principal methods calDeBj and calDeBjZh and the matching label in startIntent.
	 */
	private boolean isBx;

	/**
	 * 1 is commercial, 2 is fund, 3 is combined; this picks the branch the calculate button takes
	 * and which input rows are visible.
	 */
	private int selectPosition = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so the views that init() looks up already exist
		// if the base class runs init() from there.
		setContentView(R.layout.house_cal_main_layout);
		super.onCreate(savedInstanceState);
	}

	/**
	 * The network is asked when either cache file reads back null. Only when both files exist are
	 * the cached lists used.
	 */
	private void readData() {
		// The term list is built first, so the term picker works even if the rate data never
		// arrives.
		setYearData();
		SerializeUtil<List<HouseCalBusBean>> su = new SerializeUtil<List<HouseCalBusBean>>();
		bus = su.readyDataToFile(getCacheDir() + "/Business.dat");
		fund = su.readyDataToFile(getCacheDir() + "/Fund.dat");
		if (bus == null || fund == null)
			sendCmdGetData();
		else {
			// Entry 0 at band 3 (terms over five years) matches the defaults mSelectM 0 and mDkQx
			// 20. mInterestGjj stays 0 here and is set only once getLv runs.
			mInterest = bus.get(0).getRates().get(3).getInterest();
			mRateText.setText("利率：" + mInterest + "%");
		}
	}

	@Override
	public void init() {
		((TextView) findViewById(R.id.title_content)).setText("房贷计算");
		mTitle1 = (TextView) findViewById(R.id.cal_title_1);
		mTitle2 = (TextView) findViewById(R.id.cal_title_2);
		mTitle3 = (TextView) findViewById(R.id.cal_title_3);
		mRoot1 = (LinearLayout) findViewById(R.id.cal_root_1_id);
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mLoanAmountEdit = (EditText) findViewById(R.id.cal_two_2_txt_id);
		mGjj = (EditText) findViewById(R.id.cal_gjj_txt_1_id);
		mTermText = (TextView) findViewById(R.id.cal_three_2_txt_id);
		mBusinessTypeText = (TextView) findViewById(R.id.cal_four_2_txt_id);
		mRateText = (TextView) findViewById(R.id.cal_five_2_txt_id);
		mGjjRoot = (LinearLayout) findViewById(R.id.cal_gjj_root_id);
		mGjjLl = (LinearLayout) findViewById(R.id.cal_ll_lx_root_id);
		mGjjLlxia = (LinearLayout) findViewById(R.id.cal_ll_lx_xia_root_id);
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.radioMale) {
							isBx = false;
						} else {
							isBx = true;
						}
					}
				});
		// readData writes to mRateText, so it must run after the lookups above.
		readData();
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;
		case R.id.cal_title_1:
			selectPosition = 1;
			mTitle1.setBackgroundResource(R.drawable.left_s);
			mTitle2.setBackgroundResource(R.drawable.center);
			mTitle3.setBackgroundResource(R.drawable.right);
			mGjjRoot.setVisibility(View.GONE);
			mGjjLl.setVisibility(View.VISIBLE);
			mGjjLlxia.setVisibility(View.VISIBLE);
			break;
		case R.id.cal_title_2:
			selectPosition = 2;
			mTitle1.setBackgroundResource(R.drawable.left);
			mTitle2.setBackgroundResource(R.drawable.center_s);
			mTitle3.setBackgroundResource(R.drawable.right);
			mGjjRoot.setVisibility(View.GONE);
			mGjjLl.setVisibility(View.GONE);
			mGjjLlxia.setVisibility(View.GONE);
			getLv();
			break;
		case R.id.cal_title_3:
			selectPosition = 3;
			mTitle1.setBackgroundResource(R.drawable.left);
			mTitle2.setBackgroundResource(R.drawable.center);
			mTitle3.setBackgroundResource(R.drawable.right_s);
			mGjjRoot.setVisibility(View.VISIBLE);
			mGjjLl.setVisibility(View.VISIBLE);
			mGjjLlxia.setVisibility(View.VISIBLE);
			getLv();
			break;
		case R.id.cal_three_2_txt_id:
			selectTime();
			break;
		case R.id.cal_four_2_txt_id:
			selectLv();
			break;
		case R.id.cal_js_bt_id:
			// Amounts are typed in units of ten thousand and multiplied by 10000 below. Empty
			// fields count as 0, text that is not an integer makes Integer.valueOf throw
			// NumberFormatException, and values above 214748 overflow int when multiplied.
			String size = mLoanAmountEdit.getText().toString();
			int s = 0;
			int sjj = 0;
			String jj = mGjj.getText().toString();
			if (!StringUtil.isEmptyString(jj)) {
				sjj = Integer.valueOf(jj);
			}
			if (!StringUtil.isEmptyString(size)) {
				s = Integer.valueOf(size);
			}
			// The term in months is mDkQx × 12, so 20 years gives 240. In case 3, s is the
			// commercial part and sjj the fund part.
			switch (selectPosition) {
			case 1:
				if (!isBx) {
					calDataBx(s * 10000, mDkQx * 12);
				} else {
					calDeBj(s * 10000, mDkQx * 12, mInterest);
				}
				break;
			case 2:
				if (!isBx) {
					calDataGjj(s * 10000, mDkQx * 12);
				} else {
					calDeBj(s * 10000, mDkQx * 12, mInterestGjj);
				}
				break;
			case 3:
				if (!isBx) {
					calZh(s * 10000, sjj * 10000, mDkQx * 12);
				} else {
					calDeBjZh(s * 10000, sjj * 10000, mDkQx * 12, mInterest);
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		// Runs for every click after the cases above, including after finish().
		super.click(v);
	}

	private void selectTime() {
		// The picker returns the chosen ID, a year count, as code; it becomes mDkQx, and getLv
		// then reloads the rates for the new band.
		PopuDialog pd = PopuDialog.createDialog(this);
		pd.setKLData(mYearOptions);
		pd.setCallBack(new PopuDialog.callBack() {

			@Override
			public void callInvoke(String code, String name, Dialog d) {
				mTermText.setText(name);
				mDkQx = Integer.valueOf(code);
				getLv();
				d.dismiss();
			}
		});
		pd.show();
	}

	private void selectLv() {
		if (null != bus) {
			// IDs are list positions, so the code the picker returns parses straight back to an
			// index into bus for mSelectM. Nothing opens while bus is null.
			List<EsfDictionaryBean> list = new ArrayList<EsfDictionaryBean>();
			for (int i = 0; i < bus.size(); i++) {
				EsfDictionaryBean temp = new EsfDictionaryBean();
				temp.setID(i + "");
				temp.setName(bus.get(i).getTitle());
				list.add(temp);
			}
			PopuDialog ll = PopuDialog.createDialog(this);
			ll.setKLData(list);
			ll.setCallBack(new PopuDialog.callBack() {

				@Override
				public void callInvoke(String code, String name, Dialog d) {
					mBusinessTypeText.setText(name);
					mSelectM = Integer.valueOf(code);
					getLv();
					d.dismiss();
				}
			});
			ll.show();
		}
	}

	/**
	 * Maps term years to a rate index, for the commercial and the fund rate: 2 gives 1, 5 gives 2,
	 * 20 gives 3. mDkQx is always 1–30.
	 */
	private void getLv() {
		// Leaves the rates unchanged until both tables are loaded.
		if (bus == null || fund == null)
			return;
		// Example: mDkQx 3 fails the >5 test, is not 1 and is <=3, so it gives band 1; mDkQx 4
		// gives band 2 and mDkQx 1 gives band 0.
		int band = mDkQx > 5 ? 3 : mDkQx == 1 ? 0 : mDkQx <= 3 ? 1 : 2;
		mInterest = bus.get(mSelectM).getRates().get(band).getInterest();
		// The fund rate always comes from entry 0, whatever rate type is chosen, and the label
		// shows only the commercial rate.
		mInterestGjj = fund.get(0).getRates().get(band).getInterest();
		mRateText.setText("利率：" + mInterest + "%");
	}

	private void sendCmdGetData() {
		// The reply comes back through invokeSeccess or invokeError, because this activity is set
		// as the callback.
		showDialog();
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(HouseCalData.class, HttpUrl.mDk, "dk");
		at.setAppCallInvoke(this);
	}

	/**
	 * Fills the result screen's extras. name1 is the loan and name5 the total paid and name6 the
	 * interest, all in ten thousands; name2 is months, name3 the method label, name4 the rate and
	 * name7 the monthly text. name8 and name9 are the commercial and fund parts and name10 the
	 * fund rate. Single loans pass 0 for these last three, which formats as "0.00" and tells
	 * HouseCalJgActivity the loan is not combined.
	 */
	private void startIntent(double je, double ys, double lv, double ze,
			double lxze, String yj, double sy, double jj, double lv2) {
		String type = "等额本息";
		if (isBx) {
			type = "等额本金";
		}
		Intent in = new Intent();
		in.putExtra("name1", String.format("%.2f", je));
		in.putExtra("name2", String.format("%.0f", ys));
		in.putExtra("name3", type);
		in.putExtra("name4", String.format("%.2f", lv));
		in.putExtra("name5", String.format("%.2f", ze));
		in.putExtra("name6", String.format("%.2f", lxze));
		in.putExtra("name7", yj);
		in.putExtra("name8", String.format("%.2f", sy));
		in.putExtra("name9", String.format("%.2f", jj));
		in.putExtra("name10", String.format("%.2f", lv2));
		in.setClass(this, HouseCalJgActivity.class);
		startThisActivity(in);
	}

	/** 公积金计算 */
	private void calDataGjj(int sum, int ms) {
		// Equal-instalment payment P·r·(1+r)^n / ((1+r)^n − 1), where r is the monthly rate.
		// Example: 1,000,000 at 4.9% over 240 months gives r ≈ 0.004083 and about 6544.44 a month.
		double i = sum * mInterestGjj / 100.0 / 12.0
				* Math.pow(1.0 + mInterestGjj / 100.0 / 12.0, ms)
				/ (Math.pow(1.0 + mInterestGjj / 100.0 / 12.0, ms) - 1.0);
		// Interest is all payments less the principal, in ten thousands: (240 × 6544.44 −
		// 1,000,000) / 10000 ≈ 57.07.
		double lx = (ms * i - sum) / 10000.0;
		// sum/10000 is integer division, exact because sum was built as a multiple of 10000.
		double ze = lx + (sum / 10000);
		startIntent(sum / 10000, ms, mInterestGjj, ze, lx,
				String.format("%.2f", i), 0, 0, 0);
	}

	/** 商业贷款等额本息计算 */
	private void calDataBx(int sum, int ms) {
		// Same formula as calDataGjj, but with the commercial rate mInterest.
		double i = sum * mInterest / 100.0 / 12.0
				* Math.pow(1.0 + mInterest / 100.0 / 12.0, ms)
				/ (Math.pow(1.0 + mInterest / 100.0 / 12.0, ms) - 1.0);
		double lx = (ms * i - sum) / 10000.0;
		double ze = lx + (sum / 10000);
		startIntent(sum / 10000, ms, mInterest, ze, lx,
				String.format("%.2f", i), 0, 0, 0);
	}

	/** 组合贷款计算 */
	private void calZh(int sy, int jj, int ms) {
		// Each part uses its own rate, and the monthly figure passed on is mjj + msy.
		double mjj = jj * mInterestGjj / 100.0 / 12.0
				* Math.pow(1.0 + mInterestGjj / 100.0 / 12.0, ms)
				/ (Math.pow(1.0 + mInterestGjj / 100.0 / 12.0, ms) - 1.0);
		double msy = sy * mInterest / 100.0 / 12.0
				* Math.pow(1.0 + mInterest / 100.0 / 12.0, ms)
				/ (Math.pow(1.0 + mInterest / 100.0 / 12.0, ms) - 1.0);
		double lx = (ms * mjj - sy) / 10000.0 + (ms * msy - jj) / 10000.0;
		// name4 gets the commercial rate. The fund rate goes as the last argument, and the two
		// parts go as sy/10000 and jj/10000.
		startIntent((sy + jj) / 10000, ms, mInterest, ((sy + jj) / 10000) + lx,
				lx, String.format("%.2f", mjj + msy), sy / 10000, jj / 10000,
				mInterestGjj);
	}

	/** 参数分别为 贷款总额,贷款月数，年利率，必须吧年利率转换为月利率 */
	public void calDeBj(int mTotal, int mMonth, double mlilv) {
		double num1, num2, num3, num4;
		// Only the first two and last two instalments go into the text. Months count from 0, so
		// mMonth - 1 is the last one.
		num1 = getMonthMoney2(mlilv / 100, mTotal, mMonth, 0);
		num2 = getMonthMoney2(mlilv / 100, mTotal, mMonth, 1);
		num3 = getMonthMoney2(mlilv / 100, mTotal, mMonth, mMonth - 2);
		num4 = getMonthMoney2(mlilv / 100, mTotal, mMonth, mMonth - 1);

		String data = "";
		data = data + String.format("%.2f", num1) + "    第一月" + "\n"
				+ String.format("%.2f", num2) + "    第二月" + "\n" + "...\n"
				+ String.format("%.2f", num3) + "    第" + (mMonth - 1) + "期"
				+ "\n" + String.format("%.2f", num4) + "    第" + mMonth + "期"
				+ "\n";

		double zh = 0;
		// Summing every instalment gives the total repaid; interest is that total less mTotal, and
		// both are divided by 10000 before being passed on.
		for (int i = 0; i < mMonth; i++) {
			num4 = getMonthMoney2(mlilv / 100, mTotal, mMonth, i);
			zh = zh + num4;
		}
		double lx = (zh - mTotal) / 10000;
		double ze = zh / 10000;
		startIntent(mTotal / 10000, mMonth, mlilv, ze, lx, data, 0, 0, 0);
	}

	// mTotal 总贷款额
	// mTotalgjj 公积金贷款额
	// mMonth 总月份
	// mlilv 利率
	public void calDeBjZh(int mTotal, int mTotalgjj, int mMonth, double mlilv) {
		double num1, num2, num3, num4, numj1, numj2, numj3, numj4;
		num1 = getMonthMoney2(mlilv / 100, mTotal, mMonth, 0);
		num2 = getMonthMoney2(mlilv / 100, mTotal, mMonth, 1);
		num3 = getMonthMoney2(mlilv / 100, mTotal, mMonth, mMonth - 2);
		num4 = getMonthMoney2(mlilv / 100, mTotal, mMonth, mMonth - 1);

		// The fund part takes its rate from the field mInterestGjj, while the commercial part uses
		// the mlilv argument.
		numj1 = getMonthMoney2(mInterestGjj / 100, mTotalgjj, mMonth, 0);
		numj2 = getMonthMoney2(mInterestGjj / 100, mTotalgjj, mMonth, 1);
		numj3 = getMonthMoney2(mInterestGjj / 100, mTotalgjj, mMonth,
				mMonth - 2);
		numj4 = getMonthMoney2(mInterestGjj / 100, mTotalgjj, mMonth,
				mMonth - 1);

		String data = "";
		data = data + String.format("%.2f", (num1 + numj1)) + "    第一月" + "\n"
				+ String.format("%.2f", (num2 + numj2)) + "    第二月" + "\n"
				+ "...\n" + String.format("%.2f", (num3 + numj3)) + "    第"
				+ (mMonth - 1) + "期" + "\n"
				+ String.format("%.2f", (num4 + numj4)) + "    第" + mMonth
				+ "期" + "\n";
		// Each part is summed on its own so its own principal can be subtracted in lx.
		double zh = 0;
		double zhj = 0;
		for (int i = 0; i < mMonth; i++) {
			num4 = getMonthMoney2(mlilv / 100, mTotal, mMonth, i);
			zh = zh + num4;
		}
		for (int i = 0; i < mMonth; i++) {
			numj4 = getMonthMoney2(mInterestGjj / 100, mTotalgjj, mMonth, i);
			zhj = zhj + numj4;
		}
		double lx = (zh - mTotal) / 10000 + (zhj - mTotalgjj) / 10000;
		double ze = (zh + zhj) / 10000;
		startIntent((mTotal + mTotalgjj) / 10000, mMonth, mlilv, ze, lx, data,
				mTotal / 10000, mTotalgjj / 10000, mInterestGjj);
	}

	private double getMonthMoney2(double mlilv, double mTotal, double mMonth,
			double mCurMonth) {
		// Equal-principal instalment for the 0-based month mCurMonth: a fixed share mTotal/mMonth
		// plus one month's interest on what is still owed, with mlilv as a fraction. Example:
		// 1,200,000 over 240 months at 0.06 gives 5000 + 1,200,000×0.005 = 11000 in month 0 and
		// 5000 + 1,195,000×0.005 = 10975 in month 1.
		double lilv_month = mlilv / 12;
		double benjin_money = mTotal / mMonth;
		double lxnum2 = (mTotal - benjin_money * mCurMonth) * lilv_month;
		return benjin_money + lxnum2;
	}

	private void setYearData() {
		mYearOptions = new ArrayList<EsfDictionaryBean>();
		// Years 1 to 30, each labelled with years and months, so 20 shows as 20年(240期).
		for (int i = 1; i < 31; i++) {
			EsfDictionaryBean temp = new EsfDictionaryBean();
			temp.setID(i + "");
			temp.setName(String.format("%d年(%d期)", i, i * 12));
			mYearOptions.add(temp);
		}
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		if (null != data) {
			HouseCalData cal = (HouseCalData) data;
			if (null != cal) {
				SerializeUtil<List<HouseCalBusBean>> su = new SerializeUtil<List<HouseCalBusBean>>();
				// The new tables replace the fields and are written to the same cache files
				// readData reads, so a later readData can use them without a request.
				bus = cal.getBusiness();
				fund = cal.getFund();
				su.writeDataToFile(bus, getCacheDir() + "/Business.dat");
				su.writeDataToFile(fund, getCacheDir() + "/Fund.dat");
				mInterest = bus.get(0).getRates().get(3).getInterest();
				mRateText.setText("利率：" + mInterest + "%");
			}
		}
		super.invokeSeccess(data, strings);
	}

	@Override
	public void invokeError(int code) {
		super.invokeError(code);
	}
}
