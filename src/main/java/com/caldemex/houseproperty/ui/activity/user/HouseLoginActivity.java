/*
 * Drives the sign-in screen: a phone-and-password form, remember and auto-login boxes, and QQ or
 * Weibo sign-in through ShareSDK. The form and the third-party buttons each end in a GET request
 * whose reply comes back to invokeSeccess, routed by the tag the request carries ("login" or
 * "mOAuth"). A new third-party authorization returns through the PlatformActionListener callbacks
 * into getSuccessData, which stores the platform's id and token in map and posts to handler, and
 * handler sends the request. A successful reply is written to SharedPreferencesUtil by
 * loginSuccess, which closes the screen; onResume jumps to the personal page whenever the stored
 * login flag is already set.
 */
package com.caldemex.houseproperty.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.user.HouseUserResponeRegister;
import com.caldemex.houseproperty.framework.user.UserType;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.activity.right.HousePersonalActivity;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 登录
 */
public class HouseLoginActivity extends MyBaseActivity implements PlatformActionListener {

    private EditText mEditTextName, mEditTextPasswd;

    private CheckBox mJz, mAuto;

    private LinearLayout mOtherRoot;

    private Button mConfirm;

    /**
     * These mirror the two check boxes; loginSuccess writes them back as the keep-login and
     * auto-login preferences.
     */
    private boolean isKeep, isAuto;

    private int isOtherSuccess;

    private String isOtherSuccessName;

