/*
 * Static helpers shared across the app, grouped into five kinds: date formatting and comparison,
 * screen and cache lookups, bitmap scaling and rounding, HTML and WebView preparation, and routing
 * of ad clicks to the right screen. Process-wide static fields hold session data other classes set
 * and read. getStringToImg fills the shared mPicList with the article's image URLs. The WebView
 * listener installed by addWebImageShow later looks a clicked URL up in that list, so the HTML
 * must be passed through getStringToImg before the page is shown. Ad clicks record points through
 * reqAdInterge before most navigations.
 */
package com.caldemex.houseproperty.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.tool.AppCallInvoke;
import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.HouseAdvertEnum;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.abort.SharedBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryBean;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.zx.HouseZxDetailBean;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.HouseEsDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseEsImageActivity;
import com.caldemex.houseproperty.ui.activity.HouseKftDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseLotteryActivity;
import com.caldemex.houseproperty.ui.activity.HouseNewDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseNlActivity;
import com.caldemex.houseproperty.ui.activity.HouseQzDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseYzDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseZfDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseZpDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseZxActivity;
import com.caldemex.houseproperty.ui.activity.HouseZxDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseZxTwDetailActivity;
import com.caldemex.houseproperty.ui.activity.MainActivity;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// app配置类
public class AppConfig {

	public static boolean mIsWebImageView; /* 是否有图片 */

	/**
	 * 获取当前时间
	 * */
	public static String getCurrentTime(String format, long time) {
		// 可以方便地修改日期格式
		Date date = new Date(time);
		// The millisecond value is formatted in the device's default time zone and locale.
		SimpleDateFormat ft = new SimpleDateFormat(format);
		return ft.format(date);
	}

	public static String getFormatTime(String time, String format) {
		String date = "";
		SimpleDateFormat sdf;
		try {
			// A timestamp without fractional seconds is exactly 19 characters, so anything longer
			// is parsed with the millisecond pattern.
			if (time.length() <= 19) {
				sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			} else {
				sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
			}
			SimpleDateFormat sdfT = new SimpleDateFormat(format);
			Date da = sdf.parse(time);
			date = sdfT.format(da);
			return date;
		} catch (ParseException e) {
			// On a parse failure the caller gets the empty string, not null.
			e.printStackTrace();
			return date;
		}
	}

	// 获取屏幕宽度
	public static int getScreenWidth() {
		return HousePropertyApplication.getInstance().getResources()
				.getDisplayMetrics().widthPixels; // 屏幕宽度（像素）
	}

	// 获取屏幕高度
	public static int getScreenHeight() {
		return HousePropertyApplication.getInstance().getResources()
				.getDisplayMetrics().heightPixels; // 屏幕高度（像素）
	}

	// 获取屏幕密度
	public static float getScreenDensityDpi() {
		return (HousePropertyApplication.getInstance().getResources()
				.getDisplayMetrics().density); // 屏幕密度（0.75 / 1.0 / 1.5）
	}

	public static String getCache() {
		return HousePropertyApplication.getInstance().getCacheDir()
				.getAbsolutePath()
				+ File.separator;
	}

