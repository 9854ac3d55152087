/*
 * Shows the property-news screen: a scrollable strip of category tabs above a ViewPager that holds
 * one HouseChildZxFragment per category. init finds the views and sends two requests, one for a
 * full-screen ad and one for the category list. invokeSeccess routes each reply by the tag its
 * request was sent with. The category reply puts a fixed "最新资讯" tab with ID "0" in front, then
 * builds the tabs and the pages from the same list, so tab i always matches page i. It also
 * refills AppConfig.mDictionaryBeans with the real categories and only then asks for the banner
 * ads. A tab click only moves the pager; the page-selected callback then refreshes the page and
 * runs selectTab, which recolours the tabs, centres the chosen one and slides the indicator line.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryBean;
import com.caldemex.houseproperty.framework.gg.HouseGgBean;
import com.caldemex.houseproperty.framework.gg.HouseGgData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.zx.HouseZxGroupBean;
import com.caldemex.houseproperty.framework.zx.HouseZxGroupData;
import com.caldemex.houseproperty.ui.custorm.ColumnHorizontalScrollView;
import com.caldemex.houseproperty.ui.fragment.FragmentViewPagerAdapter;
import com.caldemex.houseproperty.ui.fragment.HouseChildZxFragment;
import com.caldemex.houseproperty.ui.fragment.MyBaseFragment;
import com.caldemex.houseproperty.ui.sqlite.service.HouseZxService;
import com.caldemex.houseproperty.ui.sqlite.service.ServiceFactory;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.ObjectAnimationUtil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class HouseZxActivity extends MyBaseActivity {

    /**
     * Banner reply from the "gg" request; it stays null until that reply arrives, and clickType
     * reads only its first entry.
     */
    private HouseGgData mGg;
    private RelativeLayout mFb;

    // 自定义HorizontalScrollView
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    LinearLayout mRadioGroup_content;
    LinearLayout ll_more_columns;
    RelativeLayout rl_column;
    private ImageView button_more_columns;
    public ImageView shade_left;
    public ImageView shade_right;
    private int columnSelectIndex = 0;// 记当前选中的位置
    private int mItemWidth = 0;//标题宽度
    /**
     * Current x of the indicator line, used as the start of the next slide animation; initView
     * seeds it and selectTab updates it after each move.
     */
    private float currentX;
    private View mView;
    private EditText mSearchText;
    private int mSelectPosition;
    private HouseZxService mService;

    private int mScreenWidth;
    /**
     * Pages in the same order as the tab strip, so index i is both tab i and page i; notifyData
     * casts each one to MyBaseFragment.
     */
    private List<Fragment> mListView;
    private ViewPager mViewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set ahead of super.onCreate because init's findViewById calls need it in
        // place.
        setContentView(R.layout.house_fszx_layout);
        super.onCreate(savedInstanceState);
    }

    /**
     * Packs one ad for HouseFullScreenActivity: url, pan, type and target (the screen type) go
     * into a Bundle, while title and adId are set as direct extras; both end up in the same intent
     * extras.
     */
    private void startGgActivity(String url, int type, int screenType, String pan, String title, String id) {
        Intent in = new Intent();
        Bundle bu = new Bundle();
        bu.putString("url", url);
        bu.putString("pan", pan);
        bu.putInt("type", type);
        bu.putInt("target", screenType);
        in.putExtra("title", title);
        in.putExtra("adId", id);
        in.putExtras(bu);
        in.setClass(HouseZxActivity.this, HouseFullScreenActivity.class);
        startThisActivity(in);
    }

    private void sendCmdGetWelGg() {
        AppStringRequestTool at = new AppStringRequestTool<IRespone>();
        // Asks for the news section's full-screen ad; the "wel_gg" tag selects the branch in
        // invokeSeccess that opens it.
        at.getRequest(HouseGgData.class, HttpUrl.mGg + "?key=house_news_full", "wel_gg");
        at.setAppCallInvoke(this);
    }

    @Override
    protected void init() {
        // The service is fetched before anything else, because newViewPager hands it to every page
        // fragment.
        mService = ServiceFactory.getInstance(this).getHouseZxService();
        sendCmdGetWelGg();
        mFb = (RelativeLayout) this.findViewById(R.id.main_title_information);
        mScreenWidth = AppConfig.getScreenWidth();
        mSearchText = (EditText) this.findViewById(R.id.main_top_search_id);
        mViewPager = (ViewPager) this.findViewById(R.id.fc_news_viewpager);
        TextView me = (TextView) this.findViewById(R.id.title_content);
        me.setText(R.string.fczxhouse);
        initViewPagerCircle();
        // initView must run before any reply reaches initTabColumn or selectTab, since both use
        // the strip views and the indicator it looks up.
        initView();
        initSendCmdGetData();
        super.init();
    }

    private void newViewPager(List<HouseZxGroupBean> mTitles) {

        // The optional "id" extra picks the starting category. For example, with IDs ["0","5","9"]
        // and id "9", temp becomes 2; with no match or no extra, temp stays 0 and the pager opens
        // on latest news.
        String id = getIntent().getStringExtra("id");
        int temp = 0;

        mListView = new ArrayList<>();
        for (int i = 0; i < mTitles.size(); i++) {
            String index = mTitles.get(i).getID();
            if (!StringUtil.isEmptyString(id) && id.equals(index)) {
                temp = i;
            }
            // Each fragment is built with its category ID, so the leading tab's page gets "0".
            HouseChildZxFragment item = new HouseChildZxFragment(index);
            item.setmService(mService);
            item.setTitle("房产资讯 >> " + mTitles.get(i).getName());
            mListView.add(item);
        }
        FragmentViewPagerAdapter frag = new FragmentViewPagerAdapter(getSupportFragmentManager());
        frag.setViewPagerAdapter(mViewPager, mListView);
        // The start page is set only after the adapter is attached, so the index refers to the
        // pages just added.
        mViewPager.setCurrentItem(temp);
        frag.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {

            @Override
            public void onExtraPageSelected(int i) {
                notifyData(i);
                super.onExtraPageSelected(i);
            }
        });
        // The first refresh waits 200 ms instead of running now, because selectTab reads the tabs'
        // measured width and left edge, and those are zero until the strip has been laid out.
        initNotifyData(temp);
    }

    /**
     * Shared by the page-selected callback and the delayed first call: it refreshes page i's
     * fragment, highlights tab i and records i.
     */
    private void notifyData(int i) {
        ((MyBaseFragment) mListView.get(i)).notifyData();
        selectTab(i);
        mSelectPosition = i;
    }

    private void initNotifyData(final int i) {
        // The Handler is created on the UI thread, so the delayed run also executes there and may
        // touch views.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyData(i);
            }
        }, 200);
    }

    @Override
    public void click(View view) {
        switch (view.getId()) {
            case R.id.main_title_personal:
                finish();
                break;
            // Publish button, made visible only for "Employee" users; it opens HouseQyFbActivity
            // with type "News".
            case R.id.main_title_information:
                Intent in = new Intent();
                Bundle bu = new Bundle();
                bu.putString("type", "News");
                in.putExtras(bu);
                in.setClass(HouseZxActivity.this, HouseQyFbActivity.class);
                startThisActivity(in);
                break;
            // An empty search box only shows a toast; otherwise the search screen opens with
            // "type" false, which it reads as a property-news search.
            case R.id.click_txt_search_id:
                String input = mSearchText.getText().toString();
                if (StringUtil.isEmptyString(input)) {
                    DebugUntil.createInstance().toastStr("搜索内容不能为空！");
                } else {
                    Intent search = new Intent();
                    Bundle searchB = new Bundle();
                    searchB.putBoolean("type", false);
                    searchB.putString("key", input);
                    search.putExtras(searchB);
                    search.setClass(HouseZxActivity.this, HouseZxSearchActivity.class);
                    startThisActivity(search);
                }
                break;
            case R.id.title_pic_id:
                clickType();
                break;
            default:
                break;
        }
        super.click(view);
    }

    /**
     * Does nothing until a banner reply with at least one entry is stored in mGg; then it hands
     * that first ad to AppConfig.clickAdvartType.
     */
    private void clickType() {
        if (mGg != null && mGg.getData().size() != 0) {
            int type = mGg.getData().get(0).getType();
            int target = mGg.getData().get(0).getTarget();
            String param = mGg.getData().get(0).getParam();
            String title = mGg.getData().get(0).getTitle();
            AppConfig.clickAdvartType(HouseZxActivity.this, type, target,
                    param, "", title, mGg.getData().get(0).getID());
        }
    }

    /**
     * 初始化顶部导航
     */
    private void initTabColumn(List<HouseZxGroupBean> lists) {
        // Clearing first means a repeated category reply rebuilds the strip instead of adding a
        // second set of tabs.
        mRadioGroup_content.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mColumnHorizontalScrollView.setParam(HouseZxActivity.this,
                mScreenWidth, mRadioGroup_content, shade_left, shade_right, ll_more_columns, rl_column);
        int count = lists.size();
        for (int i = 0; i < count; i++) {
            LinearLayout ll = new LinearLayout(this);
            ll.setClickable(true);
            ll.setLayoutParams(params);
            ll.setGravity(Gravity.CENTER_VERTICAL);
            // One params object is shared by every row, label and divider, so these 5-pixel
            // margins apply to all of them.
            params.leftMargin = 5;
            params.rightMargin = 5;
            TextView columnTextView = new TextView(this);
            columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(5, 5, 5, 5);
            //了保持ID与数组下标是匹配的，所以设置ID而没有 -1
            columnTextView.setId(i);
            columnTextView.setText(lists.get(i).getName());
            columnTextView.setAlpha(80f);
            // Tab 0 starts in the highlight colour whatever the start page is; selectTab recolours
            // all tabs once the delayed first refresh runs.
            if (i == 0) {
                columnTextView.setTextColor(getResources().getColor(R.color.app_title_select));
            } else {
                columnTextView.setTextColor(getResources().getColor(R.color.black));
            }
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            // Marks the clicked label as selected and every other one as not, and moves the pager
            // to the same index without animation; colour, scrolling and the indicator then follow
            // from page selection.
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        LinearLayout vv = (LinearLayout) mRadioGroup_content.getChildAt(i);
                        View localView = vv.getChildAt(0);
                        // The clicked view is found by identity, because each row's first child is
                        // its label.
                        if (localView != v)
                            localView.setSelected(false);
                        else {
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i, false);
                        }
                    }
                }
            });
            // A divider image follows each label in its row.
            ImageView im = new ImageView(this);
            im.setBackgroundResource(R.drawable.shu);
            im.setLayoutParams(params);
            ll.addView(columnTextView, params);
            ll.addView(im);
            mRadioGroup_content.addView(ll, params);
        }
    }

    /**
     * 当栏目项发生变化时候调用
     *
     * @param tab_postion
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        View checkView;
        checkView = mRadioGroup_content.getChildAt(tab_postion);
        int k = checkView.getMeasuredWidth();
        int l = checkView.getLeft();
        // Scroll offset that centres the tab on screen: with a screen width of 1080, a left edge
        // of 600 and a width of 200, the offset is 600 + 100 - 540 = 160.
        int i2 = l + k / 2 - mScreenWidth / 2;
        mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
        // 判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            LinearLayout root = (LinearLayout) mRadioGroup_content.getChildAt(j);
            View checkViewx = root.getChildAt(0);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
                ((TextView) checkViewx).setTextColor(getResources().getColor(R.color.app_title_select));
            } else {
                ischeck = false;
                ((TextView) checkViewx).setTextColor(getResources().getColor(R.color.black));
            }
            checkViewx.setSelected(ischeck);
        }

        // The indicator target is the tab centre shifted by -14: with a left edge of 600 and a
        // width of 200, it is 586 + 100 = 686. The animation runs from currentX, and the new value
        // is kept for the next move.
        float newx = checkView.getLeft() - 14;
        ObjectAnimationUtil.animation(mView, currentX, newx + checkView.getWidth() / 2);
        currentX = newx + checkView.getWidth() / 2;
    }

    private void initView() {
        // A seventh of the screen width is used only for the indicator's first position: with 1080
        // pixels, mItemWidth is 154 and the line starts at 77 + 14 = 91.
        mItemWidth = mScreenWidth / 7;
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
        rl_column = (RelativeLayout) findViewById(R.id.rl_column);
        button_more_columns = (ImageView) findViewById(R.id.button_more_columns);
        shade_left = (ImageView) findViewById(R.id.shade_left);
        shade_right = (ImageView) findViewById(R.id.shade_right);
        mView = findViewById(R.id.category_line);
        ObjectAnimationUtil.animation(mView, currentX, mItemWidth / 2 + 14);
        currentX = mItemWidth / 2 + 14;
    }

    @Override
    protected void initSendCmdGetData() {
        // Category request; its reply builds both the tabs and the pages.
        sendCmdGetData();
        super.initSendCmdGetData();
    }

    private void sendCmdGetData() {
        AppStringRequestTool art = new AppStringRequestTool<IRespone>();
        art.getRequest(HouseZxGroupData.class, HttpUrl.mZxGroup, "zx_group");
        art.setAppCallInvoke(this);
    }

    private void sendCmdGetWel() {
        AppStringRequestTool at = new AppStringRequestTool<IRespone>();
        // Banner ads for the screen; this is sent only after the category reply has been handled.
        at.getRequest(HouseGgData.class, HttpUrl.mGg + "?key=news_banner", "gg");
        at.setAppCallInvoke(this);
    }

    @Override
    public void invokeSeccess(IRespone data, String... strings) {
        // A null reply skips every branch and goes straight to the base handler.
        if (data != null) {
            // The ad reply opens the full-screen ad only when the first entry has a non-empty
            // banner URL; this branch returns before super.invokeSeccess.
            if (type.equals("wel_gg")) {
                HouseGgData wc = (HouseGgData) data;
                List<HouseGgBean> s = wc.getData();
                if (s == null || s.size() <= 0)
                    return;
                String url = wc.getData().get(0).getBanner();
                int type = wc.getData().get(0).getType();
                int screenType = wc.getData().get(0).getTarget();
                String webUrl = wc.getData().get(0).getParam();
                if (!StringUtil.isEmptyString(url)) {
                    startGgActivity(url, type, screenType, webUrl, wc.getData().get(0).getTitle(), wc.getData().get(0).getID());
                }
                return;
            }


            if (type.equals("zx_group")) {
                HouseZxGroupData hg = (HouseZxGroupData) data;
                List<HouseZxGroupBean> temp = hg.getData();
                // A null list is replaced so the fixed tab can still be added; the strip then
                // holds only latest news.
                if (temp == null)
                    temp = new ArrayList<>();
                HouseZxGroupBean one = new HouseZxGroupBean();
                one.setFace("");
                one.setID("0");
                one.setName("最新资讯");
                // Inserted at index 0 so page 0 is latest news; the dictionary loop below starts
                // at index 1 to leave it out.
                temp.add(0, one);
                initTabColumn(temp);
                newViewPager(temp);
                if (SharedPreferencesUtil.getInstance().getUserType().equals("Employee"))
                    mFb.setVisibility(View.VISIBLE);

                // The shared list is created if missing and cleared before the refill, so it holds
                // only this reply's categories.
                if (AppConfig.mDictionaryBeans == null)
                    AppConfig.mDictionaryBeans = new ArrayList<>();
                sendCmdGetWel();
                AppConfig.mDictionaryBeans.clear();
                for (int i = 1; i < temp.size(); i++) {
                    EsfDictionaryBean item = new EsfDictionaryBean();
                    item.setID(temp.get(i).getID());
                    item.setName(temp.get(i).getName());
                    AppConfig.mDictionaryBeans.add(item);
                }
                return;
            }
            // The banner reply is kept for clickType, and a non-empty list is passed to
            // setViewPagerData.
            if (type.equals("gg")) {
                mGg = (HouseGgData) data;
                if (mGg.getData() != null && mGg.getData().size() > 0)
                    setViewPagerData(mGg.getData());
            }
        }
        super.invokeSeccess(data);
    }

    @Override
    public void invokeError(int error) {
        super.invokeError(error);
    }


}
