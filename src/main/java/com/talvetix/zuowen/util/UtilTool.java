/*
 * Hands a downloaded apk to the system package installer.
 */
package com.talvetix.zuowen.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class UtilTool {

	/**
	 * 打开系统安装程序安装下载好的apk
	 */
	public static void installApkWithFilePath(Context context, String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a non-activity context, such as a receiver or the application, start the
		// installer.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
