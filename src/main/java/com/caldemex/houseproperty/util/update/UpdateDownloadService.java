/*
 * Downloads an update package in the background and shows its progress in an ongoing notification.
 * It launches the package installer when the file's package name and signatures match the running
 * app. onStartCommand builds the notification and a Handler on its own thread, then downFile reads
 * the response on a worker thread. That thread reports back only through Handler messages: 2 to
 * install, 3 to refresh progress, 4 for failure or cancellation. Tapping or dismissing the
 * notification broadcasts a cancel action, and its receiver sends message 4. That message sets
 * mFlagClearDownLoad, which the worker polls so it can stop, delete the file and exit.
 */
package com.caldemex.houseproperty.util.update;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.caldemex.houseproperty.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateDownloadService extends Service {
	public final static String TAG = "[软件更新服务]";
	/**
	 * The worker thread sets this to the output file and reads it again after the loop, for the
	 * signature check or for deletion.
	 */
	private File tempFile = null;
	private String mNoSdcard = "Gz.apk";
	private Context mContext;
	private boolean cancelUpdate = false;
	private Notification notification;
	private RemoteViews views;
	/**
	 * The last percent sent for display. Case 3 draws this field, not the message payload, and
	 * case 2 resets it to 0.
	 */
	private int download_precent = 0;
	/**
	 * The ongoing download notification uses this id, which differs from the id 1 used by the
	 * update prompt.
	 */
	private int notificationId = 1234;
	/**
	 * Volatile because the handler sets it on the service thread while the worker thread reads it
	 * inside the copy loop.
	 */
	private volatile boolean mFlagClearDownLoad = false;
	private MyHandler myHandler;// 更新UI进度条

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system passes a null intent when it restarts the service after killing it; with no
		// url to fetch, the service stops at once.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		mContext = this;
		UpdateCheck.initNotificationManager(mContext).cancel(1);
		// The receiver is registered before the notification is shown, so a tap or dismissal is
		// already heard.
		registerReceiver();
		notification = new Notification();
		notification.icon = R.drawable.stat_sys_download;
		notification.tickerText = getString(R.string.app_name) + "更新";
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		// 使用RemoteViews显示进度
		views = new RemoteViews(getPackageName(),
				R.layout.notification_update);
		// 显示自定义的通知
		notification.contentView = views;
		Intent cintent = new Intent();
		cintent.setAction("com.caldemex.houseproperty.util.update.UpdateDownloadService.MyCancelBroadcast");
		PendingIntent cencalintent = PendingIntent.getBroadcast(this, 0, cintent,
				0);
		notification.setLatestEventInfo(this, "", "", cencalintent);
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.deleteIntent = cencalintent;
		UpdateCheck.initNotificationManager(mContext).notify(notificationId,
				notification);
		// Looper.myLooper is the thread running onStartCommand, so every handler case runs there,
		// including the Toasts and notification updates.
		myHandler = new MyHandler(Looper.myLooper(),this);
		// Draws the bar at the current download_precent, which is 0 on a first start.
		Message message = myHandler.obtainMessage(3, 0);
		myHandler.sendMessage(message);
		String url = intent.getStringExtra("url");// 初始化下载地址
		downFile(url);
		return super.onStartCommand(intent, flags, startId);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 */
	private void downFile(final String url) {
		new Thread() {
			public void run() {
				try {
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					HttpResponse response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// getContentLength returns -1 when the server sends no length. Every computed
					// percent is then negative, so no progress message passes the check below.
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fos = null;
					File rootFile = null;  // 文件夹路径

					if (is != null) {
						BufferedInputStream bis = new BufferedInputStream(is);
						// When external storage is mounted, the file goes into a folder there;
						// otherwise it goes into an app-private directory.
						if (checkSDCard()) {

							rootFile = new File(Environment
									.getExternalStorageDirectory(), "/ganzhou");
							if (!rootFile.exists() && !rootFile.isDirectory()) {
								rootFile.mkdir();
							}
							tempFile = new File(Environment
									.getExternalStorageDirectory(), "/ganzhou/GZ.apk");// 创建文件
							if (tempFile.exists()) {
								Log.d(TAG, "存在同名Apk，自动删除");
								tempFile.delete();
							}
							tempFile.createNewFile();
							fos = new FileOutputStream(tempFile);// 获得文件流
							Log.d(TAG, "SD卡已挂载");
						} else {

							// getDir returns the app-private "apk" directory and creates it if
							// absent.
							File dir = getDir("apk", Context.MODE_WORLD_READABLE);
							tempFile = new File(dir.getPath() + "/" + mNoSdcard);
							if (!tempFile.exists()) {
								try {
									tempFile.createNewFile();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							// 使安装程序能够读取私有目录中的安装包
							String args[] = { "chmod", "644",
									dir.getPath() + "/" + mNoSdcard };
							ProcessBuilder builder = new ProcessBuilder(args);
							try {
								builder.start();
							} catch (IOException e) {
								e.printStackTrace();
							}
							fos = new FileOutputStream(tempFile);// 获得文件流
							Log.d(TAG, "SD卡不存在");
						}
						BufferedOutputStream bos = new BufferedOutputStream(fos);// 获得文件输出流
						long count = 0;// 已下载的字节数
						byte[] buffer = new byte[1024];// 定义缓冲区

						int len = -1;
						try {
						// The loop ends at end of stream or once cancelUpdate is set. cancelUpdate
						// is set only inside this loop, on the cancel path that returns.
						while ((len = bis.read(buffer)) != -1 && !cancelUpdate) {
							bos.write(buffer, 0, len);// 保存文件
							count += len;
							// Worked example: length 2,000,000 and count 20,480 give 1.024, which
							// is cast to 1. With download_precent at 0 the difference is 1, so a
							// message is sent and download_precent becomes 1.
							int precent = (int) ((((double) count / (double) length)) * 100);
							if (precent - download_precent >= 1) {
								// 取消下载，删除文件
								if (mFlagClearDownLoad) {
									bos.close();
									fos.close();
									is.close();
									bis.close();
									if (tempFile != null && tempFile.exists()) {
										Log.d(TAG, "取消下载,删除文件");
										tempFile.delete();
									}
									if (rootFile != null && rootFile.exists()) {
										Log.d(TAG, "取消下载,删除文件目录");
										rootFile.delete();
									}
									cancelUpdate = true;
									return;
								}
								download_precent = precent;
								// The payload is the percent, but case 3 reads download_precent,
								// which was assigned just above.
								Message message = myHandler.obtainMessage(3,
										precent);
								myHandler.sendMessage(message);
							}
						}

						bos.flush();
						} finally {
						// This finally runs on every exit from the copy loop, including the cancel
						// return above.
						bos.close();
						fos.flush();
						fos.close();
						is.close();
						bis.close();
						}
					}
					if (!cancelUpdate) { // 下载完成
						Log.d(TAG, "下载完成");
						// A file whose package name or signatures differ from the installed app is
						// deleted and reported as a failure instead of installed.
						if (hasSameSignature(tempFile)) {
							Message message = myHandler.obtainMessage(2, tempFile); // 发送一个消息到调用线程
							myHandler.sendMessage(message);
						} else {
							tempFile.delete();
							Message message = myHandler.obtainMessage(4, "下载更新文件失败"); // 发送一个消息到调用线程
							myHandler.sendMessage(message);
						}
					} else { // 删除文件
						Log.d(TAG, "取消下载,删除文件");
						tempFile.delete();
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					Message message = myHandler.obtainMessage(4,
							"下载更新文件失败"); // 发送一个消息到调用线程
					myHandler.sendMessage(message);
				} catch (IOException e) {
					e.printStackTrace();
					Message message = myHandler
							.obtainMessage(4, "下载更新文件失败"); // 发送一个消息到调用线程
					myHandler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					Message message = myHandler.obtainMessage(4, "下载更新文件失败"); // 发送一个消息到调用线程
					myHandler.sendMessage(message);
				}
			}
		}.start();

	}

	/**
	 * 检查安装包与当前应用的包名和签名是否一致
	 */
	private boolean hasSameSignature(File file) {
		try {
			PackageManager pm = getPackageManager();
			// getPackageArchiveInfo parses the file without installing it. A null result, no
			// signatures or a different package name each return false before the installed app is
			// read.
			PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals needs the same number of signatures in the same order, each equal by
			// content.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 安装
	 * 
	 * @param file
	 * @param context
	 */
	private void Instanll(File file, Context context) {
		Intent intent = new Intent("android.intent.action.VIEW");
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context
		// rather than from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// The file URI and the package-archive MIME type make the system package installer handle
		// this view intent.
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);

	}

	/**
	 * 更新下载进度、处理安装与下载失败的Handler
	 */
	class MyHandler extends Handler {
		private Context context;
		public MyHandler(Looper L, Context c) {
			super(L);
			context = c;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				case 0: // 显示Toast
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
							.show();
					break;
				case 2: // 安装
					// A cancel that has already gone through case 4 wins over a late completion,
					// so no installer starts.
					if (mFlagClearDownLoad) {
						break;
					}
					Log.d(TAG, "开始安装");
					download_precent = 0;
					File file = (File) msg.obj;
					Instanll(file, context);
					UpdateCheck.initNotificationManager(mContext)
							.cancel(notificationId);
					// Cases 2 and 4 both end the service the same way: they drop the progress
					// notification, unregister the cancel receiver and call stopSelf.
					unRegisterReceiver();
					stopSelf();
					break;
				case 3: // 更新进度条
					views.setTextViewText(R.id.tvProcess, "已下载" + download_precent
							+ "%");
					views.setProgressBar(R.id.pbDownload, 100,
							download_precent, false);
					notification.contentView = views;
					UpdateCheck.initNotificationManager(mContext).notify(notificationId,
							notification);
					break;
				case 4: // 下载失败或取消
					// Only the first message 4 acts; later failures or repeated cancel taps are
					// ignored, so the receiver is unregistered at most once on this path.
					if (mFlagClearDownLoad) {
						break;
					}
					// Setting the flag also tells the worker thread to delete its partial file at
					// its next percent step.
					mFlagClearDownLoad = true;
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
							.show();
					UpdateCheck.initNotificationManager(mContext)
							.cancel(notificationId);
					unRegisterReceiver();
					stopSelf();
					break;
				}
			}
		}
	}

	/**
	 * 注册接收取消动作广播
	 */
	private void registerReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// The same action string is used by the PendingIntent in onStartCommand and is checked
		// again in onReceive.
		myIntentFilter
				.addAction("com.caldemex.houseproperty.util.update.UpdateDownloadService.MyCancelBroadcast");
		// 注册广播
		registerReceiver(MyCancelBroadcast, myIntentFilter);
	}

	/**
	 * 注销收取消动作广播
	 */
	private void unRegisterReceiver() {
		System.out.println("unRegisterReceiver");
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so this call must pair with the single registration in onStartCommand.
		unregisterReceiver(MyCancelBroadcast);
	}

	/**
	 * 广播接收者
	 */
	public BroadcastReceiver MyCancelBroadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the cancel action is acted on; its text travels in message 4 and is shown as
			// the Toast.
			if (intent
					.getAction()
					.equals("com.caldemex.houseproperty.util.update.UpdateDownloadService.MyCancelBroadcast")) {
				Log.d(TAG, "手动点击取消下载");
				Message message = myHandler.obtainMessage(4, "下载已取消！");
				myHandler.sendMessage(message);
			}
		}
	};

	/**
	 * 检查是否存在SDCard
	 * 
	 * @return
	 */
	private boolean checkSDCard() {
		// MEDIA_MOUNTED means external storage is present with read and write access. Read-only or
		// removed storage sends the file to the private directory.
		String flag = android.os.Environment.getExternalStorageState();
		if (flag.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
}
