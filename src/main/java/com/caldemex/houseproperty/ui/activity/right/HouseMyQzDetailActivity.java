/*
 * Shows the details of one of the user's own rental-wanted posts and plays its attached voice
 * recording. init reads the post id and a type from the launching intent, binds the views, shows
 * the lease-mode row only when type is 0, then requests the detail. invokeSeccess fills the fields
 * from the returned EsfHouseDetailBean and keeps the voice file name that the play click needs
 * later. Each play tap releases the previous MediaPlayer and builds a new one, and onDestroy
 * releases the last.
 */
package com.caldemex.houseproperty.ui.activity.right;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.esfhouse.EsfHouseDetailBean;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.StringUtil;

/**
 * 我的求租
 * 
 * 
 */
public class HouseMyQzDetailActivity extends MyBaseActivity {

	private TextView name, price, area, hx, zj, mj, wylx, lxr;
	private TextView phone, zlfs, time, bz;
	private String id;
	private int type;
	/**
	 * Animation view, looked up on the first play tap and reused after that.
	 */
	private View viewanim;
	/**
	 * Voice file path relative to HttpUrl.PATH, set when the detail response arrives.
	 */
	private String mRecordFileName;
	private MediaPlayer mMediaPlayer;
	private LinearLayout linear;
	private TextView tv_value;
	private RelativeLayout mZlfsRoot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so its views exist for anything the base class
		// runs during creation.
		setContentView(R.layout.house_my_qz_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		linear = (LinearLayout) findViewById(R.id.luyin_linear);
		tv_value = (TextView) findViewById(R.id.recorder_time);
		type = getIntent().getExtras().getInt("type");
		id = getIntent().getExtras().getString("id");

		name = (TextView) findViewById(R.id.my_qz_name_id);
		price = (TextView) findViewById(R.id.my_qz_price_id);
		area = (TextView) findViewById(R.id.my_qz_qy_id);
		mj = (TextView) findViewById(R.id.my_qz_mj_id);
		hx = (TextView) findViewById(R.id.my_qz_hx_id);
		zj = (TextView) findViewById(R.id.my_qz_zj_id);
		wylx = (TextView) findViewById(R.id.my_qz_wylx_id);
		lxr = (TextView) findViewById(R.id.my_qz_lxr_id);
		phone = (TextView) findViewById(R.id.my_qz_dh_id);
		zlfs = (TextView) findViewById(R.id.my_qz_zlfs_id);
		time = (TextView) findViewById(R.id.my_qz_time_id);
		bz = (TextView) findViewById(R.id.my_qz_bz_id);
		mZlfsRoot = (RelativeLayout) findViewById(R.id.my_qz_zlfs_root_id);

		// Only type 0 has a lease-mode row, and invokeSeccess fills it under the same check.
		if (type == 0) {
			mZlfsRoot.setVisibility(View.VISIBLE);
		} else {
			mZlfsRoot.setVisibility(View.GONE);
		}

		super.init();
		sendCmdGetData();
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.house_detail_back_id:
			finish();
			break;
		case R.id.recorder_length:
			if (viewanim == null) {
				viewanim = findViewById(R.id.id_recorder_anim);
			}
			// The playing animation starts before the player is built, so the idle drawable is
			// restored both on the failure path and on completion.
			viewanim.setBackgroundResource(R.drawable.play);
			AnimationDrawable drawable = (AnimationDrawable) viewanim
					.getBackground();
			drawable.start();
			// Releasing the previous player first means repeated taps leave at most one player
			// allocated.
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
			mMediaPlayer = MediaPlayer.create(HouseMyQzDetailActivity.this,
					Uri.parse(HttpUrl.PATH + mRecordFileName));
			// MediaPlayer.create returns null when the source cannot be prepared; the idle icon is
			// restored and nothing plays.
			if (mMediaPlayer == null) {
				viewanim.setBackgroundResource(R.drawable.adj);
				break;
			}
			mMediaPlayer.setLooping(false);
			mMediaPlayer.start();
			mMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							viewanim.setBackgroundResource(R.drawable.adj);
						}
					});
			break;
		default:
			break;
		}
		super.click(v);
	}

	private void sendCmdGetData() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.setAppCallInvoke(this);
		Class<EsfHouseDetailBean> c = EsfHouseDetailBean.class;
		// The detail is requested by id alone, and the "my_zf" tag goes with the request.
		String params = HttpUrl.mEsHouse + "?id=" + id;
		at.getRequest(c, params, "my_zf");
	}

	/**
	 * 停止播放
	 */
	public void stopPlay() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
		}
	}

	@Override
	protected void onDestroy() {
		// Stop, then release and clear the field so no later call touches a released player.
		stopPlay();
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		if (data != null) {
			EsfHouseDetailBean bean = (EsfHouseDetailBean) data;
			name.setText(bean.getTitle());
			String p = bean.getPrice();
			// An empty price leaves both price fields unset. Amounts above 10000 are shown in
			// ten-thousands with two decimals, so "25000" gives 2.50万元. "8000" gives 8000.00元, and
			// exactly "10000" also stays as 10000.00元 because the test is strictly greater than 1.
			if (!StringUtil.isEmptyString(p)) {
				double pri = Double.parseDouble(p);
				double temp = pri / 10000;
				if (temp > 1) {
					price.setText(String.format("%.2f", temp) + "万元");
					zj.setText(String.format("%.2f", temp) + "万元");
				} else {
					price.setText(String.format("%.2f", pri) + "元");
					zj.setText(String.format("%.2f", pri) + "元");
				}
			}

			mRecordFileName = bean.getVoice_Url();
			// The recording block is revealed only when a voice URL exists. Its label is the
			// recorded length divided by 1000, followed by two single quotes.
			if (!StringUtil.isEmptyString(mRecordFileName)) {
				linear.setVisibility(View.VISIBLE);
				tv_value.setText(Math.round(bean.getTimeLong() / 1000) + "''");
			}

			area.setText(bean.getArea());
			mj.setText(bean.getAcreage() + "m²");
			hx.setText(bean.getApartment());
			wylx.setText(bean.getProperty());
			lxr.setText(bean.getContact());
			phone.setText(bean.getPhone());

			if (type == 0) {
				zlfs.setText(bean.getLeaseMode());
			}
			// AppConfig formats the update value with a full date-time pattern.
			time.setText(AppConfig.getFormatTime(bean.getUpdate(),
					"yyyy-MM-dd HH:mm:ss"));
			bz.setText(bean.getRemark());

		}
		super.invokeSeccess(data, strings);
	}

	@Override
	public void invokeError(int code) {
		super.invokeError(code);
	}
}
