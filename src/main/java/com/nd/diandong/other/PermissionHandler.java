/*
 * Binds the handler to the main looper, so it can be created on any thread.
 */
package com.nd.diandong.other;

import android.os.Handler;
import android.os.Looper;

/**
 * PermissionJudge 在主线程上的 Handler
 */
public class PermissionHandler extends Handler {
	public PermissionHandler() {
		super(Looper.getMainLooper());
	}
}