    /**
     * Holds the server type ("QQ", "Weibo" or "Weixin"), user id and token of the last
     * authorization under the keys name, id and tok; getSuccessData fills it, and handler and
     * invokeSeccess read it.
     */
    private HashMap<String, String> map;
    /**
     * Reads nothing from the message itself: it dismisses the dialog and sends the third-party
     * request from map, so each posted message triggers one request while map is set. Because it
     * is created during field initialisation, it is bound to the looper of the thread that builds
     * the activity.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            dissmissDialog();
            if (map != null)
                sendOtherLogin(map.get("name"), map.get("id"), map.get("tok"));
            super.handleMessage(msg);
        }

    };

    /**
     * This is true after an authorization succeeded and before the next callback arrives;
     * getSuccessData uses it to tell the first callback from a later one.
     */
    private boolean isSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.house_login_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // Any non-zero type extra switches the screen to bind-phone mode, which hides the
        // third-party row and changes the title and button text; with no extra it defaults to 0,
        // plain sign-in.
        int type = getIntent().getIntExtra("type", 0);
        TextView txt = (TextView) findViewById(R.id.title_content);
        mEditTextName = (EditText) findViewById(R.id.information_login_edittext_name_id);
        mEditTextPasswd = (EditText) findViewById(R.id.information_login_edittext_ps_id);
        mJz = (CheckBox) findViewById(R.id.login_check_user);
        mAuto = (CheckBox) findViewById(R.id.login_auto_login);
        mOtherRoot = (LinearLayout) findViewById(R.id.other_login_root_id);
        mConfirm = (Button) findViewById(R.id.user_login_comfirm_id);
        if (type != 0) {
            mOtherRoot.setVisibility(View.GONE);
            txt.setText("绑定手机号");
            mConfirm.setText("确认绑定");
        } else {
            txt.setText("登入");
        }
        // 保存账号信息
        if (SharedPreferencesUtil.getInstance().getKeepLogin()) {
            // 設置編輯框
            mEditTextName.setText(SharedPreferencesUtil.getInstance().getModlie());
            mEditTextPasswd.setText(SharedPreferencesUtil.getInstance().getPwd());
            mJz.setChecked(true);
            isKeep = true;
        }
        if (SharedPreferencesUtil.getInstance().getAutoLogin()) {
            // 是否启用自动登录
            mAuto.setChecked(true);
            isAuto = true;
        }
        // The listeners only update the flags and nothing is saved until a login succeeds, so
        // unticking a box and leaving keeps the old preference.
        mJz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isKeep = isChecked;
            }
        });
        mAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAuto = isChecked;
            }
        });
        super.init();
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.main_title_personal:
                finish();
                break;
            case R.id.information_login_register_id:
                // 会员注册
                Intent in = new Intent();
                in.setClass(this, HouseRegisterActivity.class);
                startThisActivity(in);
                break;
            case R.id.information_login_forget_passwd_id:
                // 忘记密码
                Intent fo = new Intent();
                fo.setClass(this, HouseForgetActivity.class);
                startThisActivity(fo);
                break;
            case R.id.user_login_comfirm_id:
                // 登入
                String name = mEditTextName.getText().toString();
                String pwd = mEditTextPasswd.getText().toString();
                // Empty input is rejected first, before the length check.
                if (StringUtil.isEmptyString(name) || StringUtil.isEmptyString(pwd)) {
                    DebugUntil.createInstance().toastStr("输入的内容不能为空");
                    return;
                }
                // The length counts characters, so "12345" is rejected and "123456" is sent.
                if (pwd.length() < 6) {
                    // 密码最小6位
                    DebugUntil.createInstance().toastStr("密码最小6位！");
                    return;
                }
                sendCmdLogin(name, pwd);
                break;
            case R.id.qq_id:
                //QQ授权登入
                Platform qq = ShareSDK.getPlatform(this, QZone.NAME);
                // A stored ShareSDK user id means an earlier authorization is cached, so its token
                // is sent at once; otherwise the account is cleared and a fresh authorization
                // starts, whose result arrives in onComplete, onCancel or onError.
                String idqq = qq.getDb().getUserId();
                if (!StringUtil.isEmptyString(idqq)) {
                    showDialog();
                    String tok = qq.getDb().getToken();
                    AppConfig.mAouthName = "QQ";
                    AppConfig.mAouthOpenId = idqq;
                    AppConfig.mAouthToken = tok;
                    sendOtherLogin(AppConfig.mAouthName, AppConfig.mAouthOpenId, AppConfig.mAouthToken);
                } else {
                    qq.removeAccount();
                    qq.setPlatformActionListener(this);
                    qq.authorize();
                    showDialog();
                }
                break;
            case R.id.sina_id:
                // 新浪授权登入
                Platform sina = ShareSDK.getPlatform(this, SinaWeibo.NAME);
                // This takes the same two paths as QQ, with the server type "Weibo".
                String idsina = sina.getDb().getUserId();
                if (!StringUtil.isEmptyString(idsina)) {
                    showDialog();
                    String tok = sina.getDb().getToken();
                    AppConfig.mAouthName = "Weibo";
                    AppConfig.mAouthOpenId = idsina;
                    AppConfig.mAouthToken = tok;
                    sendOtherLogin(AppConfig.mAouthName, AppConfig.mAouthOpenId, AppConfig.mAouthToken);
                } else {
                    sina.removeAccount();
                    sina.setPlatformActionListener(this);
                    sina.authorize();
                    showDialog();
                }
                break;
        }
        super.click(v);
    }

    /**
     * 第三方登录发送请求
     */
    private void sendOtherLogin(String type, String openId, String token) {
        AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
        try {
            // URL-encoding keeps characters such as & or = from splitting the query, so "a b&c"
            // becomes "a+b%26c". Every Java runtime supports UTF-8, so the catch is not reached.
            type = URLEncoder.encode(type, "UTF-8");
            openId = URLEncoder.encode(openId, "UTF-8");
            token = URLEncoder.encode(token, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // invokeSeccess matches the tag "mOAuth" to pick the third-party branch.
        at.getRequest(HouseUserResponeRegister.class,
                HttpUrl.mOAuth + "?type=" + type + "&openID=" + openId + "&token=" + token, "mOAuth");
        // The request gets this activity as its callback target, and its invokeSeccess and
        // invokeError handle the reply.
        at.setAppCallInvoke(HouseLoginActivity.this);
    }

    /**
     * 登入
     */
    private void sendCmdLogin(String name, String pwd) {
        showDialog();
        AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
        try {
            name = URLEncoder.encode(name, "UTF-8");
            pwd = URLEncoder.encode(pwd, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The password travels as a query parameter of a GET URL tagged "login".
        at.getRequest(HouseUserResponeRegister.class, HttpUrl.mUserLogin + "?UserName=" + name + "&Password=" + pwd,
                "login");
        at.setAppCallInvoke(HouseLoginActivity.this);
    }

    @Override
    public void invokeSeccess(IRespone data, String... strings) {
        super.invokeSeccess(data, strings);
        if (data != null) {
            // Here type is the field inherited from the base activity, not the local in init; it
            // is compared with the tags passed to getRequest.
            if (type.equals("login")) {
                // 登入返回结果
                HouseUserResponeRegister ht = (HouseUserResponeRegister) data;
                if (ht != null) {
                    loginSuccess(ht);
                }
            } else if (type.equals("mOAuth")) {
                // QQ、新浪登入返回
                HouseUserResponeRegister ht = (HouseUserResponeRegister) data;
                if (ht != null) {
                    // An ID of "-1" means no account is linked to this third-party identity, so
                    // the user goes to HouseOtherRegisterActivity and this screen closes.
                    if (ht.getID().equals("-1")) {
                        // 未注册，跳转注册
                        if (map != null) {
                            AppConfig.mAouthName = map.get("name");
                            AppConfig.mAouthOpenId = map.get("id");
                            AppConfig.mAouthToken = map.get("tok");
                        }
                        Intent in = new Intent();
                        in.setClass(HouseLoginActivity.this, HouseOtherRegisterActivity.class);
                        startThisActivity(in);
                        finish();
                    } else {

                        loginSuccess(ht);
                    }
                }
            }
        } else if (strings != null) {
            // With no parsed data, the first extra string is shown as the message.
            DebugUntil.createInstance().toastStr(strings[0]);
        }
    }

    /**
     * 登入成功返回处理
     *
     * @param ht
     */
    private void loginSuccess(HouseUserResponeRegister ht) {
        // 登入类型
        SharedPreferencesUtil.getInstance().setUserAuth(ht.getUserType());
        // getUserType is used as an index into UserType.values(), so it must be a valid ordinal: 0
        // gives the first constant, and a value outside the enum throws
        // ArrayIndexOutOfBoundsException. The constant's name and the user id become the push
        // alias and tags.
        AppConfig.setJpushAliasAndTags(UserType.values()[ht.getUserType()].name(), ht.getID());
        // 设置头像
        SharedPreferencesUtil.getInstance().setFace(ht.getFace());
        //保存性别
        SharedPreferencesUtil.getInstance().setGender(ht.getGender());
        // 设置已经登入
        SharedPreferencesUtil.getInstance().setIsLogin(true);
        // 设置姓名
        SharedPreferencesUtil.getInstance().setName(ht.getUserName());
        // 设置id
        SharedPreferencesUtil.getInstance().setUserId(ht.getID());
        // 设置密码
        SharedPreferencesUtil.getInstance().setPwd(mEditTextPasswd.getText().toString());
        // 设置移动电话
        SharedPreferencesUtil.getInstance().setModlie(ht.getMobile());
        // 积分 消息
        SharedPreferencesUtil.getInstance().setIntegralCount(ht.getIntegralCount());
        SharedPreferencesUtil.getInstance().setNewsCount(ht.getNewsCount());
        // 记住密码、自动登录
        SharedPreferencesUtil.getInstance().setKeepLogin(isKeep);
        SharedPreferencesUtil.getInstance().setAutoLogin(isAuto);
        // Finishing here means this instance never reaches its onResume redirect; a login screen
        // opened later finds the login flag set and jumps to the personal page.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one after init, so a signed-in user never
        // stays on this screen.
        if (SharedPreferencesUtil.getInstance().getIsLogin()) {
            // 已登入则直接进入个人中心
            startThisActivity(new Intent(HouseLoginActivity.this, HousePersonalActivity.class));
            finish();
        }
    }

    @Override
    public void invokeError(int code) {
        // Only 500 and 505 get a message here; other codes are left to the base class.
        if (code == 500) {
            DebugUntil.createInstance().toastStr("接口返回错误-" + code);
        }
        if (code == 505) {
            DebugUntil.createInstance().toastStr("用户不存在或密码不正确！");
        }
        super.invokeError(code);
    }

    /**
     * ShareSDK's three outcomes map to getSuccessData codes: 0 for cancel, 1 for complete and 2
     * for error.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        getSuccessData(platform, 0);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
        getSuccessData(platform, 1);
    }

    @Override
    public void onError(Platform platform, int action, Throwable error) {
        getSuccessData(platform, 2);
    }

    /**
     * On the first callback after an authorize, a cancel or error shows a toast and stops. A
     * success reads the id and token from the platform's cached record, stores them in map and
     * posts to handler. A further callback while isSuccess is true posts again with map unchanged
     * and clears the flag, so handler sends the request a second time.
     */
    private void getSuccessData(Platform plat, int arg) {
        dissmissDialog();
        Message msg = new Message();
        if (isSuccess) {
            // 第二次回调
            handler.sendMessage(msg);
            isSuccess = false;
        } else {
            // map is replaced before the outcome is known, so after a cancel or error it is an
            // empty map rather than null, and nothing is posted to handler.
            map = new HashMap<String, String>();
            switch (arg) {
                case 0:
                    // 取消
                    DebugUntil.createInstance().toastStr("取消绑定");
                    return;
                case 1:
                    // 成功
                    msg.arg1 = 0;
                    break;
                case 2:
                    // 失败
                    DebugUntil.createInstance().toastStr("验证失败");
                    return;
            }
            // Only an authorization that went through waits for the second callback; after a
            // cancel or a failure the next attempt starts afresh.
            isSuccess = true;
            isOtherSuccess = arg;
            String name = plat.getName();
            isOtherSuccessName = name;
            String id = "";
            String tok = "";
            // ShareSDK platform names become the type strings sent to the server; a platform that
            // matches none of the three keeps its ShareSDK name, with an empty id and token.
            if (name.equals(QZone.NAME)) {
                id = plat.getDb().getUserId();
                tok = plat.getDb().getToken();
                name = "QQ";
            } else if (name.equals(SinaWeibo.NAME)) {
                id = plat.getDb().getUserId();
                tok = plat.getDb().getToken();
                msg.what = 1;
                name = "Weibo";
            } else if (name.equals(Wechat.NAME)) {
                id = plat.getDb().getUserId();
                tok = plat.getDb().getToken();
                name = "Weixin";
            }
            map.put("id", id);
            map.put("name", name);
            map.put("tok", tok);
            msg.obj = map;
            handler.sendMessage(msg);
        }
    }
}
