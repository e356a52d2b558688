// Stand-in for the umeng analytics SDK (an outside analytics service): it only logs the calls the app makes.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void onError(Context context) {
		Log.d(TAG, "onError");
	}

	public static void setSessionContinueMillis(long millis) {
		Log.d(TAG, "session " + millis);
	}
}
