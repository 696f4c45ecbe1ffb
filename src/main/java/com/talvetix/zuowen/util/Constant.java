/*
 * String constants for a download-finished broadcast action, its extra key and the APK download
 * address.
 */
package com.talvetix.zuowen.util;

/**
 * 常量管理
 */
public class Constant {

	public static final String BROADCAST_ACTION_DOWNLOAD_FINISHED = "downloadversion_finished";
	public static final String BROADCAST_ACTION_EXTRA_VERSION = "downloadfilepath";
	
	public static final String APK_DOWNLOAD_URL = "http://apps.example/download/release.apk ";

}
