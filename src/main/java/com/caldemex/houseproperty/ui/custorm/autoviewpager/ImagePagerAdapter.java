/*
 * Supplies a ViewPager with image pages built from a list that holds either drawable resource ids
 * (Integer) or banner beans (HouseGgBean). In loop mode it reports a huge page count and folds
 * each pager position back into the list with a modulo. addData or clear replace the list and
 * size. getView reuses one ImageView per page and loads either the resource or the remote banner.
 * After the first banner load completes, an optional listener receives that image's height scaled
 * to screen width. Clicks either open the picture viewer with all banners or pass the bean's
 * advert fields to AppConfig.clickAdvartType.
 */
package com.caldemex.houseproperty.ui.custorm.autoviewpager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caldemex.houseproperty.framework.gg.HouseGgBean;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.HouseEsImageActivity;
import com.caldemex.houseproperty.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter<T> extends RecyclingPagerAdapter implements View.OnClickListener {
	private Context context;
	/**
	 * Items may be Integer resource ids or HouseGgBean; getView branches on the runtime type of
	 * each item.
	 */
	private List<T> imageIdList = new ArrayList<T>();
	/**
	 * Kept equal to the list size by addData and clear; getPosition divides by it.
	 */
	private int size;
	private boolean isInfiniteLoop;
	/**
	 * Once true, the height listener is no longer called; it is set after the first report and can
	 * be reset through setIsCallBack.
	 */
	private boolean isCallBack;
	/**
	 * 1 gives FIT_CENTER pages that open the picture viewer on click, 2 gives CENTER_CROP, and any
	 * other value gives FIT_XY; all values except 1 route clicks to advert handling.
	 */
	private int isClickType;
	/**
	 * When true, clicks are ignored unless the click type is 1.
	 */
	private boolean isClickDefault;

	private callBackHeight mcallBackHeight;

	public interface callBackHeight {
		public void callBack(final int heightImage);
	}

	public ImagePagerAdapter(Context context) {
		this.context = context;
		this.isInfiniteLoop = false;
	}

	/**
	 * 设置点击类型 1点击大图 无需跳转，页面会自动跳转
	 * 
	 * @param type
	 */
	public void setClickType(int type) {
		isClickType = type;
	}

	public void setClickDefault(boolean click) {
		isClickDefault = click;
	}

	public void addData(List<T> imageIdList) {
		this.imageIdList.clear();
		if (imageIdList != null) {
			this.imageIdList.addAll(imageIdList);
			this.size = imageIdList.size();
			notifyDataSetChanged();
		}
	}

	public void clear() {
		this.imageIdList.clear();
		this.size = 0;
		notifyDataSetChanged();
	}

	/**
	 * With two or more items in loop mode this returns Integer.MAX_VALUE, so the pager can scroll
	 * almost without end; with zero or one item it returns the real count, so a single image never
	 * loops.
	 */
	@Override
	public int getCount() {
		// Infinite loop
		return imageIdList.size() > 1 ?
				isInfiniteLoop ? Integer.MAX_VALUE : size
				: imageIdList.size();
	}

	/**
	 * get really position
	 *
	 * @param position
	 * @return
	 */
	private int getPosition(int position) {
		// Returns 0 when the list is empty, which avoids a division by zero; for example, with
		// size 3 in loop mode, position 7 maps to 1.
		if (size == 0)
			return 0;
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		ViewHolder holder;
		// The scale type is fixed when the view is created, so a later setClickType call only
		// affects views created afterwards.
		if (view == null) {
			holder = new ViewHolder();
			view = holder.imageView = new ImageView(context);
			if (isClickType == 1) {
				holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			} else if (isClickType == 2) {
				holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			
			// One listener serves every page; the ViewHolder tag tells onClick which page was
			// tapped.
			holder.imageView.setOnClickListener(this);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The folded list index, which onClick passes on to the picture viewer.
		holder.pos = getPosition(position);
		final T item = imageIdList.get(getPosition(position));
		if (item instanceof Integer) {
			Integer temp = (Integer) item;
			holder.imageView.setImageResource(temp);
		} else {
			HouseGgBean temp = (HouseGgBean) item;
			// The bean is kept on the holder so that onClick can read its advert fields.
			holder.bean = temp;
			HousePropertyApplication.display(HttpUrl.PATH
					+ temp.getBanner(), holder.imageView, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String arg0, View arg1) {

				}

				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

				}

				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
					if (isClickType == 1) {

					} else {
						if (isClickType == 2) {
							if (mcallBackHeight != null & !isCallBack) {

								// Scales the height to screen width: a 800x400 bitmap on a
								// 1080-pixel screen gives wa 1.35 and ha 540.
								int w = bitmap.getWidth();
								int h = bitmap.getHeight();

								float ww = AppConfig.getScreenWidth();
								float wa = ww / w;

								float ha = h * wa;
								if (mcallBackHeight != null && !isCallBack) {
									mcallBackHeight.callBack((int) ha);
									// This branch runs only while isCallBack is false, so the
									// toggle always sets it to true.
									isCallBack = isCallBack ? false : true;
								}
							}

						} else {
							int w = bitmap.getWidth();
							int h = bitmap.getHeight();

							float ww = AppConfig.getScreenWidth();
							float wa = ww / w;

							float ha = h * wa;
							if (mcallBackHeight != null && !isCallBack) {
								mcallBackHeight.callBack((int) ha);
								isCallBack = isCallBack ? false : true;
							}
						}
					}
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {

				}
			});
		}
		return view;
	}

	public void setIsCallBack(boolean bak) {
		this.isCallBack = bak;
	}

	public void setCallBackHeight(callBackHeight c) {
		this.mcallBackHeight = c;
	}

	private static class ViewHolder {
		ImageView imageView;
		int pos;
		HouseGgBean bean;
	}

	public T getItemData(int postion) {
		return imageIdList.get(postion);
	}

	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	public void setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
	}

	@Override
	public void onClick(View v) {
		ViewHolder holder = (ViewHolder) v.getTag();
		if (isClickType == 1) {
			// Only the first element is checked to decide that the whole list holds beans.
			if (imageIdList.size() > 0 && imageIdList.get(0) instanceof HouseGgBean) {
				List<HouseGgBean> temp = (List<HouseGgBean>) imageIdList;
				// mPicList is a static list shared with the viewer; each click clears it and
				// refills it with every banner.
				if (AppConfig.mPicList == null) {
					AppConfig.mPicList = new ArrayList<String>();
				}
				AppConfig.mPicList.clear();
				for (int i = 0; i < temp.size(); i++) {
					AppConfig.mPicList.add(temp.get(i).getBanner());
				}
				Intent in = new Intent();
				Bundle bu = new Bundle();
				// The folded index lets the viewer open at the tapped picture.
				bu.putInt("pos", holder.pos);
				in.putExtras(bu);
				in.setClass(context, HouseEsImageActivity.class);
				context.startActivity(in);
			}
		} else {
			// The cast requires that the adapter was built with an Activity context.
			if (!isClickDefault)
				AppConfig.clickAdvartType((Activity) context,
						holder.bean.getType(), holder.bean.getTarget(),
						holder.bean.getParam(), holder.bean.getBanner(),
						holder.bean.getTitle(), holder.bean.getID());
		}
	}
}
