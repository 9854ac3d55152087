/*
 * Lets a user fill in and publish, or edit, a wanted-to-buy listing for a second-hand house,
 * optionally with a recorded voice note. init binds the form and, in edit mode, requests the
 * existing listing so that invokeSeccess can fill the fields and codes. Region, layout and
 * property type are picked through an activity result or through dialogs. The dialogs use
 * dictionary lists that readData loads from cache files on a worker thread. Each pick puts the
 * display name in the view and the code in qyId, hxId or wylxId. Submitting checks the fields,
 * builds the request bean, uploads a new local recording first if there is one, then posts the
 * bean, and invokeSeccess or invokeError reports the outcome and re-enables the button.
 */
package com.caldemex.houseproperty.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.acc.AAC;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.esfhouse.EsfCsResponeBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfHouseDetailBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfQgFbRequest;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.custorm.PopuDialog;
import com.caldemex.houseproperty.ui.custorm.sectionlist.SortListMainActivity;
import com.caldemex.houseproperty.util.ActivityStartAndFinshAnimation;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.MediaManager;
import com.caldemex.houseproperty.util.SerializeUtil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.List;

public class HouseEsIssueQgFragment extends MyBaseFragment implements View.OnClickListener {
    private View mRootView;

    private EditText mBt;
    private TextView mQy;
    private TextView mHx;
    private EditText mMj;
    private EditText mjg;
    private TextView mWylx;
    private EditText mLxr;
    private EditText mPhone;

    private Button mFbBt;

    /**
     * Server codes for the chosen region, property type and layout. The TextViews hold only the
     * display names, and sendCmdGetData puts these codes into the request.
     */
    private String qyId;
    private String wylxId;
    private String hxId;

    /**
     * Dictionary entries for the property type and layout pickers, set by readData's thread. While
     * either list is still null, tapping its field does nothing.
     */
    private List<EsfDictionaryBean> mWyLxList;
    private List<EsfDictionaryBean> mHxList;

