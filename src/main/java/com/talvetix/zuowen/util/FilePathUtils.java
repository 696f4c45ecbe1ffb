/*
 * Builds directory paths on external storage under a fixed app folder, adds optional account,
 * direction and content-type levels, and creates the directories when needed. It is a lazily made
 * singleton whose constructor reads the static context, so setContext should run before the first
 * getInstance. Otherwise the constructor logs an error and falls back to a fixed package string.
 */
package com.talvetix.zuowen.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * 文件管理工具类
 */
public class FilePathUtils {

	private static final String TAG = "FilePathUtils";
	private static final String SDCARD_DIR = "com.igoateck.quzone";

	private String mAppName;

	private static String mPackageName;
	private static FilePathUtils sInstance;
	private static Context mContext;

	public static void setContext(Context context) {
		FilePathUtils.mContext = context;
		FilePathUtils.mPackageName = FilePathUtils.mContext.getPackageName();
	}

	/**
	 * Synchronized so that two threads cannot each create an instance; later setContext calls do
	 * not rerun the constructor.
	 */
	public static synchronized FilePathUtils getInstance() {
		if (sInstance == null) {
			sInstance = new FilePathUtils();
		}
		return sInstance;
	}

	private FilePathUtils() {
		if (mContext == null) {
			Log.e(TAG, "mContext is null!");
			mPackageName = SDCARD_DIR;
		} else {
			mPackageName = mContext.getPackageName();
		}

		mAppName = "tortoise";
	}

	public enum FromType {
		SEND("send"), RECEIVE("receive"), Third("3rd"), Res("res"), BackUp(
				"backup");

		private String value;

		private FromType(String val) {
			value = val;
		}

		public String getValue() {
			return value;
		}
	}

	public enum LocalDirType {
		IMAGE("image"), VOICE("voice"), VIDEO("video"), THUMB_NAIL("thumbnail"), FILE(
				"file"), DOWNLOAD("download"), FACE("avatar"), VOIP_RECORD(
				"voip/record"), TEMP("temp"), UPGRADE("upgrade"), LOG("log"), MBLOG_SINA(
				"mblog/sina"),IM("im");

		private String value;

		private LocalDirType(String val) {
			value = val;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * 获取包含多级目录的本地存储目录，不存在时创建，失败返回null
	 */
	public String getLocalStorageDir(String accountUid, FromType from,
			LocalDirType type) {
		String dirPath = null;

		// Example: uid "42", SEND and IMAGE give <external storage>/tortoise/42/send/image/; a
		// null argument drops its level, and with all three null the result is <external
		// storage>/tortoise/.
		StringBuilder sb = new StringBuilder();

		// /mnt/sdcard
		sb.append(Environment.getExternalStorageDirectory().getPath());

		// /[APPNAME]
		sb.append("/").append(mAppName);

		// /[uid]
		if (accountUid != null)
			sb.append("/").append(String.valueOf(accountUid));

		// /recv/send/3rd
		if (from != null)
			sb.append("/").append(from.getValue());

		// /file/image/voice...
		if (type != null)
			sb.append("/").append(type.getValue());

		sb.append("/");
		File f = FileUtil.getFileByPath(sb.toString());
		// Keeps the path, with its trailing slash, only if the directory already exists or mkdirs
		// creates it along with its parents; otherwise null is returned.
		if (f != null && (f.exists() || f.mkdirs())) {
			dirPath = sb.toString();
		}

		return dirPath;
	}
}
