/*
 * Shows the help layout without a title bar, and closes itself when the back button is pressed.
 */
package radar.com;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * 帮助页: 说明文字和返回按钮.
 */
public class HelpActivity extends Activity {
	Button back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call must come before setContentView, because Android rejects window features
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);
		back = (Button) findViewById(R.id.helpButton08);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
