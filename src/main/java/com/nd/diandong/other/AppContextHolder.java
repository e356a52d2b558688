/*
 * Holds the context, app secret, device info and enabled flag for the whole process, all set
 * together by init; before init the getters return null and false.
 */
package com.nd.diandong.other;

import android.content.Context;

/**
 * SDK 的上下文: 先调用 init, 其他类再从这里取
 */
public class AppContextHolder {
	private static final AppContextHolder INSTANCE = new AppContextHolder();

	private Context context;
	private String appSecret;
	private boolean enabled;
	private DeviceInfo deviceInfo;

	public static AppContextHolder getInstance() {
		return INSTANCE;
	}

	public void init(Context context, String appSecret, DeviceInfo deviceInfo, boolean enabled) {
		// Stores the application context of the given context, not the Activity or Service that
		// was passed in.
		this.context = context.getApplicationContext();
		this.appSecret = appSecret;
		this.deviceInfo = deviceInfo;
		this.enabled = enabled;
	}

	public Context getContext() {
		return context;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}
}
