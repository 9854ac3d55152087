/*
 * Shows and edits the signed-in user's profile, read from and written back to
 * SharedPreferencesUtil: nickname, mobile number, gender and avatar. The title button toggles
 * isEdit. The first tap swaps the read-only pane for the edit pane, and the next one validates the
 * fields and posts the change. When that succeeds and an avatar was cropped, the bitmap is
 * base64-encoded on a worker thread and handed through handler to the main thread for a second
 * upload; without an avatar the screen closes. Avatars come from a camera or gallery pick passed
 * to the crop activity, whose returned bitmap lands in mBitMap.
 */
package com.caldemex.houseproperty.ui.activity.right;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.user.ChangeImageRequest;
import com.caldemex.houseproperty.framework.user.HouseChangeRequestBean;
import com.caldemex.houseproperty.framework.user.HouseChangeResponeBean;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.JavaBase64;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class HousePersonalActivity extends MyBaseActivity {
	private   TextView mTextViewBj,mTextViewNc,mTextViewSj,mTextViewXb;
	private LinearLayout mCenterRoot,mBjRoot;
	private boolean isEdit;
	private EditText mChNc,mChSj,mChOp,mChNp,mChN2p;
	private RadioGroup mRadioGroup;
	private RadioButton mR1,mR2;
	/**
	 * Text of the checked gender radio button, kept current by the listener in init. It is
	 * compared with the first choice's text to send gender 0 or 1, and the default matches that
	 * first choice.
	 */
	private String mGridoGroup="男";
	private ImageView mPic,mPic1;
	private HouseChangeRequestBean mBean;
	private final int IMAGE_CODE = 101;
	private final int CAPTURE_CODE = 100;
	private final int CUT_CODE = 102;
	/**
	 * Fixed path the camera writes its full photo to, which is then fed to the crop step.
	 */
	private String tempFile = "/sdcard/pic.jpg";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.right_personal_information_layout);
		super.onCreate(savedInstanceState);
	}
	private void setInitData() {
		mTextViewNc.setText(SharedPreferencesUtil.getInstance().getName());
		mTextViewSj.setText(SharedPreferencesUtil.getInstance().getModlie());
		mChNc.setText(SharedPreferencesUtil.getInstance().getName());
		mChSj.setText(SharedPreferencesUtil.getInstance().getModlie());
		if(SharedPreferencesUtil.getInstance().getGender() == 0){
			mTextViewXb.setText("男");
		}else{
			mTextViewXb.setText("女");
		}
	}
	@Override
	protected void init() {
		mTextViewBj = (TextView) findViewById(R.id.right_personal_bj_id);
		mCenterRoot = (LinearLayout) findViewById(R.id.right_personal_center_root_id);
		mBjRoot = (LinearLayout) findViewById(R.id.right_personal_bj_root_id);
		mTextViewNc = (TextView) findViewById(R.id.nc_id);
		mTextViewSj = (TextView) findViewById(R.id.sj_id);
		mTextViewXb = (TextView) findViewById(R.id.xb_id);
		mChNc = (EditText) findViewById(R.id.ch_nc_id);
		mChSj = (EditText) findViewById(R.id.ch_sj_id);
		mChOp = (EditText) findViewById(R.id.ch_oldp_id);
		mChNp = (EditText) findViewById(R.id.ch_np_id);
		mChN2p = (EditText) findViewById(R.id.ch_n2p_id);
		mRadioGroup=(RadioGroup) findViewById(R.id.radioGroup);
		mR1 = (RadioButton) findViewById(R.id.radioMale);
		mR2 = (RadioButton) findViewById(R.id.radioFemale);
		mPic = (ImageView) findViewById(R.id.pic_root_pic_id);
		mPic1 = (ImageView) findViewById(R.id.right_personal_pic_id);
		
		// A stored gender of 0 checks the first radio button. Any other value checks the second
		// and copies its text, so mGridoGroup agrees with the screen.
		if(SharedPreferencesUtil.getInstance().getGender() == 0){
			mR1.setChecked(true);
		}else {
			mR2.setChecked(true);
			mGridoGroup = mR2.getText().toString();
		}
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				mGridoGroup = rb.getText().toString();
			}
		});
		// A non-empty stored face path is appended to HttpUrl.PATH and loaded into both image
		// views. Otherwise both views get the default background.
		String url = SharedPreferencesUtil.getInstance().getFace();
		if(!StringUtil.isEmptyString(url)){
			HousePropertyApplication.display( HttpUrl.PATH + url,mPic1,0);
			HousePropertyApplication.display( HttpUrl.PATH + url,mPic,0);
		} else {
			mPic1.setBackgroundResource(R.drawable.my_account_center_bg_1);
			mPic.setBackgroundResource(R.drawable.my_account_center_bg_1);
		}
		setInitData();
		super.init();
	}
	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;
		case R.id.main_title_information:
			// When not yet editing, this shows the edit pane and relabels the button, then reaches
			// the toggle below.
			if(!isEdit){
				mTextViewBj.setText("完成");
				mBjRoot.setVisibility(View.VISIBLE);
				mCenterRoot.setVisibility(View.GONE);				
			}
			else{
				String nc  =mChNc.getText().toString();
				String op = mChOp.getText().toString();
				String np = mChNp.getText().toString();
				String cp = mChN2p.getText().toString();
				// Each failed check breaks out of the switch before the toggle, so the screen
				// stays in edit mode with the typed values kept.
				if(StringUtil.isEmptyString(nc)){
					DebugUntil.createInstance().toastStr("昵称不能空");
					break;
				}
				int grender;
				if(mGridoGroup.equals("男")){
					grender = 0;
				}else {
					grender = 1;
				}
				// 密码栏只填了一部分
				if((StringUtil.isEmptyString(np)||StringUtil.isEmptyString(op)||StringUtil.isEmptyString(cp))&&(!(StringUtil.isEmptyString(np)&&StringUtil.isEmptyString(op)&&StringUtil.isEmptyString(cp)))){
					if(!np.equals(cp)){
						DebugUntil.createInstance().toastStr("两次密码不相符！");
						break;
					}
					DebugUntil.createInstance().toastStr("密码不能为空！");
					break;
				}
				// All three empty passes here because two empty strings are equal, so the request
				// is sent with blank passwords. When all three are filled, the new values still
				// have to match.
				if(!np.equals(cp)){
					DebugUntil.createInstance().toastStr("两次密码不相符！");
					break;
				}
				sendCmdGetChange(grender,nc,np,op);
			}
			// After a sent change this flips isEdit to false, but the panes are switched back only
			// in the avatar branch of invokeSeccess.
			isEdit = !isEdit ? true:false;
			break;
		case R.id.logout_bt_id:
			SharedPreferencesUtil.getInstance().setIsLogin(false);
			SharedPreferencesUtil.getInstance().setName("");
			// Logout stores user id "0" and an empty name, then removes the QZone and SinaWeibo
			// accounts before closing.
			SharedPreferencesUtil.getInstance().setUserId("0");
			Platform qq = ShareSDK.getPlatform(HousePersonalActivity.this, QZone.NAME);
			qq.removeAccount();
			Platform sina = ShareSDK.getPlatform(HousePersonalActivity.this, SinaWeibo.NAME);
			sina.removeAccount();
			finish();
			break;
		case R.id.pic_root_id:
			if (isEdit) {
				showFhotoAndImage();
			}
			break;
		}
		super.click(v);
	}
	private void sendCmdGetChange(int gender, String name, String np, String op) {
		showDialog();
		AppStringRequestTool<IRespone> request = new AppStringRequestTool<IRespone>();
		// mBean is kept as a field so invokeSeccess can save the sent name and gender only once
		// the server confirms.
		mBean = new HouseChangeRequestBean();
		mBean.setGender(gender);
		mBean.setID( SharedPreferencesUtil.getInstance().getUserId());
		mBean.setNPassword(np);
		mBean.setOPassword(op);
		mBean.setUserName(name);  
		request.getPost(HouseChangeResponeBean.class, HttpUrl.mUser, mBean, 2, "change_user");
		request.setAppCallInvoke(this);
	}
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		if(data!=null){
			// Replies are told apart by comparing type with the tags given as the last argument of
			// getPost: change_user here and change_user_pic below.
			if(type.equals("change_user")){  
				HouseChangeResponeBean bean = (HouseChangeResponeBean) data;
				if(bean.isState()){
					if(mBean!=null){
						SharedPreferencesUtil.getInstance().setName(mBean.getUserName());
						SharedPreferencesUtil.getInstance().setGender(mBean.getGender());
					}
					DebugUntil.createInstance().toastStr("资料更改成功！");
					// With no cropped avatar the edit is done and the screen closes. Otherwise the
					// upload starts and this method returns before super.invokeSeccess runs.
					if(mBitMap==null){
						finish();
					}else{
						DebugUntil.createInstance().toastStr("正在更改头像请稍后....！");
						setTasker();
						return; // the upload's dialog stays up until its reply
					}
				}
			}else if(type.equals("change_user_pic")){// 更改头像
				HouseChangeResponeBean bean = (HouseChangeResponeBean) data;
				bean.isState();
			}
		}else{
			// The avatar reply is handled with data null. strings[0] carries the new face path,
			// which is stored without its quotes and then replaced with a message before the base
			// class sees it. The panes also go back to view mode here.
			if(type.equals("change_user_pic")){
				if(strings!=null&&strings.length>0){
					mTextViewBj.setText("编辑");
					mBjRoot.setVisibility(View.GONE);
					mCenterRoot.setVisibility(View.VISIBLE);
					DebugUntil.createInstance().toastStr("头像修改成功！");
					String url = strings[0].replace("\"", "");
					SharedPreferencesUtil.getInstance().setFace(url);
					strings[0] = "头像修改成功";
				}
			}
		}
		super.invokeSeccess(data, strings);
	}
	@Override
	public void invokeError(int code) {
		super.invokeError(code);
	}
	private void showFhotoAndImage()
	{
		String[] arrayFruit = { "相机", "相册" };
		Dialog dialog = new AlertDialog.Builder(this).setTitle("操作").setIcon(R.drawable.ic_launcher)
				.setItems(arrayFruit, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// isApp is set before leaving for the camera or gallery. It is cleared
						// after the crop result or in finish.
						HousePropertyApplication.isApp = true;
						switch (which)
						{
						case 0:
							// 启动相机
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							Uri u = Uri.fromFile(new File(tempFile));
							intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
							startActivityForResult(intent, CAPTURE_CODE);
							break;
						case 1:
							// 启动相册
							Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
							intent2.setType("image/*");
							startActivityForResult(intent2, IMAGE_CODE);
							break;
						default:
							break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results other than RESULT_OK are ignored entirely, including the super call.
		if (resultCode == this.RESULT_OK)
		{
			try
			{
				// 相册数据
				if (requestCode == IMAGE_CODE)
				{
					photoZoom(data.getData());
				}
				// 相机数据
				else if (requestCode == CAPTURE_CODE && resultCode == this.RESULT_OK)
				{
					// The camera's result Intent is not read here. The photo is read back from
					// tempFile, where EXTRA_OUTPUT told the camera to write it.
					photoZoom(Uri.fromFile(new File(tempFile)));
				} else if (requestCode == CUT_CODE && resultCode == this.RESULT_OK)
				{
					Bundle extras = data.getExtras();
					if (extras != null)
					{
						// The crop step returns the image inline under "data" because photoZoom
						// asked for return-data. A null data Intent here or in the gallery branch
						// throws and lands in the catch.
						mBitMap = (Bitmap) extras.get("data");
						mPic.setImageBitmap(mBitMap);
						mPic1.setImageBitmap(mBitMap);
						HousePropertyApplication.isApp = false;
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				DebugUntil.createInstance().toastStr("選擇文件格式錯誤!");
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void photoZoom(Uri uri)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", true);// 允许裁剪
		intent.putExtra("aspectX", 1);// 裁剪框x方向比例
		intent.putExtra("aspectY", 1);// 裁剪框y方向比例
		// A square 1:1 crop box producing a 100 by 100 bitmap, which comes back inside the result
		// Intent.
		intent.putExtra("outputX", 100);// 输出图片大小
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);// 数据以intent返回
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, CUT_CODE);
	}
	/**
	 * 转换为base64
	 */
	private String bitmapString;
	private void sendGetBase64(){
		if (mBitMap != null){
			byte[] b = Bitmap2Bytes(mBitMap);
			// With no bitmap, bitmapString keeps whatever value it had before.
			bitmapString = JavaBase64.encode(b, 0, b.length);
		}
	}
	private byte[] Bitmap2Bytes(Bitmap bm){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The bitmap is compressed as JPEG at full quality before encoding.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}
	private Bitmap mBitMap;
	private void uploadUserPic(){
		AppStringRequestTool<IRespone> request = new AppStringRequestTool<IRespone>();
		ChangeImageRequest img = new ChangeImageRequest();
		img.setFace(bitmapString);
		// The user id goes in the query string and only the encoded face goes in the body, tagged
		// change_user_pic.
		request.getPost(HouseChangeResponeBean.class, HttpUrl.mUser+"?id="+SharedPreferencesUtil.getInstance().getUserId(), img, 2, "change_user_pic");
		request.setAppCallInvoke(this);
	}
	private void setTasker(){
		showDialog();
		// Compression and encoding run on a worker thread. The upload is then started from
		// handler, so the request itself is made on the main thread.
		new Thread(){
			@Override
			public void run() {
				sendGetBase64();
				handler.sendEmptyMessage(0);
				super.run();
			}
		}.start();
	}
	/**
	 * Created with the no-argument constructor while the activity is built, so it handles messages
	 * on the main thread's looper. Any message triggers the upload.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			uploadUserPic();
			super.handleMessage(msg);
		};
	};

	@Override
	public void finish()
	{
		// Recycles the avatar bitmap and drops the reference as the screen closes. It also clears
		// isApp in case a pick was left unfinished.
		if(mBitMap!=null){
			mBitMap.recycle();
			mBitMap = null;
		}
		HousePropertyApplication.isApp = false;
		super.finish();
	}
}
