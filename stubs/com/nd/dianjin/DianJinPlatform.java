// Stand-in for the dianjin offer-wall SDK (an outside ad service): the offer wall is a toast saying so.
package com.nd.dianjin;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class DianJinPlatform {
	public enum Oriention { PORTRAIT }

	public enum TitleStyle { BLACK }

	public static void initialize(Context context, int appId, String appKey) {
		Log.d("DianJinPlatform", "initialize " + appId);
	}

	public static void showOfferWall(Context context, Oriention oriention, TitleStyle style) {
		Toast.makeText(context, "精彩推荐", Toast.LENGTH_SHORT).show();
	}

	public static void destroy() {
		Log.d("DianJinPlatform", "destroy");
	}
}
