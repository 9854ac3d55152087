/*
 * Base for favourites list adapters that inflate rows and load rounded images, and that can also
 * send a delete request for a favourite and handle its reply. sendCmdDeleteFav shows a progress
 * dialog and then issues the request. The reply arrives in invokeSeccess or invokeError, and both
 * close the dialog; a reply whose state is true triggers the deleteSuccess hook. The dialog is
 * created once and reused across requests.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.tool.AppCallInvoke;
import com.android.volley.tool.AppStringRequestTool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.fav.MyFavDeleteReqpest;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.custorm.CustomProgressDialog;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

public abstract class MyFavBaseAdapter extends BaseAdapter implements AppCallInvoke {
	protected Context mContext;
	protected LayoutInflater mLayoutInflater;
	protected ImageLoader mImageLoader ;
	protected DisplayImageOptions displayImageOptions;
	protected String source;
	/** Id of the favourite whose delete reply is being handled. */
	protected String mDeleteId;
	
	public void setSource(String source) {
		this.source = source;
	}
	protected MyFavBaseAdapter(Context context){
		this.mContext = context;
		init();
	}
	private CustomProgressDialog mDialog;

	/**
	 * The dialog is built on first use and then kept, so its empty cancel callback is attached
	 * only once. Later calls just show it again.
	 */
	public void showDialog() {
		if (mDialog == null) {
			mDialog = CustomProgressDialog.createDialog(mContext);
			mDialog.setOnCancelProGress(new CustomProgressDialog.onCencalProGress() {
				@Override
				public void dissmis() {
				}
			});
		}
		mDialog.show();
	}
	private void init() {

		mLayoutInflater =LayoutInflater.from(mContext);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext).build();
		// This loader is the same process-wide singleton that the other adapters use.
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(config);
	}
	
	protected void  display(String url,final ImageView img,int round){
	     DisplayImageOptions displayImageOptionsRound = new DisplayImageOptions.Builder()
	     .showStubImage(R.drawable.my_account_center_bg_1)
	     .showImageOnFail(R.drawable.my_account_center_bg_1)
	     .imageScaleType(ImageScaleType.EXACTLY)
	     .showImageForEmptyUri(R.drawable.my_account_center_bg_1)
	     .displayer(new FadeInBitmapDisplayer(300))
	     .displayer(new RoundedBitmapDisplayer(round))
	     .cacheInMemory()// 开启 info cache
	     .cacheOnDisc() 
	     .build();
	     mImageLoader.displayImage(url, img,displayImageOptionsRound);
	     
	 
	  }
   /**
    * The query carries Type, the stored user id and the favourite id as Key; the result comes back
    * to this adapter through invokeSeccess or invokeError, with mDeleteId set to that request's id.
    */
   protected void sendCmdDeleteFav(final String id,String type){
	   // The dialog is shown before the request is issued, so invokeSeccess or invokeError always
	   // has one to dismiss.
	   showDialog();
    	AppStringRequestTool<IRespone> at=new AppStringRequestTool<IRespone>();
    	StringBuilder path=new StringBuilder();
    	path.append(HttpUrl.mAddFav);
    	path.append("?Type="+type);
    	path.append("&UserID="+SharedPreferencesUtil.getInstance().getUserId());
    	// With type "2", user id "15" and id "88", the path is HttpUrl.mAddFav followed by
    	// ?Type=2&UserID=15&Key=88.
    	path.append("&Key="+id);
    	at.getRequestDelete(MyFavDeleteReqpest.class, path.toString(), "delete_fav");
    	at.setAppCallInvoke(new DeleteCallInvoke(this) {
    		@Override
    		void answered() {
    			mDeleteId = id;
    		}
    	});
    }
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		// The dialog is dismissed before any check, so it closes even when data is null. A null
		// reply shows no toast and skips deleteSuccess.
		dissMisDialog();
		if(data!=null){
			// The cast relies on the reply being the MyFavDeleteReqpest class named in the request
			// made by sendCmdDeleteFav.
			final MyFavDeleteReqpest md=(MyFavDeleteReqpest)data;
			if(md.isState()){
				DebugUntil.createInstance().toastStr("删除成功！");
				deleteSuccess();
			}else{
				DebugUntil.createInstance().toastStr("删除失败！");
			}
		}
	}
	/**
	 * Empty here, so a successful delete changes nothing in the list unless a subclass overrides
	 * this method.
	 */
	protected void deleteSuccess() {
		
	}
	@Override
	public void invokeError(int code) {
		// Only the dialog is closed; a failed request shows no toast.
		dissMisDialog();
	}
	@Override
	public void invokeType(String type) {
		
	}
	
	private void dissMisDialog() {
		// Covers a reply that arrives before showDialog ever ran, or after the dialog was already
		// dismissed.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
