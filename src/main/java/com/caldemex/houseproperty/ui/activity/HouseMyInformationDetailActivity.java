/*
 * Shows one of the user's messages. init reads the message id from the intent, sets up the WebView
 * and requests the detail. invokeSeccess fills in the time and title, renders the HTML content,
 * and stores the message's param, type and target. The title bar's information button appears only
 * when param is non-empty, and tapping it hands those stored values to AppConfig.clickAdvartType.
 * startWebOrActivity maps type and target to a browser, HouseNlActivity, or one of seven detail
 * screens.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.information.MyInformationBean;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;

public class HouseMyInformationDetailActivity extends MyBaseActivity {

    private WebView mWebView;
    private TextView mTime, mTitle;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the view tree exists before the base class's
        // creation code runs.
        setContentView(R.layout.house_my_message_detail_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // The id is used both in the detail request URL and as the last argument to
        // clickAdvartType.
        id = getIntent().getStringExtra("id");
        mWebView = (WebView) findViewById(R.id.message_detail_id);
        mTime = (TextView) findViewById(R.id.house_zx_detail_time_id);
        mTitle = (TextView) findViewById(R.id.house_zx_detail_title_id);
        ((TextView) findViewById(R.id.title_content)).setText("我的消息");
        changeWebView();
        sendCmdGetDetail();
        super.init();
    }

    /**
     * @Description 设置网页显示
     */
    private void changeWebView() {
        // A transparent background lets the layout show behind the page. The layout uses
        // SINGLE_COLUMN and turns zoom off.
        mWebView.setBackgroundColor(getResources().getColor(
                R.color.transparent_background));
        WebSettings webSettings = mWebView.getSettings();
        // Lets scripts inside the message HTML run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.main_title_personal:
                finish();
                break;
            case R.id.main_title_information://地址被点击了
                // These values are stored by the detail reply; before it they are -1, -1 and "",
                // though the button becomes visible only once param is non-empty.
                AppConfig.clickAdvartType(this, webType, webTarget, param, "", "", id);
                break;

        }
        super.click(v);
    }

    /**
     * Defaults kept until the detail reply overwrites them.
     */
    private String param = "";
    private int webType = -1, webTarget = -1;

    private void sendCmdGetDetail() {
        showDialog();
        AppStringRequestTool art = new AppStringRequestTool();
        // The reply arrives in invokeSeccess under the tag detail.
        art.getRequest(MyInformationBean.class, HttpUrl.mMyXX + "?id=" + id, "detail");
        art.setAppCallInvoke(this);
    }

    @Override
    public void invokeSeccess(IRespone data, String... strings) {
        super.invokeSeccess(data, strings);
        if (data != null) {
            if (type.equals("detail")) {
                MyInformationBean hd = (MyInformationBean) data;
                String content = hd.getContent();
                param = hd.getParam();
                if (!StringUtil.isEmptyString(param)) {
                    findViewById(R.id.main_title_information).setVisibility(
                            View.VISIBLE);
                }
                webType = hd.getType();
                webTarget = hd.getTarget();

                // intime is formatted with the pattern yyyy-MM-dd HH:mm:ss.
                mTime.setText(AppConfig.getFormatTime(hd.getIntime(), "yyyy-MM-dd HH:mm:ss"));
                mTitle.setText(hd.getTitle());
                // loadData reads the content as a URL, so "%" and "#" are escaped. Server
                // content is rendered with JavaScript enabled.
                mWebView.loadData(content.replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);

            }

        }
    }

    /**
     * Type 0 opens web content. With target 0, param is an id for HouseNlActivity; any other
     * target treats param as a link opened with ACTION_VIEW. Types 1 to 7 open a detail screen
     * with param as its id.
     */
    @SuppressWarnings("rawtypes")
    private void startWebOrActivity(int type, int target) {
        Class cls = null;

        switch (type) {
            case 0:// WebView
                if (target == 0) {// 显示一个网址的时候

                    Intent intent = new Intent();
                    Bundle bu = new Bundle();
                    bu.putString("id", param);
                    intent.putExtras(bu);
                    intent.setClass(this, HouseNlActivity.class);
                    startThisActivity(intent);

                } else {
                    // A plain substring check: if neither scheme appears anywhere in param, it
                    // shows a toast and returns without starting anything.
                    if (!param.contains("http://") && !param.contains("https://")) {
                        DebugUntil.createInstance().toastStr("网页地址不合法！");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(param);
                    intent.setData(content_url);
                    startActivity(intent);
                }
                return;

            case 1:
                cls = HouseNewDetailActivity.class;
                break;
            case 2:
                cls = HouseEsDetailActivity.class;
                break;
            case 3:
                cls = HouseZfDetailActivity.class;
                break;
            case 4:
                cls = HouseZxDetailActivity.class;
                break;
            case 5:
                cls = HouseQzDetailActivity.class;
                break;
            case 6:
                cls = HouseZpDetailActivity.class;
                break;
            case 7:
                cls = HouseYzDetailActivity.class;
                break;

        }
        // Each detail screen receives param under the key id.
        Intent intent = new Intent();
        Bundle bu = new Bundle();
        bu.putString("id", param);
        intent.putExtras(bu);
        intent.setClass(this, cls);
        startThisActivity(intent);
        return;
    }


    @Override
    public void invokeError(int code) {
        super.invokeError(code);
    }

    @Override
    public void finish() {

        super.finish();
    }

}
