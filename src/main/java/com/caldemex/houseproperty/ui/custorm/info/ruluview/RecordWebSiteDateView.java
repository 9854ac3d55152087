/*
 * Builds a year/month/day wheel picker from the time_layout layout, starting on today's date, and
 * keeps the day wheel's range matched to the chosen month and year. The constructor builds
 * everything at once through showDateTimePicker. Change listeners on the year and month wheels
 * pick a 31, 30, 29 or 28 day adapter whenever either wheel moves. Each wheel also gets a callback
 * from the shared RuturnRefreshDateNumber holder, into which this class writes its starting date,
 * and getDateView returns the inflated view for the caller to place.
 */
package com.caldemex.houseproperty.ui.custorm.info.ruluview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.ui.custorm.info.wheelview.NumericWheelAdapter;
import com.caldemex.houseproperty.ui.custorm.info.wheelview.OnWheelChangedListener;
import com.caldemex.houseproperty.ui.custorm.info.wheelview.WheelView;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * <b>功能描述：</b>自定义时间控件<br>
 */
public class RecordWebSiteDateView
{
	private Context mContext;
	private WheelView mYear;
	private WheelView mMonth;
	private WheelView mDay;
	/**
	 * Computed once, at the end of construction, as "yyyy-MM-dd"; the wheel listeners do not
	 * update it.
	 */
	public  String mSelectDate;
	private View view;
	/**
	 * Must be non-null before construction finishes, because showDateTimePicker reads its
	 * callbacks and getSelectDate writes its fields.
	 */
	private RuturnRefreshDateNumber mRuturnRefreshDateNumber;

	public RecordWebSiteDateView(Context mContext, RuturnRefreshDateNumber mRuturnRefreshDateNumber)
	{
		super();
		this.mContext = mContext;
		this.mRuturnRefreshDateNumber = mRuturnRefreshDateNumber;
		showDateTimePicker();
	}

	private void showDateTimePicker()
	{
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so March is 2; this matches the month wheel's index
		// directly, since its adapter starts at 1.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		// 添加大小月月份并将其转换为list
		String[] months_big =
		{ "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little =
		{ "4", "6", "9", "11" };
		// Declared final so the anonymous listeners below can read them; month numbers are stored
		// as strings, so every lookup converts with String.valueOf.
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);
		// 加载布局文件
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the caller must attach the returned view itself.
		view = inflater.inflate(R.layout.time_layout, null);

		// 年
		mYear = (WheelView) view.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(WheelView.START_YEAR, WheelView.END_YEAR);
		mYear.setAdapter(numericWheelAdapter1);
		mYear.setCyclic(false);// 是否可循环滑动
		mYear.setLabel("年");// 添加文字
		// The wheel works in indexes, so a year is stored as its offset from START_YEAR, and
		// START_YEAR itself is index 0.
		mYear.setCurrentItem(year - WheelView.START_YEAR);// 初始化时显示的数据

		// 月
		mMonth = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12);
		mMonth.setAdapter(numericWheelAdapter2);
		mMonth.setCyclic(false);
		mMonth.setLabel("月");
		mMonth.setCurrentItem(month);