	public static void calViewHight(float intW, View view, float imgH,
			float imgW) {
		// Keeps the image's aspect ratio at the given width: width 720 with a 400×800 image gives
		// a height of 720 × 0.5 = 360.
		float h = intW * (imgH / imgW);
		// The view's existing layout params are replaced with LinearLayout params, so the view's
		// parent is expected to be a LinearLayout.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) intW,
				(int) h);
		view.setLayoutParams(lp);
	}

	public static String mWelCacheFile = "wel.dat"; // 首页缓存

	/**
	 * These static fields are shared process-wide; nothing in this class resets them.
	 */
	public static String mAouthToken; /* 返回 的token */
	public static String mAouthName; /* 返回 的name */
	public static String mAouthOpenId; /* 返回 的openId */

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap bitmap2 = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap2);
		RectF rectF = new RectF(0, 0, width, height);
		// Paints an opaque rounded-rectangle mask with a 12-pixel corner radius into bitmap2.
		canvas.drawRoundRect(rectF, 12, 12, paint);
		// With DST_IN, drawing the mask over the copied source keeps source pixels only where the
		// mask is opaque, which cuts the corners away.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas1 = new Canvas(out);
		canvas1.drawBitmap(bitmap, 0, 0, null);
		canvas1.drawBitmap(bitmap2, 0, 0, paint);
		// The input bitmap is recycled, so callers must use only the returned bitmap afterwards.
		bitmap.recycle();
		bitmap2.recycle();
		return out;
	}

	public static boolean isAddData; /* 自动加载 */
	public static boolean isJjSelectCity; /* 选择城市 */

	public static boolean isCallPhone; /* 问经纪人 */

	public static String SD_CARD_TEMP_PHOTO_PATH = "/sdcard/camera.jpg";

	public static String getDiskCacheDir() {
		File filew = new File(getCache());
		if (!filew.exists()) {
			// Creates the cache directory if it is missing; the returned string comes from File,
			// which drops the trailing separator that getCache adds.
			filew.mkdirs();
		}
		return filew.toString();
	}

	public static List<EsfDictionaryBean> mDictionaryBeans;

	public static SharedBean mShared;

	/**
	 * 设置推送及别名
	 * */
	public static void setJpushAliasAndTags(String id, String aliasName) {
		final String tag = id;
		final String alias = aliasName;
		// The id is stored as the user type and also registered as the single push tag, with
		// aliasName as the alias; the result callback ignores the outcome.
		SharedPreferencesUtil.getInstance().setUserType(id);
		Set<String> set = new HashSet<String>();
		set.add(tag);
		JPushInterface.setAliasAndTags(HousePropertyApplication.getInstance(),
				alias, set, new TagAliasCallback() {

					@Override
					public void gotResult(int arg0, String arg1,
							Set<String> arg2) {

					}
				});
	}

	public static List<String> mPicList; /* 图片内容显示 */

	/**
	 * 图片处理，并保存图片路径
	 * 
	 * @param bodyHTML
	 *            html内容
	 * 
	 * @return 补全图片路径后的内容
	 * */
	public static String getStringToImg(String bodyHTML) {

		if (!StringUtil.isEmptyString(bodyHTML)) {
			// mPicList is shared and rebuilt on every non-empty call, so it always reflects the
			// last HTML processed; empty input returns "" and leaves the list untouched.
			if (mPicList == null) {
				mPicList = new ArrayList<String>();
			}
			mPicList.clear();
			// Group 1 captures everything up to and including src=", and group 2 captures the URL
			// up to the closing quote.
			String regEx = "(<img[^>]+src=\")(\\S+)\"";
			Pattern pat = Pattern.compile(regEx);
			Matcher matcher = pat.matcher(bodyHTML);

			StringBuffer result = new StringBuffer();

			while (matcher.find()) {
				String temp = matcher.group(2);
				if (!temp.contains("http://")) {
					matcher.appendReplacement(result, matcher.group(1)
							+ HttpUrl.PATH + temp + "\"");
					temp = HttpUrl.PATH + temp;
				}
				mPicList.add(temp);
			}
			matcher.appendTail(result);
			return result.toString();
		}
		return "";

	}

	/**
	 * 设置webview添加图片点击事件
	 * */
	public static void addWebImageShow(final Context cxt, WebView wv) {
		// JavaScript must be enabled so the page can call the interface registered below as
		// window.mWebViewImageListener.onImageClick(url).
		wv.getSettings().setJavaScriptEnabled(true);
		// 加入这句话，即添加一个js接口（这个类中的一个方法）
		wv.addJavascriptInterface(new OnWebViewImageListener() {
			@Override
			@JavascriptInterface
			public void onImageClick(String bigImageUrl) {
				System.out.println("bigImageUrl-->>" + bigImageUrl);
				if (bigImageUrl != null && mPicList != null) {
					// If the clicked URL is not found in mPicList, the image viewer opens at index
					// 0.
					int pos = 0;
					for (int i = 0; i < mPicList.size(); i++) {
						if (mPicList.get(i).equals(bigImageUrl)) {
							pos = i;
							break;
						}
					}
					Intent in = new Intent();
					Bundle bu = new Bundle();
					in.putExtras(bu);
					in.putExtra("pos", pos);
					in.setClass(cxt, HouseEsImageActivity.class);
					cxt.startActivity(in);
					// The cast requires cxt to be an Activity, not an application context.
					ActivityStartAndFinshAnimation.stackAnimation((Activity) cxt);
				}
			}
		}, "mWebViewImageListener");
	}

	public static Bitmap getImage(String imagePath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight and returns no bitmap; the real
		// decode follows with a sample size.
		opts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, opts);
		int maxH = 640;
		// The sample size is the height divided by 640, rounded half up. A height of 1600 gives 2
		// with remainder 320, and 320/640 = 0.5 bumps it to 3. A height of 300 gives 0, which is
		// clamped to 1.
		int inSimpleSize = (int) (((float) (opts.outHeight)) / ((float) (maxH)));
		int simm = opts.outHeight % maxH;
		float simmFloat = (float) simm / maxH;
		if (simmFloat >= 0.5) {
			inSimpleSize = inSimpleSize + 1;
		}
		if (inSimpleSize <= 0) {
			inSimpleSize = 1;
		}
		opts.inSampleSize = inSimpleSize;
		opts.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(imagePath, opts);
		return bitmap;
	}

	// 设置特定位置字体颜色
	public static SpannableStringBuilder textViewColor(Context c, String str,
			int color, int start, int end) {
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		// color is a resource id, not a color value. SPAN_EXCLUSIVE_INCLUSIVE means text inserted
		// at end also takes the color.
		style.setSpan(new ForegroundColorSpan(c.getResources().getColor(color)),
				start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}

	/**
	 * 广告处理
	 * 
	 * @param type
	 *            显示详情类型
	 * @param target
	 *            目标类型 0 内部 1外部
	 * @param param
	 *            传值
	 * */
	public static void clickAdvartType(Context c, int type, int target,
			String param, String face, String title, String id) {
		// type is used as the enum ordinal, so a value outside the enum's range throws
		// ArrayIndexOutOfBoundsException.
		HouseAdvertEnum ad = HouseAdvertEnum.values()[type];
		Class<?> cls = null;
		switch (ad) {
		case House:
			cls = HouseNewDetailActivity.class;
			break;
		case Used:
			cls = HouseEsDetailActivity.class;
			break;
		case Rent:
			cls = HouseZfDetailActivity.class;
			break;
		case News:
			// News ads look up the article type asynchronously and open the screen from the
			// response, so this branch returns before the shared intent code below.
			getNewsDetail(param, c);
			reqAdInterge(id);
			return;
		case Jobs:
			cls = HouseQzDetailActivity.class;
			break;
		case Offer:
			cls = HouseZpDetailActivity.class;
			break;
		case BBS:
			cls = HouseYzDetailActivity.class;
			break;
		case Showings:
			cls = HouseKftDetailActivity.class;

			break;
		case Lottery:
			cls = HouseLotteryActivity.class;

			break;
		case None:
			cls = MainActivity.class;
			break;
		case NewsGroup:
			cls = HouseZxActivity.class;
			break;
		case Web:
			// target 0 opens the in-app web screen with param passed as "id". Other targets hand
			// param to an external viewer only if it contains an http or https scheme; otherwise a
			// toast is shown and no points are recorded.
			if (target == 0) {
				reqAdInterge(id);
				Intent inStart = new Intent();
				Bundle buStart = new Bundle();
				buStart.putString("id", param);
				inStart.putExtras(buStart);
				inStart.putExtra("title", title);
				// FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
				inStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				inStart.setClass(c, HouseNlActivity.class);
				c.startActivity(inStart);
			} else {
				if (!param.contains("http://") && !param.contains("https://")) {
					DebugUntil.createInstance().toastStr("网页地址不合法！");
				} else {
					reqAdInterge(id);
					Intent inStart = new Intent();
					inStart.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(param);
					inStart.setData(content_url);
					inStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					c.startActivity(inStart);
				}
			}
			return;

		default:
			break;
		}
		// 添加广告积分
		if (cls != MainActivity.class) {
			reqAdInterge(id);
		}
		Intent inStart = new Intent();
		Bundle buStart = new Bundle();
		// Every screen reached through this shared path receives the ad's param as "id" and its
		// image as "face".
		inStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		buStart.putString("id", param);
		buStart.putString("face", face);
		inStart.putExtras(buStart);
		inStart.setClass(c, cls);
		c.startActivity(inStart);
	}

	private static void getNewsDetail(final String id, final Context c) {
		AppStringRequestTool<IRespone> request = new AppStringRequestTool<IRespone>();
		request.getRequest(HouseZxDetailBean.class, HttpUrl.updateZxTwDetail
				+ id, "detail");
		request.setAppCallInvoke(new AppCallInvoke() {

			@Override
			public void invokeType(String type) {
			}

			@Override
			public void invokeSeccess(IRespone data, String... strings) {
				if (data != null) {
					HouseZxDetailBean detail = (HouseZxDetailBean) data;
					Intent in = new Intent();
					Bundle bu = new Bundle();
					if (detail != null) {
						Class<?> cls = null;
						// Type 1 opens the picture-and-text detail screen; 0 and any other value
						// open the standard detail screen. Request errors are ignored, so nothing
						// opens on failure.
						if (detail.getType() == 0) {
							cls = HouseZxDetailActivity.class;
						} else if (detail.getType() == 1) {
							cls = HouseZxTwDetailActivity.class;
						} else {
							cls = HouseZxDetailActivity.class;
						}
						bu.putString("id", id);
						in.putExtras(bu);
						in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						in.setClass(c, cls);
						c.startActivity(in);
					}
				}
			}

			@Override
			public void invokeError(int errorNo) {
			}
		});
	}

	public static void reqAdInterge(String AdType) {
		// 添加广告积分
		AppStringRequestTool<IRespone> request = new AppStringRequestTool<IRespone>();
		// Sends a PUT with the stored user id and the given ad id as query parameters.
		request.getRequestPut(HttpUrl.mJf + "?UserID="
				+ SharedPreferencesUtil.getInstance().getUserId() + "&AdType="
				+ AdType, 2, "forget");
	}

	// 获取两个字符串比较大小比较
	public static int compare_date(String data1, String data2) {
		int i = 0;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// data1 must already be in yyyy-MM-dd HH:mm format, while data2 is an ISO-style T
			// timestamp converted through getFormatTime.
			Date dt1 = df.parse(data1);
			Date dt2 = df.parse(AppConfig
					.getFormatTime(data2, "yyyy-MM-dd HH:mm"));
			if (dt1.getTime() > dt2.getTime()) {
				System.out.println("dt1 在dt2前");
				// The result is 1 when data1 is later than data2 and -1 when earlier. It is 0 when
				// both fall in the same minute or when either string fails to parse, including
				// when getFormatTime returns "".
				i = 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				System.out.println("dt1在dt2后");
				i = -1;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return i;
	}

	/**
	 * 图片或者文字
	 * 
	 * @param temp
	 *            内容
	 * @param isAfter
	 *            是否后置
	 * @param isimg
	 *            是否是图片
	 * */
	public static SpannableStringBuilder setNewText(Context c, String temp,
			boolean isimg, boolean isAfter) {
		int templen = temp.length();
		SpannableStringBuilder builder;
		if (isAfter) {
			// The "*" is a placeholder character that the image span draws over. With isAfter true
			// it sits at index 0, and otherwise at the end: "abc" becomes "abc*" with the span on
			// index 3 to 4.
			builder = new SpannableStringBuilder("*" + temp);
		} else {
			builder = new SpannableStringBuilder(temp + "*");
		}
		ImageSpanAlignCenter imageSpan;
		if (isimg) {
			imageSpan = new ImageSpanAlignCenter(c, R.drawable.new_img_txt_bg);
		} else {
			imageSpan = new ImageSpanAlignCenter(c, R.drawable.new_img_zt_bg);
		}
		imageSpan.setZtText(isimg);
		if (isAfter) {
			builder.setSpan(imageSpan, 0, 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			builder.setSpan(imageSpan, templen, templen + 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	// 把带点的小数的点后面为0的过滤掉
	public static String formatStringZero(String str) {
		if (StringUtil.isEmptyString(str)) {
			str = "";
		} else {
			// Only strings with a dot after the first character are trimmed. "12.500" becomes
			// "12.5" and "12.000" becomes "12", while "100" and ".5" are returned unchanged.
			if (str.indexOf(".") > 0) {
				str = str.replaceAll("0+?$", "");// 去掉多余的0
				str = str.replaceAll("[.]$", "");// 如最后一位是.则去掉
			}
		}
		return str;
	}

	public static String webViewImgAuto(String content) {
		// Wraps an HTML fragment so every image is stretched to the full width with proportional
		// height.
		String wData = new StringBuilder()
				.append("<html><head><style type='text/css'>")
				.append("img{width:100% !important;height:auto !important }\n")
				.append("body,div,td,th{font-size:0.95em;line-height:1.3em;}")
				.append("</style></head><body>").append(content)
				.append("</body></html>").toString();
		return wData;
	}

	/**
	 * 返回当前程序版本名
	 */

	public static String getVersionName() {

		String versionName = "";

		PackageManager packageManager = HousePropertyApplication.getInstance()
				.getPackageManager();

		PackageInfo packageInfo;

		try {

			packageInfo = packageManager.getPackageInfo(
					HousePropertyApplication.getInstance().getPackageName(), 0);

			if (null != packageInfo) {

				// Returns "" when the package lookup fails.
				versionName = packageInfo.versionName;

			}

		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();

		}

		return versionName;

	}

	/**
	 * 获取文件名称
	 * */
	public static String getFileName(String fName) {
		// Surrounding whitespace is trimmed and only the last path segment is kept: "dir/app.apk "
		// gives "app.apk".
		File tempFile = new File(fName.trim());
		return tempFile.getName();
	}

	/**
	 * 开启安装页面
	 * */
	public static void Instanll(File file) {
		final Intent intent = new Intent("android.intent.action.VIEW");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");

		HousePropertyApplication.getInstance().getApplicationContext()
				.startActivity(intent);

	}

	// 设置图片加载出来前的自适应
	public static String getHtmlData(String bodyHTML) {

		// Unlike webViewImgAuto, images are only capped at the screen width, and the viewport meta
		// fixes the scale at 1.0 with zoom disabled.
		String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";

		return "<html>" + head + "<body>" + bodyHTML + "</body></html>";

	}
	
	public static String getFilePath() {
		String filePath = "";
		/* 判断sd卡是否存在 */
		if (!Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			DebugUntil.createInstance().toastStr("请插入sd卡！");
		} else {
			// Only builds a unique .aac path in the external storage root; no file is created. An
			// empty string with a toast is returned when storage is not mounted.
			filePath = Environment
					.getExternalStorageDirectory().toString()
					+ "/"
					+ UUID.randomUUID().toString() + ".aac";
		}
		return filePath;
	}


}
