/*
 * A Runnable whose run passes the context held in PermissionJudge's static field to
 * PermissionJudge.checkPermissions.
 */
package com.nd.diandong.other;

/**
 * 在后台检查 SDK 所需的权限
 */
public class PermissionJudgeThread implements Runnable {
	private final PermissionJudge judge;

	public PermissionJudgeThread(PermissionJudge judge) {
		this.judge = judge;
	}

	@Override
	public void run() {
		PermissionJudge.checkPermissions(PermissionJudge.context);
	}
}
