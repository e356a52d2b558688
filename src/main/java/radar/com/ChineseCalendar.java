/*
 * Hosts the calendar screen: it wires a ChineseCalendarView to previous, next and pick-date
 * buttons, a date picker dialog, horizontal swipes and an options menu, and starts analytics,
 * update, feedback, ad, offer-wall and push SDKs in onCreate. The selected date lives in static
 * fields of ChineseCalendarView (selectedYear, a one-based selectedMonth, selectedDay), and this
 * activity reads them to fill the extras for the event list or diary editor it opens. The shared
 * flags betoday, betouch, Weekf and Themef on the view decide which day is sent and which button
 * images are drawn. On first start it also asks the launcher for a home-screen shortcut.
 */
package radar.com;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.slavesdk.MessageManager;
import com.nd.diandong.AdView;
import com.nd.dianjin.DianJinPlatform;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.umeng.update.UmengUpdateAgent;

public class ChineseCalendar extends Activity {
	ChineseCalendarView ccView;
	Bitmap lbtbt, rbtbt;
	Button btnPrev,btnPick, btnNext;
	ImageView iv0, iv1;
	TextView tv1, tv2, tv3, tv4, tv5;
	DatePickerDialog mPickDialog;
	/**
	 * Set on ACTION_DOWN and cleared on ACTION_UP by the two button touch listeners.
	 */
	boolean ontouchl, ontouchr;
	/**
	 * xd/yd hold the ACTION_DOWN point and xu/yu the most recent DOWN or MOVE point; onTouchEvent
	 * compares them to detect a swipe.
	 */
	int xd = 0, yd = 0, xu = 0, yu = 0;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendar);
		
		ccView = (ChineseCalendarView) this.findViewById(R.id.cview);
		lbtbt=SpriteA.getImage(this, R.drawable.th1lbt);
		rbtbt=SpriteA.getImage(this, R.drawable.th1rbt);
		btnPrev = (Button) this.findViewById(R.id.btnPrev);
		btnPick = (Button) this.findViewById(R.id.btnPick);
		btnNext = (Button) this.findViewById(R.id.btnNext);
		iv0= (ImageView) this.findViewById(R.id.caImageViewba);
		iv1 = (ImageView) this.findViewById(R.id.caImageView01);
		tv1 = (TextView) this.findViewById(R.id.caTextView01);
		tv2 = (TextView) this.findViewById(R.id.caTextView02);
		tv3 = (TextView) this.findViewById(R.id.caTextView03);
		tv4 = (TextView) this.findViewById(R.id.caTextView04);
		tv5 = (TextView) this.findViewById(R.id.caTextView05);

		btnPrev.setOnClickListener(prevListener);
		btnPrev.setOnTouchListener(toullistener);
		btnPick.setOnClickListener(pickListener);
		btnNext.setOnClickListener(nextListener);
		btnNext.setOnTouchListener(tourlistener);
		// DatePickerDialog months are zero-based while selectedMonth is one-based, so
		// selectedMonth 3 opens the dialog on index 2.
		mPickDialog = new DatePickerDialog(ChineseCalendar.this, mDateSetListener, ChineseCalendarView.selectedYear, ChineseCalendarView.selectedMonth-1, ChineseCalendarView.selectedDay);	
        //统计数据	
		//诊断
		MobclickAgent.onError(this);
		//自定义session时长为5分钟
		MobclickAgent.setSessionContinueMillis(5*60*1000);
        //检查更新
		UmengUpdateAgent.update(this);
		//启用新回复提醒
		UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);
		//添加广告
		AdView adView = new AdView(ChineseCalendar.this, "YOUR_ADVIEW_APP_ID");
	   	// The banner fills the width and sits at the top, laid over the calendar layout through
	   	// addContentView.
	   	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	   	params.topMargin=0;			
		params.gravity=(Gravity.TOP);
	   	addContentView(adView, params);
	   	//创建快捷方式
	   	createShortcut();
	   	//点金
	   	DianJinPlatform.initialize(this,0, "YOUR_DIANJIN_APP_KEY");
	   	//个推
	   	MessageManager.getInstance().initialize(this.getApplicationContext());
	}

	/**
	 * Returning true for Back consumes the key, so pressing Back does not close this activity;
	 * other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	//监听日历上的滑动
	public boolean onTouchEvent(MotionEvent event) { 	
		int x = (int)event.getX();
        int y = (int)event.getY();	  
		// ACTION_UP compares the DOWN point with the last MOVE point, not with the UP point. DOWN
		// sets that point too, so a tap with no MOVE is no swipe.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xd = x;
				yd = y;
				xu = x;
				yu = y;
				break;
			case MotionEvent.ACTION_MOVE:
				xu = x;
				yu = y;
				break;
			case MotionEvent.ACTION_UP:
				//滑动时翻页
				if(yd>470&&yd<734)
				if(yu>470&&yu<734)
				if((xu - xd) > 150) {
					xu = 0; xd = 0; yu = 0; yd = 0;
					ccView.previousMonth();
					ccView.bemover=true;
				}
				else if((xu - xd) < -150) {
					xu = 0; xd = 0; yu = 0; yd = 0;
					ccView.nextMonth();
					ccView.bemovel=true;
				}
				//跳转到普通编辑或事件列表
				if (ccView.betouch) {
					// bedayGL is indexed by day of month. True opens the event list for the
					// selected day; false opens the diary editor.
					if(ccView.bedayGL[ChineseCalendarView.selectedDay])
					{
					Intent intent = new Intent();
					intent.setClass(ChineseCalendar.this, Listactivity.class);
					Bundle bundle = new Bundle();						
						bundle.putInt("year", ChineseCalendarView.selectedYear);
						 bundle.putInt("month", ChineseCalendarView.selectedMonth);
						 bundle.putInt("date",ChineseCalendarView.selectedDay);
					// The receiving activities read the fixed extras "i" = 1 here and "pd" = 3
					// below.
					int number=1;
					bundle.putInt("i", number);
					bundle.putString("nlstring", ccView.nlstring);					
					intent.putExtras(bundle);
					ccView.betouch=false;
					startActivity(intent);
					}
					else 
					{
					Intent intent = new Intent();
					intent.setClass(ChineseCalendar.this, ActivityDiaryEdit.class);
					Bundle bundle = new Bundle();
					bundle.putInt("yeartoedit", ChineseCalendarView.selectedYear);
					bundle.putInt("monthtoedit", ChineseCalendarView.selectedMonth);
					// With betoday set, the editor gets today, or today + 1 when Weekf is not 1.
					// For example, today 14 and Weekf 0 sends 15. This undoes the -1 that
					// onDateSet applies in the same case.
					if (ccView.betoday) {
						if(ccView.Weekf==1)
						bundle.putInt("datetoedit", ccView.today);
						else 
						bundle.putInt("datetoedit", ccView.today+1);
					}
					else	
					bundle.putInt("datetoedit", ChineseCalendarView.selectedDay);
					int pd=3;
					bundle.putInt("pd", pd);					
					intent.putExtras(bundle);	
					ccView.betouch=false;
					startActivity(intent);
					}
				}
			break;	
		}
		// Touch handling never consumes the event itself; the result of the default handling is
		// returned.
		return super.onTouchEvent(event);
	}
	
	//创建菜单
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item ids 0 to 5 given here are the cases matched in onMenuItemSelected.
		menu.add(0, 0, 0, "今天");
		menu.add(0, 1, 0, "新建事件");
		menu.add(0, 2, 0, "更多");
		menu.add(0, 3, 0, "设置");
		menu.add(0, 4, 0, "帮助");
		menu.add(0, 5, 0, "精彩推荐");
		return true;
	}
	//响应菜单
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch (item.getItemId()) {
		case 0:
			// betoday is set only after toDate; prevListener, nextListener, the date dialog, a
			// touch and the D-pad clear it. It decides which day the editor receives.
			ccView.toDate(ccView.toyear,ccView.tomonth,ccView.today);
			ccView.betoday=true;
			return true;
		case 1:
			Intent intent = new Intent();
			intent.setClass(ChineseCalendar.this, ActivityDiaryEdit.class);
			Bundle bundle = new Bundle();
			bundle.putInt("yeartoedit", ChineseCalendarView.selectedYear);
			bundle.putInt("monthtoedit", ChineseCalendarView.selectedMonth);
			// Same day choice as the touch path in onTouchEvent, but betouch is left unchanged
			// here.
			if (ccView.betoday) {
				if(ccView.Weekf==1)
				bundle.putInt("datetoedit", ccView.today);
				else 
				bundle.putInt("datetoedit", ccView.today+1);
			}
			else	
			bundle.putInt("datetoedit", ChineseCalendarView.selectedDay);
			int pd=3;
			bundle.putInt("pd", pd);					
			intent.putExtras(bundle);	
			startActivity(intent);
			return true;	
		case 2:
			Intent i=new Intent(this,MActivity.class);
			startActivity(i);
			return true;
		case 3:
			Intent it=new Intent(this,SetActivity.class);
			startActivity(it);
			return true;
		case 4:
			Intent it1=new Intent(this,HelpActivity.class);
			startActivity(it1);
			return true;
		case 5:
			DianJinPlatform.showOfferWall(this, DianJinPlatform.Oriention.PORTRAIT, DianJinPlatform.TitleStyle.BLACK);
			return true;
		}
		// Unmatched ids fall through to the default options-item handling.
		return super.onOptionsItemSelected(item);
	}
	
	public void pickDate(int year, int month, int day,int year1, int month1, int day1) {		
	}
	
	
	Button.OnClickListener pickListener = new Button.OnClickListener() {
		public void onClick(View v) {

			// The dialog is re-synced to the current selection before each show, because buttons,
			// swipes and the menu may have moved the view since the dialog was built.
			mPickDialog.updateDate(ChineseCalendarView.selectedYear, ChineseCalendarView.selectedMonth-1, ChineseCalendarView.selectedDay);
			mPickDialog.show();
		}
	};

	private DatePickerDialog.OnDateSetListener mDateSetListener =
			new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, 
				int monthOfYear, int dayOfMonth) {
			ccView.betoday=false;
			// The picker's zero-based month becomes one-based with +1, and the day is shifted by
			// -1 when Weekf is not 1, matching the +1 used when the editor is opened.
			if(ccView.Weekf==1)
			ccView.toDate(year, monthOfYear+1, dayOfMonth);
			else 
			ccView.toDate(year, monthOfYear+1, dayOfMonth-1);	
		}
	};

	Button.OnClickListener prevListener = new Button.OnClickListener() {
		public void onClick(View v) {
			// Any manual navigation drops the "today" selection, so the editor receives
			// selectedDay again.
			ccView.betoday=false;	
			ccView.toPrevious();
		}
	};

	Button.OnClickListener nextListener = new Button.OnClickListener() {
		public void onClick(View v) {
			ccView.betoday=false;
			ccView.toNext();
		}
	};

	/**
	 * Returning false leaves the event unconsumed, so the button's click listener still fires
	 * after this changes the pressed background for the theme in Themef.
	 */
	OnTouchListener tourlistener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				ontouchr=false;
			break;
			case MotionEvent.ACTION_DOWN:
				ontouchr=true;
				if(ccView.Themef==1)
				btnNext.setBackgroundResource(R.drawable.th1rbt);
				else 
				btnNext.setBackgroundResource(R.drawable.th2rbt);
			break;
		}
		return false;
   }
};

	/**
	 * Mirror of tourlistener for the previous button, with the left-arrow images.
	 */
	OnTouchListener toullistener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				ontouchl=false;
			break;
			case MotionEvent.ACTION_DOWN:
			ontouchl=true;
			if(ccView.Themef==1)
			btnPrev.setBackgroundResource(R.drawable.th1lbt);
			else 
			btnPrev.setBackgroundResource(R.drawable.th2lbt);
			break;
		}
		return false;
  }
};

	View.OnClickListener detailListener = new View.OnClickListener() {
		public void onClick(View v) {		
			// Same behaviour as pickListener: reopen the picker on the current selection.
			mPickDialog.updateDate(ChineseCalendarView.selectedYear, ChineseCalendarView.selectedMonth-1, ChineseCalendarView.selectedDay);
			mPickDialog.show();
		}
	};      
	@Override
	protected void onDestroy(){
	// The view's settings database helper and images are released here, before the SDK is torn
	// down and super.onDestroy runs.
	ccView.mSettingDbHelper.close();
	ccView.releaseImg();
	DianJinPlatform.destroy();
	finish();
	super.onDestroy();		
}
	
	//友盟的功能
	@Override
	public void onResume() {
	    super.onResume();
		// MobclickAgent resume and pause calls are paired with the lifecycle so the analytics
		// session length can be measured against the five-minute continuation set in onCreate.
		MobclickAgent.onResume(this);
	}	
	@Override
	public void onPause() {
	    super.onPause();
		MobclickAgent.onPause(this);
	}
	
	//创建快捷方式
	   public void createShortcut() {

	         // Two guards must both say "absent" before the broadcast is sent: the stored
	         // preference flag and the launcher query in hasShortcut.
	         SharedPreferences settings=getSharedPreferences("chineseCalendar", Context.MODE_PRIVATE);
	        boolean hasShortcut = settings.getBoolean("hasShortcut", false);

	        if (!hasShortcut() && !hasShortcut) {
	            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

	            // 快捷方式的名称
	            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
	            // The "duplicate" extra set to false asks the launcher not to add a second copy.
	            intent.putExtra("duplicate", false); // 不允许重复创建

	            Intent intent21  = new Intent(Intent.ACTION_MAIN);
	            intent21.addCategory(Intent.CATEGORY_LAUNCHER);
	            // The shortcut targets this activity explicitly by package and class name.
	            ComponentName comp=new ComponentName("radar.com", "radar.com.ChineseCalendar");
	            intent21.setComponent(comp);

	            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent21);

	            // 快捷图片
	            Parcelable iconRes = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon);
	            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes); // 获取快捷键的图标

	            sendBroadcast(intent);

	            // The flag is stored after the broadcast, so later starts skip the request even if
	            // the launcher query finds nothing.
	            Editor editor= settings.edit();
	            editor.putBoolean("hasShortcut", true);
	            editor.commit();
	        }
	    }   
	      /**
	     * 是否已经有快捷图片
	     */
	    public boolean hasShortcut() {
	        boolean result = false;
	        String url = "";

	        // Below API level 8 the query goes to the older launcher settings provider authority;
	        // from level 8 on it goes to launcher2.
	        if (android.os.Build.VERSION.SDK_INT < 8) {
	            url = "content://com.android.launcher.settings/favorites?notify=true";
	        } else {
	            url = "content://com.android.launcher2.settings/favorites?notify=true";
	        }

	        ContentResolver resolver = this.getContentResolver();
	        // Favorites are matched by a title equal to the app name, so a renamed shortcut is not
	        // found.
	        Cursor cursor = resolver.query(Uri.parse(url), null, "title=?", new String[] { getString(R.string.app_name) },
	                null);

	        // A null cursor, for example when no such provider exists, counts as no shortcut; any
	        // cursor that is returned is closed.
	        if (cursor != null && cursor.moveToFirst()) {
	            cursor.close();

	            result = true;
	        } else if (cursor != null) {
	            cursor.close();
	        }

	        return result;
	    }

}
