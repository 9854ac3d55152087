/*
 * A back-button title bar built from a layout. The View is inflated on the first getView call and
 * the same one is returned afterwards. Its height is set through AppConfig from the screen width
 * and the 92 and 640 design numbers. Tapping the back area finishes the hosting Activity.
 */
package com.caldemex.houseproperty.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.util.AppConfig;

public class HouseTitleView  implements View.OnClickListener{
	private View mView;
	private ImageView mImageView;

	private LinearLayout mBack;
	private Context mContext;
	public HouseTitleView(Context c) {
		mContext = c;
	}

	private void init() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.house_back_title_layout, null);

		mImageView = (ImageView) mView.findViewById(R.id.main_title_personal_img);
		mImageView.setBackgroundResource(R.drawable.house_back);
		
		mBack = (LinearLayout) mView.findViewById(R.id.main_title_personal);
		

       // Passes the actual screen width with the 92-high, 640-wide design numbers so the bar's
       // height is set relative to the screen.
       AppConfig.calViewHight(AppConfig.getScreenWidth(), mView, 92, 640);
       
       mBack.setOnClickListener(this);
	}
	/**
	 * Lazy: init runs only while mView is null, so the click listener is attached once.
	 */
	public View getView() {
		if (mView == null) {
			init();
		}
		return mView;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			((Activity)mContext).finish();
			break;

		default:
			break;
		}
		
		
	}
	
}
