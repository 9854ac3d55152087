/*
 * Shows the result of publishing a listing in a centred dialog. The three-argument constructor
 * stores the type, the text and the success flag in the arguments Bundle, and onCreate reads them
 * back, so an instance re-created by Android has the same values. init fills the state and detail
 * texts from the success flag. Pressing the submit button dismisses the dialog, and after a
 * success it also sets an application-wide flag chosen by type and finishes the hosting activity.
 */
package com.caldemex.houseproperty.ui.fragment.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.ui.HousePropertyApplication;

public class ToastDialogFragment extends MyBaseDialogFragment<String> implements View.OnClickListener{

	private int type;
	private boolean state;
	private String str;
	
	/** For Android, which re-creates the dialog with its arguments (e.g. after a rotation). */
	public ToastDialogFragment() {
		// Passes the same layout as the three-argument constructor, so both ways of creating the
		// dialog use the same view.
		noConstructor(R.layout.toast_dilog_layout);
	}

	public ToastDialogFragment(final int type,final String str,final boolean state) {
		super();
		this.type = type;
		this.state = state;
		this.str = str;
		noConstructor(R.layout.toast_dilog_layout);
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("str", str);
		args.putBoolean("state", state);
		// The Bundle is the copy that outlives re-creation, and onCreate overwrites the three
		// fields from it.
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads all three values back from the arguments, so the fields match what the
		// three-argument constructor stored even after re-creation.
		type = getArguments().getInt("type");
		str = getArguments().getString("str");
		state = getArguments().getBoolean("state");
	}

	@Override
	protected void init() {
		TextView tv_state = (TextView) mView.findViewById(R.id.toast_dialog_state);
		TextView tv_detail = (TextView) mView.findViewById(R.id.toast_dialog_detail);
		mView.findViewById(R.id.toast_dialog_sumbit).setOnClickListener(this);
		// On success the state text names the published item (str); on failure both texts are
		// fixed messages.
		if (state) {
			tv_state.setText("您已成功发布：" + str);
			tv_detail.setText("我们将尽快对您的信息进行审核，请耐心等候!");
		}else {
			tv_state.setText("信息发布失败");
			tv_detail.setText("请检查输入的信息或与我们联系");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toast_dialog_sumbit:
			dismiss();
			// A failed publish only dismisses, and the activity stays open.
			if (state) {
				// Type 0 or 3 raises isFlashQ; any other type raises isFlashC.
				if (type == 0 || type == 3) {
					HousePropertyApplication.isFlashQ = true;
				}else {
					HousePropertyApplication.isFlashC = true;
				}
				getActivity().finish();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Fills the window first; the width and height are then replaced by the attributes applied
		// at the end.
		getDialog().getWindow().setLayout(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		WindowManager.LayoutParams layoutParams = getDialog().getWindow()
				.getAttributes();
		int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int Height = getActivity().getResources()
				.getDimensionPixelOffset(R.dimen.space_240);
		// The width keeps about 72% of the screen, e.g. 1080 - 1080/3.6 = 1080 - 300 = 780 px. The
		// height is the fixed space_240 dimension.
		layoutParams.width = (int) (screenWidth - screenWidth
				/ 3.6);
		layoutParams.height =  Height;
		layoutParams.gravity = Gravity.CENTER;
		getDialog().getWindow().setWindowAnimations(
				R.style.popwin_anim_style);
		getDialog().getWindow().setAttributes(layoutParams);
	}
}
