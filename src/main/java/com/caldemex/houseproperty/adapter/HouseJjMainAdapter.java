/*
 * Backs a list with three kinds of row: a header row at position 0 with an auto-scrolling banner
 * pager and a grid of category cells, then one row per recommended news item, then one row per
 * banner item. Data arrives through addData, addRecommendData, addGroup and addTitlePic, each of
 * which stores its input and asks the list to redraw. getItemViewType, getItem and getView share
 * one position mapping: 0 is the header, 1 to mRecommend.size() map to mRecommend[position-1], and
 * the rest map to mList[position-(mRecommend.size()+1)]. Taps on category cells and the search
 * button start other screens and cast mContext to Activity for the transition, so the adapter must
 * be built with an Activity context.
 */
package com.caldemex.houseproperty.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.gg.HouseGgBean;
import com.caldemex.houseproperty.framework.gg.HouseGgData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.zx.HouseZxGroupBean;
import com.caldemex.houseproperty.framework.zx.HouseZxItemBean;
import com.caldemex.houseproperty.ui.activity.HouseJjNewsActivity;
import com.caldemex.houseproperty.ui.activity.HouseZxSearchActivity;
import com.caldemex.houseproperty.ui.custorm.autoviewpager.AutoScrollViewPager;
import com.caldemex.houseproperty.ui.custorm.autoviewpager.CirclePageIndicator;
import com.caldemex.houseproperty.ui.custorm.autoviewpager.ImagePagerAdapter;
import com.caldemex.houseproperty.util.ActivityStartAndFinshAnimation;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HouseJjMainAdapter extends MyBaseAdapter implements View.OnClickListener {

    /**
     * Categories drawn as the header grid. addGroup replaces this reference, and the cell click
     * listeners read it at tap time.
     */
    List<HouseZxGroupBean> group = new ArrayList<HouseZxGroupBean>();
    /**
     * Banner data for the header pager; while it is null or empty, the pager is left as it was.
     */
    private HouseGgData mTitlePic;
    private List<HouseGgBean> mList = new ArrayList<HouseGgBean>();
    private List<HouseZxItemBean> mRecommend = new ArrayList<HouseZxItemBean>();
    /**
     * View-type ids must run from 0 to getViewTypeCount()-1 so that ListView recycles rows only
     * into holders of the same kind.
     */
    private static final int type_one = 0;
    private static final int type_two = 1;
    private static final int type_three = 2;
    private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    private LinearLayout.LayoutParams lp2;

    public HouseJjMainAdapter(Context c) {
	super(c);
	// Each category cell is a quarter of the screen width so four fit per row, e.g. 1080 px wide
	// gives 270 px cells. The vertical margins scale with AppConfig.getScreenDensityDpi() and are
	// truncated to int.
	int item=AppConfig.getScreenWidth() / 4;
	lp2 = new LinearLayout.LayoutParams(item,
		LinearLayout.LayoutParams.WRAP_CONTENT);
	lp2.gravity = Gravity.CENTER;
	lp2.topMargin=(int) (AppConfig.getScreenDensityDpi()*10);
	lp2.bottomMargin=(int) (AppConfig.getScreenDensityDpi()*10);
    }

    // 总数量
    @Override
    public int getCount() {
	// The header row is always counted, so an empty adapter still shows one row; 3 recommendations
	// and 2 banners give 6 rows.
	return mList.size() + mRecommend.size() + 1;
    }

    /**
     * No redraw is requested here; the list shows its old rows until a later add or notify.
     */
    public void clearAll() {
	mList.clear();
	mRecommend.clear();
    }

    public void addData(List<HouseGgBean> ls) {
	if (ls != null) {
	    mList.addAll(ls);
	    notifyDataSetChanged();
	}
    }

    public void addRecommendData(List<HouseZxItemBean> ls) {
	if (ls != null) {
	    mRecommend.addAll(ls);
	    notifyDataSetChanged();
	}
    }

    @Override
    public int getItemViewType(int position) {
	// With 3 recommendations: position 0 is the header, 1 to 3 are recommendation rows, and 4 and
	// up are banner rows.
	if (position == 0) {
	    return type_one;
	} else if (position < mRecommend.size() + 1) {
	    return type_two;
	} else {
	    return type_three;
	}
    }

    public void addGroup(List<HouseZxGroupBean> group) {
	if (group != null) {
	    this.group = group;
	    notifyDataSetChanged();
	}
    }

    @Override
    public int getViewTypeCount() {
	return 3;
    }

    @Override
    public Object getItem(int position) {
	// The header row has no backing item, so position 0 yields null.
	Object o = null;
	if (position == 0) {

	} else if (position >= 1 && position <= mRecommend.size()) {
	    o = mRecommend.get(position - 1);
	} else if (position > mRecommend.size()) {
	    o = mList.get(position - (mRecommend.size() + 1));
	}
	return o;
    }

    public int getRecommendCount() {
	return mRecommend.size();
    }

    @Override
    public long getItemId(int position) {
	return 0;
    }

    public void addTitlePic(HouseGgData pic) {
	mTitlePic = pic;
	notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	// Only the holder that matches this row's type is ever assigned; the other two stay null.
	MainHolderViewTop mHolderViewTop = null;
	MainHolderGg mHolderGg = null;
	MainHolderGg2 mHolderGg2 = null;
	int type = getItemViewType(position);
	if (convertView == null) {
	    switch (type) {
	    case type_one:
		convertView = mLayoutInflater.inflate(
			R.layout.house_jj_top_layout, null);
		mHolderViewTop = new MainHolderViewTop();
		mHolderViewTop.root = (LinearLayout) convertView
			.findViewById(R.id.jj_gridview_root_id);
		mHolderViewTop.more = (Button) convertView
			.findViewById(R.id.house_jj_more_id);
		mHolderViewTop.search = (Button) convertView
			.findViewById(R.id.house_jj_search_id);
		// The pager, indicator and their adapter are wired once for each inflated header view, not
		// on every bind.
		initViewPagerCirce(mHolderViewTop, convertView);
		convertView.setTag(mHolderViewTop);
		break;
	    case type_two:
		convertView = mLayoutInflater.inflate(R.layout.main_gg_item_layout, null);
		mHolderGg = new MainHolderGg();
		mHolderGg.img = (ImageView) convertView.findViewById(R.id.gg_item_img_id);
		mHolderGg.imgroot= (LinearLayout) convertView.findViewById(R.id.main_img_root_id);
		mHolderGg.numroot= (LinearLayout) convertView.findViewById(R.id.zx_item_num_root_id);
		mHolderGg.txt = (TextView) convertView
			.findViewById(R.id.gg_item_title_id);
		mHolderGg.content = (TextView) convertView.findViewById(R.id.love_car_event_content);
		mHolderGg.rec = (TextView) convertView
			.findViewById(R.id.gg_item_rec_id);
		mHolderGg.time = (TextView) convertView
			.findViewById(R.id.love_car_event_time);
		convertView.setTag(mHolderGg);
		mHolderGg.numroot.setVisibility(View.GONE);
		break;
	    case type_three:
		convertView = mLayoutInflater.inflate(R.layout.main_gg2_layout, null);
		mHolderGg2 = new MainHolderGg2();
		mHolderGg2.img = (ImageView) convertView.findViewById(R.id.main_gg2_img);
		mHolderGg2.txt = (TextView) convertView.findViewById(R.id.main_gg2_txt);
		convertView.setTag(mHolderGg2);
		break;
		
	    }
	} else {
	    // Because the view type is reported per position, a recycled view here always carries the
	    // holder of the same type, so the cast matches.
	    switch (type) {
	    case type_one:
		mHolderViewTop = (MainHolderViewTop) convertView.getTag();
		break;
	    case type_two:
		mHolderGg = (MainHolderGg) convertView.getTag();
		break;
	    case type_three:
		mHolderGg2 = (MainHolderGg2) convertView.getTag();
		break;
	    }
	}
	
	// 加载数据
	switch (type) {
	case type_one:
	    mHolderViewTop.search.setOnClickListener(this);
	    // The grid is built only while the header root is empty. An empty group adds no children,
	    // so a later addGroup still fills it, but once filled, the grid is not rebuilt for a new
	    // group.
	    if (mHolderViewTop.root.getChildCount() <= 0 && group != null) {
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER);
		ll.setLayoutParams(lp);
		LinearLayout l = null;
		// 每行放四个分类
		for (int i = 0; i < group.size(); i++) {
		    // Every fourth index starts a new row, and the finished row goes straight into root.
		    // With 6 categories, the row holding 0 to 3 is added at i=4, and the row holding 4 and
		    // 5 is left for the final step.
		    if (i % 4 == 0) {
			if (l != null) {
			    mHolderViewTop.root.addView(l);
			}
			l = new LinearLayout(mContext);
			l.setLayoutParams(lp);
		    }
		    View view = mLayoutInflater.inflate(
			    R.layout.house_jj_top_item_layout, null);
		    TextView txt = (TextView) view
			    .findViewById(R.id.house_jj_1_txt_id);
		    ImageView img = (ImageView) view
			    .findViewById(R.id.house_jj_1_img_id);
		    LinearLayout root = (LinearLayout) view
			    .findViewById(R.id.house_jj_1_id);
		    root.setLayoutParams(lp2);
		    txt.setText(group.get(i).getName());
		    display(HttpUrl.PATH + group.get(i).getFace(), img, 0);
		    // The index stored in the tag is what the click listener uses to look up the category.
		    view.setTag(i);
		    l.addView(view);
		    view.setOnClickListener(new View.OnClickListener() {

			    @Override
			    public void onClick(View v) {
				// The category is read from the current group at tap time, so it follows any
				// replacement made by addGroup.
				int po=(Integer) v.getTag();
				HouseZxGroupBean item = group.get(po);
				Intent in = new Intent();
				Bundle bu = new Bundle();
				bu.putString("id", item.getID());
				bu.putString("title", item.getName());
				bu.putInt("num", po);
				in.putExtras(bu);
				in.setClass(v.getContext(),
					HouseJjNewsActivity.class);
				v.getContext().startActivity(in);
				ActivityStartAndFinshAnimation
					.stackAnimation((Activity) mContext);
			    }
		    });
		}
		// The last row, which may hold fewer than four cells, is wrapped in the vertical container
		// ll before that container is added to root.
		if (l != null) {
		    ll.addView(l);
		    mHolderViewTop.root.addView(ll);
		}
	    }
	    // On each header bind the pager contents are cleared and refilled, and the indicator is
	    // given the new page count.
	    if (mTitlePic != null && mTitlePic.getData().size() > 0) {
		mHolderViewTop.mImagePagerAdapter.clear();
		mHolderViewTop.mImagePagerAdapter.addData(mTitlePic.getData());
		mHolderViewTop.mCirclePage.setCount(mTitlePic.getData().size());
	    }
	    break;
	case type_two:
	    if (mRecommend.size() > 0) {
		// Recommendation rows start at position 1, so position-1 gives the index into mRecommend.
		String face = mRecommend.get(position - 1).getFace();
		// When an item has no image, the image block is hidden; otherwise it is made visible
		// again, because a recycled row may have been hidden earlier.
		if (StringUtil.isEmptyString(face)) {
		    mHolderGg.imgroot.setVisibility(View.GONE);
		}else{
			mHolderGg.imgroot.setVisibility(View.VISIBLE);
			display(HttpUrl.PATH + face, mHolderGg.img);
		}
		mHolderGg.txt.setText(mRecommend.get(position - 1).getTitle());
		textMostNum(mHolderGg);
		mHolderGg.content.setText(mRecommend.get(position - 1).getDescription());
		mHolderGg.time.setText(AppConfig.getFormatTime(mRecommend.get(position - 1).getIntime(),"yyyy/MM/dd HH:mm"));
		if (mRecommend.get(position - 1).isRecommend()) {
		    mHolderGg.rec.setBackgroundResource(R.drawable.hot_icon);
		} else {
		    // Resource 0 clears the background so a recycled row does not keep the hot icon from
		    // an earlier item.
		    mHolderGg.rec.setBackgroundResource(0);
		}
	    }
	    break;
	case type_three:
	    if (mList.size() > 0) {
		// Banner index is position minus the header and recommendation rows, e.g. 3
		// recommendations and position 4 give mList[0].
		display(HttpUrl.PATH
			+ mList.get(position - (mRecommend.size() + 1))
				.getBanner(), mHolderGg2.img,10);
		mHolderGg2.txt.setText(mList.get(position - (mRecommend.size() + 1)).getTitle());
	    }
	    break;
	}
	return convertView;
    }
    
    // 标题超过一行时隐藏简介
    private void textMostNum(final MainHolderGg view){
	// The check is posted so it runs after layout. Before layout, TextView.getLineCount() returns
	// 0 and the description would always stay visible.
	view.txt.post(new Runnable() {
	    
	    @Override
	    public void run() {
		if (view.txt.getLineCount()>1) {
		    view.content.setVisibility(View.GONE);
		}else{
		    view.content.setVisibility(View.VISIBLE);
		}
	    }
	});
	
    }

    private class MainHolderGg extends HolderView {
	ImageView img;
	TextView txt, rec,time,content;
	LinearLayout imgroot,numroot;
    }
    
    private class MainHolderGg2 extends HolderView {
   	ImageView img;
   	TextView txt;
       }

    private class MainHolderViewTop extends HolderView {
	private LinearLayout root;
	private Button search, more;
	private AutoScrollViewPager mViewPager;

	private CirclePageIndicator mCirclePage;
	private ImagePagerAdapter<HouseGgBean> mImagePagerAdapter;
	private RelativeLayout mViewPagrCircleRoot;
    }


    /**
     * Sets up the header pager with an infinite-loop adapter that auto-scrolls every 5000 ms,
     * stops while touched, and drives the circle indicator. It also resizes the pager container
     * when the adapter reports an image height.
     */
    private void initViewPagerCirce(
	    final MainHolderViewTop mHMainHolderImg, View convertView) {
	mHMainHolderImg.mViewPager = (AutoScrollViewPager) convertView
		.findViewById(R.id.main_view_pager);
	mHMainHolderImg.mCirclePage = (CirclePageIndicator) convertView
		.findViewById(R.id.main_indicator);
	mHMainHolderImg.mViewPagrCircleRoot = (RelativeLayout) convertView
		.findViewById(R.id.viewpager_root_id);
	mHMainHolderImg.mImagePagerAdapter = new ImagePagerAdapter<HouseGgBean>(
		mContext);
	mHMainHolderImg.mImagePagerAdapter.setInfiniteLoop(true);
	mHMainHolderImg.mViewPager
		.setAdapter(mHMainHolderImg.mImagePagerAdapter);
	mHMainHolderImg.mViewPager
		.setDirection(AutoScrollViewPager.RIGHT);
	mHMainHolderImg.mViewPager.setScrollDurationFactor(2.0);
	mHMainHolderImg.mViewPager.setStopScrollWhenTouch(true);
	mHMainHolderImg.mViewPager.setBorderAnimation(true);
	mHMainHolderImg.mViewPager
		.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
	mHMainHolderImg.mViewPager.setCycle(false);
	mHMainHolderImg.mViewPager.setInterval(5000);
	mHMainHolderImg.mViewPager.startAutoScroll();
	mHMainHolderImg.mCirclePage.setViewPager(mHMainHolderImg.mViewPager);
	mHMainHolderImg.mViewPager.setCurrentItem(0);

	mHMainHolderImg.mCirclePage
		.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

		    @Override
		    public void onPageSelected(int arg0) {
			// The looping adapter gives page numbers past the real count, so the modulo folds them
			// back; with 4 banners, page 9 selects indicator dot 1.
			int i = arg0 % mHMainHolderImg.mCirclePage.getCount();
			mHMainHolderImg.mCirclePage.setCurrentItem(i);
		    }

		    @Override
		    public void onPageScrolled(int arg0, float arg1, int arg2) {

		    }

		    @Override
		    public void onPageScrollStateChanged(int arg0) {

		    }
		});

	mHMainHolderImg.mImagePagerAdapter
		.setCallBackHeight(new ImagePagerAdapter.callBackHeight() {

		    @Override
		    public void callBack(int h) {
			// Resizes the pager container to full width and the height reported by the image
			// adapter.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, h);
			mHMainHolderImg.mViewPagrCircleRoot.setLayoutParams(lp);
		    }
		});
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	// Opens the search screen with an empty key and the boolean flag "type" set to true.
	case R.id.house_jj_search_id:
	    Intent in = new Intent();
	    Bundle b = new Bundle();
	    b.putString("key", "");
	    b.putBoolean("type", true);
	    in.putExtras(b);
	    in.setClass(mContext, HouseZxSearchActivity.class);
	    mContext.startActivity(in);
	    ActivityStartAndFinshAnimation.stackAnimation((Activity) mContext);
	    break;
	default:
	    break;
	}
    }
}
