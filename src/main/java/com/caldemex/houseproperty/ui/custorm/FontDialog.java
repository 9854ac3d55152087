/*
 * Builds a modal dialog for choosing one of three text sizes (0 small, 1 center, 2 big) and saves
 * the choice. createDialog sizes the window to 320 by 320 density units and lays out the content.
 * onAttachedToWindow wires the rows, checkboxes and buttons, then pre-checks the size read from
 * SharedPreferencesUtil. Row clicks and checkbox changes both go through setCheck, which keeps
 * only one box checked and tracks the pending value in textSizeModle. Confirm writes that value
 * back, passes it to the OnSetTextSizeListener, and closes the dialog.
 */
package com.caldemex.houseproperty.ui.custorm;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

public class FontDialog extends Dialog implements View.OnClickListener {

	public FontDialog(Context context) {
		super(context);
	}

	/**
	 * Only this constructor installs the cancel handling; createDialog uses it, while the
	 * one-argument constructor leaves the listeners unset.
	 */
	public FontDialog(Context context, int theme) {
		super(context, theme);
		setListener();
	}

	private RelativeLayout 								mLayoutBigSize;
	private RelativeLayout								mLayoutCenterSize;
	private RelativeLayout								mLayoutSmailSize;
	private CheckBox									mCheckBoxBigSize;
	private CheckBox									mCheckCenterSize;
	private CheckBox									mCheckSmailSize;
	private Button										mButtonCencal;
	private Button										mButtonComfirm;
	/**
	 * Static references that each createDialog call overwrites with the newest dialog and its
	 * context.
	 */
	private static FontDialog customProgressDialog = null;
	private static Context mContext;
	
	/**
	 * This default of 1 stays in effect when the stored size is outside 0 to 2, because
	 * setTextSize then checks no box.
	 */
	private int											textSizeModle = 1;	//默认中号

	
	private static int	WHITH = 320;
	private static int	HEIGHT = 320;
	
	/**
	 * Converts the fixed size to pixels with the screen density. For example, at density 2.0 the
	 * window becomes 640 by 640 px.
	 */
	public static FontDialog createDialog(Context context) {
		mContext = context;
		customProgressDialog = new FontDialog(context, R.style.font_dialog);
		customProgressDialog.setContentView(R.layout.dialog_ziti_main_layout);
		Window window = customProgressDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = (int) (WHITH * getDensity(context));
		params.height = (int) (HEIGHT * getDensity(context));
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		return customProgressDialog;
	}

	@Override
	public void onAttachedToWindow() {
		// The views only exist after setContentView in createDialog, so they are looked up here,
		// once the dialog is attached, rather than in the constructor.
		init();
		super.onAttachedToWindow();
	}

	private void init() {
		mLayoutBigSize = (RelativeLayout) findViewById(R.id.font_big_size_id);
		mLayoutCenterSize = (RelativeLayout) findViewById(R.id.font_center_size_id);
		mLayoutSmailSize = (RelativeLayout) findViewById(R.id.font_smaill_size_id);
		mCheckBoxBigSize = (CheckBox) findViewById(R.id.font_big_size_check_id);
		mCheckCenterSize = (CheckBox) findViewById(R.id.font_center_size_check_id);
		mCheckSmailSize = (CheckBox) findViewById(R.id.font_smail_size_check_id);
		mButtonCencal = (Button) findViewById(R.id.font_cencal_id);
		mButtonComfirm = (Button) findViewById(R.id.font_comfirm_id);
		mLayoutBigSize.setOnClickListener(this);
		mLayoutCenterSize.setOnClickListener(this);
		mLayoutSmailSize.setOnClickListener(this);
		mButtonCencal.setOnClickListener(this);
		mButtonComfirm.setOnClickListener(this);
		// Checkbox listeners must be registered before setTextSize. Otherwise the initial
		// setChecked(true) would not reach setCheck, and textSizeModle would not match the stored
		// value.
		setCheckListener();
		setTextSize();
	}
	
	private void setTextSize(){
		// For example, a stored value of 2 checks the big box. Its listener then calls setCheck,
		// which sets textSizeModle to 2 and unchecks the other two boxes.
		int size = SharedPreferencesUtil.getInstance().getTextSize();
		switch (size) {
		case 0:
			mCheckSmailSize.setChecked(true);
			break;
		case 1:
			mCheckCenterSize.setChecked(true);
			break;
		case 2:
			mCheckBoxBigSize.setChecked(true);
			break;
		default:
			break;
		}
		
	}

	/**
	 * [获取分辨率]
	 * 
	 * @param c
	 * @return
	 */
	private static float getDensity(Context c) {
		Resources resources = c.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		return dm.density;
	}

	public void setTouchCencalVisable(boolean b) {
		setCanceledOnTouchOutside(b);
	}

	private void setListener() {
		// Outside touches are ignored by default; setTouchCencalVisable can change this.
		setCanceledOnTouchOutside(false);
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// This runs only on a cancel, such as the back key. The cancel button calls
				// dismiss(), which does not fire this listener.
				if (null != mProGress)
					mProGress.dissmis();
			}
		});
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}
	
	private void setCheckListener(){
		mCheckBoxBigSize.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecking events are ignored. setCheck clears the other boxes, and re-checking
				// an already checked box raises no event, so these listeners do not recurse.
				if(isChecked){
					setCheck(R.id.font_big_size_id);
				}
			}
		});
		mCheckCenterSize.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					setCheck(R.id.font_center_size_id);
				}
			}
		});
		mCheckSmailSize.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					setCheck(R.id.font_smaill_size_id);
				}
			}
		});
		
	}

	private onCencalProGress 				mProGress;
	
	public void setOnCancelProGress(onCencalProGress dialog){
		mProGress = dialog;
	}
	
	public interface onCencalProGress {
		void dissmis();
	}
	
	/**
	 * Takes both the row ids, which select a size, and the button ids, which close or commit the
	 * dialog. Any other id does nothing.
	 */
	private void setCheck(int id){
		switch (id) {
		case R.id.font_big_size_id:
			textSizeModle = 2;
			mCheckBoxBigSize.setChecked(true);
			mCheckCenterSize.setChecked(false);
			mCheckSmailSize.setChecked(false);
			break;
		case R.id.font_center_size_id:
			textSizeModle = 1;
			mCheckBoxBigSize.setChecked(false);
			mCheckCenterSize.setChecked(true);
			mCheckSmailSize.setChecked(false);
			break;
		case R.id.font_smaill_size_id:
			textSizeModle = 0;
			mCheckBoxBigSize.setChecked(false);
			mCheckCenterSize.setChecked(false);
			mCheckSmailSize.setChecked(true);
			break;
			
		case R.id.font_cencal_id:
			dismiss();
		break;
		case R.id.font_comfirm_id:
			// The size is saved first, then reported to the listener, and only then is the dialog
			// closed.
			SharedPreferencesUtil.getInstance().setTextSize(textSizeModle);
			mOnSetTextSizeListener.change(textSizeModle);
			dismiss();
		break;
		}	
	}

	@Override
	public void onClick(View v) {
		setCheck(v.getId());
	}
	
	/**
	 * 设置字体大小监听器
	 * @param ls
	 */
	private OnSetTextSizeListener mOnSetTextSizeListener;
	public void setOnSetTextSizeListener(OnSetTextSizeListener ls){
		mOnSetTextSizeListener = ls;
	}
	
	public interface OnSetTextSizeListener{
		public void change(int modle);
	}
	
	
	
}
