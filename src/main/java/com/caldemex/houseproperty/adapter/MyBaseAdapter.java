/*
 * Base for list adapters: the constructor prepares a layout inflater and the ImageLoader, and
 * subclasses call the display methods to load images into row views. Each display variant builds
 * its own options with one placeholder for loading, failure and an empty URL. Each also decodes to
 * the exact target size and caches in memory and on disc. The variants differ only in rounding,
 * placeholder and whether a loading listener is passed on.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caldemex.houseproperty.R;

public abstract class MyBaseAdapter extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mLayoutInflater;
	protected ImageLoader mImageLoader ;
	protected DisplayImageOptions displayImageOptions;
	/**
	 * mContext is assigned before init because init builds both the inflater and the loader
	 * configuration from it.
	 */
	protected MyBaseAdapter(Context context){
		this.mContext = context;
		init();
	}

	private void init() {

		mLayoutInflater =LayoutInflater.from(mContext);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext).build();
		// getInstance returns one process-wide loader, so every adapter shares the same instance
		// and its caches.
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(config);
	}
	/**
	 * round is the corner radius given to RoundedBitmapDisplayer. A value of 0 falls back to the
	 * two-argument display, so display(url, img, 0) and display(url, img) give the same square
	 * image.
	 */
	protected void  display(String url,final ImageView img,int round){
		if(round==0){
			display(url, img);
		}else{
	     DisplayImageOptions displayImageOptionsRound = new DisplayImageOptions.Builder()
	     .showStubImage(R.drawable.my_account_center_bg_1)
	     .showImageOnFail(R.drawable.my_account_center_bg_1)
	     .imageScaleType(ImageScaleType.EXACTLY)
	     .showImageForEmptyUri(R.drawable.my_account_center_bg_1)
	     .displayer(new RoundedBitmapDisplayer(round))
	     .cacheInMemory() // 开启 info cache
	     .cacheOnDisc() // 内存开启磁盘缓存
	     .build();
	     mImageLoader.displayImage(url, img,displayImageOptionsRound);
	     
		}
	}
	protected void  display(String url,final ImageView img){
	     DisplayImageOptions displayImageOptionsRound = new DisplayImageOptions.Builder()
	     .showStubImage(R.drawable.my_account_center_bg_1)
	     .showImageOnFail(R.drawable.my_account_center_bg_1)
	     .imageScaleType(ImageScaleType.EXACTLY)
	     .showImageForEmptyUri(R.drawable.my_account_center_bg_1)
	     .cacheInMemory() // 开启 info cache
	     .cacheOnDisc() // 内存开启磁盘缓存
	     .build();
	     mImageLoader.displayImage(url, img,displayImageOptionsRound);
	 
	  }
	/**
	 * Same as the two-argument display, except that the placeholder is default_loading_news, the
	 * one HouseZfAdapter uses for its covers.
	 */
	protected void  displayEsf(String url,final ImageView img){
	     DisplayImageOptions displayImageOptionsRound = new DisplayImageOptions.Builder()
	     .showStubImage(R.drawable.default_loading_news)
	     .showImageOnFail(R.drawable.default_loading_news)
	     .imageScaleType(ImageScaleType.EXACTLY)
	     .showImageForEmptyUri(R.drawable.default_loading_news)
	     .cacheInMemory() // 开启 info cache
	     .cacheOnDisc() // 内存开启磁盘缓存
	     .build();
	     mImageLoader.displayImage(url, img,displayImageOptionsRound);
	 
	  }
	   /**
	    * Passes loadingListener on to the loader so the caller hears about load progress and
	    * failure. The image is drawn square.
	    */
	   protected void display(String url,final ImageView img,ImageLoadingListener loadingListener){
         DisplayImageOptions displayImageOptionsRound = new DisplayImageOptions.Builder()
         .showStubImage(R.drawable.my_account_center_bg_1)
         .showImageOnFail(R.drawable.my_account_center_bg_1)
         .imageScaleType(ImageScaleType.EXACTLY)
         .showImageForEmptyUri(R.drawable.my_account_center_bg_1)
         .cacheInMemory() // 开启 info cache
         .cacheOnDisc() // 内存开启磁盘缓存
         .build();
         mImageLoader.displayImage(url, img,displayImageOptionsRound,loadingListener);
         
    }
	 /**
	  * Combines the rounded corners of display(url, img, round) with a listener. Unlike that
	  * method, a round of 0 is handed to RoundedBitmapDisplayer as it is rather than falling back
	  * to a square image.
	  */
	 protected void
	  display(String url, final ImageView img, int round, ImageLoadingListener listener) {
		DisplayImageOptions displayImageOptionsRound = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(round))
				.cacheInMemory()
				.showStubImage(R.drawable.my_account_center_bg_1)
				.showImageOnFail(R.drawable.my_account_center_bg_1)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.my_account_center_bg_1)
				.cacheInMemory() // 开启 info cache
				.cacheOnDisc() // 内存开启磁盘缓存
				.build();
		mImageLoader.displayImage(url, img, displayImageOptionsRound, listener);
	}

}
