// Stand-in for the umeng feedback SDK (an outside feedback service): how a new reply is announced.
package com.umeng.fb;

public enum NotificationType {
	AlertDialog
}
