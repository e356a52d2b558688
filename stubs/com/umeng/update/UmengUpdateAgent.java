// Stand-in for the umeng update SDK (an outside update-check service): it reports no update.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	public static void update(Context context) {
		Log.d("UmengUpdateAgent", "no update");
	}
}
