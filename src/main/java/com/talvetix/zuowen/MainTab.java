/*
 * Hosts the app's four tabs, each running its own activity, and also handles new-version APK
 * downloads. downLoadApk queues a download with the system DownloadManager and records its id. The
 * receiver registered in onCreate hears each completed download and ignores any id it did not
 * record. For a recorded id it shows a notification, opens the installer and rebroadcasts the
 * finished file name. downLoadApk and sendBroadCast are static and use mContext and
 * downloadManager, which only onCreate sets, so this activity has to be created before either is
 * called.
 */
package com.talvetix.zuowen;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.Toast;

import com.talvetix.zuowen.util.Constant;
import com.talvetix.zuowen.util.FilePathUtils;
import com.talvetix.zuowen.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MainTab extends TabActivity {
	private static final String TAG = "MainTab";
	private View layoutTabforAticle,layoutTabforMaterial,layoutTabforShopping,layoutTabforProfile;
	/**
	 * Holds the ids of downloads started by downLoadApk; only the keys are checked, and the value
	 * is always 1.
	 */
	private static Map<Long, Integer> mDownloadReferenceQue = new HashMap<Long, Integer>();
	private static Context mContext ;
	private static DownloadManager downloadManager;
	private NotificationManager mNotificationManager;
	/**
	 * Incremented before each use, so the first notification id is 1 and each completed download
	 * gets its own notification instead of replacing the last one.
	 */
	private int mNotificationEntityId = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// Kept static so the static methods can send broadcasts and toasts without an activity
		// reference.
		mContext = getApplicationContext();
		FilePathUtils.setContext(mContext);
		setContentView(R.layout.maintab);
		findview();
		getResources();
		TabHost tabHost = getTabHost();
		Intent intent;
		TabHost.TabSpec spec;
		intent = new Intent().setClass(this, ArticleActivity.class);
		spec = tabHost.newTabSpec("作文").setIndicator(layoutTabforAticle)
				.setContent(intent);
		tabHost.addTab(spec);
		intent = new Intent().setClass(this, MaterialActivity.class);
		spec = tabHost.newTabSpec("素材").setIndicator(layoutTabforMaterial)
				.setContent(intent);
		tabHost.addTab(spec);
		intent = new Intent().setClass(this, ShoppingActivity.class);
		spec = tabHost.newTabSpec("淘货").setIndicator(layoutTabforShopping)
				.setContent(intent);
		tabHost.addTab(spec);
		intent = new Intent().setClass(this, ProfileActivity.class);
		spec = tabHost.newTabSpec("我").setIndicator(layoutTabforProfile)
				.setContent(intent);
		tabHost.addTab(spec);
		tabHost.setCurrentTab(0);
		
		//下载管理相关
		downloadManager = (DownloadManager) this.getSystemService(DOWNLOAD_SERVICE);
		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		IntentFilter dfilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// Registered here and unregistered in onDestroy, so completions are handled only while
		// this activity exists.
		registerReceiver(mDownLoadReceiver, dfilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mDownLoadReceiver);
		super.onDestroy();
	}
	//声明控件变量
	private void findview(){
		//声明第一个按钮布局变量
		layoutTabforAticle= LayoutInflater.from(this).inflate(R.layout.tab_article_view,null);
		//声明第二个按钮布局变量
		layoutTabforMaterial=LayoutInflater.from(this).inflate(R.layout.tab_material_view,null);
		layoutTabforShopping=LayoutInflater.from(this).inflate(R.layout.tab_shopping_view,null);
		//声明第三个按钮布局变量
		layoutTabforProfile=LayoutInflater.from(this).inflate(R.layout.tab_profile_view,null);
	}
	public static void sendBroadCast(Intent intent){
		mContext.sendBroadcast(intent);
	}
	
	/*
	 * 更新
	 */
	private BroadcastReceiver mDownLoadReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// Falls back to -1 when the extra is missing; the containsKey check below lets
				// through only ids recorded by downLoadApk.
				long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				if (mDownloadReferenceQue.containsKey(referenceId)) {					
					Log.i(TAG, referenceId + " download complete");
					DownloadManager.Query downloadQuery = new DownloadManager.Query();
					Cursor c = null;
					downloadQuery.setFilterById(referenceId);
					String filename = "";
					String localUri = "";
					String status = "";
					String title = "";
					// Any query error is swallowed and leaves filename empty, so the steps after
					// the query are skipped.
					try {
						c = downloadManager.query(downloadQuery);
						if (c.moveToFirst()) {
							filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
							localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
							status = c.getString(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
							title = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
							Log.d(TAG, "mDownLoadReceiver download filename:" + filename + " localUri:" + localUri + " status: "
									+ status);
						}

					} catch (Exception e) {
					} finally {
						if (c != null) {
							c.close();
						}
					}
					if (!TextUtils.isEmpty(filename)) {
						Uri fileuri = Uri.parse(filename);
						if (fileuri.getScheme() == null) {
							fileuri = Uri.fromFile(new File(filename));
						}
						showCompleteNotification(title, fileuri);
						openDownload(mContext, fileuri);
						// Listeners receive the downloaded file's path under the version extra.
						Intent i = new Intent(Constant.BROADCAST_ACTION_DOWNLOAD_FINISHED);
						i.putExtra(Constant.BROADCAST_ACTION_EXTRA_VERSION, filename);
						sendBroadCast(i);

					}

				}
			}
		}

	};
	/**
	 * Asks the system to open the file as an APK. FLAG_ACTIVITY_NEW_TASK is needed because the
	 * caller passes the application context, which is not an activity. If no activity handles the
	 * intent, the error is only logged.
	 */
	private void openDownload(Context context,Uri fileuri){
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installIntent.setDataAndType(fileuri, "application/vnd.android.package-archive");
		try {
			context.startActivity(installIntent);
		} catch (ActivityNotFoundException ex) {
			Log.d(TAG,"no activity for "+fileuri, ex);
		}
	}
	
	
	/**
	 * Downloads url to a fixed file name, quzone.apk, in the app's download folder, or in the
	 * external storage root when that folder comes back empty; any file already at that path is
	 * deleted first. An empty url returns at once, and a failure to queue the download shows a
	 * toast.
	 */
	public static void downLoadApk(String url,String title) {
		if (TextUtils.isEmpty(url)) {
			Log.i(TAG, "url is empty, return directly");
			return;
		}
		
		String downloadFolder = FilePathUtils.getInstance().getLocalStorageDir(null, null, FilePathUtils.LocalDirType.DOWNLOAD);
		String downloadName = "quzone.apk";

		if (TextUtils.isEmpty(downloadFolder)) {
			downloadFolder = Environment.getExternalStorageDirectory().getPath() + "/";
			Log.i(TAG, "downloadFolder is empty");
		}

		// The folder is expected to end in a slash, as the fallback does: /storage/emulated/0/
		// plus quzone.apk gives /storage/emulated/0/quzone.apk.
		String localPath = downloadFolder + downloadName;
		Log.i(TAG, " downLoadApk apkFileName: "+ localPath);
		File file = new File(localPath);
		if (file.exists()) {
			Log.i(TAG, localPath + " file is exists, deleteFiles");
			FileUtil.deleteFiles(localPath);
		}

		Uri downloadUri = Uri.parse(url);

		DownloadManager.Request req = new DownloadManager.Request(downloadUri);
		req.setDescription("正在下载趣空间新版本");
		req.setTitle(title);
		Uri destinationUri = Uri.parse(localPath);
		// A bare path has no scheme, so it is wrapped as a file URI.
		if (destinationUri.getScheme() == null) {
			destinationUri = Uri.fromFile(new File(localPath));
		}
		req.setDestinationUri(destinationUri);

		try {
			Long reference = downloadManager.enqueue(req);
			Log.d(TAG, "start download new version,url: " + url);
			// Recording the id is what lets mDownLoadReceiver act on this download when it
			// completes.
			mDownloadReferenceQue.put(reference, 1);
		} catch (Exception e) {// 加入下载队列失败时提示
			Toast.makeText(mContext, R.string.downloadapk_fail_tip, Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * Posts a notification titled with the given name, or with an empty title if none is given,
	 * whose tap opens the APK with the installer view intent; nothing is posted when fileUri is
	 * null.
	 */
	private void showCompleteNotification(String version, Uri fileUri) {
		if (fileUri != null) {
			String votitle = "";
			String vodesc = "趣空间下载完成，点击安装";
			if (!TextUtils.isEmpty(version)) {
				votitle = version;
			}
			Notification n = new Notification();
			n.icon = android.R.drawable.sym_def_app_icon;
			n.tickerText = votitle;
			n.when = System.currentTimeMillis();
			/* Open the downloaded file in default application. */
			Intent intentv = new Intent();
			intentv.setAction(Intent.ACTION_VIEW);
			intentv.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentv.setDataAndType(fileUri, "application/vnd.android.package-archive");
			PendingIntent forwardIntent = PendingIntent.getActivity(this, 1001, intentv, PendingIntent.FLAG_UPDATE_CURRENT);
			// The icon, ticker and time set on the bare Notification above are copied into the
			// Builder, which produces the notification actually posted.
			n = new Notification.Builder(this).setSmallIcon(n.icon).setTicker(n.tickerText).setWhen(n.when).setContentTitle(votitle).setContentText(vodesc).setContentIntent(forwardIntent).build();
			mNotificationManager.notify(getNextNotificationEntityId(), n);
		}
	}
	private int getNextNotificationEntityId() {
		return ++mNotificationEntityId;
		
	}
	
}
