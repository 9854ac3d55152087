/*
 * Holds the picked year, month and day and turns wheel indexes into a date string. Each public
 * callback converts its index to a calendar value, refreshes the padded month and day text, and
 * pushes "year-MM-dd" to the ImReturnDateUi, so setReturnDateUi must be called before any callback
 * fires.
 */
package com.caldemex.houseproperty.ui.custorm.info.ruluview;

import com.caldemex.houseproperty.ui.custorm.info.wheelview.WheelView;

/**
 * <b>功能描述：</b>RuturnRefreshDateNumber,<br>
 */
public class RuturnRefreshDateNumber
{
	private String minuteText;
	private String hourText;
	private String dayText;
	private String monthText;
	public int mYears;
	public int mMounth;
	public int mDay;
	public ImRefreshDate year = new ImRefreshDate()
	{

		@Override
		public void RefreshDate(int num)
		{
			mYears = num + WheelView.START_YEAR;
			Cal();
			returnDateUi.setDate(mYears+"-"+monthText+"-"+dayText);
		}
	};

	public ImRefreshDate mounth = new ImRefreshDate()
	{

		@Override
		public void RefreshDate(int num)
		{
			mMounth = num+1;
			Cal();
			returnDateUi.setDate(mYears+"-"+monthText+"-"+dayText);
		}
	};
	public ImRefreshDate day = new ImRefreshDate()
	{

		@Override
		public void RefreshDate(int num)
		{
			mDay = num+1;
			Cal();
			returnDateUi.setDate(mYears+"-"+monthText+"-"+dayText);
		}
	};
	/**
	 * Pads to two digits, so 7 becomes "07" and 12 stays "12".
	 */
	private void Cal()
	{
		 monthText = mMounth < 10 ? "0" + mMounth
				: String.valueOf(mMounth);
		 dayText = mDay < 10 ? "0" + mDay
				: String.valueOf(mDay);
	}
	private ImReturnDateUi returnDateUi;
	public void setReturnDateUi(ImReturnDateUi returnDateUi)
	{
		this.returnDateUi = returnDateUi;
	}
}
