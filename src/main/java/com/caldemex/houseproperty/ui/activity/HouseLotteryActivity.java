/*
 * Runs a prize wheel for a lottery event. init sends three requests (the prize list and two banner
 * lookups), and invokeSeccess routes each reply by the inherited type field, matched against the
 * tag given to getRequest. The prize list fills itemText and builds the wheel. Tapping the arrow
 * starts a fast spin and asks the server for the prize; calData finds that prize's title in
 * itemText, recolors the wheel and steers it to that slot. When the wheel reports its stop through
 * showEndRotate, the handler shows the prize dialog on the main thread.
 */
package com.caldemex.houseproperty.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.gg.HouseGgBean;
import com.caldemex.houseproperty.framework.gg.HouseGgData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.lottery.LotteryBean;
import com.caldemex.houseproperty.framework.lottery.LotteryBeanList;
import com.caldemex.houseproperty.ui.custorm.lottery.DynamicImage;
import com.caldemex.houseproperty.ui.custorm.lottery.LotteryView;
import com.caldemex.houseproperty.ui.custorm.lottery.RotateListener;
import com.caldemex.houseproperty.ui.share.CustomSharedDialog;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.List;

/**
 * 
 * @Description 抽奖转盘
 */
public class HouseLotteryActivity extends MyBaseActivity implements
		RotateListener {

	/**
	 * Prize titles in server order. Null until the prize list arrives; an index into this array is
	 * the slot the wheel is steered to.
	 */
	private String[] itemText;
	/**
	 * Segment colors alternate two shades across nine entries. calData replaces this array but
	 * keeps the same length.
	 */
	private int[] itemColor = { 0xfff1a719, 0xfff4d137, 0xfff1a719, 0xfff4d137,
			0xfff1a719, 0xfff4d137, 0xfff1a719, 0xfff4d137, 0xff000000 };

	private LotteryView lotteryView;
	private DynamicImage arrowBtn;

	private String mId="";
	/**
	 * Created on the UI thread, so handleMessage runs on the main thread whatever thread calls
	 * showEndRotate. It acts only once the wheel has stopped, and it shows the prize only after
	 * isFirst has been set by a real draw result, so a stop without a result just halts the arrow
	 * animation.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!lotteryView.isRotateEnabled()) {
				arrowBtn.stopRotation();
				if (isFirst)
					showLotterySeccusee((String) msg.obj);
			}
		};
	};
	private TextView mTitleText;

	/**
	 * Requests go out first, and views are looked up only after setContentView. The share button
	 * stays disabled until the prize list reply enables it.
	 */
	@Override
	protected void init() {
		sendCmdGetData();
		sendCmdGetTopGg();
		sendCmdGetWelGg();
		setContentView(R.layout.house_lettery_main_layout);
		super.init();
		mTextSm = (TextView) findViewById(R.id.sm);
		mTitleText = (TextView) findViewById(R.id.title_content);
		mTitleText.setText("幸运大转盘");
		findViewById(R.id.main_title_information).setEnabled(false);
		findViewById(R.id.main_title_information).setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化大转盘
	 */
	private void initLotteryView() {
		lotteryView = (LotteryView) findViewById(R.id.lotteryView);
		arrowBtn = (DynamicImage) findViewById(R.id.arrowBtn);
		// False means the user may draw. click casts this tag to Boolean, so it must be set before
		// any tap; it becomes true when the server reports that the user has already joined.
		arrowBtn.setTag(false);
		lotteryView.initAll(itemColor, itemText);
		lotteryView.setRotateListener(this);
		lotteryView.start();
		findViewById(R.id.root).setVisibility(View.VISIBLE);
	}

	/**
	 * 获取抽奖列表
	 */
	private void sendCmdGetData() {
		// 显示加载框
		showDialog();
		// The reply arrives in invokeSeccess under the tag lottery_list. The user id from shared
		// preferences goes in as a query parameter.
		AppStringRequestTool ar = new AppStringRequestTool();
		ar.getRequest(LotteryBeanList.class, HttpUrl.mLottery + "?userID="
				+ SharedPreferencesUtil.getInstance().getUserId(),
				"lottery_list");
		ar.setAppCallInvoke(this);
	}

	/**
	 * 获取抽奖结果
	 */
	private void sendCmdGetLotteryData() {
		// The event id comes from the tag that the lottery_list reply stored on the sm view, so a
		// draw depends on the list having loaded. The reply comes back tagged lottery_add.
		String id=(String) ((TextView) findViewById(R.id.sm)).getTag();
		AppStringRequestTool ar = new AppStringRequestTool();
		ar.getRequest(LotteryBean.class, HttpUrl.mLottery + "/"+id+"?userID="
				+ SharedPreferencesUtil.getInstance().getUserId(), "lottery_add");
		ar.setAppCallInvoke(this);
	}

	/**
	 * The reply tag top_gg makes invokeSeccess feed the returned banners into the pager.
	 */
	private void sendCmdGetTopGg() {
		AppStringRequestTool at = new AppStringRequestTool();
		at.getRequest(HouseGgData.class, HttpUrl.mGg + "?key="
				+ "lottery_house_banner", "top_gg");
		at.setAppCallInvoke(this);
	}

	/**
	 * The reply tag wel_gg makes invokeSeccess open the first returned ad full screen.
	 */
	private void sendCmdGetWelGg() {
		AppStringRequestTool at = new AppStringRequestTool();
		at.getRequest(HouseGgData.class, HttpUrl.mGg + "?key="
				+ "lottery_house_banner", "wel_gg");
		at.setAppCallInvoke(this);
	}

	/**
	 * 打开全屏广告页
	 */
	private void startGgActivity(String url, int type, int target, String pan,
			String title,String adId) {
		// Banner data goes into a Bundle, while title and adId are set as separate extras;
		// putExtras merges both into the one intent for HouseFullScreenActivity.
		Intent in = new Intent();
		Bundle bu = new Bundle();
		bu.putString("url", url);
		bu.putString("pan", pan);
		bu.putInt("type", type);
		bu.putInt("target", target);
		in.putExtra("title", title);
		in.putExtra("adId", adId);
		in.putExtras(bu);
		in.setClass(this, HouseFullScreenActivity.class);
		startThisActivity(in);
	}

	/**
	 * Null data skips the banner and list branches but still reaches the lottery_add check, whose
	 * else branch handles an empty draw reply.
	 */
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		super.invokeSeccess(data, strings);
		if (data != null) {
			if (type.equals("top_gg")) {
				HouseGgData wc = (HouseGgData) data;
				List<HouseGgBean> temp = wc.getData();
				// The pager is set up only for a non-empty list.
				if (temp != null && temp.size() > 0) {
					initViewPagerCircle();
					setViewPagerData(temp);
				}
				return;
			}

			if (type.equals("wel_gg")) {
				HouseGgData wc = (HouseGgData) data;
				List<HouseGgBean> temp = wc.getData();
				if (temp != null && temp.size() > 0) {
					String url = wc.getData().get(0).getBanner();
					int type = wc.getData().get(0).getType();
					int target = wc.getData().get(0).getTarget();
					String webUrl = wc.getData().get(0).getParam();
					// Only the first ad is used, and only when it has a banner URL.
					if (!StringUtil.isEmptyString(url)) {
						startGgActivity(url, type, target, webUrl, wc.getData().get(0).getTitle(),wc.getData().get(0).getID());
					}
				}
				return;
			}

			// Stores the event id for sharing, replaces the title, and fills itemText from each
			// item's title before building the wheel.
			if (type.equals("lottery_list")) {
				if (data != null) {
					LotteryBeanList list = (LotteryBeanList) data;
					findViewById(R.id.main_title_information).setEnabled(true);
					mId=list.getID();
					mTitleText.setText(list.getTitle());
					if (list != null && list.getItems() != null) {
						itemText = new String[list.getItems().size()];
						for (int i = 0; i < itemText.length; i++) {
							itemText[i] = list.getItems().get(i).getTitle();
						}
						 // The wheel is built only when items arrive; otherwise lotteryView stays
						 // null, which is why onPause, onResume and invokeError check it for null.
						 initLotteryView();
					}
					// The remark is rendered as HTML. The event id tagged on sm is read by
					// sendCmdGetLotteryData, and the description tagged on the title becomes the
					// share content.
					mTextSm.setText(Html.fromHtml(list.getRemark()));
					mTextSm.setTag(list.getID());
					mTitleText.setTag(list.getDescription());
					// If the user has already joined, a notice is shown, the arrow tag is set to
					// true so taps only toast, and sm_statu is shown.
					if (list.isIsJoin()) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(this);
						dialog.setMessage("本次活动您已参与抽奖了！");
						dialog.setNegativeButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						dialog.show();
						arrowBtn.setTag(true);
						findViewById(R.id.sm_statu).setVisibility(View.VISIBLE);
					}
				}

			}
		}
		if (type.equals("lottery_add")) {
			if (data != null) {
				LotteryBean bean = (LotteryBean) data;
				// calData matches the prize title to a wheel index.
				calData(bean.getTitle());
			} else {
				// On an empty reply, the arrow that click disabled is re-enabled and both
				// animations stop, so the user can tap again.
				findViewById(R.id.arrowBtn).setEnabled(true);
				if (lotteryView != null) {
					lotteryView.rotateDisable();
					arrowBtn.stopRotation();
				}
				DebugUntil.createInstance().toastStr("抽奖失败，请重新点击抽奖！");
			}
		}

	}

	/**
	 * Same recovery as an empty draw reply, done before the base class handles the error.
	 */
	@Override
	public void invokeError(int code) {
		findViewById(R.id.arrowBtn).setEnabled(true);
		if (lotteryView != null) {
			lotteryView.rotateDisable();
			arrowBtn.stopRotation();
		}
		super.invokeError(code);
	}

	/**
	 * 大转盘开始
	 */
	public void begin(float speed, int group, boolean isRoating) {
		// Direction and speed are set before rotation is enabled.
		lotteryView.setDirection(speed, group, isRoating);
		lotteryView.rotateEnable();
	}

	@Override
	protected void onPause() {
		// Stops the wheel while the screen is hidden; onResume restarts it.
		if (lotteryView != null)
			lotteryView.rotateDisable();
		super.onPause();
	}

	/**
	 * Set once a draw result has been applied; the handler shows the prize dialog only when it is
	 * true.
	 */
	private boolean isFirst;

	/**
	 * 确定转动角度 从哪一个位置开始抽奖
	 */
	private void Handler(int position) {
		// Gives the wheel the winning index and switches on setRoating.
		isFirst = true;
		lotteryView.setAwards(position);
		lotteryView.setRoating(true);

	}

	/**
	 * 弹出提示
	 */
	private void showLotterySeccusee(String award) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setMessage("恭喜抽中" + award);
		dialog.setIcon(getResources().getDrawable(R.drawable.lottery_success));
		dialog.create().show();
	}

	/**
	 * 随机动画结束后调用
	 */
	@Override
	public void showEndRotate(String result) {
		// Hands the prize text to handler instead of building the dialog here.
		Message msg = new Message();
		msg.obj = result;
		handler.sendMessage(msg);
	}

	/**
	 * In calData's repaint, this index gets 0xfff1a719 regardless of parity, unless it is the
	 * winning slot.
	 */
	private int mTempPosotion = 3;
	private TextView mTextSm;

	private void calData(String awardTitle) {
		int position = 0;

		// The first matching title wins; no match leaves position at 0.
		for (int i = 0; i < itemText.length; i++) {
			if (itemText[i].equals(awardTitle)) {
				position = i;
				break;
			}
		}
		// Example: nine entries with position 5. Index 5 becomes 0xffffffff, index 3 gets
		// 0xfff1a719, the even indexes 0, 2, 4, 6 and 8 get 0xfff4d137, and the odd indexes 1 and
		// 7 get 0xfff1a719.
		itemColor = new int[itemColor.length];
		for (int i = 0; i < itemColor.length; i++) {
			if (i == position) {
				itemColor[i] = 0xffffffff;
			} else if (i == mTempPosotion) {
				itemColor[i] = 0xfff1a719;
			} else {
				if (i % 2 == 0)
					itemColor[i] = 0xfff4d137;
				else
					itemColor[i] = 0xfff1a719;
			}
		}
		lotteryView.changeData(itemColor, itemText);
		// The second spin uses speed 50 with group 8, where the first tap used speed 10 with group
		// itemText.length; Handler then sets the target slot.
		begin(Math.abs(50), 8, false);
		Handler(position);
	}

	@Override
	public void click(View v) {
		if (v.getId() == R.id.arrowBtn) {

			// True means the user has already joined, as set by the lottery_list reply.
			boolean tag = (Boolean) v.getTag();
			if (tag) {
				DebugUntil.createInstance().toastStr("您已参与本次抽奖，不能重复抽奖！");
			} else {
				// The wheel spins right away while the draw request is in flight; the arrow cycles
				// the same drawable every 200 ms.
				begin(Math.abs(10), itemText.length, false);
				arrowBtn.startRoation(new int[] {
						R.drawable.lottery_button_bg,
						R.drawable.lottery_button_bg }, 200);
				// 加载数据
				sendCmdGetLotteryData();
				// Stays disabled until an error or empty result re-enables it, blocking a second draw request.
				v.setEnabled(false);
			}

		} else if (v.getId() == R.id.main_title_personal) {

			finish();

		} else if (v.getId() == R.id.main_title_information) {
			// The share title is the current title text. The content is the description stored in
			// the title tag, or "" when it is missing or empty. The link appends mId, which stays
			// empty until the list loads.
			CustomSharedDialog shared = CustomSharedDialog
					.createDialog(HouseLotteryActivity.this);
			shared.setShareType(1);
			shared.setTitle(mTitleText.getText().toString());
			if (mTitleText.getTag()==null)
			shared.setContent("");
			else
			shared.setContent(!StringUtil.isEmptyString(mTitleText.getTag().toString()) ? mTitleText.getTag().toString(): "");
			shared.setUrl("http://app.housing.example/info/cj.aspx?id=" + mId);
			shared.show();

		}

		// The base click runs for every view, after the branches above.
		super.click(v);
	}

	@Override
	protected void onResume() {
		// Restarts the wheel stopped in onPause, if it has been built.
		if (lotteryView != null)
			lotteryView.start();
		super.onResume();
	}
}
