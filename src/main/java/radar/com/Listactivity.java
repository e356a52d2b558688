/*
 * Shows the entries stored for one day and lets the user add or open them. The launching intent's
 * int "i" picks the mode: 1 lists the date passed in the extras, and 2 uses today's date, clears
 * notifications and builds a lunar-calendar header through CCGB. renderListView queries
 * DiaryDbAdapter for that day and binds each row's title and created columns, and it runs again
 * whenever the editor or viewer started from here returns a result. Clicking a row stores its id
 * in item, so a later delete result can remove that entry and broadcast a reminder update.
 */
package radar.com;

import android.app.ListActivity;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.Calendar;

public class Listactivity extends ListActivity {
  //日期信息
  	int solarYear;
  	int solarMonth;
  	int solarDay;
  	/**
  	 * year, month and day hold the date passed in mode 1 and stay zero in mode 2, where solarYear,
  	 * solarMonth and solarDay hold today's date instead.
  	 */
  	int year;
  	int month;
  	int day;
	/**
	 * Serves as both the broadcast action and the extra key that carries action code 1 after a
	 * deletion.
	 */
	private static final String OnCreate = "oncreate"; //提醒时触发的同步更新 
    /**
     * Request codes for the editor and viewer; onActivityResult ignores them and branches on the
     * result code only.
     */
    private static final int ACTIVITY_CREATE = 0;
    private static final int ACTIVITY_Showw = 1;
    private static final int INSERT_ID = Menu.FIRST;
    private static final int DELETE_ID = Menu.FIRST + 1;
    private NotificationManager _nm;
    private DiaryDbAdapter mDbHelper;
    private Cursor mDiaryCursor;
    private Cursor mDiayrYear;
    String nlstring;
    int mode;//模式：1代表日期，2代表代办
   int del;//判断是否被删除
   int pd=0; //判断创建还是进入
   /**
    * Row id of the entry last opened from the list, or the one passed in mode 1; a delete result
    * removes this id.
    */
   long item;
   Button bt1,bt2;
   Calendar calendar;
   /**
    * In mode 2 it receives today's date through setGregorian before its Chinese fields and solar
    * terms are computed and read.
    */
   CCGB cCalendar = new CCGB();
   private TextView tv;
   ImageView iv;

    @Override
    public void onCreate(Bundle savedInstanceState) {    	 
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE) ;
        setContentView(R.layout.list);
        mDbHelper = new DiaryDbAdapter(this);
 		// The database stays open for the activity's lifetime and is closed in onDestroy.
 		mDbHelper.open();
	    tv=(TextView)findViewById(R.id.List_TextView01);
	    iv=(ImageView)findViewById(R.id.listImageView01);
	    Bundle bunde=this.getIntent().getExtras();
        // 1 lists a given date and 2 lists today's to-do entries; any other value leaves the
        // header unset, and no adapter is attached.
        mode=bunde.getInt("i");
    	if (mode==1){
    		year =bunde.getInt("year");
   		    month=bunde.getInt("month");
   		    day = bunde.getInt("date");
   		    nlstring=bunde.getString("nlstring");
   		    // Del and Item are passed on to the viewer when a row is opened; any row click
   		    // overwrites item.
   		    del = bunde.getInt("Del");
   		    item = bunde.getLong("Item");
    		String s = year + "年" + month + "月" + day + "日      "+nlstring ;
     		tv.setText(s);
      	   iv.setBackgroundResource(R.drawable.title_list);
    	}else if (mode==2){
    		// Opening the to-do list cancels every notification this app has posted.
    		_nm=(NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        _nm.cancelAll();//点代办也会清除提醒
    		//提取当前日期
    		calendar = Calendar.getInstance();
    		// chinese part：公历年
    		 solarYear = calendar.get(Calendar.YEAR);
    		 // chinese part：公历月
    		 solarMonth = calendar.get(Calendar.MONTH) + 1;
    		 // chinese part：公历日
   		     solarDay = calendar.get(Calendar.DATE);
    		   cCalendar.setGregorian(solarYear, solarMonth,solarDay );
	          cCalendar.computeChineseFields();
	          cCalendar.computeSolarTerms();
	          // The Chinese fields are read only after both compute calls above.
	          int nlyear = cCalendar.chineseYear;
	          int nlmonth = cCalendar.chineseMonth;
	          int nlday = cCalendar.chineseDate;
	          StringBuffer strTemp = new StringBuffer();
	          strTemp.append("(");
	          // Year names index with (nlyear - 1) modulo the table cycle, so nlyear 13 gives
	          // index 0 in the 12-entry animal and branch tables and index 2 in the stem table.
	          strTemp.append(CCGB.animalNames[(nlyear - 1) % 12]);// 生肖
	          strTemp.append(") ");
	          strTemp.append(CCGB.stemNames[(nlyear - 1) % 10]);// 天干
	          strTemp.append(CCGB.branchNames[(nlyear - 1) % 12]);// 地支
	          strTemp.append("年");
	          String nlmonths;
	          // A positive nlmonth is a normal month and a negative one is a leap month, so -4
	          // reads index 3 with the 闰 prefix; zero appends no month.
	          if (nlmonth > 0){
	  	        nlmonths=String.valueOf(CCGB.chineseMonthNames[nlmonth - 1]);
	  	      strTemp.append(nlmonths + "月");// 农历月
	          }
	          else if(nlmonth < 0){
	          strTemp.append("闰");
	          nlmonths = String.valueOf(CCGB.chineseMonthNames[-nlmonth - 1]);
	  	      strTemp.append(nlmonths+"月");// 农历月
	          }
	          // When the Gregorian day is a term's day, the term name replaces the lunar day name. Both term
	          // tables are indexed by Gregorian month 1..12, stored as 0..11.
	          if (solarDay == cCalendar.sectionalTerm) {// 农历节气
		          strTemp.append(" ");
		          strTemp.append(CCGB.sectionalTermNames[cCalendar.gregorianMonth - 1]);
		          }
		      else if (solarDay == cCalendar.principleTerm) {// 农历节气
		          strTemp.append(" ");
		          strTemp.append(CCGB.principleTermNames[cCalendar.gregorianMonth - 1]);
		       }else {
		            // Lunar day 1 maps to index 0.
		            strTemp.append(CCGB.LunarDate[nlday - 1]);// 农历日
		         }
		       tv.setText(solarYear + "年" + solarMonth + "月" + solarDay + "日      "+strTemp.toString());
		      iv.setBackgroundResource(R.drawable.daiban);
    	}
    	 
		String date = year + "-" + month + "-" + day ;
		DateBean.getLunarCalendar(date);//公历转农历，参数：公历
		bt1=(Button)this.findViewById(R.id.listButton01); 
	    bt2=(Button)this.findViewById(R.id.listButton02); 
		bt1.setOnClickListener(sureListener1);
		bt2.setOnClickListener(sureListener2);
       renderListView();
    }

