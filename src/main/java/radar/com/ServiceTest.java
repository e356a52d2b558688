/*
 * Runs a background reminder loop: once a second a Handler tick compares the current hour and
 * minute with up to three stored times per reminder for today. On a match it plays a sound, posts
 * a notification and then pauses checking for sixty ticks. getCursor copies today's reminders from
 * DiaryDbAdapter into parallel arrays indexed by row. It runs at creation, when the day of month
 * changes, and when a broadcast with action "oncreate" carries an int extra of 1; count marks how
 * many array slots are valid. onBind returns null, so the service is only started, and onDestroy
 * stops the tick and unregisters the receiver.
 */
package radar.com;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;

public class ServiceTest extends Service {
	private final static String TAG = "TestService";
	private static final String OnCreate = "oncreate";
	public static final Intent ACTION_START = null;
	private NotificationManager _nm;		 
	Handler hd1 =new Handler();
	/**
	 * Set when a reminder fires; while true, log only counts ticks in time and skips matching.
	 */
	boolean ringing = false;
	private Cursor mDiaryCursor;
	private DiaryDbAdapter mDbHelper;
	/**
	 * Parallel arrays: slot i of each holds one field of the i-th loaded reminder, and only slots
	 * below count are current.
	 */
	String[] Title=new String[100];
	String[] Pre=new String[100];
	int[] Stimeh2=new int[100],Stimemin2=new int[100],Stimeh3=new int[100],Stimemin3=new int[100];
	int[] Stimeh4=new int[100],Stimemin4=new int[100];
	String[] repeatTimes=new String[100];
	/**
	 * count is the number of rows last loaded; time counts ticks since ringing began.
	 */
	int count,time,sudu2;
	/** Day of month whose reminders are loaded. */
	int day;
	private MediaPlayer mMediaPlayer01;
	IntentFilter mFilter01;
	private sonyReceiver mReceiver01;
	boolean isMedia;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public boolean onUnbind(Intent i) {
		Log.e(TAG,"============> TestService.onUnbind");
		return false;
	}
	
	@Override
	public void onRebind(Intent i) {
		Log.e(TAG,"============> TestService.onRebind");
	}
	
	@Override
	public void onCreate() {
		_nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The first tick is queued before the database helper exists; it is posted for one delay
		// later, by which time onCreate has already created mDbHelper.
		hd1.postDelayed(mTasks, delay);
		mDbHelper = new DiaryDbAdapter(ServiceTest.this);
		getCursor();
		mFilter01 = new IntentFilter(OnCreate);
		mReceiver01 = new sonyReceiver();
		ServiceTest.this.registerReceiver(mReceiver01, mFilter01);
		Log.e(TAG,"============> TestService.onCreat");
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		Log.e(TAG,"============> TestService.onStart");
	}
	
	@Override
	public void onDestroy() {
		Log.e(TAG,"============> TestService.onDestroy");
		hd1.removeCallbacks(mTasks);
		unregisterReceiver(mReceiver01);
	}
	
