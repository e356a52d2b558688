// Stand-in for the getui push SDK (an outside push service): initialising it only logs.
package com.igexin.slavesdk;

import android.content.Context;
import android.util.Log;

public class MessageManager {
	private static final MessageManager INSTANCE = new MessageManager();

	public static MessageManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		Log.d("MessageManager", "push init " + context.getPackageName());
	}
}