    private void renderListView() {
    	// The list's previous cursor is closed before the new one replaces it.
    	if (mDiaryCursor != null) {
    		// Stop managing the cursor before closing it, so the activity no longer tracks a
    		// cursor that is closed.
    		stopManagingCursor(mDiaryCursor);
    		mDiaryCursor.close();
    	}
    	if (mode==1){
    		mDiaryCursor = mDbHelper.getYearNotes(year, month, day);//读取数据库里的事件
        	startManagingCursor(mDiaryCursor);	
        	// SimpleCursorAdapter needs an _id column in the cursor; only title and created are
        	// shown, bound to text1 and created in the row layout.
        	String[] from = new String[] { "title", "created" };
        	int[] to = new int[] { R.id.text1,R.id.created };
            // Now create a cursor adapter and set it to display using our row
            SimpleCursorAdapter notes =new SimpleCursorAdapter(this, R.layout.row, mDiaryCursor, from, to);
        	setListAdapter(notes);
    	}else if (mode==2){
    		 String date = solarYear + "-" + solarMonth + "-" + solarDay ;
    		 // monthgl and daygl are read from DateBean's static fields right after this call for
    		 // today's date.
    		 DateBean.getLunarCalendar(date);//公历转农历，参数：公历
    		 int monthgl1 = DateBean.monthgl;		
  	    int daygl1 = DateBean.daygl;
        // Today's Gregorian date and the two values from DateBean select the to-do entries.
        mDiaryCursor = mDbHelper.getTrueALL(1,solarYear,solarMonth,solarDay,monthgl1,daygl1,3,2);//全农历数据库读取代办
    	startManagingCursor(mDiaryCursor);
    	String[] from = new String[] { "title", "created" };
    	int[] to = new int[] { R.id.text1,R.id.created };
        // Now create a cursor adapter and set it to display using our row
        SimpleCursorAdapter notes =new SimpleCursorAdapter(this, R.layout.row, mDiaryCursor, from, to);
    	setListAdapter(notes);
    	}
    }
   
  /**
   * The add button opens the editor for a new entry on the listed date.
   */
  View.OnClickListener sureListener1 =new View.OnClickListener() { 
		 
		@Override
		public void onClick(View v) 
		{   createDiary();
		}
	}; 
	  
 /**
  * The back button closes the list.
  */
 View.OnClickListener sureListener2 = new View.OnClickListener() 
		  { 
				@Override
				public void onClick(View v) 
				{   finish();
					}
					}; 

	//创建事件的过程
private void createDiary() {
    // Sends the editor the listed date (the passed date in mode 1, today in mode 2), the current
    // row count, and pd 1 to mark a new entry.
    Intent i = new Intent(this, ActivityDiaryEdit.class);
    
    pd=1; //创建 
    int count=getListView().getCount( );
    Bundle bunde1=new Bundle();  //传多个参数到编辑页面，int待编辑的年月日，月，日以及执行创建，删除或查阅
    if (mode ==1){
    bunde1.putInt("yeartoedit", year);
    bunde1.putInt("monthtoedit", month);
    bunde1.putInt("datetoedit", day);
    }else if (mode ==2){
   	    bunde1.putInt("yeartoedit", solarYear);
        bunde1.putInt("monthtoedit", solarMonth);
        bunde1.putInt("datetoedit", solarDay);	 	
    }
    bunde1.putInt("count", count);
    bunde1.putInt("pd", pd);
   
    i.putExtras(bunde1);
    // A RESULT_OK from the editor reloads the list.
    startActivityForResult(i, ACTIVITY_CREATE);
}

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        item=id;
        int pos =position;
        
