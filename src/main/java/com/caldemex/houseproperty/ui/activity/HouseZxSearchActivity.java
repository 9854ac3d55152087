/*
 * Searches news by keyword and shows the results in a pull-to-refresh list with paging. The caller
 * passes "type" (true for home news, false for property news) and an optional starting "key"; a
 * non-empty key starts a search at once. Each request asks for page pageindex with 20 items.
 * isRefresh decides whether the reply replaces the list or extends it, and invokeError rolls back
 * the page number of a failed load-more. Tapping a row opens the picture-text or the plain detail
 * screen, depending on the item's type.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseZxAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.zx.HouseZxItemBean;
import com.caldemex.houseproperty.framework.zx.HouseZxItemData;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HouseZxSearchActivity extends MyBaseActivity implements LikeNeteasePull2RefreshListView.OnRefreshListener,
        LikeNeteasePull2RefreshListView.OnLoadMoreListener{

    private LikeNeteasePull2RefreshListView mListView;
    private boolean isHouse;
    private HouseZxAdapter mAdapter;
    private EditText mSearchEditText;
    private String defaultKey ="";
    private int pageindex = 1;
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.house_zx_search_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {

        TextView title = (TextView) this.findViewById(R.id.title_content);

        // Extras are required here; "type" is read with getBoolean, so a missing value counts as
        // false (property news).
        isHouse = getIntent().getExtras().getBoolean("type");
        defaultKey = getIntent().getExtras().getString("key");
        if(isHouse){
            title.setText("家居资讯搜索");
        }else {
            title.setText("房产资讯搜索");
        }

       // A non-empty starting key is searched at once on page 1.
       if(!StringUtil.isEmptyString(defaultKey)){
           showDialog();
           sendCmdSearch(defaultKey);
       }

        mListView = (LikeNeteasePull2RefreshListView)this.findViewById(R.id.news_listview_id);
        mSearchEditText = (EditText)this.findViewById(R.id.main_top_search_id);
        mSearchEditText.setText(defaultKey);

        mListView.setOnLoadListener(HouseZxSearchActivity.this);
        // Pull-down refresh is switched off, so new pages come only from load-more and the search
        // button.
        mListView.setCanRefresh(false);

        mAdapter = new HouseZxAdapter(this);
        mListView.setAdapter(mAdapter);
        super.init();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View in, int index, long arg3) {
                HouseZxItemBean item = mAdapter.getItem(index);
                Intent in_zx = new Intent();
                Bundle bu_zx = new Bundle();
                bu_zx.putString("id", item.getID());
                bu_zx.putString("face", item.getFace());
                // The section is passed on as a number, 1 for home news and 0 for property news;
                // an item of type 1 opens HouseZxTwDetailActivity and any other type opens
                // HouseZxDetailActivity.
                bu_zx.putInt("type", isHouse ? 1 : 0);
                in_zx.putExtras(bu_zx);
                in_zx.setClass(in.getContext(), item.getType() == 1 ? HouseZxTwDetailActivity.class
                        : HouseZxDetailActivity.class);
                startThisActivity(in_zx);
            }
        });

    }

    private void sendCmdSearch(String key){
        String temp ="";
        try {
            // temp stays empty only if UTF-8 encoding throws, and then the request goes out with
            // an empty key.
            temp= URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AppStringRequestTool at = new AppStringRequestTool<IRespone>();
        at.setAppCallInvoke(this);
        // The page size of 20 matches the full-page test in invokeSeccess that turns load-more on.
        at.getRequest(HouseZxItemData.class, HttpUrl.mZxItem + "?isHome="+isHouse+ "&key="+temp+"&pagesize=20&pageindex=" + pageindex, "search");
    }

    @Override
    public void invokeSeccess(IRespone data, String... strings) {
        // The list's spinners stop first, so they end even when the reply is null.
        stopLoad();
        if (data != null) {
            HouseZxItemData nData = (HouseZxItemData) data;
            // A new search clears the old results, so an empty result leaves no old rows on screen.
            if(isRefresh)
                mAdapter.clearAll();
            // A full page of 20 suggests more may follow. A shorter page stops load-more. Zero
            // items shows a toast and also stops load-more.
            if (nData.getData().size() >= 20) {
                mListView.setCanLoadMore(true);
                mListView.setAutoLoadMore(true);
            } else if (nData.getData().size() < 20 && nData.getData().size() >= 1) {
                mListView.setCanLoadMore(false);
                mListView.setAutoLoadMore(false);
            } else {
                mListView.setCanLoadMore(false);
                mListView.setAutoLoadMore(false);
                DebugUntil.createInstance().toastStr("无可用数据");
            }

            mAdapter.addData(nData.getData());
        }
        super.invokeSeccess(data,strings);
    }

    @Override
    public void invokeError(int error) {
        stopLoad();
        // A failed load-more undoes its increment, so the next load-more asks for the same page
        // again; page 1 is never rolled back.
        if (!isRefresh && pageindex > 1) {
            pageindex--;
        }
        super.invokeError(error);
    }

    @Override
    public void click(View view) {
        switch (view.getId()){
            case R.id.main_title_personal:
                finish();
                break;
            case R.id.click_txt_search_id:
                defaultKey=mSearchEditText.getText().toString();
               if(StringUtil.isEmptyString(defaultKey)){
                   DebugUntil.createInstance().toastStr("搜索内容不能为空");
               }else {
                   // A new search starts again at page 1 and sets isRefresh, so its reply replaces
                   // the current rows.
                   isRefresh = true;
                   pageindex =1;
                   showDialog();
                   sendCmdSearch(defaultKey);
               }
                break;
            default:
                break;
        }
    }

    private void stopLoad(){
        mListView.onRefreshComplete();
        mListView.onLoadMoreComplete();
    }

    @Override
    public void onLoadMore() {
       // Load-more asks for the next page and clears isRefresh, so that reply is appended.
       pageindex++;
        isRefresh =false;
        sendCmdSearch(defaultKey);
    }

    @Override
    public void onRefresh() {
        pageindex = 1;
        isRefresh =true;
        sendCmdSearch(defaultKey);
    }
}
