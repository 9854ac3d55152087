/*
 * Binds a third-party identity to a phone number and password. After the same form checks as the
 * main sign-in screen, it POSTs the OAuth type, open id and token held in AppConfig, together with
 * the phone and password, to the OAuth endpoint. HouseLoginActivity sets those AppConfig values
 * during its QQ or Weibo flow, and they must be filled before confirm is pressed. loginSuccess
 * stores a reply tagged "other_login" in SharedPreferencesUtil, flags AppConfig.isCallPhone and
 * closes the screen.
 */
package com.caldemex.houseproperty.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.user.HouseOtherLoginBean;
import com.caldemex.houseproperty.framework.user.HouseUserResponeRegister;
import com.caldemex.houseproperty.framework.user.UserType;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

/**
 * 第三方登录，没有账号而登录需要绑定手机号并注册一个账号
 */
public class HouseOtherLoginActivity extends MyBaseActivity {

    private EditText mEditTextName, mEditTextPasswd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.house_login_other_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        TextView txt = (TextView) findViewById(R.id.title_content);
        mEditTextName = (EditText) findViewById(R.id.information_login_edittext_name_id);
        mEditTextPasswd = (EditText) findViewById(R.id.information_login_edittext_ps_id);
        txt.setText("绑定手机号");
        // 保存账号信息
        if (SharedPreferencesUtil.getInstance().getKeepLogin()) {
            // 設置編輯框
            mEditTextName.setText(SharedPreferencesUtil.getInstance().getModlie());
            // The fields are prefilled only when keep-login is on, using the phone and password
            // saved by the last successful sign-in.
            mEditTextPasswd.setText(SharedPreferencesUtil.getInstance().getPwd());
        }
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
                if (StringUtil.isEmptyString(name) || StringUtil.isEmptyString(pwd)) {
                    DebugUntil.createInstance().toastStr("输入的内容不能为空");
                    return;
                }
                // As on the main form, both fields must be filled and the password must be at
                // least 6 characters, so "12345" is refused.
                if (pwd.length() < 6) {
                    // 密码最小6位
                    DebugUntil.createInstance().toastStr("密码最小6位！");
                    return;
                }
                sendCmdOtherLogin(name, pwd);
                break;
        }
        super.click(v);
    }

    @Override
    public void invokeSeccess(IRespone data, String... strings) {
        super.invokeSeccess(data, strings);
        if (data != null) {
            // Only the tag given in sendCmdOtherLogin is handled; type is the field inherited from
            // the base activity.
            if (type.equals("other_login")) {
                HouseUserResponeRegister ht = (HouseUserResponeRegister) data;
                if (ht != null) {
                    DebugUntil.createInstance().toastStr("绑定成功！");
                    loginSuccess(ht);
                }
            }
        } else if (strings != null) {
            DebugUntil.createInstance().toastStr(strings[0]);
        }
    }

    //第三方绑定注册账号密码
    private void sendCmdOtherLogin(String phone, String pw) {
        showDialog();
        AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
        HouseOtherLoginBean bean = new HouseOtherLoginBean();
        // The stored OAuth token goes into the bean's authorization field, and the open id and
        // platform type go alongside it.
        bean.setAuthorization(AppConfig.mAouthToken);
        bean.setOpenID(AppConfig.mAouthOpenId);
        bean.setType(AppConfig.mAouthName);
        bean.setMobile(phone);
        bean.setPassword(pw);
        // invokeSeccess matches the tag "other_login" to route the reply.
        at.getPost(HouseUserResponeRegister.class, HttpUrl.mOAuth, bean, 2, "other_login");
        at.setAppCallInvoke(HouseOtherLoginActivity.this);
    }

    private void loginSuccess(HouseUserResponeRegister ht) {
        // 登入类型
        SharedPreferencesUtil.getInstance().setUserAuth(ht.getUserType());
        // This uses the same ordinal lookup as the main login screen, so getUserType must index an
        // existing UserType constant.
        AppConfig.setJpushAliasAndTags(UserType.values()[ht.getUserType()].name(), ht.getID());
        // 头像
        SharedPreferencesUtil.getInstance().setFace(ht.getFace());
        //保存性别
        SharedPreferencesUtil.getInstance().setGender(ht.getGender());
        // 设置已经登入
        SharedPreferencesUtil.getInstance().setIsLogin(true);
        // 姓名
        SharedPreferencesUtil.getInstance().setName(ht.getUserName());
        // 用户id
        SharedPreferencesUtil.getInstance().setUserId(ht.getID());
        // 密码
        SharedPreferencesUtil.getInstance().setPwd(mEditTextPasswd.getText().toString());
        // 移动电话
        SharedPreferencesUtil.getInstance().setModlie(ht.getMobile());
        // Unlike the main login screen, keep-login, auto-login and the integral and news counts
        // are not written here; this flag is set instead.
        AppConfig.isCallPhone = true;
        finish();
    }

    @Override
    public void invokeError(int code) {
        // Only 500 gets a message here; a 505 goes to the base class without the wrong-password
        // toast shown on the main screen.
        if (code == 500) {
            DebugUntil.createInstance().toastStr("接口返回错误-" + code);
        }
        super.invokeError(code);
    }

}
