/*
 * Shows the result HouseCalActivity computed by reading the ten string extras name1 to name10 it
 * sets into text views. When name8, the commercial share, is anything but "0.00", the combined
 * layout is used: both loan parts and both rates are shown, and the principal row appears.
 * Otherwise the same views are relabelled for a single loan.
 */
package com.caldemex.houseproperty.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldemex.houseproperty.R;

public class HouseCalJgActivity extends MyBaseActivity{

	private TextView mLoanAmountText,mFundLoanText,mMonthsText,mRepayModeText,mInterestTotalText,mPaymentTotalText,
					 mMonthlyPaymentText,mFundRateText,mBusinessRateText,mPrincipalText;
	
	private RelativeLayout mPrincipalRoot;
	private LinearLayout mFundRateRoot;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_cal_jg_layout);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void init() {
		((TextView) findViewById(R.id.title_content)).setText("计算结果");
		mLoanAmountText = (TextView) findViewById(R.id.cal_1_id);
		mFundLoanText = (TextView) findViewById(R.id.cal_2_id);
		mMonthsText = (TextView) findViewById(R.id.cal_3_id);
		mRepayModeText = (TextView) findViewById(R.id.cal_4_id);
		mInterestTotalText = (TextView) findViewById(R.id.cal_5_id);
		mPaymentTotalText = (TextView) findViewById(R.id.cal_6_id);
		mMonthlyPaymentText = (TextView) findViewById(R.id.cal_7_id);
		mFundRateText = (TextView) findViewById(R.id.cal_8_id);
		mBusinessRateText = (TextView) findViewById(R.id.cal_9_id);
		mPrincipalText = (TextView) findViewById(R.id.cal_10_id);
		mPrincipalRoot = (RelativeLayout) findViewById(R.id.cal_10_root_id);
		mFundRateRoot = (LinearLayout) findViewById(R.id.cal_8_root_id);
		// The base init runs after the view lookups and before the extras are read.
		super.init();
		
		// Every extra must be present; n8 is dereferenced below, so a missing name8 throws
		// NullPointerException.
		String n1 = getIntent().getStringExtra("name1");
		String n2 = getIntent().getStringExtra("name2");
		String n3 = getIntent().getStringExtra("name3");
		String n4 = getIntent().getStringExtra("name4");
		String n5 = getIntent().getStringExtra("name5");
		String n6 = getIntent().getStringExtra("name6");
		String n7 = getIntent().getStringExtra("name7");
		String n8 = getIntent().getStringExtra("name8");
		String n9 = getIntent().getStringExtra("name9");
		String n10 = getIntent().getStringExtra("name10");
		
		// A combined loan whose commercial part is 0 also formats as "0.00", so it lands in the
		// single-loan branch.
		if (!n8.equals("0.00")) {
			mLoanAmountText.setText("商业贷款："+n8+"万元");
			mFundLoanText.setText("公积金贷款："+n9+"万元");
			mMonthsText.setText("贷款月数："+n2+"月");
			mRepayModeText.setText("还款方式："+n3);
			mFundRateText.setText("公积金利率："+n10+"%");
			mBusinessRateText.setText("商业贷款利率："+n4+"%");
			mPrincipalRoot.setVisibility(View.VISIBLE);
			mFundRateRoot.setVisibility(View.VISIBLE);
			mPrincipalText.setText(n1);
		}else {
			// A single loan shifts each label up one view: mFundLoanText shows the months and
			// mMonthsText the method.
			mLoanAmountText.setText("货款金额："+n1+"万元");
			mFundLoanText.setText("贷款月数："+n2+"月");
			mMonthsText.setText("还款方式："+n3);
			mRepayModeText.setText("贷款利率："+n4+"%");
		}
		// name5, name6 and name7 are shown exactly as they arrive, with no label added.
		mInterestTotalText.setText(n5);
		mPaymentTotalText.setText(n6);
		mMonthlyPaymentText.setText(n7);
	}
	
	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;

		default:
			break;
		}
		super.click(v);
	}
}
