/*
 * Checks at runtime that the host app holds four Android permissions, each stored with a readable
 * reason in a SparseArray that is built once when the class loads. startPermissionJudge hands this
 * object to PermissionJudgeThread on a new thread, and setContext stores the context in a static
 * field shared by every instance. checkPermissions only logs the denied permissions; it does not
 * stop anything.
 */
package com.nd.diandong.other;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

/**
 * 广告平台SDK所需权限检查
 * 
 */
public class PermissionJudge {
	private static final String TAG = "==PermissionJudge==";
	/**
	 * 获取手机设备信息，用来标识唯一用户
	 */
	public static final int PERMISSION_READ_PHONE_STATE = 0;
	/**
	 * 获取网络状态
	 */
	public static final int PERMISSION_ACCESS_NETWORK_STATE = 1;
	/**
	 * 获取WIFI状态
	 */
	public static final int PERMISSION_ACCESS_WIFI_STATE = 2;
	/**
	 * 上网获取广告
	 */
	public static final int PERMISSION_INTERNET = 3;
	/**
	 * 替补预留
	 */
	public static final int PERMISSION_INDEX_4 = 4;
	/**
	 * 所需权限集
	 */
	private static SparseArray<String[]> permissionMap = null;
	static Context context = null;

	public void startPermissionJudge() {
		new Thread(new PermissionJudgeThread(this)).start();
	}
	static {
		permissionMap = new SparseArray<String[]>();
		permissionMap.append(PERMISSION_READ_PHONE_STATE,
				new String[] { "android.permission.READ_PHONE_STATE", "获取手机设备信息，用来标识唯一用户" });
		permissionMap.append(PERMISSION_ACCESS_NETWORK_STATE,
				new String[] { "android.permission.ACCESS_NETWORK_STATE", "获取网络状态" });
		permissionMap.append(PERMISSION_ACCESS_WIFI_STATE,
				new String[] { "android.permission.ACCESS_WIFI_STATE", "获取WIFI状态" });
		permissionMap.append(PERMISSION_INTERNET,
				new String[] { "android.permission.INTERNET", "上网获取广告" });
	}
	public void setContext(Context context) {
		PermissionJudge.context = context;
	}

	static void checkPermissions(Context context) {
		StringBuffer sb = new StringBuffer();
		boolean per = true;
		// The keys are the constants 0 to 3 with no gaps, so looping i up to size() and calling
		// get(i) reaches every entry; a key at or above the entry count would be skipped.
		for (int i = 0; i < permissionMap.size(); i++) {
			String[] permission = permissionMap.get(i);
			// An exception for one permission is logged, and the loop moves on to the next.
			try {
				if (context.checkCallingOrSelfPermission(permission[0]) == PackageManager.PERMISSION_DENIED) {
					AppLog.debug(TAG, "没有配置以下权限,应用将关闭:[" + permission[1]
							+ "]" + permission[0]);
					sb.append("[" + permission[1] + "]:" + permission[0]
							+ ",\n\n");
					per = false;
				}
			} catch (Exception e) {
				AppLog.error(TAG, "==error==",e);
			}
		}
		// All denied permissions are reported together in one error log; nothing is thrown and no
		// result is returned.
		if (!per) {
			Log.e("示例广告平台  配置问错误！！！", sb.toString());
		}
	}
	static final Handler handler = new PermissionHandler();

}
