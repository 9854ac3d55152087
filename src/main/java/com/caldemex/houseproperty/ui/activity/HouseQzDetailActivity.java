/*
 * Shows one job seeker's details, found by the id extra that the launcher must supply. init sends
 * the detail request, binds the TextViews, checks whether the item is already collected under type
 * Jobs, then requests the disclaimer text. The responses arrive in invokeSeccess tagged detail, sm
 * or fav and fill the views. The favourite button removes or adds depending on the inherited isFav
 * flag, and the share button builds its text from whatever the detail views currently show.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.abort.SharedBean;
import com.caldemex.houseproperty.framework.fav.HouseFavRequest;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.qzzp.HouseQzDetail;
import com.caldemex.houseproperty.framework.user.HouseSendCode;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.ui.share.CustomSharedDialog;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

public class HouseQzDetailActivity extends MyBaseActivity {

    private TextView mTextSm, mTitle, mTime, mArea, name, tel, age, salary, area, education, school, specialty, graduation, remark;
    private ImageButton mImageViewFav;
    private String id;
    private ScrollView scrollview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.house_qz_detail_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        scrollview = (ScrollView) findViewById(R.id.zx_detail_scroll_root_id);
        // getExtras() is used without a check, so the launching Intent must carry extras holding
        // an id string. That id is reused by the detail request, favourites and the share link.
        id = getIntent().getExtras().getString("id");
        // The request is sent before the TextViews are looked up, and the detail branch of
        // invokeSeccess writes into those fields. It therefore relies on the response being
        // delivered after init returns.
        sendCmdGetData();
        mTitle = (TextView) findViewById(R.id.qz_detail_title_id);

        mTime = (TextView) findViewById(R.id.house_zx_detail_time_id);
        mArea = (TextView) findViewById(R.id.house_zx_detail_area_id);
        name = (TextView) findViewById(R.id.qz_detail_1_id);
        tel = (TextView) findViewById(R.id.qz_detail_2_id);
        age = (TextView) findViewById(R.id.qz_detail_3_id);
        salary = (TextView) findViewById(R.id.qz_detail_4_id);
        area = (TextView) findViewById(R.id.qz_detail_5_id);
        education = (TextView) findViewById(R.id.qz_detail_6_id);
        school = (TextView) findViewById(R.id.qz_detail_7_id);
        specialty = (TextView) findViewById(R.id.qz_detail_8_id);
        graduation = (TextView) findViewById(R.id.qz_detail_9_id);
        remark = (TextView) findViewById(R.id.qz_detail_10_id);
        mImageViewFav = (ImageButton) findViewById(R.id.house_detail_fav_id);
        mTextSm = (TextView) findViewById(R.id.es_detail_sm_id);

        super.init();
        // Checks the collection state for this id under the Jobs type, the same type string used
        // when adding and removing the favourite.
        isCollect(id, "Jobs", mImageViewFav);
        sendCmdGetSm();
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.house_detail_back_id:
                finish();
                break;
            case R.id.house_detail_top_id:
                Handler mHandler = new Handler();
                // Posting to the handler defers the scroll to the main thread queue, so it runs
                // after the current click handling returns.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
                break;
            case R.id.house_detail_fav_id:
                // When isFav is set the tap removes the favourite; otherwise adding requires
                // login, and a logged-out user is sent to the login screen.
                if (isFav) {
                    sendCmdDeleteFav(id, "Jobs", mImageViewFav);
                } else {
                    if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
                        DebugUntil.createInstance().toastStr("赶紧去登入吧！");
                        Intent intent = new Intent();
                        intent.setClass(HouseQzDetailActivity.this, HouseLoginActivity.class);
                        startThisActivity(intent);
                    } else {
                        sendCmdGetFav();
                    }
                }
                break;
            case R.id.house_detail_sh_id:
                CustomSharedDialog mDialog = CustomSharedDialog.createDialog(this);
                mDialog.setShareType(1);
                // The title and summary are read from the displayed text, so sharing before the
                // detail response arrives uses the layout's initial text.
                mDialog.setTitle("求职" + mTitle.getText().toString());
                mDialog.setContent("姓名：" + name.getText().toString() + "，专业：" + specialty.getText().toString());
                mDialog.setUrl("http://app.jobs-portal.example/info/qz.aspx?id=" + id);
                mDialog.show();
                break;
        }
        super.click(v);
    }

    private void sendCmdGetData() {
        showDialog();
        AppStringRequestTool<IRespone> mRequest = new AppStringRequestTool<IRespone>();
        // The id is appended directly to the list URL to form the detail address, and the response
        // is handled under the detail tag.
        mRequest.getRequest(HouseQzDetail.class, HttpUrl.mQzList + id, "detail");
        mRequest.setAppCallInvoke(this);
    }

    private void sendCmdGetFav() {
        showDialog();
        AppStringRequestTool<IRespone> mRequest = new AppStringRequestTool<IRespone>();
        // The request carries the item id, the Jobs type and the stored user id, and is posted
        // under the fav tag.
        HouseFavRequest mRequestBean = new HouseFavRequest();
        mRequestBean.setKey(id);
        mRequestBean.setType("Jobs");
        mRequestBean.setUserID(SharedPreferencesUtil.getInstance().getUserId());
        mRequest.getPost(HouseSendCode.class, HttpUrl.mAddFav, mRequestBean, 1, "fav");
        mRequest.setAppCallInvoke(this);

    }

    // 获取声明
    private void sendCmdGetSm() {
        AppStringRequestTool<IRespone> mRequest = new AppStringRequestTool<IRespone>();
        // The disclaimer is fetched without a progress dialog, and its content is rendered as HTML
        // under the sm tag.
        mRequest.getRequest(SharedBean.class, HttpUrl.mShared + "/detailabout", "sm");
        mRequest.setAppCallInvoke(this);
    }

    @Override
    public void invokeSeccess(IRespone data, String... strings) {
        // Unlike the list screen, super.invokeSeccess runs first, for every response, and receives
        // the tag strings.
        super.invokeSeccess(data, strings);
        if (data != null) {
            if (type.equals("sm")) {
                SharedBean mSm = (SharedBean) data;
                mTextSm.setText(Html.fromHtml(mSm.getContent()));
            } else if (type.equals("detail")) {
                HouseQzDetail mRoomResponse = (HouseQzDetail) data;
                if (mRoomResponse != null) {
                    mTitle.setText(mRoomResponse.getJobName());
                    // The publish time is formatted with dashes and the graduation date with
                    // slashes, both through AppConfig.getFormatTime.
                    mTime.setText(AppConfig.getFormatTime(mRoomResponse.getIntime(), "yyyy-MM-dd"));
                    mArea.setText(mRoomResponse.getPublisher());
                    name.setText(mRoomResponse.getName());
                    tel.setText(mRoomResponse.getTel());
                    age.setText(mRoomResponse.getAge());
                    String treatment = mRoomResponse.getTreatment();
                    // An empty treatment shows the placeholder 面议 instead of a blank salary.
                    if (StringUtil.isEmptyString(treatment)) {
                        salary.setText("面议");
                    } else {
                        salary.setText(treatment);
                    }
                    area.setText(mRoomResponse.getArea());
                    education.setText(mRoomResponse.getEducation());
                    school.setText(mRoomResponse.getSchool());
                    specialty.setText(mRoomResponse.getSpecialty());
                    graduation.setText(AppConfig.getFormatTime(mRoomResponse.getGraduation(), "yyyy/MM/dd"));
                    remark.setText(mRoomResponse.getRemark());
                }
            } else if (type.equals("fav")) {
                HouseSendCode mSend = (HouseSendCode) data;
                if (mSend != null) {
                    // Only a true state swaps the icon and sets isFav, so after a failed add the
                    // next tap tries to add again.
                    if (mSend.isState()) {
                        DebugUntil.createInstance().toastStr("收藏成功！");
                        mImageViewFav.setBackgroundResource(R.drawable.is_fav);
                        isFav = true;
                    } else {
                        DebugUntil.createInstance().toastStr("收藏失败！");
                    }
                }
            }
        }

    }

    @Override
    public void invokeError(int code) {
        super.invokeError(code);
    }

}
