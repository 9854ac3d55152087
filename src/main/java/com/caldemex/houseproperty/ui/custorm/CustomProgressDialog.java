package com.caldemex.houseproperty.ui.custorm;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;

import com.caldemex.houseproperty.R;

/**
 * 加载中对话框：一个转圈和“加载中...”文字。
 * The back key cancels it and then calls the onCencalProGress callback; a tap outside does not.
 */
public class CustomProgressDialog extends Dialog {

	private onCencalProGress mProGress;

	public CustomProgressDialog(Context context) {
		this(context, R.style.activity_Transparent);
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(false);
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mProGress != null)
					mProGress.dissmis();
			}
		});
	}

	/**
	 * Each call builds a new dialog, centred on the screen.
	 */
	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		dialog.setContentView(R.layout.custom_progress_dialog_layout);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	public void setOnCancelProGress(onCencalProGress proGress) {
		mProGress = proGress;
	}

	/** 对话框被取消时回调 */
	public interface onCencalProGress {
		void dissmis();
	}
}
