/*
 * Shows a spherical panorama for the house and group ids passed as "lpid" and "xcid". onCreate
 * installs a viewer listener that disables the zoom buttons while a loader or transition runs. It
 * then requests the picture list for those ids behind a cancellable progress dialog. invokeSeccess
 * takes the first picture and lets the image loader download it into the layout's image view. On
 * completion, initPragom builds the panorama from the loaded file, sets it on the viewer and
 * closes the dialog. Load failure, cancellation, an empty list and request errors close the dialog
 * too.
 */
package com.caldemex.houseproperty.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.android.volley.tool.AppCallInvoke;
import com.android.volley.tool.AppStringRequestTool;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.panoramagl.PLICamera;
import com.panoramagl.PLIPanorama;
import com.panoramagl.PLIView;
import com.panoramagl.PLImage;
import com.panoramagl.PLSpherical2Panorama;
import com.panoramagl.PLView;
import com.panoramagl.PLViewListener;
import com.panoramagl.enumerations.PLTextureColorFormat;
import com.panoramagl.hotspots.PLIHotspot;
import com.panoramagl.ios.structs.CGPoint;
import com.panoramagl.loaders.PLILoader;
import com.panoramagl.structs.PLPosition;
import com.panoramagl.transitions.PLITransition;
import com.panoramagl.transitions.PLTransitionBlend;
import com.panoramagl.utils.PLUtils;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.img.ImageSortBean;
import com.caldemex.houseproperty.framework.img.ImageSortData;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.util.ActivityStartAndFinshAnimation;
import com.caldemex.houseproperty.util.DebugUntil;

import java.util.List;

