/*
 * Shows a paged list of second-hand house listings, optionally filtered by area and sorted by
 * distance from the stored device position. notifyData loads the first page only until one load
 * has succeeded, after a short delay. The list's refresh and load-more callbacks reload page one
 * or fetch the next page of 20. Each reply reaches invokeSeccess, which clears the adapter on
 * refresh, appends the page and enables load-more only when a full page arrived. Tapping a row
 * stores the item through mEsfHouseService and opens the detail screen.
 */
package com.caldemex.houseproperty.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.tool.AppStringRequestTool;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseEsfAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.esfhouse.EsfHouseBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfHouseData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.HouseEsDetailActivity;
import com.caldemex.houseproperty.ui.sqlite.service.EsfHouseService;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.StringUtil;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HouseEsfChildFragment extends MyBaseFragment implements LikeNeteasePull2RefreshListView.OnRefreshListener,
        LikeNeteasePull2RefreshListView.OnLoadMoreListener {
    private View mRootView;

    private LikeNeteasePull2RefreshListView mListView;
    private HouseEsfAdapter mAdapter;

    /**
     * 1-based page to request next. onRefresh resets it, onLoadMore advances it, and invokeError
     * rolls back an advance that failed.
     */
    private int pageindex = 1;

    /**
     * Becomes true after the first successful load, so notifyData fetches only until then.
     */
    private boolean isFirstRefresh;
    /**
     * Whether the pending reply replaces the list or extends it.
     */
    private boolean isRefresh;
    private int mPosition;
    private EsfHouseService mEsfHouseService;

    private String areaId;
    private boolean isCalDistanece;

    public void setCalDistanece(boolean isCalDistanece) {
        this.isCalDistanece = isCalDistanece;
    }

    public void setmEsfHouseService(EsfHouseService mEsfHouseService) {
        this.mEsfHouseService = mEsfHouseService;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        init();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.house_news_item_child_layout, null);
        return mRootView;
    }

    private void init() {
        mListView = (LikeNeteasePull2RefreshListView) mRootView.findViewById(R.id.main_news_listview_id);
        mAdapter = new HouseEsfAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the item to mEsfHouseService.insert with the column name "ID" and its id,
                // then opens the detail screen with the id and the whole bean. setmEsfHouseService
                // must have been called before any click.
                mPosition = position;
                EsfHouseBean item = mAdapter.getItem(position);

                mEsfHouseService.insert(item, "ID", item.getID());
                Intent in = new Intent();
                Bundle bu = new Bundle();
                bu.putString("id", item.getID());
                bu.putSerializable("data", item);
                in.putExtras(bu);
                in.setClass(getActivity(), HouseEsDetailActivity.class);
                startThisActivity(in);
            }
        });
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
        mListView.setCanRefresh(true);

    }

    @Override
    public void notifyData() {
        if (!isFirstRefresh) {
            initNotifyData();
        }
    }

    private void initNotifyData() {
        // Waits 200 ms, then shows the dialog and requests the current page.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showDialog();
                sendCmdGetData();
            }
        }, 200);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void sendCmdGetData() {
        AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
        String data;
        // pagesize=20 must match the full-page check in invokeSeccess. The area parameter is added
        // only when an area id is set.
        if (StringUtil.isEmptyString(areaId)) {
            data = HttpUrl.mEsHouse + "?mode=2" + "&pagesize=20&pageindex=" + pageindex;
        } else {
            data = HttpUrl.mEsHouse + "?mode=2&area=" + areaId + "&pagesize=20&pageindex=" + pageindex;
        }

        art.getRequest(EsfHouseData.class, data);
        art.setAppCallInvoke(this);
    }

    @Override
    public void invokeSeccess(IRespone data, String... strings) {
        dissmisDialog();
        stopLoad();
        if (data != null) {
            EsfHouseData nData = (EsfHouseData) data;
            if (isRefresh) {
                mAdapter.clearAll();
            }
            List<EsfHouseBean> list = nData.getData();
            // A page of 20 or more means more may follow, so load-more is enabled. A shorter page
            // ends paging.
            if (list.size() >= 20) {
                mListView.setCanLoadMore(true);
                mListView.setAutoLoadMore(true);
            } else {
                mListView.setCanLoadMore(false);
                mListView.setAutoLoadMore(false);
            }

            if (isCalDistanece) {
                list = calDistance(list);
            }

            mAdapter.addData(list);

            isFirstRefresh = true;
        }
    }


    /**
     * Sets each bean's distance from HousePropertyApplication's stored position, then sorts the
     * list in the beans' natural order. Null or empty input returns null.
     */
    private List<EsfHouseBean> calDistance(List<EsfHouseBean> list) {
        if (list != null && list.size() != 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                String loc = list.get(i).getLocation();
                if (!StringUtil.isEmptyString(loc)) {
                    // Accepts only "lon,lat" with at least two digits before each decimal point
                    // and no leading zero, such as "113.26,23.13". The string is split into
                    // longitude first, then latitude.
                    Pattern pat = Pattern.compile("^[1-9][0-9]+\\.[0-9]+,[1-9][0-9]+\\.[0-9]+$");
                    Matcher mat = pat.matcher(loc);
                    if (mat.find()) {
                        String[] l = loc.split(",");
                        double lon = Double.parseDouble(l[0]);
                        double lat = Double.parseDouble(l[1]);
                        LatLng p1 = new LatLng(HousePropertyApplication.lat, HousePropertyApplication.lot);
                        LatLng p2 = new LatLng(lat, lon);
                        double dis = DistanceUtil.getDistance(p1, p2);
                        list.get(i).setCalLocation(dis);
                    } else {
                        // Missing or malformed locations get Integer.MAX_VALUE as their distance,
                        // the largest value any row can have.
                        list.get(i).setCalLocation(Integer.MAX_VALUE);
                    }
                } else {
                    list.get(i).setCalLocation(Integer.MAX_VALUE);
                }
            }

            Collections.sort(list);
            return list;
        }
        return null;
    }

    @Override
    public void invokeError(int code) {
        dissmisDialog();
        stopLoad();
        // A failed load-more steps pageindex back. If page 3 fails, it returns to 2, and the next
        // load-more asks for page 3 again.
        if (!isRefresh && pageindex > 1) {
            pageindex--;
        }
    }

    private void stopLoad() {
        mListView.onRefreshComplete();
        mListView.onLoadMoreComplete();
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        pageindex++;
        sendCmdGetData();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        pageindex = 1;
        sendCmdGetData();
    }


}
