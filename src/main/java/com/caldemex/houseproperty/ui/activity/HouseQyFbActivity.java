/*
 * Lets the user compose a forum post or a news item (title, body, an optional group and up to
 * eight pictures) and upload it, or load an existing one and send it back as an edit. Picked
 * pictures and the "add" tile live together in mBitmapList, which the grid adapter, the picker
 * result, delete and upload encoding all read and change. Submitting validates the fields, shows a
 * spinner, encodes pictures on a worker thread, then hands back through the main-thread Handler to
 * build and send the request. Every network reply arrives in invokeSeccess, which branches on the
 * request tag: "edit" fills the form, "zx_group" fills the shared group dictionary, and anything
 * else is the upload result.
 */
package com.caldemex.houseproperty.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.csh.imageutil.ImageFetcher;
import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryBean;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.yzsq.HouseQyDetailBean;
import com.caldemex.houseproperty.framework.yzsq.HouseQyUploadRequest;
import com.caldemex.houseproperty.framework.yzsq.HouseQyUploadResponeBean;
import com.caldemex.houseproperty.framework.zx.HouseZxGroupBean;
import com.caldemex.houseproperty.framework.zx.HouseZxGroupData;
import com.caldemex.houseproperty.framework.zx.HouseZxUplaodRequest;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.custorm.GridViewToScrollView;
import com.caldemex.houseproperty.ui.custorm.PopuDialog;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.JavaBase64;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HouseQyFbActivity extends MyBaseActivity {
	private Adapter mAdapter;
	private GridViewToScrollView mGridView;
	/**
	 * Keys 0..n-1 hold the n pictures, each a Bitmap picked here or a String path loaded from the
	 * server. Key -1 holds a placeholder that is never drawn but counts in size(), so size()-1
	 * equals n and is both the add tile's grid position and the next free key.
	 */
	private HashMap<Integer, Object> mBitmapList = new HashMap<Integer, Object>();
	/**
	 * Built by sendGetBase64 just before upload: Base64 JPEG text for local Bitmaps and the
	 * unchanged path for server pictures, in key order.
	 */
	private List<String> bitmapString;
	/**
	 * Always the add tile's position, so a returned picture is stored at key n and appended.
	 */
	private int mClickPosition;
	private TextView mTitle;
	private TextView mContent;
	private TextView mGroupText;
	private ProgressDialog mProgressDialog;
	private ImageFetcher mImageFetcher;
	private String id;
	private LinearLayout mGroupRoot;
	/**
	 * Set from the group dialog or from a loaded item; news uploads require it.
	 */
	private String groupId;
	private String mFbType;// 为空：帖子，否则：资讯
	private String mHouseId;
	private int mType;
	private boolean isEdit;// 编辑模式

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mType = getIntent().getIntExtra("type", 0);
		isEdit = getIntent().getBooleanExtra("edit", false);
		setContentView(R.layout.house_qy_fb_main_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		// AppConfig.mDictionaryBeans is a static cache, so the group list is fetched only once and
		// is shared with other screens.
		if (AppConfig.mDictionaryBeans == null) {
			sendCmdGetGroupData();
		}
		id = getIntent().getExtras().getString("id");
		mFbType = getIntent().getExtras().getString("type");
		mHouseId = getIntent().getExtras().getString("houseid");
		// 占位项，用于显示添加图片按钮
		mBitmapList.put(-1, "");
		mGridView = (GridViewToScrollView) findViewById(R.id.upload_gridview_id);
		mTitle = (TextView) findViewById(R.id.upload_title_id);
		((TextView) findViewById(R.id.title_content)).setText("发布");
		mContent = (TextView) findViewById(R.id.upload_content_id);
		mGroupRoot = (LinearLayout) findViewById(R.id.select_group_root_id);
		mGroupText = (TextView) findViewById(R.id.select_group_id);
		// Only the type "News" shows the group row; sendCmdGetData and the group check in click
		// test only whether mFbType is empty.
		if (mFbType != null && mFbType.equals("News")) {
			mGroupRoot.setVisibility(View.VISIBLE);
		}

		mAdapter = new Adapter();
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last grid position is the add tile; every other position is an existing
				// picture and asks for deletion.
				if (position != mBitmapList.size() - 1) {
					deleteImg(position);
				} else {
					mClickPosition = position;
					createDialog();
				}
			}
		});
		super.init();
		if(isEdit) {
			((Button)findViewById(R.id.fb_bt_id)).setText("修改");
			String st;
			// An empty type means a forum post, fetched by "id"; otherwise a news item, fetched by
			// "newsID". Both replies are tagged "edit".
			if(StringUtil.isEmptyString(mFbType)) {
				 st = HttpUrl.mBbsSub1+"?id="+id;
			} else {
				 st = HttpUrl.mZxItem+"?newsID="+id;
			}
			sendCmdGetDataEdit(st);
		}
	}

	private void sendCmdGetDataEdit(String url) {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(HouseQyDetailBean.class, url, "edit");
		at.setAppCallInvoke(HouseQyFbActivity.this);
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;

		case R.id.select_group_root_id:
			// With no groups cached yet, the method returns here and super.click is skipped.
			if (AppConfig.mDictionaryBeans != null) {
				final PopuDialog wylx = PopuDialog.createDialog(this);
				wylx.setKLData(AppConfig.mDictionaryBeans);
				wylx.setCallBack(new PopuDialog.callBack() {

					@Override
					public void callInvoke(String code, String name, Dialog d) {
						mGroupText.setText(name);
						groupId = code;
						d.dismiss();
					}
				});
				wylx.show();
			} else {
				return;
			}
			break;
		case R.id.fb_bt_id:
			String title = mTitle.getText().toString();
			String content = mContent.getText().toString();
			// Checks run in this order and the first failure toasts and stops; the group is
			// required only when mFbType is non-empty, so forum posts never need one.
			if (StringUtil.isEmptyString(title)) {
				DebugUntil.createInstance().toastStr("标题不能为空！");
				break;
			}
			if (StringUtil.isEmptyString(content)) {
				DebugUntil.createInstance().toastStr("内容不能为空！");
				break;
			}
			if (!StringUtil.isEmptyString(mFbType)) {
				if (StringUtil.isEmptyString(groupId)) {
					DebugUntil.createInstance().toastStr("分类必选");
					break;
				}
			}
			// length() counts UTF-16 chars, so four Chinese characters pass.
			if (title.length() < 4) {
				DebugUntil.createInstance().toastStr("标题不少于4个字");
				break;
			}
			if (content.length() < 10) {
				DebugUntil.createInstance().toastStr("描述不少于10个字");
				break;
			}
			setTasker();
			break;

		default:
			break;
		}
		super.click(v);
	}

	private void sendCmdGetGroupData() {
		AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
		art.getRequest(HouseZxGroupData.class, HttpUrl.mZxGroup, "zx_group");
		art.setAppCallInvoke(HouseQyFbActivity.this);
	}

	private void deleteImg(final int position) {
		Dialog dialog = new AlertDialog.Builder(this).setMessage("是否删除第" + (position + 1) + "图片").setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// bitmapString exists only after a submit attempt, so the size guard covers
				// deletes made before any upload.
				if (bitmapString != null && bitmapString.size() > position) {
					bitmapString.remove(position);
				}
				// Later pictures move down one key, so keys stay 0..n-1 and the add tile stays last.
				for (int i = position; i < mBitmapList.size() - 2; i++) {
					mBitmapList.put(i, mBitmapList.get(i + 1));
				}
				// Example: pictures at keys 0,1,2 plus -1 give size 4; deleting position 0 copies
				// key 1 to 0 and key 2 to 1, then removes key 2, leaving size 3.
				mBitmapList.remove(mBitmapList.size() - 2);
				mAdapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		}).create();
		dialog.show();
	}

	private void createDialog() {
		showFhotoAndImage();
	}

	private void showFhotoAndImage() {
		final String[] arrayFruit = new String[] { "相机", "相册" };
		Dialog dialog = new AlertDialog.Builder(this).setTitle("操作").setIcon(R.drawable.ic_launcher).setItems(arrayFruit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Set while a picker is open; cleared after a picture is stored and in finish.
				HousePropertyApplication.isApp = true;
				switch (which) {
				case 0:
					Intent takephoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full photo to this temp file; onActivityResult reads
					// it back from the same path.
					takephoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppConfig.SD_CARD_TEMP_PHOTO_PATH)));
					startActivityForResult(takephoto, CAPTURE_CODE);
					break;
				case 1:
					Intent album = new Intent(Intent.ACTION_GET_CONTENT);
					album.setType("image/*");
					startActivityForResult(album, IMAGE_CODE);
					break;
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (mImageFetcher == null) {
				mImageFetcher = new ImageFetcher(this, 320);
			}
			Bitmap bm = null;
			if (resultCode == RESULT_OK) {
				try {
					if (requestCode == IMAGE_CODE) {
						Uri originalUri = data.getData();
						String[] proj = { MediaStore.Images.Media.DATA };
						// The album returns a content Uri, so its file path is looked up through
						// the MediaStore DATA column and decoded down-sampled to 320x480.
						Cursor cursor = managedQuery(originalUri, proj, null, null, null);
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						bm = ImageFetcher.decodeSampledBitmapFromFile(cursor.getString(column_index), 320, 480);
					} else if (requestCode == CAPTURE_CODE && resultCode == Activity.RESULT_OK) {
						// With storage mounted the full photo is read from the temp file; without
						// it only the small thumbnail in the "data" extra is available.
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							bm = AppConfig.getImage(AppConfig.SD_CARD_TEMP_PHOTO_PATH);
						} else {
							Bundle bundle = data.getExtras();
							if (bundle != null) {
								bm = (Bitmap) bundle.get("data");
							}
						}
					}
					HousePropertyApplication.isApp = false;
					// Storing at the add tile's key appends the picture, and the placeholder at -1
					// keeps the add tile one position further on.
					mBitmapList.put(mClickPosition, bm);
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					DebugUntil.createInstance().toastStr("選擇文件格式錯誤!");
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	private final int IMAGE_CODE = 101;
	private final int CAPTURE_CODE = 100;
	private final int CROP_CODE = 102;

	/**
	 * The result goes into bitmapString; the returned string is always empty.
	 */
	private String sendGetBase64() {
		if (bitmapString == null) {
			bitmapString = new ArrayList<String>();
		}
		bitmapString.clear();
		String data = "";
		if (mBitmapList != null && mBitmapList.size() > 0) {
			// Loops i from 0 to size()-1; with n pictures that is keys 0..n, where key n is absent
			// and returns null, and key -1 is never visited, so only real pictures are added.
			for (int i = 0; i < mBitmapList.size(); i++) {
				Object obj = mBitmapList.get(i);
				if (obj instanceof Bitmap) {
					Bitmap softBitmap = (Bitmap) obj;
					if (softBitmap != null) {
						byte[] by = Bitmap2Bytes(softBitmap);
						String stdata = JavaBase64.encode(by, 0, by.length);
						bitmapString.add(stdata);
					}
				} else {
					if (obj != null) {
						// Server pictures are sent back as their existing paths, so unchanged
						// images are not re-encoded.
						bitmapString.add((String) obj);
					}
				}
			}
		}
		return data;
	}

	private byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 60 keeps the Base64 payload small.
		bm.compress(Bitmap.CompressFormat.JPEG, 60, baos);
		return baos.toByteArray();
	}

	private void setTasker() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The spinner cannot be dismissed by the user; only invokeSeccess or invokeError
			// closes it.
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setMessage("正在提交，请稍后...");
		}
		mProgressDialog.show();
		// Compressing and encoding bitmaps is slow, so it runs off the main thread; the message is
		// sent only after sendGetBase64 returns, so bitmapString is complete before any request
		// reads it.
		new Thread() {
			@Override
			public void run() {
				sendGetBase64();
				handler.sendEmptyMessage(0);
				super.run();
			}
		}.start();
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may read the
	 * TextViews.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			sendCmdGetData();
			super.handleMessage(msg);
		}
	};

	private void sendCmdGetData() {
		// An empty type selects the forum endpoint; any other value selects the news endpoint.
		if (StringUtil.isEmptyString(mFbType)) {
			sendCmdGetBbs();
		} else {
			sendCmdGetNews();
		}
	}

	private void sendCmdGetBbs() {
		String title = mTitle.getText().toString();
		String content = mContent.getText().toString();
		HouseQyUploadRequest re = new HouseQyUploadRequest();
		re.setContent(content);
		re.setTitle(title);
		re.setUserID(SharedPreferencesUtil.getInstance().getUserId());
		re.setPicture(bitmapString);
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// In edit mode id is the post's own ID, sent with a PUT to change that post; otherwise it is
		// the board the new post goes to.
		if(isEdit) {
			re.setID(id);
			at.getPost(HouseQyUploadResponeBean.class, HttpUrl.mBbsSub1, re, 2, "upload");
		} else {
			re.setForumID(id);
			at.getPost(HouseQyUploadResponeBean.class, HttpUrl.mBbsSub1, re, 1, "upload");
		}
		at.setAppCallInvoke(HouseQyFbActivity.this);
	}

	private void sendCmdGetNews() {
		String title = mTitle.getText().toString();
		String content = mContent.getText().toString();
		HouseZxUplaodRequest up = new HouseZxUplaodRequest();
		up.setContent(content);
		up.setTitle(title);
		up.setGroupID(groupId);
		up.setPicture(bitmapString);
		up.setUserID(SharedPreferencesUtil.getInstance().getUserId());
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// As with posts, 2 updates the item whose ID is set and 1 creates a new one; news carries
		// no board ID.
		if(isEdit) {
			up.setID(id);
			at.getPost(HouseQyUploadResponeBean.class, HttpUrl.mZxItem, up, 2, "upload");	
		} else {
			at.getPost(HouseQyUploadResponeBean.class, HttpUrl.mZxItem, up, 1, "upload");
		}
		at.setAppCallInvoke(HouseQyFbActivity.this);
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// Every reply closes the spinner first, then branches on the tags "edit", "zx_group", and
		// the upload tag that falls to the last branch.
		if(type.equals("edit")) {
			if (data != null) {
				HouseQyDetailBean de=(HouseQyDetailBean) data;
				mTitle.setText(de.getTitle());
				mContent.setText(de.getContent());
				String groupid=de.getGroupID();
				// The group name is found only if the dictionary is already loaded; groupId is set
				// either way, so the group check in click still passes.
				if( AppConfig.mDictionaryBeans != null && AppConfig.mDictionaryBeans.size()>0) {
					for(int i=0;i<AppConfig.mDictionaryBeans.size();i++) {
						if(groupid.equals(AppConfig.mDictionaryBeans.get(i).getID())) {
							mGroupText.setText(AppConfig.mDictionaryBeans.get(i).getName());
							break;
						}
					}
				}
				List<String> ls = de.getPicture();
				if(ls != null && ls.size()>0) {
					for(int i=0;i<ls.size();i++) {
						// Server pictures are stored as path Strings at keys 0..k-1; the -1
						// placeholder stays, so the add tile follows them.
						mBitmapList.put(i, ls.get(i));
					}
				}
				mAdapter.notifyDataSetChanged();
				groupId = groupid;
			}
			
		} else if (type.equals("zx_group")) {
			HouseZxGroupData hg = (HouseZxGroupData) data;
			List<HouseZxGroupBean> temp = hg.getData();
			if (temp != null && temp.size() > 0) {
				if (AppConfig.mDictionaryBeans == null) {
					AppConfig.mDictionaryBeans = new ArrayList<EsfDictionaryBean>();
				}
				// A reply with no groups leaves the existing cache untouched; otherwise it is
				// cleared and rebuilt in reply order.
				AppConfig.mDictionaryBeans.clear();
				for (int i = 0; i < temp.size(); i++) {
					EsfDictionaryBean item = new EsfDictionaryBean();
					item.setID(hg.getData().get(i).getID());
					item.setName(hg.getData().get(i).getName());
					AppConfig.mDictionaryBeans.add(item);
				}
			}
		} else {
			// A null body falls back to the first message string, if any, for the toast.
			if (data != null) {
				HouseQyUploadResponeBean hq = (HouseQyUploadResponeBean) data;
				if (hq.isState()) {
					DebugUntil.createInstance().toastStr("提交成功！");
					// AppConfig.isAddData is a static flag set only on a successful upload.
					AppConfig.isAddData = true;
					finish();
				} else {
					DebugUntil.createInstance().toastStr("提交失败！");
				}
			} else if (strings != null && strings.length > 0) {
				DebugUntil.createInstance().toastStr(strings[0]);
			}

			// Only the upload branch passes the reply on to the base class.
			super.invokeSeccess(data, strings);
		}
	}

	@Override
	public void invokeError(int code) {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		super.invokeError(code);
	}

	@Override
	public void finish() {
		// Dropping the map frees the bitmaps; getCount checks for null so the grid shows nothing
		// afterwards.
		if (mBitmapList != null) {
			mBitmapList.clear();
			mBitmapList = null;
		}
		bitmapString = null;
		HousePropertyApplication.isApp = false;
		super.finish();
	}

	class Adapter extends BaseAdapter {
		@Override
		public int getCount() {
			if (mBitmapList == null) {
				return 0;
			}
			// Caps the grid at eight tiles. With eight pictures the size is nine, the add tile at
			// position 8 falls past the cap, and no more pictures can be added.
			return mBitmapList.size() < 8 ? mBitmapList.size() : 8;
		}

		@Override
		public Object getItem(int position) {
			return mBitmapList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is made each call; convertView is never reused.
			ImageView imageView = new ImageView(parent.getContext());
			imageView.setLayoutParams(new AbsListView.LayoutParams((int) AppConfig.getScreenDensityDpi() * 80, (int) AppConfig.getScreenDensityDpi() * 80));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Matches the add-tile test in onItemClick, so the tile drawn as "add" is the one that
			// opens the picker.
			if (position == mBitmapList.size() - 1) {
				imageView.setBackgroundResource(R.drawable.add_img);
			} else {
				Object obj = mBitmapList.get(position);
				if (obj instanceof Bitmap) {
					Bitmap bitmap = (Bitmap) obj;
					imageView.setImageBitmap(bitmap);
				} else {
					String url = (String) obj;
					// String items are server-relative paths and are loaded under HttpUrl.PATH.
					HousePropertyApplication.display(HttpUrl.PATH + url, imageView,0);
				}
			}
			return imageView;
		}
	}
}
