/*
 * Lists rental listings the user has viewed, read from the local database through the injected
 * ZfHouseService. notifyData triggers one delayed load, and its query depends on the inherited
 * isCalltype: 0 reads all saved rows, and any other value reads rows whose isCall column is true.
 * The fragment also carries the same paged server request and reply handling as the online list,
 * driven by onRefresh and onLoadMore and sharing pageindex and isRefresh. Tapping a row inserts it
 * into the store again and opens the detail screen.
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
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseZfAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.zf.ZfHouseBean;
import com.caldemex.houseproperty.framework.zf.ZfHouseData;
import com.caldemex.houseproperty.ui.activity.HouseZfDetailActivity;
import com.caldemex.houseproperty.ui.sqlite.service.ZfHouseService;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.StringUtil;

import java.util.List;

/***
 * 租房浏览记录相关逻辑代码
 */
public class HouseZfChildLlFragment extends MyBaseFragment implements LikeNeteasePull2RefreshListView.OnRefreshListener,
        LikeNeteasePull2RefreshListView.OnLoadMoreListener
{
    /***
     * 租房数据适配器
     */
    private HouseZfAdapter mAdapter;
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

    /**
     * Must be set before notifyData runs its delayed query or a row is tapped, since both call
     * into the service.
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
        // init needs mRootView, which onCreateView has filled before this callback.
        init();
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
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
                ZfHouseBean item = mAdapter.getItem(position);
                // The tapped row is written back to the store under its ID before navigation.
                mZfHouseService.insert(item, "ID", item.getID());
                Intent in = new Intent();
                Bundle bu = new Bundle();
                bu.putString("id", item.getID());
                // Only the id is passed to the detail screen, with no serialized bean.
                in.putExtras(bu);
                in.setClass(getActivity(), HouseZfDetailActivity.class);
                startThisActivity(in);
            }
        });
    }

    @Override
    public void notifyData()
    {
        // The database load runs once; after rows have been added, isFirstRefresh blocks later
        // calls.
        if (!isFirstRefresh)
        {
            initNotifyData();
        }
    }

    /**
     * 用户切换界面的时候，从本地数据库加载界面使用的数据
     */
    private void initNotifyData()
    {
        // Runs on the calling thread's looper 200 ms later, so the query and the adapter update
        // happen on that thread.
        new Handler().postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                showDialog();
                List<ZfHouseBean> temp;
                // isCalltype is not declared here and comes from the base fragment; 0 selects
                // every stored row, and any other value filters on isCall = true.
                if(isCalltype==0)
                {
                    temp = mZfHouseService.queryAll();
                }
                else
                {
                    temp = mZfHouseService.query("isCall", true);
                }
                // A null result leaves isFirstRefresh false, so the next notifyData tries the
                // query again.
                if (temp != null)
                {
                    mAdapter.addData(temp);
                    isFirstRefresh = true;
                }
                // The dialog is closed whether or not rows were found.
                dissmisDialog();
            }
        }, 200);
    }

    /**
     * 请求接口数据
     */
    private void sendCmdGetData()
    {
        String data;
        // Builds the same 20-per-page URL as the online list, adding the area filter only when id
        // is non-empty.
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
        art.setAppCallInvoke(this);
    }

    @Override
    public void invokeSeccess(IRespone data, String... strings)
    {
        stopLoad();
        dissmisDialog();
        if (data != null)
        {
            ZfHouseData nData = (ZfHouseData) data;
            // A refresh reply replaces rows, including those loaded from the database.
            if (isRefresh)
            {
                mAdapter.clearAll();
            }
            // A full page of 20 keeps load-more on; any shorter page turns it off.
            if (nData.getData().size() >= 20)
            {
                mListView.setCanLoadMore(true);
                mListView.setAutoLoadMore(true);
            }
            else
            {
                mListView.setCanLoadMore(false);
                mListView.setAutoLoadMore(false);
            }
            mAdapter.addData(nData.getData());
            isFirstRefresh = true;
        }
    }

    @Override
    public void invokeError(int code)
    {
        stopLoad();
        dissmisDialog();
        // Undoes the increment from onLoadMore so the failed page is requested again next time.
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
        // Append mode: the next reply is added after the existing rows.
        isRefresh = false;
        pageindex++;
        sendCmdGetData();
    }

    @Override
    public void onRefresh()
    {
        isRefresh = true;
        // Starting over from page 1 in replace mode.
        pageindex = 1;
        sendCmdGetData();
    }
}