		// 日
		mDay = (WheelView) view.findViewById(R.id.day);
		mDay.setCyclic(false);
		// 判断大小月及是否闰年,用来确定"日"的数据 
		if (list_big.contains(String.valueOf(month + 1)))
		{
			NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, 31);
			mDay.setAdapter(numericWheelAdapter3);
		}
		else if (list_little.contains(String.valueOf(month + 1)))
		{
			NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(1, 30);
			mDay.setAdapter(numericWheelAdapter4);
		}
		else
		{// 闰年
			// Gregorian rule, for example 2024 and 2000 give 29 days while 1900 and 2023 give 28.
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
			{
				NumericWheelAdapter numericWheelAdapter5 = new NumericWheelAdapter(1, 29);
				mDay.setAdapter(numericWheelAdapter5);
			}
			else
			{
				NumericWheelAdapter numericWheelAdapter6 = new NumericWheelAdapter(1, 28);
				mDay.setAdapter(numericWheelAdapter6);
			}
		}
		mDay.setLabel("日");
		// Day 31 becomes index 30, because the day adapters start at 1.
		mDay.setCurrentItem(day - 1);

		// Only February depends on the year, yet the day adapter is replaced on every year change,
		// reading the month from the month wheel's current index.
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				int year_num = newValue + WheelView.START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(mMonth.getCurrentItem() + 1)))
				{
					NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(1, 31);
					mDay.setAdapter(numericWheelAdapter7);
				}
				else if (list_little.contains(String.valueOf(mMonth.getCurrentItem() + 1)))
				{
					NumericWheelAdapter numericWheelAdapter8 = new NumericWheelAdapter(1, 30);
					mDay.setAdapter(numericWheelAdapter8);
				}
				else
				{
					if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0)
					{
						NumericWheelAdapter numericWheelAdapter9 = new NumericWheelAdapter(1, 29);
						mDay.setAdapter(numericWheelAdapter9);
					}
					else
					{
						NumericWheelAdapter numericWheelAdapter10 = new NumericWheelAdapter(1, 28);
						mDay.setAdapter(numericWheelAdapter10);

					}
				}
			}
		};

		// Mirror of the year listener: it takes the month from the new index (index 1 gives month
		// 2) and reads the year back from the year wheel as index plus START_YEAR.
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener()
		{

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num)))
				{
					NumericWheelAdapter numericWheelAdapter11 = new NumericWheelAdapter(1, 31);
					mDay.setAdapter(numericWheelAdapter11);
				}
				else if (list_little.contains(String.valueOf(month_num)))
				{
					NumericWheelAdapter numericWheelAdapter12 = new NumericWheelAdapter(1, 30);
					mDay.setAdapter(numericWheelAdapter12);
				}
				else
				{
					if (((mYear.getCurrentItem() + WheelView.START_YEAR) % 4 == 0 && (mYear.getCurrentItem()
							+ WheelView.START_YEAR) % 100 != 0)
							|| (mYear.getCurrentItem() + WheelView.START_YEAR) % 400 == 0)
					{
						NumericWheelAdapter numericWheelAdapter13 = new NumericWheelAdapter(1, 29);
						mDay.setAdapter(numericWheelAdapter13);
					}
					else
					{
						NumericWheelAdapter numericWheelAdapter14 = new NumericWheelAdapter(1, 28);
						mDay.setAdapter(numericWheelAdapter14);
					}
				}

			}
		};

		// 添加"年"监听
		mYear.addChangingListener(wheelListener_year);
		// 添加"月"监听
		mMonth.addChangingListener(wheelListener_month);
		
		// Hands each wheel the matching callback from the holder, which converts the wheel's index
		// into a year, month or day.
		mYear.setRefreshDate(mRuturnRefreshDateNumber.year);
		mMonth.setRefreshDate(mRuturnRefreshDateNumber.mounth);
		mDay.setRefreshDate(mRuturnRefreshDateNumber.day);
		// Run last so the indexes set above are read back, and so the holder's mYears, mMounth and
		// mDay hold the starting date as a side effect.
		mSelectDate = getSelectDate();
	}
	/**
	 * The wheels keep the callbacks they were given during construction, so a holder set here only
	 * receives values that getSelectDate writes.
	 */
	public void setRuturnRefreshDateNumber(RuturnRefreshDateNumber mRuturnRefreshDateNumber)
	{
		this.mRuturnRefreshDateNumber = mRuturnRefreshDateNumber;
	}
	/**
	 * The constructor already inflates the view, so the rebuild branch runs only if it is somehow
	 * still null.
	 */
	public View getDateView()
	{
		if (view == null)
		{
			showDateTimePicker();
		}
		return view;
	}

	/**
	 * Turns wheel indexes back into calendar values, stores them in the holder, and pads month and
	 * day to two digits, for example indexes for 2024, 2 and 4 give "2024-03-05".
	 */
	private String getSelectDate()
	{
		String parten = "00";
		DecimalFormat decimal = new DecimalFormat(parten);
		mRuturnRefreshDateNumber.mYears = mYear.getCurrentItem() + WheelView.START_YEAR;
		mRuturnRefreshDateNumber.mMounth = mMonth.getCurrentItem() + 1;
		mRuturnRefreshDateNumber.mDay = mDay.getCurrentItem() + 1;
		String m = mRuturnRefreshDateNumber.mMounth < 10 ? "0" + mRuturnRefreshDateNumber.mMounth
				: String.valueOf(mRuturnRefreshDateNumber.mMounth);
		String d = mRuturnRefreshDateNumber.mDay < 10 ? "0" + mRuturnRefreshDateNumber.mDay
				: String.valueOf(mRuturnRefreshDateNumber.mDay);
		return (mYear.getCurrentItem() + WheelView.START_YEAR) + "-" + m + "-" + d;
	}

}
