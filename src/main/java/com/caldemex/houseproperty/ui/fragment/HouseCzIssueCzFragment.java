/*
 * Collects a rental listing (property type, estate, rent, area, layout, floors, amenities, region,
 * coordinates, orientation, contact and description), up to seven photos and an optional voice
 * note, then posts it to HttpUrl.mEsHouse with rent=true as a new listing, or as an update when
 * the inherited edit flag is set. In edit mode the existing listing is loaded into the form first.
 * Picker lists come from dictionary requests answered in invokeSeccess, which dispatches on
 * mInvokeType, or from cache files read on a background thread. Submitting validates the form and
 * builds bean. If there is a new local recording it goes through updataFile, and successPath then
 * continues. setTasker encodes the photos off the main thread, and the handler sends the post.
 */
package com.caldemex.houseproperty.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.csh.imageutil.ImageFetcher;
import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.acc.AAC;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.esfhouse.EsfCsResponeBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryData;
import com.caldemex.houseproperty.framework.esfhouse.EsfHouseDetailBean;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.zf.ZfCsRequestBean;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.baidu.ToolBaiDuMapActivity;
import com.caldemex.houseproperty.ui.custorm.PopuDialog;
import com.caldemex.houseproperty.ui.custorm.ScrollToGridView;
import com.caldemex.houseproperty.ui.custorm.info.CreateInfoLuRuDialog;
import com.caldemex.houseproperty.ui.custorm.info.IInfoLuRuCallBack;
import com.caldemex.houseproperty.ui.custorm.sectionlist.SortListMainActivity;
import com.caldemex.houseproperty.util.ActivityStartAndFinshAnimation;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.JavaBase64;
import com.caldemex.houseproperty.util.MediaManager;
import com.caldemex.houseproperty.util.SerializeUtil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 二手房 出租
 */
