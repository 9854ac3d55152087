/*
 * Builds the right-side user panel. When a user is logged in, it shows their avatar, name, points,
 * message count and a gender icon; otherwise it shows a logged-out placeholder. The profile comes
 * from SharedPreferencesUtil through setInfoData, which runs in init and again on every onResume.
 * Each resume also requests fresh point and message counts, and invokeSeccess writes them over the
 * stored values. Every menu tap goes through startThisActivity, which opens the login screen in
 * place of the target while no one is logged in.
 */
package com.caldemex.houseproperty.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.tool.AppCallInvoke;
import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.user.MyInterNews;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.right.HouseInformationActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyCzfActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyEsfActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyFavActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyLlActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyLotteryActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyLxActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyQzZpActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyTgActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyTzActivity;
import com.caldemex.houseproperty.ui.activity.right.HousePersonalActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseUserJFMainActivity;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.util.ActivityStartAndFinshAnimation;
import com.caldemex.houseproperty.util.roundimg.RoundedImageView;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

public class RightFragment extends Fragment implements View.OnClickListener,
		AppCallInvoke {
	RoundedImageView img;
	TextView tv_name;
	TextView tv_jifen;
	TextView tv_news;
	/**
	 * Both icons are loaded and sized once in init and reused on each refresh.
	 */
	private Drawable drawable1;
	private Drawable drawable2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_right_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		init();
		super.onActivityCreated(savedInstanceState);
	}

	private void init() {
		drawable1 = getResources().getDrawable(R.drawable.nan);
		int w = drawable1.getIntrinsicWidth();
		int h = drawable1.getIntrinsicHeight();
		// setCompoundDrawables uses the drawable's existing bounds, so without these sizes the
		// icons would have zero size and would not be drawn.
		drawable1.setBounds(0, 0, w, h);
		drawable2 = getResources().getDrawable(R.drawable.nv);
		int w2 = drawable2.getIntrinsicWidth();
		int h2 = drawable2.getIntrinsicHeight();
		drawable2.setBounds(0, 0, w2, h2);

		img = (RoundedImageView) getActivity().findViewById(R.id.user_head_icon);
		tv_name = (TextView) getActivity().findViewById(R.id.user_name);
		tv_jifen = (TextView) getActivity().findViewById(R.id.user_jifen);
		tv_news = (TextView) getActivity().findViewById(R.id.user_news);

		img.setOnClickListener(this);
		getActivity().findViewById(R.id.right_tg_click_id).setOnClickListener(
				this);
		getActivity().findViewById(R.id.right_fav_click_id)
				.setOnClickListener(this);
		getActivity().findViewById(R.id.right_lx_click_id)
				.setOnClickListener(this);
		getActivity().findViewById(R.id.right_ll_click_id)
				.setOnClickListener(this);

		getActivity().findViewById(R.id.right_my_tz_click_id)
				.setOnClickListener(this);
		getActivity().findViewById(R.id.right_my_cj_click_id)
				.setOnClickListener(this);
		getActivity().findViewById(R.id.user_go).setOnClickListener(this);
		
		getActivity().findViewById(R.id.user_jifen).setOnClickListener(this);
		getActivity().findViewById(R.id.user_news).setOnClickListener(this);
		
		getActivity().findViewById(R.id.user_esf).setOnClickListener(this);
		getActivity().findViewById(R.id.user_czf).setOnClickListener(this);
		getActivity().findViewById(R.id.user_QzZp).setOnClickListener(this);
		// The panel is filled here once, and onResume fills it again soon after.
		setInfoData();
	}

	@Override
	public void onResume() {
		// The stored values appear first; sendInterNews may replace the two counts when its reply
		// arrives.
		setInfoData();
		sendInterNews();
		super.onResume();
	}

	private void setInfoData() {
		String url = SharedPreferencesUtil.getInstance().getFace();
		if (SharedPreferencesUtil.getInstance().getIsLogin()) {
			// The stored face value is a path joined to HttpUrl.PATH, for example "/img/a.jpg"
			// becomes HttpUrl.PATH + "/img/a.jpg".
			HousePropertyApplication.displayUserDefalue(HttpUrl.PATH + url, img);

			getActivity().findViewById(R.id.linear).setVisibility(View.VISIBLE);

			tv_name.setText(SharedPreferencesUtil.getInstance().getName());
			tv_jifen.setText("积分: "
					+ SharedPreferencesUtil.getInstance().getIntegralCount());
			tv_news.setText("消息: "
					+ SharedPreferencesUtil.getInstance().getNewsCount());
			// Gender 0 selects the nan icon; any other value, not only 1, selects nv.
			if (SharedPreferencesUtil.getInstance().getGender() == 0) {

				tv_name.setCompoundDrawables(null, null, drawable1, null);

			} else {

				tv_name.setCompoundDrawables(null, null, drawable2, null);
			}
		} else {
			// When logged out, the panel shows the placeholder image, hides the linear block with
			// the counts, shows the label "Not logged in" and clears the icon.
			img.setImageResource(R.drawable.my_account_center_bg_1);
			getActivity().findViewById(R.id.linear).setVisibility(View.GONE);
			tv_name.setText("未登录");
			tv_name.setCompoundDrawables(null, null, null, null);
		}
	}

	private void sendInterNews() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// The reply is parsed into MyInterNews, and the request carries the tag
		// "IntegralMessageNum".
		at.getRequest(MyInterNews.class, HttpUrl.PATH + "/IntegralMessageNum",
				"IntegralMessageNum");
		at.setAppCallInvoke(this);
	}

	private void startThisActivity(Class<?> cls) {
		boolean islogin = SharedPreferencesUtil.getInstance().getIsLogin();
		Intent in = new Intent();
		// This one check guards every entry in onClick; while logged out, any tap opens
		// HouseLoginActivity whatever the target was.
		if (!islogin) {
			in.setClass(getActivity(), HouseLoginActivity.class);
		} else {
			in.setClass(getActivity(), cls);
		}
		startActivity(in);
		ActivityStartAndFinshAnimation.stackAnimation(getActivity());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The avatar and the user_go view open the same personal screen.
		case R.id.user_head_icon:
			startThisActivity(HousePersonalActivity.class);
			break;
		case R.id.user_go:
			startThisActivity(HousePersonalActivity.class);
			break;
		case R.id.user_jifen:
			startThisActivity(HouseUserJFMainActivity.class);
			break;
		case R.id.user_news:
			startThisActivity(HouseInformationActivity.class);
			break;
		case R.id.user_esf:
			startThisActivity(HouseMyEsfActivity.class);
			break;
		case R.id.user_czf:
			startThisActivity(HouseMyCzfActivity.class);
			break;
		case R.id.user_QzZp:
			startThisActivity(HouseMyQzZpActivity.class);
			break;
		case R.id.right_tg_click_id:
			startThisActivity(HouseMyTgActivity.class);
			break;
		case R.id.right_my_tz_click_id:
			startThisActivity(HouseMyTzActivity.class);
			break;
		case R.id.right_fav_click_id:
			startThisActivity(HouseMyFavActivity.class);
			break;
		case R.id.right_my_cj_click_id:
			startThisActivity(HouseMyLotteryActivity.class);
			break;
		case R.id.right_lx_click_id:
			startThisActivity(HouseMyLxActivity.class);
			break;
		case R.id.right_ll_click_id:
			startThisActivity(HouseMyLlActivity.class);
			break;
		}
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		// A null reply leaves the stored counts on screen. The fresh counts update only the labels
		// and are not saved to preferences, so the next setInfoData shows the stored numbers again
		// until this callback runs.
		if (data != null) {
			MyInterNews bean = (MyInterNews) data;
			tv_jifen.setText("积分: " + bean.getIntegralCount());
			tv_news.setText("消息 : " + bean.getMessageCount());
		}
	}

	@Override
	public void invokeError(int code) {

	}

	@Override
	public void invokeType(String type) {

	}
}
