/*
 * Full-width dialog that shows either one wheel picker or two side-by-side wheel pickers, fed from
 * string arrays; the public constructor used decides which. With one wheel, the selected index is
 * kept in position and its label is shown in mTextView. With two wheels, the text is the left
 * label followed by the right label, and each wheel change also reports that text to the callback
 * at once. The search button reports the current text and dismisses; a tap on the root layout only
 * dismisses. The wheels are built before setCallBakListener can be called, so the listener must be
 * set before any two-wheel scroll or search press.
 */
package com.caldemex.houseproperty.ui.custorm.info;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.ui.custorm.wheelview.OnWheelChangedListener;
import com.caldemex.houseproperty.ui.custorm.wheelview.WheelView;
import com.caldemex.houseproperty.ui.custorm.wheelview.adapter.ArrayWheelAdapter;

public class CreateInfoLuRuOneDialog extends Dialog implements View.OnClickListener {

	private LinearLayout mLayoutRoot;

	private TextView mTextView;

	private IInfoLuRuCallBack mIIInfoLuRuCallBack;

	private RelativeLayout mRoot;

	private Context mContext;

	private Button mButtonSearch;

	/** Selected wheel positions **/
	private int positonOne = 0;
	private int positonTwo = 0;

	/**
	 * The index of the single wheel, updated only by the listener set in initOne.
	 */
	public int position = 0;

	/**
	 * one must hold at least one entry, because initOne shows one[0] at once.
	 */
	public CreateInfoLuRuOneDialog(Context context, String[] one) {
		this(context, R.layout.create_info_layout, R.style.Theme_luRu);
		initOne(one);
	}

	public CreateInfoLuRuOneDialog(Context context, String[] twoLeft,
			String[] twoRight) {
		this(context, R.layout.create_info_layout, R.style.Theme_luRu);
		initTwo(twoLeft, twoRight);
	}

	/**
	 * Sets the content view and full-width, centred window parameters before either init method
	 * looks up views.
	 */
	private CreateInfoLuRuOneDialog(Context context, int contentLayout,
			int theme) {
		super(context, theme);
		mContext = context;
		setContentView(contentLayout);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = (int) getWidth(context);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		window.setWindowAnimations(theme);
	}

	private float getWidth(Context context) {
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		return dm.widthPixels;
	}

	public void setCallBakListener(IInfoLuRuCallBack is) {
		mIIInfoLuRuCallBack = is;
	}

	/**
	 * Both init methods call this so that the search button and root layout have click handlers
	 * whichever constructor was used.
	 */
	private void initDialgLayout() {
		mLayoutRoot = (LinearLayout) findViewById(R.id.create_hostorylocate_root);
		mTextView = (TextView) findViewById(R.id.create_hostorylocate_textview);

		mButtonSearch = (Button) findViewById(R.id.create_hostorylocate_searchbutton);
		mRoot = (RelativeLayout) findViewById(R.id.create_info_root_id);

		mButtonSearch.setOnClickListener(this);
		mRoot.setOnClickListener(this);
	}

	private void initOne(final String[] one) {
		ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(
				mContext, one);
		initDialgLayout();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.select_info_layout_one, null);
		WheelView w = (WheelView) view.findViewById(R.id.one);
		w.setViewAdapter(arrayWheelAdapter);
		w.setCyclic(false);
		w.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				System.out.println("oldValue--->>" + oldValue);
				System.out.println("newValue--->>" + newValue);
				// Keeps the index reachable by callers after the dialog closes.
				position = newValue;
				mTextView.setText(one[newValue]);
			}
		});
		mTextView.setText(one[0]);
		mLayoutRoot.addView(view);
	}

	private void initTwo(final String[] left, final String[] right) {
		final ArrayWheelAdapter<String> arrayWheelAdapterOne = new ArrayWheelAdapter<String>(
				mContext, left);
		final ArrayWheelAdapter<String> arrayWheelAdapterTwo = new ArrayWheelAdapter<String>(
				mContext, right);

		initDialgLayout();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.select_info_layout_two, null);
		WheelView one = (WheelView) view.findViewById(R.id.two_paihao_name);
		WheelView two = (WheelView) view.findViewById(R.id.two_paihao_en);
		one.setViewAdapter(arrayWheelAdapterOne);
		one.setCyclic(false);
		one.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Example: with left {"A","B"}, right {"1","2"} and the right wheel at 1, moving
				// the left wheel to 1 shows "B2".
				mTextView.setText(left[newValue] + right[positonTwo]);
				positonOne = newValue;
				// Reports on every scroll, not only on search, and does so without a null check.
				mIIInfoLuRuCallBack.callBack(mTextView.getText().toString());
			}
		});

		two.setViewAdapter(arrayWheelAdapterTwo);
		two.setCyclic(false);
		two.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The index is stored before the text is rebuilt so that later left-wheel changes
				// pair with this choice.
				positonTwo = newValue;
				mTextView.setText(left[positonOne] + right[newValue]);
				mIIInfoLuRuCallBack.callBack(mTextView.getText().toString());
			}
		});
		// Both arrays must be non-empty, since index 0 of each is read here.
		mTextView.setText(left[0] + right[0]);
		mLayoutRoot.addView(view);
	}

	@Override
	public void show() {
		if (this != null && !isShowing()) {
			super.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_info_root_id:
			this.dismiss();
			break;
		case R.id.create_hostorylocate_searchbutton:
			// Sends the combined or single label currently shown, then closes the dialog.
			mIIInfoLuRuCallBack.callBack(mTextView.getText().toString());
			this.dismiss();
			break;
		default:
			break;
		}

	}

}