    /**
     * Request built by sendCmdGetData on submit. sendCmdUploadQg and successPath both read it, so
     * it must exist before either of them runs.
     */
    private EsfQgFbRequest bean;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // init runs before the super call and needs mRootView, which onCreateView has already
        // inflated by this point.
        init();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.house_es_issue_qg_layout, null);
        return mRootView;
    }

    @Override
    public void notifyData() {
    }

    /**
     * Starts the dictionary read first, then binds the recorder row and the form views. In edit
     * mode it relabels the submit button and requests the listing being edited.
     */
    private void init() {
        readData();
        linear = (LinearLayout) mRootView.findViewById(R.id.luyin_linear);
        recorder = (FrameLayout) mRootView.findViewById(R.id.recorder_length);
        tv_value = (TextView) mRootView.findViewById(R.id.recorder_time);
        img_del = (ImageView) mRootView.findViewById(R.id.luyin_del);
        button = (Button) mRootView.findViewById(R.id.luyin_btn);
        button.setOnClickListener(this);
        img_del.setOnClickListener(this);
        recorder.setOnClickListener(this);


        mBt = (EditText) mRootView.findViewById(R.id.es_qg_1_id);
        mQy = (TextView) mRootView.findViewById(R.id.es_qg_2_id);
        mHx = (TextView) mRootView.findViewById(R.id.es_qg_3_id);
        mMj = (EditText) mRootView.findViewById(R.id.es_qg_4_id);
        mjg = (EditText) mRootView.findViewById(R.id.es_qg_5_id);
        mWylx = (TextView) mRootView.findViewById(R.id.es_qg_6_id);
        mLxr = (EditText) mRootView.findViewById(R.id.es_qg_7_id);
        mPhone = (EditText) mRootView.findViewById(R.id.es_qg_8_id);
        mFbBt = (Button) mRootView.findViewById(R.id.es_qg_fb_bt_id);
        mFbBt.setOnClickListener(this);

        mQy.setOnClickListener(this);
        mHx.setOnClickListener(this);
        mWylx.setOnClickListener(this);
        if (isEdit) {
            ((TextView) mRootView.findViewById(R.id.es_qg_fb_bt_id)).setText("修改");
            sendCmdGetDataEdit();
        }
    }

    /**
     * GET for the listing with id mEditId, tagged "edit" so invokeSeccess fills the form instead
     * of treating the response as a publish result.
     */
    private void sendCmdGetDataEdit() {
        AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
        at.setAppCallInvoke(this);
        at.getRequest(EsfHouseDetailBean.class, HttpUrl.mEsHouse + "?id=" + mEditId, "edit");
    }

    /**
     * Copies the form values and the selected codes into a new bean, together with the current
     * user id and the recording's length and path. It sends nothing itself.
     */
    private void sendCmdGetData(String bt, String mj, String jg, String lxr, String phone) {
        bean = new EsfQgFbRequest();
        bean.setAcreage(mj);
        bean.setApartment(hxId);
        bean.setAreaID(qyId);
        bean.setContact(lxr);
        bean.setMobile(phone);
        // The price field is multiplied by 10000 before sending, e.g. "85" becomes "850000". The
        // submit check makes jg non-empty here. The field takes digits only; values above 214748
        // are capped at Integer.MAX_VALUE.
        if (!StringUtil.isEmptyString(jg)) {
            int temp = (int) (Double.valueOf(jg) * 10000);
            bean.setPrice(temp + "");
        } else {
            bean.setPrice(jg);
        }
        bean.setPropertyType(wylxId);
        bean.setTitle(bt);
        bean.setUserID(SharedPreferencesUtil.getInstance().getUserId());
        // For a new local recording, successPath replaces these two values once the file upload
        // returns.
        bean.setTimeLong(mTime);
        bean.setVoice_Url(mRecordFileName);

    }

    /**
     * Posts the bean to the buy endpoint. An edit adds the listing id and passes 2 instead of 1.
     * Both paths use the "es_cs" tag, so the reply goes through invokeSeccess's publish branch.
     */
    private void sendCmdUploadQg() {
        AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
        if (isEdit) {
            bean.setID(mEditId);
            at.getPost(EsfCsResponeBean.class, HttpUrl.mEsHouse + "?buy=true", bean, 2,
                    "es_cs");
        } else {
            at.getPost(EsfCsResponeBean.class, HttpUrl.mEsHouse + "?buy=true", bean, 1, "es_cs");
        }
        at.setAppCallInvoke(this);
    }

    /**
     * Recording sample rate in Hz, handed to each new AAC recorder.
     */
    private int sampleRateInHz = 16000;
    /**
     * Empty means there is no recording. A value containing "/upload" is treated as already on the
     * server, and any other value as a local file that still has to be uploaded.
     */
    private String mRecordFileName = "";
    /**
     * Recording length in milliseconds, taken from the recorder or from the loaded listing.
     */
    private int mTime = 0;
    /**
     * Request code for the region picker, matched again in onActivityResult.
     */
    private int CITY_CODE = 105;
    private LinearLayout linear;
    private FrameLayout recorder;
    private ImageView img_del;
    private TextView tv_value;
    private View viewanim;
    private Button button;
    private MediaPlayer mMediaPlayer;
    private AAC aac;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.luyin_btn:
                // The button text doubles as the recorder state: the idle label starts a new
                // recording, and any other label stops the running one.
                if (button.getText().toString().equals("点击录音")) {
                    mTime = 0;
                    // If no file path can be obtained, nothing changes and the button keeps its
                    // idle label.
                    mRecordFileName = AppConfig.getFilePath();
                    if (!StringUtil.isEmptyString(mRecordFileName)) {
                        button.setText("录音中...点击完成录音");
                        button.setBackgroundResource(R.drawable.button_recording);
                        aac = new AAC(mRecordFileName);
                        aac.sampleRateInHz(sampleRateInHz);
                        aac.start();

                    }
                } else {
                    // Stops the recorder, keeps its length and drops the recorder. It then swaps
                    // the button for the playback row and shows the length in whole seconds, so
                    // 4500 ms shows as 4''.
                    aac.stop();
                    mTime = aac.time;
                    aac.time = 0;
                    aac = null;
                    linear.setVisibility(View.VISIBLE);
                    button.setVisibility(View.GONE);
                    button.setBackgroundResource(R.drawable.button_recordnormal);
                    tv_value.setText(Math.round(mTime / 1000) + "''");
                }
                break;
            case R.id.recorder_length:
                // The animation view is looked up once and reused on later taps.
                if (viewanim == null) {
                    viewanim = mRootView.findViewById(R.id.id_recorder_anim);
                }
                viewanim.setBackgroundResource(R.drawable.play);
                AnimationDrawable drawable = (AnimationDrawable) viewanim.getBackground();
                drawable.start();

                // Uploaded recordings play from HttpUrl.PATH plus the stored path. Any earlier
                // player is released first, so only one player is held at a time.
                if (mRecordFileName.contains("/upload")) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.release();
                    }
                    mMediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(HttpUrl.PATH + mRecordFileName));
                    // MediaPlayer.create returns null when the source cannot be prepared. In that
                    // case the icon is reset and playback is skipped.
                    if (mMediaPlayer == null) {
                        viewanim.setBackgroundResource(R.drawable.adj);
                        break;
                    }
                    mMediaPlayer.setLooping(false);
                    mMediaPlayer.start();
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            viewanim.setBackgroundResource(R.drawable.adj);
                        }
                    });
                } else {
                    // Local recordings play through MediaManager, and its completion listener
                    // resets the icon.
                    MediaManager.playSound(getActivity(), mRecordFileName, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            viewanim.setBackgroundResource(R.drawable.adj);
                        }
                    });
                }


                break;
            case R.id.luyin_del:
                // Clearing the path makes the next submit skip the upload and send an empty voice
                // url. The record button returns to its idle label.
                mRecordFileName = "";
                button.setText("点击录音");
                button.setVisibility(View.VISIBLE);
                button.setBackgroundResource(R.drawable.button_recordnormal);
                linear.setVisibility(View.GONE);
                break;
            case R.id.es_qg_2_id:
                // The region is picked in a separate activity, and the result comes back to
                // onActivityResult under CITY_CODE.
                Intent in = new Intent();
                in.setClass(getActivity(), SortListMainActivity.class);
                startActivityForResult(in,
                        CITY_CODE);
                ActivityStartAndFinshAnimation.stackAnimation(getActivity());
                break;

            case R.id.es_qg_3_id:
                // The dialog callback stores the display name in the view and the code in hxId,
                // then dismisses itself.
                if (mHxList != null) {
                    PopuDialog hx = PopuDialog.createDialog(getActivity());
                    hx.setKLData(mHxList);
                    hx.setCallBack(new PopuDialog.callBack() {

                        @Override
                        public void callInvoke(String code, String name, Dialog d) {
                            mHx.setText(name);
                            hxId = code;
                            d.dismiss();
                        }
                    });
                    hx.show();
                }
                break;
            case R.id.es_qg_6_id:
                // Same flow as the layout picker, but the chosen code is written to wylxId.
                if (mWyLxList != null) {
                    PopuDialog wylx = PopuDialog.createDialog(getActivity());
                    wylx.setKLData(mWyLxList);
                    wylx.setCallBack(new PopuDialog.callBack() {

                        @Override
                        public void callInvoke(String code, String name, Dialog d) {
                            mWylx.setText(name);
                            wylxId = code;
                            d.dismiss();
                        }
                    });
                    wylx.show();
                }

                break;
            case R.id.es_qg_fb_bt_id:
                String bt = mBt.getText().toString();
                String mj = mMj.getText().toString();
                String jg = mjg.getText().toString();
                String lxr = mLxr.getText().toString();
                String phone = mPhone.getText().toString();
                String quyu = mQy.getText().toString();
                String hxx = mHx.getText().toString();
                String wylxx = mWylx.getText().toString();
                // Checks run in form order and stop at the first empty field with a toast. qyId is
                // checked last because region text alone does not prove that a region code was
                // set.
                if (StringUtil.isEmptyString(bt)) {
                    DebugUntil.createInstance().toastStr("标题不能为空");
                } else if (StringUtil.isEmptyString(quyu)) {
                    DebugUntil.createInstance().toastStr("区域不能为空");
                } else if (StringUtil.isEmptyString(hxx)) {
                    DebugUntil.createInstance().toastStr("户型不能为空");
                } else if (StringUtil.isEmptyString(mj)) {
                    DebugUntil.createInstance().toastStr("面积不能为空");
                } else if (StringUtil.isEmptyString(jg)) {
                    DebugUntil.createInstance().toastStr("价格不能为空");
                } else if (StringUtil.isEmptyString(wylxx)) {
                    DebugUntil.createInstance().toastStr("物业类型不能为空");
                } else if (StringUtil.isEmptyString(lxr)) {
                    DebugUntil.createInstance().toastStr("联系人不能为空");
                } else if (StringUtil.isEmptyString(phone)) {
                    DebugUntil.createInstance().toastStr("手机号码不能为空");
                } else if (StringUtil.isEmptyString(qyId)) {
                    DebugUntil.createInstance().toastStr("区域不能为空");
                } else {
                    // The button stays disabled until a response or an error re-enables it, which
                    // blocks duplicate submits.
                    mFbBt.setEnabled(false);
                    showProgressDialog();
                    sendCmdGetData(bt, mj, jg, lxr, phone);
                    // With no recording, or one already uploaded, the bean is posted at once. A
                    // new local file goes through updataFile first, and the post follows from
                    // successPath.
                    if (StringUtil.isEmptyString(mRecordFileName) || mRecordFileName.contains("/upload")) {
                        sendCmdUploadQg();
                    } else {
                        updataFile(mRecordFileName, mTime);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player and stops any recording still running, so neither outlives the
        // fragment.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (aac != null) {
            aac.stop();
            aac = null;
        }
        super.onDestroy();
    }

    @Override
    public void successPath(String path, int time) {
        super.successPath(path, time);
        bean.setTimeLong(time);
        bean.setVoice_Url(path);
        sendCmdUploadQg();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The region name and code come back as the "name" and "id" extras. Other results go to
        // the base class.
        if (requestCode == CITY_CODE && resultCode != Activity.RESULT_OK && data != null) {
            String st = data.getStringExtra("name");
            qyId = data.getStringExtra("id");
            mQy.setText(st);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reads the property type and layout dictionaries from Property.dat and Apartment.dat in the
     * cache directory, on a worker thread so the UI thread does not wait. Their picker fields stay
     * inactive until the lists are set.
     */
    private void readData() {
        new Thread() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                SerializeUtil<List<EsfDictionaryBean>> ls = new SerializeUtil<List<EsfDictionaryBean>>();
                mWyLxList = ls.readyDataToFile(HouseEsIssueQgFragment.this.getActivity().getCacheDir() + "/Property" +
                        ".dat");
                mHxList = ls
                        .readyDataToFile(HouseEsIssueQgFragment.this.getActivity().getCacheDir() + "/Apartment.dat");

                super.run();
            }

        }.start();
    }

    @Override
    public void invokeSeccess(IRespone data, String... strings) {
        dissmisProgressDialog();
        if (data != null) {
            // "edit" marks the detail reply for the listing being edited. It fills every field and
            // restores the three codes, so a submit with no changes resends the same codes.
            if (mInvokeType.equals("edit")) {
                EsfHouseDetailBean de = (EsfHouseDetailBean) data;
                mBt.setText(de.getTitle());
                mQy.setText(de.getArea());
                mMj.setText(de.getAcreage());
                mjg.setText(de.getPrice());
                // Prices were sent multiplied by 10000, so values above 10000 are divided back:
                // 850000 shows as 85, while 10000 or less is shown as it is.
                String price = de.getPrice();
                int p = Integer.valueOf(price);
                if (p > 10000) {
                    p = p / 10000;
                }
                mjg.setText(p + "");
                mWylx.setText(de.getProperty());
                mLxr.setText(de.getContact());
                mPhone.setText(de.getPhone());
                mHx.setText(de.getApartment());
                qyId = de.getArea_ID();
                wylxId = de.getHouseType_ID();
                hxId = de.getApartment_ID();

                // A stored voice url shows the playback row in place of the record button, with
                // the length in whole seconds.
                mRecordFileName = de.getVoice_Url();
                if (!StringUtil.isEmptyString(mRecordFileName)) {
                    linear.setVisibility(View.VISIBLE);
                    button.setBackgroundResource(R.drawable.button_recordnormal);
                    button.setVisibility(View.GONE);
                    mTime = de.getTimeLong();
                    tv_value.setText(Math.round(mTime / 1000) + "''");
                }
                // Returns before the base invokeSeccess call, unlike the publish branch.
                return;
            } else {
                EsfCsResponeBean qg = (EsfCsResponeBean) data;
                // On success, AppConfig.isAddData is set and a dialog shows the title. On failure,
                // the button is enabled again so the user can retry.
                if (qg.isState()) {
                    AppConfig.isAddData = true;
                    showToastDiaolog(3, mBt.getText().toString(), true);
                } else {
                    mFbBt.setEnabled(true);
                    showToastDiaolog(3, "", false);
                }
            }

        } else {
            // Null data may carry a message in strings[0], which is shown as a toast.
            if (strings != null && strings.length > 0) {
                DebugUntil.createInstance().toastStr(strings[0]);
            }
            mFbBt.setEnabled(true);
        }
        super.invokeSeccess(data, strings);
    }

    @Override
    public void invokeError(int code) {
        // Re-enables submit and hides the progress dialog, undoing what the submit step set up.
        mFbBt.setEnabled(true);
        dissmisProgressDialog();
        super.invokeError(code);
    }

}
