/*
 * Shows saved news items from the local database through the injected HouseZxService, with no
 * server requests. notifyData schedules one delayed load, and the inherited isCalltype picks the
 * query: 0 calls queryNews and any other value calls queryJj. The same isCalltype value goes to
 * the detail screen, and tapping a row opens one of two detail activities chosen by the item's
 * type.
 */
package com.caldemex.houseproperty.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseZxAdapter;
import com.caldemex.houseproperty.framework.zx.HouseZxItemBean;
import com.caldemex.houseproperty.ui.activity.HouseZxDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseZxTwDetailActivity;
import com.caldemex.houseproperty.ui.sqlite.service.HouseZxService;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;

import java.util.List;

/***
 * 资讯浏览记录相关逻辑代码
 */
public class HouseZxLlFragment extends MyBaseFragment
{
    /***
     * 资讯和监局数据适配器
     */
    private HouseZxAdapter mAdapter;
    private LikeNeteasePull2RefreshListView mListView;
    /***
     * 是否进行第一次刷新
     */
    private boolean isFirstRefresh;
    /***
     * 父视图
     */
    private View mRootView;

    /***
     * 通过服务把表现实类和数据库操作相关逻辑关联起来
     */
    private HouseZxService mSerVices;

    /**
     * Must be set before notifyData runs, because the delayed query calls this service.
     */
    public void setmSerVices(HouseZxService mSerVices)
    {
        this.mSerVices = mSerVices;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // init runs before super and uses the view inflated in onCreateView.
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
        mAdapter = new HouseZxAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Unlike the rental history, tapping a row does not write anything to the store.
                HouseZxItemBean item = mAdapter.getItem(position);
                Intent in = new Intent();
                Bundle bu = new Bundle();
                bu.putString("id", item.getID());
                bu.putString("face", item.getFace());
                // Passes the current list mode so the detail screen knows which kind of item it
                // shows.
                bu.putInt("type", isCalltype);
                in.putExtras(bu);
                // Items with type 1 open HouseZxTwDetailActivity, and every other type opens
                // HouseZxDetailActivity.
                in.setClass(getActivity(), item.getType() == 1 ? HouseZxTwDetailActivity.class
                        : HouseZxDetailActivity.class);
                startThisActivity(in);
            }
        });
    }

    @Override
    public void notifyData()
    {
        // Skipped once a load has added rows, so switching back to this screen does not add the
        // rows again.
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
        // Runs 200 ms later on the calling thread's looper, showing the dialog for the duration of
        // the query.
        new Handler().postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                showDialog();
                List<HouseZxItemBean> temp;
                if(isCalltype==0)
                {
                    temp = mSerVices.queryNews();
                }
                else
                {
                    temp = mSerVices.queryJj();
                }
                // Only a non-null result marks the first load done; a null result lets the next
                // notifyData query again.
                if (temp != null)
                {
                    mAdapter.addData(temp);
                    isFirstRefresh = true;
                }
                dissmisDialog();
            }
        }, 200);
    }


}
