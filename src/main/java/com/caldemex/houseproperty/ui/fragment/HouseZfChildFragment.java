/*
 * Shows a paged list of rental listings fetched from the server, with pull-to-refresh and
 * load-more. The host calls notifyData to trigger the first load; onRefresh resets to page 1 and
 * onLoadMore moves to the next page. Both build a request in sendCmdGetData, and its reply arrives
 * in invokeSeccess or invokeError. The isRefresh flag decides whether a reply replaces or appends
 * to the adapter, and pageindex is shared by request building and error rollback. When distance
 * mode is on, each page gets a distance from the stored current location and is sorted before
 * display.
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
import com.caldemex.houseproperty.adapter.HouseZfAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.zf.ZfHouseBean;
import com.caldemex.houseproperty.framework.zf.ZfHouseData;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.HouseZfDetailActivity;
import com.caldemex.houseproperty.ui.sqlite.service.ZfHouseService;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.StringUtil;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * 租房公用逻辑代码
 */
public class HouseZfChildFragment extends MyBaseFragment implements LikeNeteasePull2RefreshListView.OnRefreshListener,
        LikeNeteasePull2RefreshListView.OnLoadMoreListener
{
    /***
     * 租房数据适配器
     */
    private HouseZfAdapter mAdapter;
    /**
     * Assigned in init, so it stays null until onActivityCreated has run.
     */
    private LikeNeteasePull2RefreshListView mListView;
    /***
     * 是否进行第一次刷新
     */
    private boolean isFirstRefresh;
    /***
     * 是否进行上拉刷新或者下拉刷新
     */
    private boolean isRefresh;
    /***
     * 父视图
     */
    private View mRootView;

    /***
     * 请求页码
     */
    private int pageindex = 1;
    /***
     * 区域id
     */
    private String id;
    /***
     * 通过服务把表现实类和数据库操作相关逻辑关联起来
     */
    private ZfHouseService mZfHouseService;
    private int mPosition;
    
    /**
     * When true, invokeSeccess passes each received page through calDistance before adding it to
     * the adapter.
     */
    private boolean isCalDistanece;//是否需要计算距离
    
    public void setCalDistanece(boolean isCalDistanece)
    {
        this.isCalDistanece = isCalDistanece;
    }

    /**
     * Must be set before any row is tapped, because the click handler calls insert on it.
     */
    public void setmZfHouseService(ZfHouseService mZfHouseService)
    {
        this.mZfHouseService = mZfHouseService;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // init runs before super and reads mRootView, which onCreateView has already inflated by
        // this point.
        init();
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent, so no container layout params are applied to the root view.
        mRootView = inflater.inflate(R.layout.house_news_item_child_layout, null);
        return mRootView;
    }

    /**
     * 初始化界面
     */
    private void init()
    {
        mListView = (LikeNeteasePull2RefreshListView) mRootView.findViewById(R.id.main_news_listview_id);
        mAdapter = new HouseZfAdapter(getActivity());

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                mPosition = position;
                ZfHouseBean item = mAdapter.getItem(position);
                // Stores the tapped listing locally, keyed by its ID field, before the detail
                // screen opens.
                mZfHouseService.insert(item, "ID", item.getID());
                Intent in = new Intent();
                Bundle bu = new Bundle();
                bu.putString("id", item.getID());
                // The whole bean travels with the intent, so the detail screen gets the row data
                // along with its id.
                bu.putSerializable("data", item);
                in.putExtras(bu);
                in.setClass(getActivity(), HouseZfDetailActivity.class);
                startThisActivity(in);
            }
        });
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
        mListView.setCanRefresh(true);
    }

    @Override
    public void notifyData()
    {
        // Loads at most once on its own: it is skipped after a pull-to-refresh has set isRefresh,
        // or after a successful reply has set isFirstRefresh.
        if (!isRefresh && !isFirstRefresh)
        {
            initNotifyData();
        }
    }

    /**
     * 用户切换界面的时候，刷新界面使用的数据
     */
    private void initNotifyData()
    {
        // The Handler is bound to the calling thread's looper, so the dialog and request run on
        // that thread 200 ms later.
        new Handler().postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                showDialog();
                sendCmdGetData();
            }
        }, 200);

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * 请求接口数据
     */
    private void sendCmdGetData()
    {
        String data;
        // Page size is fixed at 20, and the area filter is added only when an id was set. Example:
        // id "5" and pageindex 2 give ...?mode=1&area=5&pagesize=20&pageindex=2.
        if (StringUtil.isEmptyString(id))
        {
            data = HttpUrl.mEsHouse + "?mode=" + 1 + "&pagesize=" + 20 + "&pageindex=" + pageindex;
        }
        else
        {
            data = HttpUrl.mEsHouse + "?mode=" + 1 +"&area=" + id + "&pagesize=" + 20 + "&pageindex=" + pageindex;
        }
        AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
        art.getRequest(ZfHouseData.class, data);
        // This fragment is the callback, so the reply comes back to invokeSeccess or invokeError.
        art.setAppCallInvoke(this);
    }

    @Override
    public void invokeSeccess(IRespone data, String... strings)
    {
        // Both the refresh and load-more indicators are stopped, whichever one started the
        // request.
        stopLoad();
        dissmisDialog();
        if (data != null)
        {
            ZfHouseData nData = (ZfHouseData) data;
            // A refresh replaces the current rows, and a load-more reply is appended after them.
            if (isRefresh)
            {
                mAdapter.clearAll();
            }
            List<ZfHouseBean> list = nData.getData();
            // A full page of 20 suggests more data may follow. For example, 20 rows keep load-more
            // enabled, while 7 rows turn it off.
            if (list.size() >= 20)
            {
                mListView.setCanLoadMore(true);
                mListView.setAutoLoadMore(true);
            }
            else
            {
                mListView.setCanLoadMore(false);
                mListView.setAutoLoadMore(false);
            }
            if(isCalDistanece)
            {
                list = calDistance(list);
            }
            mAdapter.addData(list);
            isFirstRefresh = true;
        }
    }

    /***
     * 计算每套房源与当前定位的距离，并按距离排序
     */
    private List<ZfHouseBean> calDistance(List<ZfHouseBean> list)
    {
        // A null or empty list yields null rather than a list.
        if(list==null || list.size()==0)
            return null;
        int size = list.size();
        for(int i=0;i<size;i++)
        {
            String loc = list.get(i).getLocation();
            
            if(!StringUtil.isEmptyString(loc))
            {
                // 位置格式为 "经度,纬度"
                Pattern pat = Pattern.compile("^[1-9][0-9]+\\.[0-9]+,[1-9][0-9]+\\.[0-9]+$");
                // Each part needs at least two integer digits starting with 1-9, then a fraction.
                // For example, "116.40,39.90" matches and gives lon 116.40 and lat 39.90, while
                // "5.1,3.2" does not match.
                Matcher mat = pat.matcher(loc);
                
                if (mat.find())
                {
                    String[] l = loc.split(",");
                    double lon = Double.parseDouble(l[0]);
                    double lat = Double.parseDouble(l[1]);
                    // LatLng takes latitude first, so the parsed house point is built as (lat,
                    // lon), reversing the string's order.
                    LatLng p1 = new LatLng(HousePropertyApplication.lat,HousePropertyApplication.lot);//当前定位位置
                    LatLng p2 = new LatLng(lat,lon);//房产位置
                    double dis = DistanceUtil.getDistance(p1, p2);
                    list.get(i).setCalLocation(dis);
                }
                else  
                {  
                    // Rows whose location does not match the pattern get Integer.MAX_VALUE, the
                    // same value as rows with no location.
                    list.get(i).setCalLocation(Integer.MAX_VALUE);
                }
            }
            else
            {
                list.get(i).setCalLocation(Integer.MAX_VALUE);
            }
        }
        // Sorts in place with ZfHouseBean's own comparison and returns the same list object.
        Collections.sort(list);
        return list;
    }

    @Override
    public void invokeError(int code)
    {
        stopLoad();
        dissmisDialog();
        // Rolls back the page that onLoadMore advanced, so the next load-more retries it. For
        // example, a failed page 3 sets pageindex back to 2, and the next load-more asks for 3
        // again.
        if (!isRefresh && pageindex > 1)
        {
            pageindex--;
        }
    }

    private void stopLoad()
    {
        mListView.onRefreshComplete();
        mListView.onLoadMoreComplete();
    }

    @Override
    public void onLoadMore()
    {
        // Clearing isRefresh makes the reply append rather than replace.
        isRefresh = false;
        pageindex++;
        sendCmdGetData();
    }

    @Override
    public void onRefresh()
    {
        isRefresh = true;
        // Resets paging so the reply replaces the list with page 1.
        pageindex = 1;
        sendCmdGetData();
    }

}
