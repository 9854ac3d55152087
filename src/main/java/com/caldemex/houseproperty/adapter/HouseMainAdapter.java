/*
 * Fills the main news list from two lists: recommended items come first, then recommended news. A
 * row position below mRecommend.size() indexes mRecommend, and any later position is offset into
 * mRecommendNews. isAddNews records whether news has been added, and getView uses it to decide
 * whether the last recommended row shows a divider. getItem expects list view positions that
 * include a header row, so it is offset by one from getView. The file also holds a helper that
 * sets up an auto-scrolling banner pager with a page indicator, whose height is fixed by the first
 * image reported.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.gg.HouseGgBean;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.zx.HouseZxItemBean;
import com.caldemex.houseproperty.ui.custorm.autoviewpager.AutoScrollViewPager;
import com.caldemex.houseproperty.ui.custorm.autoviewpager.CirclePageIndicator;
import com.caldemex.houseproperty.ui.custorm.autoviewpager.ImagePagerAdapter;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HouseMainAdapter extends MyBaseAdapter {

	/**
	 * First section of rows, positions 0 to size−1.
	 */
	private List<HouseZxItemBean> mRecommend = new ArrayList<HouseZxItemBean>();
	/**
	 * Second section of rows, placed right after every recommended item.
	 */
	private List<HouseZxItemBean> mRecommendNews = new ArrayList<HouseZxItemBean>();

	public HouseMainAdapter(Context c) {
		super(c);
	}

	public void clearAll() {
		mRecommend.clear();
		mRecommendNews.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the backing list itself, so changes made through it skip notifyDataSetChanged.
	 */
	public List<HouseZxItemBean> getecommend() {
		return mRecommend;
	}

	@Override
	public int getCount() {
		// Total rows across both sections. For example, 3 recommended items and 5 news items give
		// 8 rows.
		return mRecommend.size() + mRecommendNews.size();
	}

	public int getRecommentCount() {
		return mRecommend.size();
	}

	/**
	 * A null or empty list is ignored, otherwise the items are appended to the first section.
	 */
	public void addRecommendData(List<HouseZxItemBean> ls) {
		if (ls != null && ls.size() > 0) {
			mRecommend.addAll(ls);
			notifyDataSetChanged();
		}
	}

	public void clearRecommend() {
		mRecommend.clear();
		notifyDataSetChanged();
	}

	public void clearRecommendNews() {
		// Resetting the flag makes the last recommended row hide its divider again once no news
		// follow it.
		isAddNews = false;
		mRecommendNews.clear();
		notifyDataSetChanged();
	}

	/**
	 * Set only when a non-empty news list is added, and cleared only by clearRecommendNews.
	 */
	private boolean isAddNews;

	public void addRecommenedNews(List<HouseZxItemBean> ls) {
		if (ls != null && ls.size() > 0) {
			isAddNews = true;
			mRecommendNews.addAll(ls);
			notifyDataSetChanged();
		}
	}

	public int getRecommendNewsCount() {
		return mRecommendNews.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MainHolderGg mHolderGg;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.main_gg_item_layout, null);
			mHolderGg = new MainHolderGg();
			mHolderGg.img = (ImageView) convertView.findViewById(R.id.gg_item_img_id);
			mHolderGg.fg = (ImageView) convertView.findViewById(R.id.main_gg_item_fg);
			mHolderGg.imgroot = (LinearLayout) convertView.findViewById(R.id.main_img_root_id);
			mHolderGg.numroot = (LinearLayout) convertView.findViewById(R.id.zx_item_num_root_id);
			mHolderGg.txt = (TextView) convertView.findViewById(R.id.gg_item_title_id);
			mHolderGg.content = (TextView) convertView.findViewById(R.id.love_car_event_content);
			mHolderGg.time = (TextView) convertView.findViewById(R.id.love_car_event_time);
			mHolderGg.num = (TextView) convertView.findViewById(R.id.zx_item_num_id);

			convertView.setTag(mHolderGg);
			// Hidden once when the row is created. No later code makes it visible, so recycled
			// rows keep the count row hidden.
			mHolderGg.numroot.setVisibility(LinearLayout.GONE);
		} else {
			mHolderGg = (MainHolderGg) convertView.getTag();
		}

		HouseZxItemBean item = null;
		// Maps the flat position to a section. With 3 recommended items, position 4 becomes news
		// index 1.
		if (position >= mRecommend.size()) {
			if (mRecommendNews.size() > 0) {
				item = mRecommendNews.get(position - mRecommend.size());
				mHolderGg.fg.setVisibility(ImageView.VISIBLE);
				mHolderGg.fg.setBackgroundResource(R.drawable.fenge);
			}
		} else {
			item = mRecommend.get(position);
			// The last recommended row shows its divider only when news rows follow, so the
			// divider separates the two sections. Every other recommended row always shows it.
			if (position == mRecommend.size() - 1) {
				if (isAddNews)
					mHolderGg.fg.setVisibility(ImageView.VISIBLE);
				else
					mHolderGg.fg.setVisibility(ImageView.GONE);
				mHolderGg.fg.setBackgroundResource(R.drawable.fenge);
			} else {
				mHolderGg.fg.setVisibility(ImageView.VISIBLE);
				mHolderGg.fg.setBackgroundResource(R.drawable.fenge);
			}
		}
		if (item != null) {
			String face = item.getFace();
			// Items without a face image hide the whole image container, which gives a text-only
			// row.
			if(StringUtil.isEmptyString(face)){
				mHolderGg.imgroot.setVisibility(LinearLayout.GONE);
			}else{
				mHolderGg.imgroot.setVisibility(LinearLayout.VISIBLE);
				display(HttpUrl.PATH + face, mHolderGg.img);
			}
			// Queued before the title is set below. The check runs later on the UI thread, after
			// setListType has filled the title.
			textMostNum(mHolderGg);
			mHolderGg.content.setText(item.getDescription());
			mHolderGg.time.setText(AppConfig.getFormatTime(item.getIntime(), "yyyy/MM/dd HH:mm"));
			// Appending "" turns the count into a String. Passing a plain int to setText would be
			// read as a resource id.
			mHolderGg.num.setText(item.getCommentCount() + "");
			setListType(mHolderGg.txt, item.getType(), item.getTitle());
		}
		return convertView;
	}

	private class MainHolderGg extends HolderView {
		ImageView img, fg;
		LinearLayout imgroot, numroot;
		TextView txt, content, time, num;
	}

	/**
	 * Type 0 shows the title as-is. Type 1 passes it to AppConfig.setNewText with flags false and
	 * true, and any other type uses true and true.
	 */
	private void setListType(TextView title, int type, String temp) {
		if (type == 0) {
			title.setText(temp);
		} else if (type == 1) {
			title.setText(AppConfig.setNewText(mContext, temp, false, true));
		} else {
			title.setText(AppConfig.setNewText(mContext, temp, true, true));
		}
	}

	/**
	 * Hides the description when the title wraps to more than one line.
	 * 
	 * @param view
	 */
	private void textMostNum(final MainHolderGg view) {
		view.txt.post(new Runnable() {
			public void run() {
				// A title that wraps to two or more lines hides the description, and a single-line
				// title shows it. Recycled rows therefore always get the visibility reset.
				if (view.txt.getLineCount() > 1) {
					view.content.setVisibility(TextView.GONE);
				} else {
					view.content.setVisibility(TextView.VISIBLE);
				}
			}
		});

	}

	@Override
	public HouseZxItemBean getItem(int position) {
		// Takes the list view's position, which counts the pull-to-refresh header at 0.
		position -- ;
		// For example, with 3 recommended items, list position 1 gives mRecommend index 0 and
		// position 5 gives news index 1. A list position of 0 would index mRecommend at −1 and
		// throw.
		if (position >= mRecommend.size()) {
			return mRecommendNews.get(position - mRecommend.size());
		} else
			return mRecommend.get(position);
	}

	/**
	 * Looks up the pager, indicator and root inside v, then stores them in the holder. Auto-scroll
	 * is configured to move right every 5000 ms and stop while touched, and it starts before the
	 * indicator is bound and page 0 is selected.
	 */
	private void initViewPagerCircle(View v, final MainHolderViewTop holder) {
		holder.mViewPager = (AutoScrollViewPager) v.findViewById(R.id.main_view_pager);
		holder.mCirclePage = (CirclePageIndicator) v.findViewById(R.id.main_indicator);
		holder.mViewPagrCircleRoot = (RelativeLayout) v.findViewById(R.id.viewpager_root_id);
		holder.mImagePagerAdapter = new ImagePagerAdapter<HouseGgBean>(mContext);
		// With infinite loop on, pager positions keep growing past the item count, so the page
		// listener below folds them back.
		holder.mImagePagerAdapter.setInfiniteLoop(true);
		holder.mViewPager.setAdapter(holder.mImagePagerAdapter);
		holder.mViewPager.setDirection(AutoScrollViewPager.RIGHT);
		holder.mViewPager.setScrollDurationFactor(2);
		holder.mViewPager.setStopScrollWhenTouch(true);
		holder.mViewPager.setBorderAnimation(true);
		holder.mViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
		holder.mViewPager.setCycle(false);
		holder.mViewPager.setInterval(5000);
		holder.mViewPager.startAutoScroll();
		holder.mCirclePage.setViewPager(holder.mViewPager);
		holder.mViewPager.setCurrentItem(0);
		holder.mCirclePage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (holder.mCirclePage.getCount() > 0) {
					// Reduces the looping page position to a dot index. With 4 dots, position 9
					// selects dot 1. The count check avoids a modulo by zero before any images
					// exist.
					int i = position % holder.mCirclePage.getCount();
					holder.mCirclePage.setCurrentItem(i);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		holder.mImagePagerAdapter.setCallBackHeight(new ImagePagerAdapter.callBackHeight() {

			@Override
			public void callBack(int h) {
				// Only the first height report resizes the root, because isInit becomes 1
				// afterwards. If images report 300 and then 280, the root stays 300 pixels tall.
				if (holder.isInit == 0) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h);
					holder.mViewPagrCircleRoot.setLayoutParams(lp);
					holder.isInit += 1;
				}
			}
		});
	}

	private class MainHolderViewTop extends HolderView {
		private CirclePageIndicator mCirclePage;
		private ImagePagerAdapter<HouseGgBean> mImagePagerAdapter;
		private RelativeLayout mViewPagrCircleRoot;
		private AutoScrollViewPager mViewPager;
		private int isInit; // whether or not the pager height is set
	}

}
