/*
 * Full-width, centred dialog that places a RecordWebSiteDateView picker inside its layout.
 * RuturnRefreshDateNumber links the picker to a text view: its ImReturnDateUi hook writes each
 * reported date into mTextView. The search button passes that text to the registered
 * IInfoLuRuCallBack and then dismisses. A tap on the root layout dismisses without a callback.
 * setCallBakListener must be called before the user presses search, because onClick calls the
 * listener without a null check.
 */
package com.caldemex.houseproperty.ui.custorm.info;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.ui.custorm.info.ruluview.ImReturnDateUi;
import com.caldemex.houseproperty.ui.custorm.info.ruluview.RecordWebSiteDateView;
import com.caldemex.houseproperty.ui.custorm.info.ruluview.RuturnRefreshDateNumber;

public class CreateInfoLuRuDialog extends Dialog implements View.OnClickListener {

	private LinearLayout mLayoutRoot;

	private RecordWebSiteDateView mRecordWebSiteView;

	private RuturnRefreshDateNumber mRuturnRefreshDateNumber = new RuturnRefreshDateNumber();

	private TextView mTextView;

	private IInfoLuRuCallBack mIIInfoLuRuCallBack;
	
	private RelativeLayout mRoot;
	
	private Context mContext;
	
	private Button mButtonSearch;
	
	private boolean mFlag = false;

	/**
	 * The public constructor calls init only after this has set the content view, so findViewById
	 * can find the layout's views.
	 */
	private CreateInfoLuRuDialog(Context context, int contentLayout, int theme) {
		super(context, theme);
		mContext = context;
		setContentView(contentLayout);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Gives the dialog the full pixel width of the display.
		params.width = (int) getWidth(context);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		// The theme id is also passed to the window as its animation style.
		window.setWindowAnimations(theme);
	}
	
	public CreateInfoLuRuDialog(Context context) {
		this(context, R.layout.create_info_layout, R.style.Theme_luRu);
		init();
	}
	
	private float getWidth(Context context){
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		return dm.widthPixels;
	}
	
    public void setCallBakListener(IInfoLuRuCallBack is){
    	mIIInfoLuRuCallBack = is;
    }
    
    private void init(){
    	mLayoutRoot = (LinearLayout) findViewById(R.id.create_hostorylocate_root);
    	mTextView = (TextView) findViewById(R.id.create_hostorylocate_textview);
    	mRoot = (RelativeLayout)findViewById(R.id.create_info_root_id);
    	mButtonSearch = (Button)findViewById(R.id.create_hostorylocate_searchbutton);
    	// Every date that the picker reports through this object replaces the text shown above the
    	// search button.
    	mRuturnRefreshDateNumber.setReturnDateUi(new ImReturnDateUi() {
			
			@Override
			public void setDate(String str) {
				mTextView.setText(str);
			}
		});
    	mRecordWebSiteView = new RecordWebSiteDateView(mContext, mRuturnRefreshDateNumber);
    	// mFlag starts false and init runs once from the constructor, so the dialog opens with the
    	// picker's preselected date.
    	if(!mFlag){
    		mTextView.setText(mRecordWebSiteView.mSelectDate);
    		mFlag = !mFlag;
    	}
    	mLayoutRoot.addView(mRecordWebSiteView.getDateView());
    	mButtonSearch.setOnClickListener(this);
    	mRoot.setOnClickListener(this);
    }

	@Override
	public void show() {
		// Skips the call when the dialog is already visible, so it is never shown twice.
		if (this != null && !isShowing()) {
			super.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.create_info_root_id:
			this.dismiss();
			break;
		case R.id.create_hostorylocate_searchbutton:
			mIIInfoLuRuCallBack.callBack(mTextView.getText().toString());
			this.dismiss();
			break;
			default:break;
		}

	}

}
