/*
 * Lists the unit layouts for the house id passed in the intent, ten per page, in a pull-to-refresh
 * list that can also load further pages. init wires up the list and sends the first request.
 * onRefresh and onLoadMore change the shared pageindex and isRefresh fields and call
 * sendCmdGetData again. Results come back through invokeSeccess or invokeError, which call
 * mListView.stop() and then append rows, clear them on refresh, or roll back the page number.
 * Tapping a row sends its caption and picture path to HouseHxDetailActivity.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseHxAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.newhouse.NewHouseHxBean;
import com.caldemex.houseproperty.framework.newhouse.NewHouseHxData;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;

import java.util.List;

public class HouseHxActivity extends MyBaseActivity implements
        LikeNeteasePull2RefreshListView.OnRefreshListener,
        LikeNeteasePull2RefreshListView.OnLoadMoreListener {
    private LikeNeteasePull2RefreshListView mListView;
    private HouseHxAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init looks up views in this layout, so the layout has to be set before super.onCreate.
        setContentView(R.layout.house_hx_main_layout);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void init() {
        TextView tv = (TextView) findViewById(R.id.title_content);
        tv.setText("户型");
        // The id must be read before sendCmdGetData, because the request URL is built from it.
        id = getIntent().getStringExtra("id");
        sendCmdGetData();
        mListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.news_listview_id);
        mAdapter = new HouseHxAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setCanRefresh(true);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The position is shifted down by one before indexing the adapter, so tapped row 1
                // maps to item 0.
                NewHouseHxBean item = mAdapter.getItem(position - 1);
                Intent in = new Intent();
                Bundle bu = new Bundle();
                // The caption is the apartment and the area, then the name on a second line; for
                // example apartment "A" with area "89" gives "A 89m²".
                bu.putString("data", item.getApartment() + " "
                        + item.getArea() + "m²" + "\n" + item.getName());
                bu.putString("pic", item.getPicture());
                in.putExtras(bu);
                in.setClass(view.getContext(), HouseHxDetailActivity.class);
                startThisActivity(in);
            }
        });
        super.init();
    }

    @Override
    public void click(View v) {
        finish();
    }

    private int pageindex = 1;
    private String id;

    private void sendCmdGetData() {
        showDialog();
        AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
        // For houseID 42 on the second page this builds "?houseID=42&pagesize=10&pageindex=2". The
        // page size of 10 must match the size check in invokeSeccess.
        at.getRequest(NewHouseHxData.class, HttpUrl.mNewHouseHx + "?houseID=" + id
                + "&pagesize=10" + "&pageindex=" + pageindex, "hx");

        at.setAppCallInvoke(this);
    }

    @Override
    public void invokeSeccess(IRespone data, String... strings) {
        mListView.stop();
        if (data != null) {
            NewHouseHxData temp = (NewHouseHxData) data;
            if (temp != null) {
                List<NewHouseHxBean> list = temp.getData();
                if (list != null && list.size() > 0) {
                    // Old rows are cleared only when a refresh returns a non-empty page. An empty
                    // refresh result keeps the previous rows and leaves isRefresh set.
                    if (isRefresh) {
                        mAdapter.clearAll();
                        isRefresh = false;
                    }
                    // a page shorter than the requested size means there are no more pages
                    if (list.size() < 10) {
                        mListView.setCanLoadMore(false);
                        mListView.setAutoLoadMore(false);
                    } else {
                        mListView.setCanLoadMore(true);
                        mListView.setAutoLoadMore(true);
                    }
                    mAdapter.addData(list);
                }
            }
        }
        super.invokeSeccess(data, strings);
    }

    @Override
    public void invokeError(int code) {
        mListView.stop();
        // A failed load-more undoes the increment from onLoadMore. If page 3 fails, pageindex goes
        // back to 2, so the next load-more asks for page 3 again.
        if (!isRefresh && pageindex > 1) {
            pageindex--;
        }
        super.invokeError(code);
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // The page number is advanced before the request, so sendCmdGetData fetches the next page.
        pageindex++;
        sendCmdGetData();
    }

    private boolean isRefresh;

    @Override
    public void onRefresh() {
        isRefresh = true;
        // A refresh always restarts from page 1. The adapter is emptied when that page arrives,
        // not here.
        pageindex = 1;
        sendCmdGetData();

    }

}