        Cursor c =  mDiaryCursor;
        // The shared cursor is moved to the clicked row before any column is read; each
        // getColumnIndexOrThrow throws if the query lacks that column.
        c.moveToPosition(position);                
     
        int nlchar=mode;
        Intent i = new Intent(this, ActivityShowindow.class);
        i.putExtra("_id", id);
        i.putExtra("pre",
		        c.getString(c.getColumnIndexOrThrow("pre")));
		i.putExtra("pl",
				        c.getString(c.getColumnIndexOrThrow("pl")));
		i.putExtra("csh",
				        c.getString(c.getColumnIndexOrThrow("csh")));
		i.putExtra("jg",
				        c.getString(c.getColumnIndexOrThrow("jg")));
		i.putExtra("gl",
				        c.getString(c.getColumnIndexOrThrow("gl")));
		//以下为细节
		i.putExtra("nl",
				        c.getString(c.getColumnIndexOrThrow("nl")));
		i.putExtra("title",
				        c.getString(c.getColumnIndexOrThrow("title")));// 通过列名得到字段内容
		i.putExtra("address",
						        c.getString(c.getColumnIndexOrThrow("address")));// 通过列名得到字段内容
		i.putExtra("body",
				        c.getString(c.getColumnIndexOrThrow("body")));// 通过列名得到字段内容
		i.putExtra("stimey",
		        c.getString(c.getColumnIndexOrThrow("stimey")));		    
        i.putExtra("stimem",
		        c.getString(c.getColumnIndexOrThrow("stimem")));
		i.putExtra("stimed",
		        c.getString(c.getColumnIndexOrThrow("stimed")));
		i.putExtra("stimeym",
		        c.getString(c.getColumnIndexOrThrow("stimeym")));
		i.putExtra("stimeyd",
		        c.getString(c.getColumnIndexOrThrow("stimeyd")));
		
		i.putExtra("stimeh",
		        c.getString(c.getColumnIndexOrThrow("stimeh")));
		i.putExtra("stimemin",
		        c.getString(c.getColumnIndexOrThrow("stimemin")));
		
		i.putExtra("etimey",
		        c.getString(c.getColumnIndexOrThrow("etimey")));
		i.putExtra("etimem",
		        c.getString(c.getColumnIndexOrThrow("etimem")));
		i.putExtra("etimed",
		        c.getString(c.getColumnIndexOrThrow("etimed")));
		i.putExtra("etimeym",
		        c.getString(c.getColumnIndexOrThrow("etimeym")));
		i.putExtra("etimeyd",
		        c.getString(c.getColumnIndexOrThrow("etimeyd")));
		    	
		i.putExtra("etimeh",
						        c.getString(c.getColumnIndexOrThrow("etimeh")));
		i.putExtra("etimemin",
						        c.getString(c.getColumnIndexOrThrow("etimemin")));
		    	
		i.putExtra("Item",item);		
		i.putExtra("Del",del);
		i.putExtra("postion",pos);		
        // The mode travels as "a" and pd 2 marks viewing; putExtras merges this bundle with the
        // extras already set.
        Bundle bunde=new Bundle();
        pd=2;//查看
        bunde.putInt("a",nlchar);
        bunde.putInt("pd", pd );
        bunde.putString("bef", c.getString(c.getColumnIndexOrThrow("bef")));
        i.putExtras(bunde);
        startActivityForResult(i, ACTIVITY_Showw);
  }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
        Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Branches on the result code alone, so editor and viewer results are handled the same way.
    switch (resultCode) {
    case RESULT_CANCELED: break;
    case RESULT_OK://保存
            renderListView();
			break;
    case 98://删除返回
    	// The viewer returns Del 1 when the entry should be removed; item is the id of the row
    	// last clicked.
    	del=intent.getExtras().getInt("Del");
    	if(del==1){                                                                         
        mDbHelper.deleteDiary(item);// 在list中删除
        del=0;
        // Tells reminder receivers to resync, with action code 1 under the same key.
        Intent i = new Intent(OnCreate); //更新提醒状态广播
        int action = 1;
        i.putExtra(OnCreate,action);
        Listactivity.this.sendBroadcast(i);        
    	}
        renderListView();//重画界面
    // Result codes 99 and 100 redraw the list.
    case 99://重画界面
			renderListView();
    case 100://重画界面
			renderListView();
			break;
        }    
    }

	@Override
	protected void onDestroy() {
		// The database is closed before super.onDestroy, pairing with the open in onCreate.
		mDbHelper.close();

		super.onDestroy();
	}
}
