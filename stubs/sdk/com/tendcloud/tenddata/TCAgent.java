// Stand-in for TalkingData analytics (a service this machine can't reach):
// only the calls BaseActivity makes; each call is logged, nothing is sent.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
	public static boolean LOG_ON = false;

	public static void init(Context context) {
		if (LOG_ON) {
			Log.d("TCAgent", "init " + context.getClass().getSimpleName());
		}
	}

	public static void setReportUncaughtExceptions(boolean report) {
		if (LOG_ON) {
			Log.d("TCAgent", "report uncaught exceptions: " + report);
		}
	}
}
