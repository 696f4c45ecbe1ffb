// Stand-in for Baidu Mobile Statistics (an analytics service this machine can't reach):
// only the calls BaseActivity makes; each call is logged, nothing is sent.
package com.baidu.mobstat;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class StatService {
	public static void start(Context context) {
		Log.d("BaiduMobStat", "start " + context.getClass().getSimpleName());
	}

	public static String getTestDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