	/**
	 * Tick period in milliseconds; at 1000 the 60-tick window in log lasts about one minute.
	 */
	private int delay = 1000;
	// Checks the reminders once per delay and reschedules itself
	private Runnable mTasks = new Runnable() {
		@Override
		public void run() {
			Log.d("RUNNING","AAAAAAAAAAAAAAAAAA");
			log();		
			hd1.postDelayed(mTasks, delay);
		}
	};
	public void log(){
		Log.d("SQLite","aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
		Calendar c=Calendar.getInstance();
		// A new day loads that day's reminders.
		if(c.get(Calendar.DAY_OF_MONTH)!=day)getCursor();
		int h=c.getTime().getHours();
		int min=c.getTime().getMinutes();
		Log.d("H",h+"");
		Log.d("MIN",min+"");
		// Example: a reminder fires at 8:30; sixty ticks later, near 8:31, the player is released
		// and ringing cleared, so minute 30 no longer matches and that time fires once.
		if(ringing ){
			time++;
			if(time==60){
				time=0;
				if(mMediaPlayer01!=null)		
				mMediaPlayer01.release();
				ringing = false;	
			}
		}
		if(!ringing){
			// a picks how many time pairs are compared: 1 checks pair 2 only, 2 adds pair 3, 3
			// adds pair 4; any other label leaves a at 0 and the reminder never fires.
			for(int i=0;i<count;i++){
				int a=0;
				if(repeatTimes[i].equals("一次"))a=1;
				else if(repeatTimes[i].equals("两次"))a=2;
				else if(repeatTimes[i].equals("三次"))a=3;
				Log.d("AAAAA",a+"");
				if(a==1)
				{
					if(h==Stimeh2[i]&&min==Stimemin2[i]){
						Log.d("CISHU1",a+"");
						// The sound starts before the notification, and MediaStart swallows its
						// own failures, so the notification still shows.
						MediaStart();
						ShowNotify(Pre[i],Title[i]);
						ringing = true;
						
					}
				}
				else if(a==2)
				{
					if((h==Stimeh2[i]&&min==Stimemin2[i])||(h==Stimeh3[i]&&min==Stimemin3[i])){
						Log.d("CISHU2",a+"");
						MediaStart();
						ShowNotify(Pre[i],Title[i]);
						ringing = true;
					}
				}
				else if(a==3)
				{
					if((h==Stimeh2[i]&&min==Stimemin2[i])||(h==Stimeh3[i]&&min==Stimemin3[i])||(h==Stimeh4[i]&&min==Stimemin4[i])){
						Log.d("CISHU3333333",a+"33333333333333333333");
						MediaStart();
						ShowNotify(Pre[i],Title[i]);
						Log.d("BLUE",ringing+"");
						ringing = true;
					}
				}
					
			}
		}
	}
	public void MediaStart() {
		try{
			// The previous player, which may still be sounding, is released before a new one is made.
			if(mMediaPlayer01!=null)mMediaPlayer01.release();
			// create returns an already prepared player, so start can follow directly; any
			// exception here is dropped.
			mMediaPlayer01 = MediaPlayer.create(this, R.raw.al);
			mMediaPlayer01.start();
		}catch (Exception e) {
		}
	}
	
	public void getCursor(){
		Log.d("SQLite","aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so the +1 turns January into 1 for the date string and the
		// query.
		int y = c.get(Calendar.YEAR),m=c.get(Calendar.MONTH)+1,d1=c.get(Calendar.DAY_OF_MONTH);
		day=d1;
		// The date string is year-month-day without zero padding; the lunar month and day are then
		// read from DateBean's static fields and passed with the solar date to getTrueALL.
		DateBean.getLunarCalendar(y+"-"+m+"-"+d1);
		int mnl=DateBean.monthgl;
		int dnl=DateBean.daygl;
		mDbHelper.open();
		mDiaryCursor = mDbHelper.getTrueALL(1,y,m,d1,mnl,dnl,3,2);
		// count is replaced on every load, so slots above it left from a larger earlier load are
		// ignored by log.
		count=mDiaryCursor.getCount();
		if(count!=0){
			int i=0;
			for(i=0;i<count;i++){
				Title[i]=mDiaryCursor.getString(
				mDiaryCursor.getColumnIndexOrThrow("title"));
				Pre[i]=mDiaryCursor.getString(
				mDiaryCursor.getColumnIndexOrThrow("pre"));
				repeatTimes[i]=mDiaryCursor.getString(
				mDiaryCursor.getColumnIndexOrThrow("csh"));
				// Times are stored as text; a non-numeric value makes Integer.parseInt throw
				// NumberFormatException out of getCursor.
				Stimeh2[i]=Integer.parseInt(mDiaryCursor.getString(mDiaryCursor.getColumnIndexOrThrow("stimeh2")));
				Stimemin2[i]=Integer.parseInt(mDiaryCursor.getString(mDiaryCursor.getColumnIndexOrThrow("stimemin2")));
				Stimeh3[i]=Integer.parseInt(mDiaryCursor.getString(mDiaryCursor.getColumnIndexOrThrow("stimeh3")));
				Stimemin3[i]=Integer.parseInt(mDiaryCursor.getString(mDiaryCursor.getColumnIndexOrThrow("stimemin3")));
				Stimeh4[i]=Integer.parseInt(mDiaryCursor.getString(mDiaryCursor.getColumnIndexOrThrow("stimeh4")));
				Stimemin4[i]=Integer.parseInt(mDiaryCursor.getString(mDiaryCursor.getColumnIndexOrThrow("stimemin4")));
				
				mDiaryCursor.moveToNext();
			}
		}
		// All needed values are already copied into the arrays, so the cursor and helper are
		// closed at once.
		mDiaryCursor.close();
		mDbHelper.close();
	}
    public void ShowNotify(String pre,String t){
		int i=2;
		Bundle bundle=new Bundle();
		bundle.putInt("i", i);
		// Tapping the notification opens Listactivity with int extra "i" set to 2.
		Intent in=new Intent(this, Listactivity.class);
		in.putExtras(bundle);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				in, 0);
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.face_1).setTicker("新日程")
				.setWhen(System.currentTimeMillis())
				.setContentTitle(pre).setContentText(t)
				.setContentIntent(contentIntent).build();
		// The fixed id makes each new reminder notification replace the previous one instead of
		// stacking.
		_nm.notify(R.string.service_started, notification);
	 } 
	class sonyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras(); 
			
			// getInt gives 0 when the key is absent, so only an explicit 1 reloads the reminders.
			if(bundle.getInt(OnCreate)==1){
				getCursor();
			}
		}
	}
}
