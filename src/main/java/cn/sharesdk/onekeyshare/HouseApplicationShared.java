/*
 * Shares a link through one static OnekeyShare that is destroyed and rebuilt on each call to
 * showShare. initImagePath writes a JPEG copy of the bundled app icon into the disk cache and
 * stores its path in TEST_IMAGE. showShare attaches that path as both the image and the file.
 * initImagePath should therefore run first; until it does, TEST_IMAGE is null and showShare passes
 * null for both.
 */
package cn.sharesdk.onekeyshare;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HouseApplicationShared {
	
	private static final String FILE_NAME = "/pic.jpg";
	public static String TEST_IMAGE;
	private static OnekeyShare mOnekeyShare;
	

	public static void showShare(boolean silent, String platform, String title,
			String link) {
		// The previous share is destroyed before it is replaced, so at most one instance is held
		// at a time.
		if (mOnekeyShare != null) {
			mOnekeyShare.onDestroy();
			mOnekeyShare = null;
		}
		// An empty link falls back to the fixed news address, which then feeds titleUrl, url and
		// the comment text.
		if(StringUtil.isEmptyString(link)){
			link = "http://m.house-news.example/";
		}
		mOnekeyShare = new OnekeyShare();
		// 通知栏图标和标题
		mOnekeyShare.setNotification(R.drawable.app_icon,HousePropertyApplication.getInstance().getResources().getString(com.taltetro.mysilding.R.string.app_name));
		// address是接收人地址
		mOnekeyShare.setAddress("");

		String text = "fggga";

		// title标题
		mOnekeyShare.setTitle(title);
		// titleUrl是标题的网络链接
		mOnekeyShare.setTitleUrl(link);
		// text是分享文本
		mOnekeyShare.setText(text);

		// imagePath是图片的本地路径
		mOnekeyShare.setImagePath("file://android_asset/app_icon.jpg");

		// url是分享的链接
		mOnekeyShare.setUrl(link);

		// This replaces the asset path set a few lines above, so the cached copy from
		// initImagePath is the image path that is kept.
		mOnekeyShare.setImagePath(TEST_IMAGE);
		// filePath是待分享文件的本地路径
		mOnekeyShare.setFilePath(TEST_IMAGE);
		
		// comment是我对这条分享的评论
		mOnekeyShare.setComment("#赣州房地产#, " + title + " , " + link
				+ " 客户端下载  http://m.house-news.example/ " + "来自@赣州房地产");

		// 是否直接分享
		mOnekeyShare.setSilent(silent);

		// 指定分享平台
		if (platform != null) {
			mOnekeyShare.setPlatform(platform);
		}
		

		mOnekeyShare.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		
		mOnekeyShare.show(HousePropertyApplication.getInstance());
	}

	// 把assets中的应用图标复制到缓存目录，供分享使用
	public static void initImagePath() {
		// TEST_IMAGE is assigned before any file work, so it holds the path even when the copy
		// below throws.
		TEST_IMAGE = AppConfig.getDiskCacheDir() + FILE_NAME;
		File file = new File(TEST_IMAGE);
		try {
			// The icon is written only when the file is absent; an existing file is reused without
			// being rewritten.
			if (!file.exists()) {
				file.createNewFile();
				InputStream is = HousePropertyApplication.getInstance().getApplicationContext().getAssets().open("app_icon.jpg");
				Bitmap pic = BitmapFactory.decodeStream(is);
				is.close();

				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (IOException e) {
			// IO failures are only printed, and the caller is not told.
			e.printStackTrace();
		}

	}

}
