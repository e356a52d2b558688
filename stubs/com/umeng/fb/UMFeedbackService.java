// Stand-in for the umeng feedback SDK (an outside feedback service): no server, so opening it says so.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class UMFeedbackService {
	public static void openUmengFeedbackSDK(Context context) {
		Toast.makeText(context, "意见反馈", Toast.LENGTH_SHORT).show();
	}

	public static void enableNewReplyNotification(Context context, NotificationType type) {
		Log.d("UMFeedbackService", "new reply notice: " + type);
	}
}
