// Stand-in for Tencent MTA statistics (an analytics service this machine can't reach):
// only the calls BaseActivity makes; each call is logged, nothing is sent.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatService {
	public static boolean startStatService(Context context, String appKey, String sdkVersion)
			throws MtaSDkException {
		if (appKey == null || appKey.isEmpty()) {
			throw new MtaSDkException("no app key");
		}
		Log.d("MTA", "start " + context.getClass().getSimpleName());
		return true;
	}

	public static void onResume(Context context) {
		Log.d("MTA", "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d("MTA", "onPause " + context.getClass().getSimpleName());
	}
}
