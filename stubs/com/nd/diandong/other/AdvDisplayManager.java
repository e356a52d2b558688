// Stand-in for the diandong ad display (part of the outside ad service): refresh only logs.
package com.nd.diandong.other;

public class AdvDisplayManager {
	private static final AdvDisplayManager INSTANCE = new AdvDisplayManager();

	public static AdvDisplayManager getInstance() {
		return INSTANCE;
	}

	public void refresh() {
		AppLog.debug("AdvDisplayManager", "refresh");
	}
}
