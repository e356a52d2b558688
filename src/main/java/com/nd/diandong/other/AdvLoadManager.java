/*
 * Holds one loading flag for the whole process; volatile, so a write on one thread is seen by
 * readers on other threads.
 */
package com.nd.diandong.other;

/**
 * 是否正在请求广告
 */
public class AdvLoadManager {
	private static final AdvLoadManager INSTANCE = new AdvLoadManager();
	private volatile boolean loading;

	public static AdvLoadManager getInstance() {
		return INSTANCE;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}
}