public class HousePanoramaActivity extends PLView implements AppCallInvoke{
	private ZoomControls mZoomControls ;
	private ImageView mImageView;
	private ProgressDialog mProgressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each begin callback disables both zoom buttons, and each complete, stop, end or error
        // callback enables them again; the hotspot callback does nothing.
        setListener(new PLViewListener() {
			@Override
			public void onDidClickHotspot(PLIView view, PLIHotspot hotspot, CGPoint screenPoint,PLPosition scene3DPoint) {
			}
			@Override
			public void onDidBeginLoader(PLIView view, PLILoader loader) {
				setControlsEnabled(false);
			}
			@Override
			public void onDidCompleteLoader(PLIView view, PLILoader loader) {
				setControlsEnabled(true);
			}
			@Override
			public void onDidErrorLoader(PLIView view, PLILoader loader, String error) {
				setControlsEnabled(true);
			}
			@Override
			public void onDidBeginTransition(PLIView view, PLITransition transition) {
				setControlsEnabled(false);
			}
			@Override
			public void onDidStopTransition(PLIView view, PLITransition transition,int progressPercentage) {
				setControlsEnabled(true);
			}
			@Override
			public void onDidEndTransition(PLIView view, PLITransition transition) {
				setControlsEnabled(true);
			}
		});
        // Both extras are placed into the request query as they are, without encoding.
        String lpid = getIntent().getExtras().getString("lpid");
        String xcid = getIntent().getExtras().getString("xcid");
        sendCmdGet(lpid,xcid);
    }
    @Override
    protected View onContentViewCreated(View contentView)
    {
    	//add layout to control zooming
    	ViewGroup mainView = (ViewGroup) getLayoutInflater().inflate(R.layout.house_panoramagl_layout, null);
    	// The panorama content view is inserted at index 0, so it is drawn first and the zoom
    	// controls and image view of the inflated layout sit above it.
    	mainView.addView(contentView, 0);
    	mZoomControls = (ZoomControls) mainView.findViewById(R.id.zoom_controls);
    	mImageView = (ImageView)mainView.findViewById(R.id.spinner_panorama_type);
    	//add listener on zoom buttons
        mZoomControls.setOnZoomInClickListener(new View.OnClickListener() {
       	    public void onClick(View v) {
	    		// Zooming does nothing while the viewer has no camera.
	    		PLICamera camera = getCamera();
				if(camera != null){
					camera.zoomIn(true);
				}
       	    }
        });
        mZoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
        	@Override
       	    public void onClick(View v) {
        		PLICamera camera = getCamera();
				if(camera != null){
					camera.zoomOut(true);
				}
       	    }
        });
        // The wrapping layout, not the bare content view, is handed to the superclass as the
        // screen content.
        return super.onContentViewCreated(mainView);
    }
    private void setControlsEnabled(final boolean isEnabled){
		// Going through runOnUiThread lets callers on any thread toggle the buttons, while the
		// view changes themselves happen on the UI thread.
		Runnable run = new Runnable(){
			@Override
			public void run(){
				mZoomControls.setIsZoomInEnabled(isEnabled);
				mZoomControls.setIsZoomOutEnabled(isEnabled);
			}
		};
		runOnUiThread(run);
    }
    private void createPanorama(Bitmap bit) {
    	this.setLocked(true);
        PLIPanorama panorama = new PLSpherical2Panorama();
        ((PLSpherical2Panorama)panorama).setImage(new PLImage(PLUtils.convertBitmap(bit , PLTextureColorFormat.PLTextureColorFormatRGB565), false));
        if (panorama != null) {
        	panorama.getCamera().lookAt(0.0f, 170.0f);
			this.reset();
        	this.startTransition(new PLTransitionBlend(2.0f), panorama);
		}
        this.setLocked(false);
        dissmissDialog();
    }
    private void initPragom(String url) {
    	PLSpherical2Panorama panorama1 = new PLSpherical2Panorama();
		panorama1.getCamera().lookAt(0.0f, 0.0f);
		panorama1.setImage(new PLImage(PLUtils.getBitmap(this, url), false));
		this.setPanorama(panorama1);
		dissmissDialog();
    }
    @Override
    public void finish() {
    	// The back animation is applied after super.finish(), so it also runs when cancelling the
    	// progress dialog finishes the activity.
    	super.finish();
    	ActivityStartAndFinshAnimation.stackBackAnimation(this);
    }
    private void sendCmdGet(String lp,String xc) {
    	// The dialog opened here is closed in the success, error and image loader callbacks.
    	showDialog();
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<>();
		// The query becomes e.g. "?HouseID=12&GroupID=3"; the tag "pic" is passed along with the
		// request.
		at.getRequest(ImageSortData.class, HttpUrl.mSortPic+"?HouseID="+lp+"&GroupID="+xc, "pic");
		at.setAppCallInvoke(this);
    }
    @Override
    public void invokeSeccess(IRespone data, String... strings) {
    	if(data != null) {
    		ImageSortData img = (ImageSortData)data;
    		List<ImageSortBean> list = img.getData();
    		if(list != null && list.size() > 0) {
    			// The picture path is appended to itself as a "t" query value, e.g. "a/b.jpg"
    			// becomes "a/b.jpg?t=a/b.jpg", and the result is resolved against HttpUrl.PATH.
    			String temp = list.get(0).getPicture();
    			temp += "?t="+temp;
    			
    			HousePropertyApplication.display(HttpUrl.PATH+temp, mImageView, 
    					new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}
							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								dissmissDialog();
							}
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								String url = HousePropertyApplication.getImageUrl(imageUri);
								initPragom("file://"+url);
							}
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								dissmissDialog();
							}
						});
    		} else {
    			// An empty or missing list only shows a toast and closes the dialog; the activity
    			// stays open.
    			DebugUntil.createInstance().toastStr("无可用图片");
    			dissmissDialog();
    		}
    	}
    }
    protected void showDialog() {
		// The dialog is built once and reused on later calls; cancelling it, for example with the
		// back key, finishes the activity.
		if(mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(HousePanoramaActivity.this);
			mProgressDialog.setMessage("正在加载图片，请稍后.....");
			mProgressDialog.setCancelable(true);
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
		}
		mProgressDialog.show();
	}
	protected void dissmissDialog(){
		// Dismisses only a dialog that is showing, so repeated calls from several callbacks do
		// nothing extra.
		if(mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void invokeError(int code) {
		dissmissDialog();
	}

	@Override
	public void invokeType(String type) {
		
	}
}
