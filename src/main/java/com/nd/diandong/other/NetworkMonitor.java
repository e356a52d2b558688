/*
 * Answers network questions by asking ConnectivityManager for the active network on every call;
 * nothing is cached, so each answer reflects the current state.
 */
package com.nd.diandong.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络状态
 */
public class NetworkMonitor {
	private static final NetworkMonitor INSTANCE = new NetworkMonitor();

	public static NetworkMonitor getInstance() {
		return INSTANCE;
	}

	private NetworkInfo active(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public boolean isConnected(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected();
	}

	public boolean isWifi(Context context) {
		NetworkInfo info = active(context);
		// The Wifi and mobile checks look only at the network type, so a network that is still
		// connecting gives true here but false from isConnected. No active network gives false.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public boolean isMobile(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
