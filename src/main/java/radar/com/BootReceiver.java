/*
 * Starts ServiceTest when the boot-completed broadcast arrives; intents with any other action are
 * ignored.
 */
package radar.com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 开机后启动提醒服务.
 */
public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			context.startService(new Intent(context, ServiceTest.class));
		}
	}
}
