// Stand-in for the Umeng update service (this machine can't reach it): only the call BaseActivity
// makes; it logs the call and never offers an update (the app's own update check does that).
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	public static void update(Context context) {
		Log.d("UmengUpdateAgent", "update " + context.getClass().getSimpleName());
	}
}
