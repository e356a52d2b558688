/*
 * Shows and saves two flags, the week-first choice and the theme, each kept as 1 or 0. onCreate
 * reads the stored row through SettingDbAdapter, sets the two radio-button pairs from it, and
 * wires the buttons. Confirming writes the flags back as strings and opens ChineseCalendar, while
 * cancel behaves like Back. The helper opened in onCreate stays open until onDestroy, and onResume
 * and onPause report to the analytics agent.
 */
package radar.com;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.UMFeedbackService;

public class SetActivity extends Activity{
	RadioButton rb1;
	RadioButton rb2,rb3,rb4;
	Button bt1,bt2,feedback;
	Handler hd1=new Handler();
	private SettingDbAdapter mSettingDbHelper;
	private Cursor  mSettingCursor;
	/**
	 * Defaults used when no setting row exists yet.
	 */
	int weekf=1;
	int themef=1;
	/**
	 * True once a stored row is known to exist, so saving updates it instead of creating another.
	 */
	boolean besave=false;
	private int delay = 1000;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set);
		mSettingDbHelper=new SettingDbAdapter(SetActivity.this);
		mSettingDbHelper.open();
		mSettingCursor = mSettingDbHelper.getSetting();
		if(mSettingCursor != null ){
			int num=mSettingCursor.getCount();
			if(num!=0){
				// Only the row the cursor is on is read; the stored text must be numeric or
				// parseInt throws.
				weekf=Integer.parseInt(mSettingCursor.getString(mSettingCursor.getColumnIndexOrThrow("weekfirst")));
				themef=Integer.parseInt(mSettingCursor.getString(mSettingCursor.getColumnIndexOrThrow("theme")));
				besave=true;
			}
			mSettingCursor.close();
		}
		rb1=(RadioButton)findViewById(R.id.setRadioButton01);
		rb2=(RadioButton)findViewById(R.id.setRadioButton02);
		rb3=(RadioButton)findViewById(R.id.setRadioButton03);
		rb4=(RadioButton)findViewById(R.id.setRadioButton04);
		// A stored value other than 1 or 0 leaves both buttons as the layout sets them.
		if(weekf==1){
			rb1.setChecked(true);
			rb2.setChecked(false);
		}else if(weekf==0){
			rb1.setChecked(false);
			rb2.setChecked(true);
		}
		if(themef==1){
			rb3.setChecked(true);
			rb4.setChecked(false);
		}else if(themef==0){
			rb3.setChecked(false);
			rb4.setChecked(true);
		}
		bt1=(Button)findViewById(R.id.setButton01);
		bt1.setOnClickListener(sureListener);
		bt1.setOnTouchListener(ote1);
		bt2=(Button)findViewById(R.id.setButton02);
		bt2.setOnClickListener(backListener);
		bt2.setOnTouchListener(ote2);
		feedback=(Button)findViewById(R.id.feedbackButton);
		feedback.setOnClickListener(feedbackL);
	}
	View.OnClickListener feedbackL=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UMFeedbackService.openUmengFeedbackSDK(SetActivity.this);
		
		}
	};

	View.OnClickListener sureListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Any state with rb1 unchecked saves 0, and the same holds for rb3 and the theme.
			if(rb1.isChecked()){
				weekf=1;
			}else{
				weekf=0;
			}
			if(rb3.isChecked()){
				themef=1;
			}else{
				themef=0;
			}
			// The helper stays open for another save from this screen; onDestroy closes it.
			if(besave){
				mSettingDbHelper.updateSetting(weekf+"",themef+"");
			}else{
				mSettingDbHelper.createSetting(weekf+"",themef+"");
				// After the first create, later saves from this same screen update that row.
				besave=true;
			}
			Intent in=new Intent(SetActivity.this, ChineseCalendar.class);
			startActivity(in);
		}
	};
	View.OnClickListener backListener=new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Cancel saves nothing, so changed buttons are left unstored.
			onBackPressed();
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/**
	 * Reads the buttons into weekf and themef the same way as sureListener, but saves nothing.
	 */
	public void log(){
		if(rb1.isChecked()){
			weekf=1;
		}else{
			weekf=0;
		}
		if(rb3.isChecked()){
			themef=1;
		}else{
			themef=0;
		}
		
	}
	/**
	 * Swaps the confirm button's background on press and release; returning false lets the click
	 * still reach sureListener.
	 */
	View.OnTouchListener ote1=new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent arg1) {
			switch(arg1.getAction()){
			case MotionEvent.ACTION_DOWN:
				bt1.setBackgroundResource(R.drawable.sured);
				break;
			case MotionEvent.ACTION_UP:
				bt1.setBackgroundResource(R.drawable.sureu);
				break;
			}
			return false;
		}
	};
	/**
	 * Same press and release swap for the cancel button, again passing the click on to
	 * backListener.
	 */
	View.OnTouchListener ote2=new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent arg1) {
			switch(arg1.getAction()){
			case MotionEvent.ACTION_DOWN:
				bt2.setBackgroundResource(R.drawable.cand);
				break;
			case MotionEvent.ACTION_UP:
				bt2.setBackgroundResource(R.drawable.canu);
				break;
			}
			return false;
		}
	};
	@Override
	protected void onDestroy() {
		mSettingDbHelper.close();
		super.onDestroy();
	}
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
