/*
 * Shows a full-screen advert image, then 3 seconds after the load succeeds or fails, slides it up
 * and closes the screen. Tapping the image passes the advert's type, target, parameter, title and
 * id from the intent to AppConfig.clickAdvartType. The back key is ignored, so the screen closes
 * only through the hide animation or the tap handling.
 */
package com.caldemex.houseproperty.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.util.AppConfig;

public class HouseFullScreenActivity extends MyBaseActivity {
	private ImageView mImageView;
	private String mActivityType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.welcom_main_layout);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Left empty so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
		
	}

	@Override
	public void init() {
		// Despite its name, this field holds the image path, which is appended to HttpUrl.PATH.
		mActivityType = getIntent().getExtras().getString("url");
		mImageView = (ImageView) findViewById(R.id.welcom_img_id);
		downLoadPic(mActivityType);
		mImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  clickType();
			}
		});
	}
	private void clickType(){
		// The extras are read at tap time. Bundle.getInt returns 0 for a missing type or target.
		Bundle in=getIntent().getExtras();
		int type=in.getInt("type");
		int target=in.getInt("target");
		String param=in.getString("pan");
		String title=in.getString("title");
		String id=in.getString("adId");
		AppConfig.clickAdvartType(this, type, target, param,"",title,id);
	}
	private void downLoadPic(String pic){
		HousePropertyApplication.displayAdvert(HttpUrl.PATH+pic,mImageView, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// A failed load still schedules the hide, so the screen closes whether or not the
				// image shows. A cancelled load schedules nothing.
				syncTaskTime();
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
			    syncTaskTime();
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}


	private void startHideAnimation() {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.out_to_up);

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The image is hidden and the activity finished only after the slide-up animation
				// ends.
				mImageView.setVisibility(View.GONE);
				finish();
			}

		});

		mImageView.clearAnimation();
		mImageView.setAnimation(animation);
		animation.start();

	}
	private void syncTaskTime(){
		// The Handler is created on the main thread, so after the 3000 ms delay the animation
		// starts there.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				startHideAnimation();
			}
		}, 3000);
	}
	

	
}
