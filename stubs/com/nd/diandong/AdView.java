// Stand-in for the diandong ad SDK's banner (an outside ad service): a plain grey bar saying "广告".
package com.nd.diandong;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context, String appId) {
		super(context);
		setText("广告");
		setGravity(Gravity.CENTER);
		setTextColor(0xff000000);
		setBackgroundColor(0xffdddddd);
	}
}
