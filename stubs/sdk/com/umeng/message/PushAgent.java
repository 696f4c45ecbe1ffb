// Stand-in for Umeng push (a push service this machine can't reach): only the calls BaseActivity
// makes; it keeps the enabled state and logs each call, no message ever arrives.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
	private static PushAgent sInstance;
	private boolean enabled;

	public static synchronized PushAgent getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PushAgent();
		}
		return sInstance;
	}

	public void enable() {
		enabled = true;
		Log.d("PushAgent", "enable");
	}

	public void onAppStart() {
		Log.d("PushAgent", "onAppStart");
	}

	public boolean isEnabled() {
		return enabled;
	}
}