public class HouseCzIssueCzFragment extends MyBaseFragment implements
        View.OnClickListener {
    /** 拍照 */
    private HashMap<Integer, Object> mBitmapList = new HashMap<Integer, Object>();
    /** 路径 */
    private List<String> bitmapString;
    /** 拍照图片对象 */
    private ImageFetcher mImageFetcher;
    /** 适配器 */
    private Adapter mAdapter;
    /** gridView 对象 */
    private ScrollToGridView mGridView;
    /**
     * Grid position of the add cell that was tapped. The cropped bitmap is stored under this key,
     * so the new photo takes the add cell's slot and the add cell moves one position right.
     */
    private int mClickPosition;
    private View mRootView;
    /**
     * Request body built by sendCmdGetData on submit. successPath, sendGetBase64 and sendAddCsData
     * all write to or read this same instance, so it must exist before any of them runs.
     */
    private ZfCsRequestBean bean;
    private Button mFbBt;
    /** 录音 */
    private AAC aac;
    /**
     * Sample rate handed to each new AAC recorder in the record-button handler.
     */
    private int sampleRateInHz = 16000;
    private LinearLayout linear;
    private FrameLayout recorder;
    private TextView tv_value;
    private ImageView img_del;
    private Button button;
    /** 文件保存路径 */
    private String mRecordFileName = "";
    /**
     * Length of the recording as reported by aac.time, or by getTimeLong in edit mode. It is
     * divided by 1000 for the label and sent unchanged as the request's time length.
     */
    private int mTime = 0;
    // 控件
    private TextView mFylx;
    private EditText mXqmc;
    private EditText mSj;
    private EditText mMj;
    private TextView mHx;
    private EditText mDql;
    private EditText mZlc;
    private TextView mPt;
    private TextView mQy;
    private TextView mZb;
    private EditText mDz;
    private TextView mCx;
    private EditText mJznd;
    private EditText mZx;
    private EditText mLxr;
    private EditText mSjh;
    private EditText mBt;
    private EditText mMs;
    private EditText mFkFs;
    private RadioGroup mGroup;
    // 列表
    private List<EsfDictionaryBean> mPtList;
    /**
     * Filled only by the "cx" dictionary response; while it is null, tapping the orientation field
     * opens nothing.
     */
    private List<EsfDictionaryBean> mCxList;
    /**
     * This list and mHxList are read from cache files by readData on a worker thread. They stay
     * null if that read yields nothing, and the matching picker then does not open.
     */
    private List<EsfDictionaryBean> mWyLxList;
    private List<EsfDictionaryBean> mHxList;
    private MediaPlayer mMediaPlayer;
    private View viewanim;
    /**
     * Request codes that onActivityResult uses to route gallery, camera, region-search and map
     * results.
     */
    private final int IMAGE_CODE = 0x65;
    private final int CAPTURE_CODE = 0X64;
    private final int CITY_CODE = 0X66;
    private final int LOCATION_CODE = 0X67;
    /**
     * Region id sent as AreaID. It stays "0" until a region is picked or an edited listing
     * supplies Area_ID.
     */
    private String areaId = "0";
    /**
     * Code chosen in the property-type picker. Validation checks the visible text, not this code.
     */
    private String wylxId = "";
    private String hxId = "";
    /**
     * Floor-type value sent as FloorType. The radio listener sets 0 for radioMale and 1 for
     * radioFemale, and 1 is the value before any change.
     */
    private int lcxz = 1;
    /**
     * Coordinate text sent as Location. It is prefilled from the application's last fix, replaced
     * by the map picker, or loaded from an edited listing.
     */
    private String locationName = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // init runs before the superclass call and depends on mRootView, which onCreateView has
        // already inflated by this point.
        init();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The root is kept because init and initText look up every view through it.
        mRootView = inflater.inflate(R.layout.house_cz_issue_cz_layout, null);
        return mRootView;
    }

    // 初始化
    private void init() {
        // 发送请求数据
        sendCmdDictoryCxData();
        // Both dictionary requests are asynchronous, so their lists are null until the matching
        // "cx" or "pt" response arrives.
        sendCmdDictoryPtData();
        // Returns at once; the property-type and layout lists are filled later on another thread.
        readData();
        initText();
        // Placeholder under key -1. It adds one to the map's size without occupying a visible
        // position, so with n photos at keys 0..n-1 the size is n+1 and position n is the add
        // cell. sendGetBase64 iterates from 0, so this entry is never sent.
        mBitmapList.put(-1, "");
        mGridView = (ScrollToGridView) mRootView
                .findViewById(R.id.es_upload_gridview_id);
        mFbBt = (Button) mRootView.findViewById(R.id.es_fb_bt_id);
        mAdapter = new Adapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Only the last counted position is the add cell; tapping any other position asks
                // to delete that photo.
                if (position != mBitmapList.size() - 1) {
                    // 删除
                    deleteImg(position);
                } else {
                    // 拍照
                    mClickPosition = position;
                    createDialog();
                }
            }
        });
        mFbBt.setOnClickListener(this);
    }

    private void initText() {
        linear = (LinearLayout) mRootView.findViewById(R.id.luyin_linear);
        recorder = (FrameLayout) mRootView.findViewById(R.id.recorder_length);
        tv_value = (TextView) mRootView.findViewById(R.id.recorder_time);
        img_del = (ImageView) mRootView.findViewById(R.id.luyin_del);
        button = (Button) mRootView.findViewById(R.id.luyin_btn);
        button.setOnClickListener(this);
        img_del.setOnClickListener(this);
        recorder.setOnClickListener(this);
        mFylx = (TextView) mRootView.findViewById(R.id.select_fylx_id);
        mFylx.setOnClickListener(this);
        mXqmc = (EditText) mRootView.findViewById(R.id.select_xq_name_id);
        mSj = (EditText) mRootView.findViewById(R.id.select_sj_id);
        mMj = (EditText) mRootView.findViewById(R.id.select_mj_id);
        mHx = (TextView) mRootView.findViewById(R.id.select_hx_id);
        mHx.setOnClickListener(this);
        mDql = (EditText) mRootView.findViewById(R.id.select_dqc_name_2_id);
        mZlc = (EditText) mRootView.findViewById(R.id.select_zlc_name_2_id);
        mPt = (TextView) mRootView.findViewById(R.id.select_pt_name_2_id);
        mPt.setOnClickListener(this);
        mQy = (TextView) mRootView.findViewById(R.id.select_qy_name_2_id);
        mZb = (TextView) mRootView.findViewById(R.id.select_zb_name_2_id);
        mFkFs = (EditText) mRootView.findViewById(R.id.select_fk_id);
        mZb.setOnClickListener(this);
        mQy.setOnClickListener(this);
        mDz = (EditText) mRootView.findViewById(R.id.select_dz_name_2_id);
        mCx = (TextView) mRootView.findViewById(R.id.select_cx_name_2_id);
        mCx.setOnClickListener(this);
        mJznd = (EditText) mRootView.findViewById(R.id.select_jznd_name_2_id);
        mZx = (EditText) mRootView.findViewById(R.id.select_zx_name_2_id);
        mLxr = (EditText) mRootView.findViewById(R.id.select_area_lxr_id);
        mSjh = (EditText) mRootView.findViewById(R.id.select_area_lxr_name_id);
        mBt = (EditText) mRootView.findViewById(R.id.select_area_bt_id);
        mMs = (EditText) mRootView.findViewById(R.id.select_area_ms_id);
        mGroup = (RadioGroup) mRootView.findViewById(R.id.radioGroup);
        // Only the two known radio ids change lcxz; any other id leaves it as it was.
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.radioMale:
                    lcxz = 0;
                    break;
                case R.id.radioFemale:
                    lcxz = 1;
                    break;
                default:
                    break;
                }
            }
        });

        // A positive latitude is taken as a valid fix. The field shows "lot,lat", and the same
        // text becomes locationName.
        if (HousePropertyApplication.lat > 0) {
            mZb.setText(HousePropertyApplication.lot + ","
                    + HousePropertyApplication.lat);
            locationName = mZb.getText().toString();
            mDz.setText(HousePropertyApplication.mLocal);
        }
        // Edit mode relabels the submit button and requests the listing; its fields are filled
        // when the "edit" response reaches invokeSeccess.
        if (isEdit) {
            TextView tv = (TextView) mRootView.findViewById(R.id.es_fb_bt_id);
            tv.setText("修改");
            sendCmdGetData();
        }
    }

    // 获取编辑的房源数据
    private void sendCmdGetData() {
        AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
        Class<EsfHouseDetailBean> c = EsfHouseDetailBean.class;
        // Tag "edit" is the key invokeSeccess matches to fill the form.
        String data = HttpUrl.mEsHouse + "?id=" + mEditId;
        art.getRequest(c, data, "edit");
        art.setAppCallInvoke(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.select_fylx_id:
            // Each single-choice picker shows the chosen name and keeps the code that goes into
            // the request.
            if (mWyLxList != null) {
                final PopuDialog wylx = PopuDialog
                        .createDialog(getActivity());
                wylx.setKLData(mWyLxList);
                wylx.setCallBack(new PopuDialog.callBack() {
                    @Override
                    public void callInvoke(String code, String name,
                            Dialog dialog) {
                        mFylx.setText(name);
                        wylxId = code;
                        dialog.dismiss();
                    }
                });
                wylx.show();
            }
            break;
        case R.id.select_hx_id:
            if (mHxList != null) {
                final PopuDialog hx = PopuDialog.createDialog(getActivity());
                hx.setKLData(mHxList);
                hx.setCallBack(new PopuDialog.callBack() {
                    @Override
                    public void callInvoke(String code, String name,
                            Dialog dialog) {
                        mHx.setText(name);
                        hxId = code;
                        dialog.dismiss();
                    }
                });
                hx.show();
            }

            break;
        case R.id.select_pt_name_2_id:
            if (mPtList != null) {
                final PopuDialog pt = PopuDialog.createDialog(getActivity());
                pt.setKLData(mPtList);
                pt.setCallBack(new PopuDialog.callBack() {
                    @Override
                    public void callInvoke(String code, String name,
                            Dialog dialog) {
                        // Amenities accumulate as a comma-separated list. A name whose text
                        // already appears in the field is not appended again.
                        String temp = mPt.getText().toString();
                        if (StringUtil.isEmptyString(temp)) {
                            temp = name;
                        } else {
                            if (!(temp.contains(name))) {
                                temp += "," + name;
                            }
                        }
                        mPt.setText(temp);
                        dialog.dismiss();
                    }
                });
                pt.show();
            }

            break;
        case R.id.select_qy_name_2_id:
            // 跳转到搜索页面 获取返回数据
            Intent in = new Intent();
            // The chosen region comes back through onActivityResult under CITY_CODE with "name"
            // and "id" extras.
            in.setClass(getActivity(), SortListMainActivity.class);
            startActivityForResult(in, CITY_CODE);
            ActivityStartAndFinshAnimation.stackAnimation(getActivity());
            break;
        case R.id.select_zb_name_2_id:
            // The map screen returns "zb" (coordinates) and "name" (address) extras under
            // LOCATION_CODE.
            Intent bd = new Intent();
            bd.setClass(getActivity(), ToolBaiDuMapActivity.class);
            startActivityForResult(bd, LOCATION_CODE);
            ActivityStartAndFinshAnimation.stackAnimation(getActivity());
            break;
        case R.id.select_cx_name_2_id:
            if (mCxList != null) {
                final PopuDialog cx = PopuDialog.createDialog(getActivity());
                cx.setKLData(mCxList);
                cx.setCallBack(new PopuDialog.callBack() {
                    @Override
                    public void callInvoke(String code, String name,
                            Dialog dialog) {
                        // Orientation keeps only the display name; the request sends this text as
                        // Turn.
                        mCx.setText(name);
                        dialog.dismiss();
                    }
                });
                cx.show();
            }

            break;
        case R.id.select_jznd_name_2_id:
            CreateInfoLuRuDialog dialogTime = new CreateInfoLuRuDialog(
                    getActivity());
            dialogTime.show();
            dialogTime.setCallBakListener(new IInfoLuRuCallBack() {
                @Override
                public void callBack(String date) {
                    mJznd.setText(date);
                }
            });
            break;
        case R.id.luyin_btn:
            // The button label doubles as the recorder state: "点击录音" means idle, and any other
            // label means recording is in progress.
            String str = button.getText().toString();
            if (str.equals("点击录音")) {
                // Recording starts only when AppConfig supplies a non-empty path; otherwise the
                // label stays and nothing happens.
                mRecordFileName = AppConfig.getFilePath();
                if (!StringUtil.isEmptyString(mRecordFileName)) {
                    button.setText("录音中...点击完成录音");
                    button.setBackgroundResource(R.drawable.button_recording);
                    aac = new AAC(mRecordFileName);
                    aac.sampleRateInHz(sampleRateInHz);
                    aac.start();
                }
            } else {
                button.setBackgroundResource(R.drawable.button_recordnormal);
                // Reads the elapsed time and resets aac.time so the next recording starts from
                // zero, then swaps the button for the playback row.
                aac.stop();
                mTime = aac.time;
                aac.time = 0;
                linear.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
                // Integer division truncates before rounding, so 3500 ms shows as 3''.
                tv_value.setText(Math.round((mTime / 1000)) + "''");
            }
            break;
        case R.id.recorder_length:
            // 播放
            if (viewanim == null) {
                viewanim = mRootView.findViewById(R.id.id_recorder_anim);
            }
            // Starts the play animation; both completion listeners and the failed-create path
            // reset the background to adj.
            viewanim.setBackgroundResource(R.drawable.play);
            AnimationDrawable drawable = (AnimationDrawable) viewanim
                    .getBackground();
            drawable.start();
            // A name containing "/upload" is a server path from an edited listing, so it is
            // streamed from HttpUrl.PATH. Otherwise it is a local file played through
            // MediaManager.
            if (mRecordFileName.contains("/upload")) {
                // Releases any earlier player before creating a new one, so repeated taps do not
                // accumulate players.
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                }
                mMediaPlayer = MediaPlayer.create(getActivity(),
                        Uri.parse(HttpUrl.PATH + mRecordFileName));
                // MediaPlayer.create returns null when the stream cannot be prepared; the
                // animation is reset and playback is skipped.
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
            } else {
                MediaManager.playSound(getActivity(), mRecordFileName,
                        new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                viewanim.setBackgroundResource(R.drawable.adj);
                            }
                        });
            }
            break;
        case R.id.luyin_del:
            // Clearing the name makes submit skip the upload and send an empty voice URL.
            mRecordFileName = "";
            button.setBackgroundResource(R.drawable.button_recordnormal);
            button.setText("点击录音");
            button.setVisibility(View.VISIBLE);
            linear.setVisibility(View.GONE);
            break;
        case R.id.es_fb_bt_id:
            // Free-text fields are read as typed; only the fields checked below are required.
            String xqname = mXqmc.getText().toString();
            String sj = mSj.getText().toString();
            String mj = mMj.getText().toString();
            String lxr = mLxr.getText().toString();
            String phone = mSjh.getText().toString();
            String bt = mBt.getText().toString();
            String ms = mMs.getText().toString();
            String fk = mFkFs.getText().toString();
            // 判断是否为空
            String wy = mFylx.getText().toString();
            String qy = mQy.getText().toString();
            String ptt = mPt.getText().toString();
            String cxx = mCx.getText().toString();
            // Checks stop at the first empty required field and show a toast for it. The layout is
            // checked by hxId, the others by their visible text.
            if (StringUtil.isEmptyString(wy)) {
                DebugUntil.createInstance().toastStr("物业类型必填");
            } else if (StringUtil.isEmptyString(xqname)) {
                DebugUntil.createInstance().toastStr("小区名称必填");
            } else if (StringUtil.isEmptyString(sj)) {
                DebugUntil.createInstance().toastStr("租金必填");
            } else if (StringUtil.isEmptyString(mj)) {
                DebugUntil.createInstance().toastStr("面积必填");
            } else if (StringUtil.isEmptyString(hxId)) {
                DebugUntil.createInstance().toastStr("户型必填");
            } else if (StringUtil.isEmptyString(ptt)) {
                DebugUntil.createInstance().toastStr("配套必填");
            } else if (StringUtil.isEmptyString(qy)) {
                DebugUntil.createInstance().toastStr("区域必填");
            } else if (StringUtil.isEmptyString(cxx)) {
                DebugUntil.createInstance().toastStr("朝向必填");
            } else if (StringUtil.isEmptyString(fk)) {
                DebugUntil.createInstance().toastStr("付款方式必填");
            } else if (StringUtil.isEmptyString(lxr)) {
                DebugUntil.createInstance().toastStr("联系人必填");
            } else if (StringUtil.isEmptyString(phone)) {
                DebugUntil.createInstance().toastStr("联系电话必填");
            } else if (StringUtil.isEmptyString(bt)) {
                DebugUntil.createInstance().toastStr("房源标题必填");
            } else if (StringUtil.isEmptyString(ms)) {
                DebugUntil.createInstance().toastStr("房源说明必填");
            } else {
                // The button stays disabled until an error, a failed response or a null response
                // re-enables it, which blocks double submission.
                mFbBt.setEnabled(false);
                showProgressDialog();
                // Builds bean from the current form. It carries the voice name and time as they
                // are now; successPath may overwrite them after an upload.
                sendCmdGetData(wylxId, xqname, sj, mj, hxId, lcxz + "",
                        mDql.getText().toString(), mZlc.getText().toString(),
                        mPt.getText().toString(), areaId, locationName, mDz
                                .getText().toString(), mCx.getText().toString(),
                        mJznd.getText().toString(),
                        mZx.getText().toString(),
                        lxr,
                        phone,
                        bt, ms, fk);
                // No recording, or one already on the server, goes straight to encoding and
                // posting. A new local file is uploaded first with updataFile.
                if (StringUtil.isEmptyString(mRecordFileName)
                        || mRecordFileName.contains("/upload")) {
                    setTasker();
                } else {
                    updataFile(mRecordFileName, mTime);
                }
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the server-stream player so it does not outlive the fragment.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // The recorder is stopped only if the button still shows the recording label, meaning stop
        // was never pressed.
        if (aac != null && button.getVisibility() == View.VISIBLE
                && button.getText().toString().equals("录音中...点击完成录音")) {
            aac.stop();
        }
        super.onDestroy();
    }

    @Override
    public void successPath(String path, int time) {
        super.successPath(path, time);
        bean.setTimeLong(time);
        bean.setVoice_Url(path);
        setTasker();
    }

    // 请求朝向字典
    private void sendCmdDictoryCxData() {
        // Tag "cx" routes the response to mCxList in invokeSeccess.
        AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
        Class<EsfDictionaryData> c = EsfDictionaryData.class;
        String data = HttpUrl.mDictionary + "?key=Face";
        art.getRequest(c, data, "cx");
        art.setAppCallInvoke(this);
    }

    // 请求配套字典
    private void sendCmdDictoryPtData() {
        AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
        Class<EsfDictionaryData> c = EsfDictionaryData.class;
        String data = HttpUrl.mDictionary + "?key=Matching";
        art.getRequest(c, data, "pt");
        art.setAppCallInvoke(this);
    }

    private void readData() {
        // Both reads share one SerializeUtil instance and finish in order: property types first,
        // then layouts.
        new Thread() {
            public void run() {
                // 1.物业类型
                SerializeUtil<List<EsfDictionaryBean>> ls = new SerializeUtil<List<EsfDictionaryBean>>();
                mWyLxList = ls.readyDataToFile(getActivity().getCacheDir()
                        + "/Property.dat");
                // 2.户型
                mHxList = ls.readyDataToFile(getActivity().getCacheDir()
                        + "/Apartment.dat");
            };
        }.start();

    }

    @Override
    public void notifyData() {

    }

    // 删除图片
    private void deleteImg(final int position) {
        // The prompt numbers photos from 1, so position 0 is shown as the first picture.
        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage("是否删除第" + (position + 1) + "图片")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // bitmapString holds encodings from an earlier submit, if there was one;
                        // the matching entry is dropped when one exists.
                        if (bitmapString != null
                                && bitmapString.size() > position) {
                            bitmapString.remove(position);
                        }
                        // Later keys shift down by one to keep 0..n-1 contiguous. For keys
                        // -1,0,1,2, deleting 1 moves key 2 to 1, and the loop stops because key 3
                        // is absent, leaving two photos plus the add cell.
                        mBitmapList.remove(position);
                        for (int i = position; mBitmapList.containsKey(i + 1); i++)
                            mBitmapList.put(i, mBitmapList.remove(i + 1));
                        mAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Reads mBitmapList directly, so every change to the map must be followed by
     * notifyDataSetChanged.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Shows at most 7 images. With 7 images the map holds 8 entries and the add cell at
            // position 7 is no longer drawn, so no more pictures can be added.
            return mBitmapList.size() < 8 ? mBitmapList.size() : 7;
        }

        @Override
        public Object getItem(int position) {
            return mBitmapList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            // 设置自定义图片对象
            ImageView imageView = new ImageView(parent.getContext());
            // Each cell is a fifth of the screen wide, with height width/1.2; a 1080-pixel screen
            // gives 216 by 180.
            int w = AppConfig.getScreenWidth() / 5;
            imageView.setLayoutParams(new AbsListView.LayoutParams(w,
                    (int) (w / 1.2)));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 设置缩放的类型
            // 最后一项为添加按钮
            if (position == mBitmapList.size() - 1) {
                imageView.setBackgroundResource(R.drawable.add_img);
            } else {
                // Entries are either a Bitmap cropped on the device or a server path string from
                // an edited listing.
                Object obj = mBitmapList.get(position);
                if (obj instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) obj;
                    imageView.setImageBitmap(bitmap);
                } else {
                    // Server paths are relative and are displayed with HttpUrl.PATH prepended.
                    String url = (String) obj;
                    HousePropertyApplication.display(HttpUrl.PATH + url,
                            imageView, 0);
                }
            }
            return imageView;
        }
    }

    // 创建弹出框
    private void createDialog() {
        showFhotoAndImage();
    }

    // ----------------------------------拍照和相册------------------
    private String tempFile = "/sdcard/pic.jpg";
    private final int CUT_CODE = 0X66;

    // 显示拍照和相册
    private void showFhotoAndImage() {
        // Index 0 opens the camera and index 1 opens the gallery, matching the switch below.
        final String[] arrayFruit = new String[] { "相机", "相册" };
        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("操作")
                .setIcon(R.drawable.ic_launcher)
                .setItems(arrayFruit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before leaving for the camera or gallery, and cleared only after a
                        // cropped bitmap has been stored.
                        HousePropertyApplication.isApp = true;
                        switch (which) {
                        case 0:
                            // 拍照
                            Intent take = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes the full image to tempFile, and the CAPTURE_CODE
                            // result then crops that same file.
                            take.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(tempFile)));
                            startActivityForResult(take, CAPTURE_CODE);
                            break;
                        case 1:
                            // 相册
                            Intent album = new Intent(Intent.ACTION_GET_CONTENT);
                            // The gallery result carries the image Uri in data.getData(), which is
                            // then passed to photoZoom.
                            album.setType("image/*");
                            startActivityForResult(album, IMAGE_CODE);
                            break;
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    private void photoZoom(Uri uri) {
        // 裁剪照片
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Asks the crop activity for a 4:3 selection scaled to 400x300.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 300);
        // return-data makes the cropped bitmap come back in the result extras under "data" instead
        // of being written to a file.
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true); // 无人脸识别
        startActivityForResult(intent, CUT_CODE);
        return;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Map and region results fill their fields only when extras are present. Every other
        // request code is handled as part of the photo flow in the else branch.
        if (requestCode == LOCATION_CODE && resultCode != Activity.RESULT_OK) {
            if (data != null) {
                locationName = data.getStringExtra("zb");
                mZb.setText(locationName);
                mDz.setText(data.getStringExtra("name"));
            }
        } else if (requestCode == CITY_CODE && resultCode != Activity.RESULT_OK
                && data != null) {
            String st = data.getStringExtra("name");
            areaId = data.getStringExtra("id");
            mQy.setText(st);
        } else {
            // Created lazily on the first photo-flow result.
            if (mImageFetcher == null) {
                mImageFetcher = new ImageFetcher(getActivity(), 640);
            }
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Gallery and camera results both lead to a crop; only the crop result adds a
                    // photo.
                    if (requestCode == IMAGE_CODE) {
                        photoZoom(data.getData());
                    } else if (requestCode == CAPTURE_CODE
                            && resultCode == Activity.RESULT_OK) {
                        photoZoom(Uri.fromFile(new File(tempFile)));
                    } else if (requestCode == CUT_CODE
                            && resultCode == Activity.RESULT_OK) {
                        // Without extras nothing is added, and the add cell stays where it was.
                        Bundle bundle = data.getExtras();
                        if (null != bundle) {
                            // 这里就是我们需要的Bitmap了,我们来显示出来吧!!~
                            mBitmapList.put(mClickPosition,
                                    (Bitmap) bundle.get("data"));
                            mAdapter.notifyDataSetChanged();
                            HousePropertyApplication.isApp = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugUntil.createInstance().toastStr("選擇文件格式錯誤!");
                }
                // The superclass receives only OK results from the photo branch.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    // base64编码
    private void sendGetBase64() {
        // The list is rebuilt on each submit, so photos deleted since the last submit are not sent
        // again.
        if (bitmapString == null) {
            bitmapString = new ArrayList<String>();
        }
        bitmapString.clear();
        if (mBitmapList != null && mBitmapList.size() > 0) {
            // Keys 0..size-1 are read. With n photos the last key, n, is absent and returns null,
            // which is skipped, and the -1 placeholder is never read.
            for (int i = 0; i < mBitmapList.size(); i++) {
                Object obj = mBitmapList.get(i);
                if (obj instanceof Bitmap) {
                    Bitmap softBitmap = (Bitmap) obj;
                    if (softBitmap != null) {
                        // Device photos are sent as Base64 of a quality-100 JPEG; server paths are
                        // sent unchanged.
                        byte[] by = Bitmap2Bytes(softBitmap);
                        String stdata = JavaBase64.encode(by, 0, by.length);
                        bitmapString.add(stdata);
                    }
                } else {
                    if (obj != null) {
                        String picture = (String) obj;
                        bitmapString.add(picture);
                    }
                }
            }
        }
        bean.setPictures(bitmapString);
    }

    // 将Bitmap转换成字节数组
    private byte[] Bitmap2Bytes(Bitmap bm) {
        // Compresses at full quality, so the encoded size grows with the bitmap.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    private void setTasker() {
        // Encoding runs off the main thread, and the post is made only after the handler receives
        // message 0.
        new Thread() {
            public void run() {
                sendGetBase64();
                handler.sendEmptyMessage(0);
            };
        }.start();
    }

    /**
     * A Handler built without a Looper uses the looper of the thread that creates the fragment, so
     * sendAddCsData runs there rather than on the encoding thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                sendAddCsData();
                break;
            }
            super.handleMessage(msg);
        }
    };

    // 封装提交请求
    private void sendCmdGetData(final String fyId, final String xqn,
            final String sj, final String mj, final String hx, final String lcxz, final String dqc,
            final String zlc, final String pt, final String qyId,
            final String zb, final String dz, final String cx, final String jznd,
            final String zx, final String lxr,final String sjh, final String bt, final String ms, 
            final String hkfs) {
        // A new bean is built on every submit, so nothing from a previous attempt carries over
        // except the photo list, which sendGetBase64 sets later.
        bean = new ZfCsRequestBean();
        bean.setPropertyType(fyId);
        bean.setHouseName(xqn);
        bean.setPrice(sj);
        bean.setAcreage(mj);
        bean.setApartment(hx);
        bean.setFloorType(lcxz);
        bean.setCurrentFloor(dqc);
        bean.setTotalFloor(zlc);
        bean.setMatching(pt);
        bean.setAreaID(qyId);
        bean.setLocation(zb);
        bean.setAddress(dz);
        bean.setTurn(cx);
        bean.setDecade(jznd);
        bean.setDecoration(zx);
        bean.setContact(lxr);
        bean.setMobile(sjh);
        bean.setTitle(bt);
        bean.setRemark(ms);
        bean.setPayment(hkfs);
        bean.setUserID(SharedPreferencesUtil.getInstance().getUserId());
        bean.setTimeLong(mTime);
        bean.setVoice_Url(mRecordFileName);
    }

    private void sendAddCsData() {
        AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
        // Edits set the listing id and pass 2 to getPost, while new listings pass 1. Both use the
        // "es_cs" tag checked in invokeSeccess.
        if (isEdit) {
            bean.setID(mEditId);
            Class<EsfCsResponeBean> c = EsfCsResponeBean.class;
            at.getPost(c, HttpUrl.mEsHouse + "?rent=true", bean,
                    2, "es_cs");
        } else {
            Class<EsfCsResponeBean> c = EsfCsResponeBean.class;
            at.getPost(c, HttpUrl.mEsHouse + "?rent=true", bean,
                    1, "es_cs");
        }
        at.setAppCallInvoke(this);
    }

    @Override
    public void invokeSeccess(IRespone data, String... strings) {
        // The progress dialog is dismissed on every response, including the dictionary responses
        // that arrive before any submit.
        dissmisProgressDialog();
        if (data != null) {
            // The dictionary and edit branches return early and skip the superclass call; "es_cs"
            // and unmatched types fall through to it.
            if (mInvokeType.equals("cx")) {
                EsfDictionaryData bean = (EsfDictionaryData) data;
                mCxList = bean.getData();
                return;
            } else if (mInvokeType.equals("pt")) {
                EsfDictionaryData bean = (EsfDictionaryData) data;
                mPtList = bean.getData();
                return;
            } else if (mInvokeType.equals("edit")) {
                // 編輯數據
                EsfHouseDetailBean de = (EsfHouseDetailBean) data;
                mFylx.setText(de.getProperty());
                mXqmc.setText(de.getHouseName());
                String pr = de.getPrice();
                // The rent is shown as posted, in 元/月; it must parse as an integer.
                int price = Integer.valueOf(pr);
                mSj.setText(price+"");
                mMj.setText(de.getAcreage());
                mHx.setText(de.getApartment());
                // Floor text such as "3/12" is split into current floor 3 and total 12. Any other
                // shape leaves both fields unchanged.
                String floor = de.getFloor();
                if (!StringUtil.isEmptyString(floor)) {
                    String[] sp = floor.split("/");
                    if (sp != null && sp.length == 2) {
                        mDql.setText(sp[0]);
                        mZlc.setText(sp[1]);
                    }
                }
                // An existing recording shows the playback row instead of the record button. Its
                // server path makes submit skip the upload.
                mRecordFileName = de.getVoice_Url();
                if (!StringUtil.isEmptyString(mRecordFileName)) {
                    linear.setVisibility(View.VISIBLE);
                    button.setVisibility(View.GONE);
                    button.setBackgroundResource(R.drawable.button_recordnormal);
                    mTime = de.getTimeLong();
                    tv_value.setText(Math.round((mTime / 1000)) + "''");
                }
                mPt.setText(de.getMatching());
                mQy.setText(de.getArea());
                mZb.setText(de.getLocation());
                mDz.setText(de.getAddress());
                mCx.setText(de.getTurn());
                mJznd.setText(de.getDecade());
                mZx.setText(de.getDecoration());
                mLxr.setText(de.getContact());
                mSjh.setText(de.getPhone());
                mBt.setText(de.getTitle());
                mMs.setText(de.getRemark());
                mFkFs.setText(de.getPayment());
                // A floor type of 0 selects radioMale and anything else selects radioFemale. The
                // check triggers the listener, which sets lcxz to match.
                int type = de.getFloorType();
                if (type == 0) {
                    mGroup.check(R.id.radioMale);
                } else {
                    mGroup.check(R.id.radioFemale);
                }
                // Restores the codes the pickers would have set, so an unchanged edit submits the
                // same ids.
                hxId = de.getApartment_ID();
                wylxId = de.getHouseType_ID();
                areaId = de.getArea_ID();
                locationName = de.getLocation();
                // Server photos fill keys 0..n-1 alongside the -1 placeholder, which puts the add
                // cell at position n.
                List<String> ls = de.getPictures();
                if (ls != null) {
                    if (ls.size() > 0) {
                        for (int i = 0; i < ls.size(); i++) {
                            mBitmapList.put(i, ls.get(i));
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                return;
            } else if (mInvokeType.equals("es_cs")) {
                // On success the application-wide isAddData flag is set. On failure the button is
                // re-enabled so the user can retry.
                EsfCsResponeBean cs = (EsfCsResponeBean) data;
                if (cs.isState()) {
                    AppConfig.isAddData = true;
                    showToastDiaolog(1, mBt.getText().toString(), true);
                } else {
                    mFbBt.setEnabled(true);
                    showToastDiaolog(1, mBt.getText().toString(), false);
                }
            }
        } else {
            // A null response re-enables submit so another attempt is possible.
            mFbBt.setEnabled(true);
        }
        super.invokeSeccess(data, strings);
    }

    @Override
    public void invokeError(int code) {
        // Any request error re-enables submit and clears the progress dialog before the superclass
        // handles the code.
        mFbBt.setEnabled(true);
        dissmisProgressDialog();
        super.invokeError(code);
    }
}
