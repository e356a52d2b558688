/*
 * Lets the user create or edit one dated entry: start and end date and time with lunar labels, two
 * flags, repeat, count, lead and interval choices, and three text fields. The entry is then saved
 * through DiaryDbAdapter. onCreate reads the launching intent's extras, where pd chooses between
 * loading an existing row (2) and starting a new entry on a passed date (1 or 3), fills the form
 * and wires every listener. Start and end values live in paired int fields that the date and time
 * dialog listeners update. Those listeners push the end value forward in several cases where the
 * start would pass it, and bk records whether the end date is strictly later than the start date.
 * The confirm button derives a reminder date and time and two follow-up times from the start and
 * the chosen options, writes the row, broadcasts a notice and finishes; the cancel button finishes
 * with result code 99.
 */
package radar.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class ActivityDiaryEdit extends Activity {
    /**
     * Serves as both the broadcast action and the extra key sent after a save, so any receiver
     * must match this exact string.
     */
    private static final String OnCreate = "oncreate";

	private static final int DIALOG1 = 1;
	String bbb;
	int cishu;
	Intent intent;
	ChineseCalendarView ccView;
	String monthtext1 = null;
	String daytext1 = null;
	String monthtext2 = null;
	String daytext2 = null;
    /**
     * Entry kinds shown by proSpinner; the selected text itself is saved as pre and matched back
     * with getPosition when a row is loaded, so changing these strings stops stored rows from
     * restoring their selection.
     */
    private String[] pro = {
            "日程",				
            "生日"				
    };
   
    /**
     * Repeat choices whose texts map to pinlv 1, 2 and 3, both when a row is loaded and in
     * freSpinner1's listener, so order and wording must stay in step with those two if-chains.
     */
    private String[] Fre1 = {
            "一次",
            "每月",
            "每年"
    };
   
    /**
     * Count choices for freSpinner2; stored verbatim as csh and restored by text match.
     */
    private String[] Fre2 = {
    		"一次",
    		"两次",
    		"三次"
    };
    
    /**
     * Lead choices for timeSpinner; the confirm handler turns the selected text jg into 0, 5, 10,
     * 15, 30 or 60 minutes, or for the last entry moves the reminder one day earlier.
     */
    private String[] Time = {
    		"无",
    		"5分钟",		
    		"10分钟",		
    		"15分钟",		
    		"30分钟",		
    		"一小时",		
    		"一天"		
    };
    
    /**
     * Interval choices for freSpinner3; mapped to jiange 1 to 5 by text, and jiange sets how far
     * apart the two follow-up times are placed on save.
     */
    private String[] Time2 = {
    		"5分钟",		
    		"10分钟",		
    		"15分钟",		
    		"30分钟",		
    		"一小时",		
    };
    
    /**
     * Built at the end of onCreate's extras block; the click listeners reposition them to the
     * stored start or end just before each show.
     */
    TimePickerDialog mTpickDialog;
    TimePickerDialog mTpickDialog2;
    DatePickerDialog mPickDialog;
    DatePickerDialog mPickDialog2;
    /**
     * Captured once when the activity is created; a new entry takes its start and end hour and
     * minute from it.
     */
    Calendar c = Calendar.getInstance();
    
    private EditText mTitleText;
    private EditText mAddText;
    private EditText mBodyText;
    /**
     * Database row being edited; null means the confirm button creates a new row instead of
     * updating one.
     */
    private Long mRowId;
    private DiaryDbAdapter mDbHelper;
    
    private CheckBox cb1;
    private CheckBox cb2;
    
    private Spinner proSpinner;
    private Spinner freSpinner1;
    private Spinner freSpinner2;
    private Spinner freSpinner3;
    private Spinner timeSpinner;
    
    Button Stimey;
    Button Stimed;
    
    Button Etimey;
    Button Etimed;
    
    ImageButton bsure;
    ImageButton bcan;
    
    /**
     * Texts of the current spinner selections, written by the item listeners or taken from a
     * loaded row, and saved as they are.
     */
    String pre ;
    String pl ;
    String bef;
    String csh;
    String jg;
	
    private ArrayAdapter<String> proadapter; 
    private ArrayAdapter<String> freadapter1; 
    private ArrayAdapter<String> freadapter2; 
    private ArrayAdapter<String> freadapter3; 
    
    /**
     * Mode from the intent: 2 loads an existing row, 1 or 3 start a new entry on a passed date;
     * any other value leaves every date and time field at zero.
     */
    int pd = 0;
    
    /**
     * gl and nl mirror cb1 and cb2 as 1 or 0; pinlv and jiange are the numeric codes of the repeat
     * and interval spinners.
     */
    int gl;
    int nl;
    int pinlv;
    int jiange;
    
    /**
     * Start in the layout shared with the etime fields below: Gregorian year, 1-based month and
     * day, then the lunar month and day (stimeym, stimeyd) from DateBean, then hour and minute on
     * a 24-hour clock.
     */
    int stimey;
    int stimem;
    int stimed;
    
    int stimeym;
    int stimeyd;
    
    int stimeh;
    int stimemin;
    
    int etimey;
    int etimem;
    int etimed;
    
    int etimeym;
    int etimeyd;
    
    int etimeh;
    int etimemin;
    
	int del;
	
	/**
	 * Reused by the confirm handler to find the length of a lunar month when the reminder's lunar
	 * day falls below 1.
	 */
	CCGB cCalendar = new CCGB();
	
    /**
     * Handles a picked start date: converts it through DateBean, builds the start label, stores
     * the start and may pull the end forward to match.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, 
                                      int monthOfYear, int dayOfMonth) {
            		// DateBean.getLunarCalendar takes a year-month-day string with the 1-based
            		// month and leaves its results in the static fields monthgl and daygl, which
            		// are read right after, so no other lookup may run in between.
            		DateBean.getLunarCalendar(new StringBuilder().append(year).append("-").append((monthOfYear + 1)).append("-").append(dayOfMonth).toString());
                	stimeym = DateBean.monthgl;
                	stimeyd = DateBean.daygl;
                	// Picks the lunar month name for values 1 to 12, the same as
                	// chineseMonthNames[stimeym - 1]; a value outside that range leaves monthtext1
                	// as it was, null if never set.
                	for(int i = 1; i < 13; i++)
                	{
                		if(i == stimeym)
                			monthtext1 = CCGB.chineseMonthNames[i - 1];
                	}
                	// Lunar days 1 to 30 map to LunarDate[day - 1] and 31 reuses index 29; for
                	// example day 15 gives LunarDate[14]. Days outside 1 to 31 leave daytext1
                	// unchanged.
                	for(int i = 1; i < 32; i++)
                	{
                		if(i == stimeyd)
                		{
                			if(i == 31)
                				daytext1 = CCGB.LunarDate[29];
                			else
                				daytext1 = CCGB.LunarDate[i - 1];
                			
                		}
                	}
                	
                	 Stimey.setText(new StringBuilder()
               	            // Month is 0 based so add 1
               	            .append(year).append(" 年  ")
               	            .append(monthOfYear + 1).append(" 月  ")
               	            .append(dayOfMonth).append(" 日 ")
               	            .append("   ").append(monthtext1 + " 月 ").append(daytext1));
                	 
                    // Stored month is 1-based, unlike the picker's monthOfYear, and every label
                    // and save uses this stored form.
                    stimey = year;
                    stimem = monthOfYear + 1;
                    stimed = dayOfMonth;
                    
                    // When the start year passes the end year, the end date becomes the start date
                    // and the end time is copied from the start. A later start month in the same
                    // year raises the end month and day. The end's lunar month and day follow.
                    if(stimey > etimey){
                        etimey = stimey;
                        etimem = stimem;
                        etimed = stimed;
                        etimeym = stimeym;
                        etimeyd = stimeyd;
                        Etimey.setText(new StringBuilder()
                       	            .append(etimey).append(" 年  ")
                       	            .append(etimem).append(" 月  ")
                       	            .append(etimed).append(" 日 ")
                       	            .append("   ").append(monthtext1 + " 月 ").append(daytext1));
                        
                        etimeh = stimeh;
                        etimemin = stimemin;
                        // Minutes under 10 get a leading zero so hour 9 and minute 5 show as 9:05;
                        // every time label in this class uses the same pattern.
                        if(etimemin < 10){
                        	Etimed.setText(new StringBuilder()
                           	            .append(etimeh).append(":0").append(etimemin));
                        }else{
                        	Etimed.setText(new StringBuilder()
                           	            .append(etimeh).append(":").append(etimemin));
                        }
                    }
                    else if(stimey == etimey && stimem > etimem){
                        etimem = stimem;
                        etimed = stimed;
                        etimeym = stimeym;
                        etimeyd = stimeyd;
                        Etimey.setText(new StringBuilder()
                       	            .append(etimey).append(" 年  ")
                       	            .append(etimem).append(" 月  ")
                       	            .append(etimed).append(" 日 ")
                       	            .append("   ").append(monthtext1 + " 月 ").append(daytext1));
                        
                        etimeh = stimeh;
                        etimemin = stimemin;
                        if(etimemin < 10){
                        	Etimed.setText(new StringBuilder()
                           	            .append(etimeh).append(":0").append(etimemin));
                        }else{
                        	Etimed.setText(new StringBuilder()
                           	            .append(etimeh).append(":").append(etimemin));
                        }
                    }
                   
                }
            };
            
            
            /**
             * Handles a picked start time. It compares hours and minutes only and raises the end
             * time to the start time when the start is later, e.g. start 14:20 against end 13:50
             * sets the end to 14:20.
             */
            private TimePickerDialog.OnTimeSetListener mTimeSetListener =
                new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int hourOfDay, 
                                          int minute) {
                    	stimeh = hourOfDay;
                        stimemin = minute;
                        if(stimemin<10)                    
                    		Stimed.setText(new StringBuilder()
   	            	            .append(stimeh).append(":0").append(stimemin));
                        else
                    		Stimed.setText(new StringBuilder()
   	            	            .append(stimeh).append(":").append(stimemin));	
                        
                        if(stimeh > etimeh){
                            etimeh = stimeh;
                            etimemin = stimemin;
                            
                            if(etimemin < 10){
                            	Etimed.setText(new StringBuilder()
                               	            .append(etimeh).append(":0").append(etimemin));
                            }else{
                            	Etimed.setText(new StringBuilder()
                               	            .append(etimeh).append(":").append(etimemin));
                            }
                        }else if(stimeh == etimeh){
                        	// With equal hours only a later start minute moves the end, so start
                        	// 10:40 against end 10:15 gives 10:40, while start 10:10 leaves the
                        	// end alone.
                        	if(stimemin > etimemin){
                        		etimemin = stimemin;
                        		
                        		if(etimemin < 10){
                                	Etimed.setText(new StringBuilder()
                                   	            .append(etimeh).append(":0").append(etimemin));
                                }else{
                                	Etimed.setText(new StringBuilder()
                                   	            .append(etimeh).append(":").append(etimemin));
                                }
                        		
                        	}
                        }
                	
                    }
                };
                   
                   /**
                    * Resets the dialog to the stored start time before showing it, so it opens on
                    * the current value.
                    */
                   View.OnClickListener timeListener = new View.OnClickListener() {
                       
                       public void onClick(View v) {
                           mTpickDialog.updateTime(stimeh, stimemin);
                           mTpickDialog.show();
                       }
                   };
                   
                   
                   /**
                    * DatePicker months are 0-based, so the stored 1-based stimem is reduced by
                    * one; March, stored as 3, is passed as 2.
                    */
                   View.OnClickListener pickListener = new View.OnClickListener() {
                       
                       public void onClick(View v) {
                           mPickDialog.updateDate(stimey, stimem - 1, stimed);
                           mPickDialog.show();
                       }
                   };
                   /**
                    * This and the touch listeners below only swap a pressed and a released
                    * background; returning false leaves the event unconsumed, so the view's own
                    * click handling still runs.
                    */
                   View.OnTouchListener ote1 = new View.OnTouchListener() {
   					
   					public boolean onTouch(View v, MotionEvent event) {
   						switch(event.getAction()) {	
   						 	
                   			case MotionEvent.ACTION_DOWN:	
                   				bsure.setBackgroundResource(R.drawable.sured);
                   				break;		                			                		                		 				
                   										
                   			case MotionEvent.ACTION_UP:
                   				bsure.setBackgroundResource(R.drawable.sureu);
                   				break;
		       			 }											
   						return false;										
   						}																				
   						};
   						View.OnTouchListener ote2 = new View.OnTouchListener() {
   				     					
   				     					public boolean onTouch(View v, MotionEvent event) {
   				     						switch(event.getAction()) {	
   				     						 	
   				                 			case MotionEvent.ACTION_DOWN:	
   				                 				bcan.setBackgroundResource(R.drawable.cand);
   				                 				break;		                			                		                		 				
   				                 										
   				                 			case MotionEvent.ACTION_UP:
   				                 				bcan.setBackgroundResource(R.drawable.canu);
   				                 				break;
   						       			 }											
   				     						return false;										
   				     						}																				
   				     						};
   				     						
   				     						  View.OnTouchListener oteS1 = new View.OnTouchListener() {
   						                	     					
   						                	     					public boolean onTouch(View v, MotionEvent event) {
   						                	     						switch(event.getAction()) {	
   						                	     						 	
   						                	                 			case MotionEvent.ACTION_DOWN:	
   						                	                 				Stimey.setBackgroundResource(R.drawable.timelongd);
   						                	                 				break;		                			                		                		 				
   						                	                 										
   						                	                 			case MotionEvent.ACTION_UP:
   						                	                 				Stimey.setBackgroundResource(R.drawable.timelongu);
   						                	                 				break;
   						                	     					}											
   						                	     						return false;										
   						                	     						}																				
   						                	     					};	
   						                	     					
   						                	     					 View.OnTouchListener oteS2 = new View.OnTouchListener() {
      					                	     					
      					                	     					public boolean onTouch(View v, MotionEvent event) {
      					                	     						switch(event.getAction()) {	
      					                	     						 	
      					                	                 			case MotionEvent.ACTION_DOWN:	
      					                	                 				Stimed.setBackgroundResource(R.drawable.timeshotd);
      					                	                 				break;		                			                		                		 				
      					                	                 										
      					                	                 			case MotionEvent.ACTION_UP:
      					                	                 				Stimed.setBackgroundResource(R.drawable.timeshotu);
      					                	                 				break;
      					                	     					}											
      					                	     						return false;										
      					                	     						}																				
      					                	     					};	
      					                	     					
      					                	     					 View.OnTouchListener oteE1 = new View.OnTouchListener() {
 					                	     					
 					                	     					public boolean onTouch(View v, MotionEvent event) {
 					                	     						switch(event.getAction()) {	
 					                	     						 	
 					                	                 			case MotionEvent.ACTION_DOWN:	
 					                	                 				Etimey.setBackgroundResource(R.drawable.timelongd);
 					                	                 				break;		                			                		                		 				
 					                	                 										
 					                	                 			case MotionEvent.ACTION_UP:
 					                	                 				Etimey.setBackgroundResource(R.drawable.timelongu);
 					                	                 				break;
 					                	     					}											
 					                	     						return false;										
 					                	     						}																				
 					                	     					};	
 					                	     					
 					                	     					 View.OnTouchListener oteE2 = new View.OnTouchListener() {
   					                	     					
   					                	     					public boolean onTouch(View v, MotionEvent event) {
   					                	     						switch(event.getAction()) {	
   					                	     						 	
   					                	                 			case MotionEvent.ACTION_DOWN:	
   					                	                 				Etimed.setBackgroundResource(R.drawable.timeshotd);
   					                	                 				break;		                			                		                		 				
   					                	                 										
   					                	                 			case MotionEvent.ACTION_UP:
   					                	                 				Etimed.setBackgroundResource(R.drawable.timeshotu);
   					                	                 				break;
   					                	     					}											
   					                	     						return false;										
   					                	     						}																				
   					                	     					};	
                   
					                  
					                  /**
					                   * True when the end date is strictly after the start date;
					                   * mTimeSetListener2 then accepts any end time, otherwise it
					                   * keeps the end time no earlier than the start time.
					                   */
					                  boolean bk = false; 
					                  /**
					                   * Handles a picked end date: converts it to lunar values,
					                   * keeps it when it is on or after the start date, and
					                   * otherwise snaps the end date and time back to the start.
					                   */
					                  private DatePickerDialog.OnDateSetListener mDateSetListener2 =
						            new DatePickerDialog.OnDateSetListener() {
						                public void onDateSet(DatePicker view, int year, 
						                                      int monthOfYear, int dayOfMonth) {
						                	// onCreate writes the start's lunar labels into
						                	// locals, so monthtext1 and daytext1 stay null until a
						                	// start date is picked; they are filled here because
						                	// the snap-back branches below label the end with
						                	// them.
						                	if((monthtext1 == null)||(daytext1 == null))
						                	{
						                		DateBean.getLunarCalendar(new StringBuilder().
						                			  append(stimey).append("-").
						                			  append(stimem).append("-").
						                			  append(stimed).toString());
					                		 
					                		stimeym = DateBean.monthgl;
					                		stimeyd = DateBean.daygl;
				                		
						                		for(int i = 1; i < 13; i++)
						                		{
						                			if(i == stimeym)
						                				monthtext1 = CCGB.chineseMonthNames[i - 1];
						                		}
						                		for(int i = 1; i < 32; i++)
						                		{
						                			if(i == stimeyd)
						                			{
						                				if(i == 31)
						                					daytext1 = CCGB.LunarDate[29];
						                				else
						                					daytext1 = CCGB.LunarDate[i - 1];
						                				
						                			}
						                		}
						                	}
									           
									        // Runs after the start lookup above, since both read
									        // the same static DateBean result fields.
									        DateBean.getLunarCalendar(new StringBuilder().
									        		
								                	  append(year).append("-").
								                	  append(monthOfYear + 1).append("-").
								                	  append(dayOfMonth).toString());
						                	etimeym = DateBean.monthgl;
						                	etimeyd = DateBean.daygl;
						                 
						                	etimey = year;
						                    etimem = monthOfYear + 1;
						                    etimed = dayOfMonth;
						                    
						                    
						                	for(int i = 1; i < 13; i++)
						                	{
						                		if(i == etimeym)
						                			monthtext2 = CCGB.chineseMonthNames[i - 1];
						                	}
						                	for(int i = 1; i < 32; i++)
						                	{
						                		if(i == etimeyd)
						                		{
						                			if(i == 31)
						                				daytext2 = CCGB.LunarDate[29];
						                			else
						                				daytext2 = CCGB.LunarDate[i - 1];
						                		}
						                	}
						                	
						                    // Later year: the picked date is shown with its own
						                    // lunar labels and bk marks the end as later.
						                    if(etimey > stimey){
						                    	Etimey.setText(new StringBuilder()
						                       	            // Month is 0 based so add 1
						                       	            .append(year).append(" 年  ")
						                       	            .append(monthOfYear + 1).append(" 月  ")
						                       	            .append(dayOfMonth).append(" 日 ")
						                       	            .append("   ").append(monthtext2 + " 月 ").append(daytext2));
						                    
						                    	bk = true;
						                    }else if(etimey == stimey){
						                    	// Same year and a later month is also kept as picked
						                    	// and marked later.
						                    	if(etimem > stimem){
						                    		Etimey.setText(new StringBuilder()
						                           	            // Month is 0 based so add 1
						                           	            .append(year).append(" 年  ")
						                           	            .append(monthOfYear + 1).append(" 月  ")
						                           	            .append(dayOfMonth).append(" 日 ")
						                           	            .append("   ").append(monthtext2 + " 月 ").append(daytext2));
						                        	bk = true;
						                    	}
						                    	else if(etimem == stimem)
						                    	{
						                    		// Same year and month but an earlier day: the day
						                    		// and lunar values are copied from the start, then
						                    		// the start time, so the end equals the start; e.g.
						                    		// start on the 5th at 9:00 and a picked 3rd give the
						                    		// 5th at 9:00.
						                    		if(etimed < stimed){
						                    			etimed = stimed;
						                    			etimeym = stimeym;
						                    			etimeyd = stimeyd;
						                    			Etimey.setText(new StringBuilder()
										               	            // Month is 0 based so add 1
										               	            .append(year).append(" 年  ")
										               	            .append(monthOfYear + 1).append(" 月  ")
										               	            .append(etimed).append(" 日 ")
										               	            .append("   ").append(monthtext1 + " 月 ").append(daytext1));
										               	
						                    			etimeh = stimeh;
						                    			etimemin = stimemin;
						                    			Etimed.setText(Stimed.getText());
						            		        	
						            		        	
						            		        	bk = false;
						                    		}
						                    		else {
						                    			Etimey.setText(new StringBuilder()
										               	            // Month is 0 based so add 1
										               	            .append(year).append(" 年  ")
										               	            .append(monthOfYear + 1).append(" 月  ")
										               	            .append(dayOfMonth).append(" 日 ")
										               	            .append("   ").append(monthtext2 + " 月 ").append(daytext2));
							                        	
							                        	// The same day is not later: the end time is checked.
							                        	bk = etimed > stimed;
						                    		}
						                    	}
						                    	else {
						                    		// Same year, earlier month: the whole end date and
						                    		// time become the start's, and bk is cleared.
						                    		etimem = stimem;
						                    		etimed = stimed;
						                    		etimeym = stimeym;
						                    		etimeyd = stimeyd;
						                    		Etimey.setText(new StringBuilder()
						                           	            .append(year).append(" 年  ")
						                           	            .append(etimem).append(" 月  ")
						                           	            .append(etimed).append(" 日 ")
						                           	            .append("   ").append(monthtext1 + " 月 ").append(daytext1));
						                    		
						                    		etimeh = stimeh;
						                			etimemin = stimemin;
						                			Etimed.setText(Stimed.getText());
							        	        	
							        	        	bk = false;
							        	        	
						                    	}
						                    }else {
							                    	// Earlier year: the end is reset to the start in
							                    	// full, including its lunar values and time label.
							                    	etimey = stimey;
							                    	etimem = stimem;
							                    	etimed = stimed;
							                    	etimeym = stimeym;
							                    	etimeyd = stimeyd;
							                    	Etimey.setText(new StringBuilder()
							                       	            .append(etimey).append(" 年  ")
							                       	            .append(etimem).append(" 月  ")
							                       	            .append(etimed).append(" 日 ")
							                       	            .append("   ").append(monthtext1 + " 月 ").append(daytext1));
							                    	
							                    	etimeh = stimeh;
						                			etimemin = stimemin;
						                			Etimed.setText(Stimed.getText());
								        	        
								        	        
								        	        bk = false;
							                    	
						                    }
						        	        	
						                }
						            };
            
            
            /**
             * Handles a picked end time. When bk is set the time is taken as is; otherwise a time
             * before the start is replaced by the start time, e.g. start 9:30 with 9:15 or 8:50
             * picked gives 9:30, while 9:45 is kept.
             */
            private TimePickerDialog.OnTimeSetListener mTimeSetListener2 =
                new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int hourOfDay, 
                                          int minute) {
                  
                    	etimeh = hourOfDay;
                        etimemin = minute;
                        
                        if(bk)
                        {
                        	if(etimemin < 10)
                        		Etimed.setText(new StringBuilder()
                       	            .append(etimeh).append(":0").append(etimemin));
                        	else
                        		Etimed.setText(new StringBuilder()
                       	            .append(etimeh).append(":").append(etimemin));
                        }
                        else{
	                        if(etimeh > stimeh){
	                            if(etimemin < 10){
	                            	Etimed.setText(new StringBuilder()
	                               	            .append(etimeh).append(":0").append(etimemin));
	                            }else{
	                            	Etimed.setText(new StringBuilder()
	                               	            .append(etimeh).append(":").append(etimemin));
	                            }
	                        }else if(etimeh == stimeh){
	                        	if(etimemin < stimemin){
	                        		etimeh = stimeh;
	                        		etimemin = stimemin;
	                        		// Copying the start button's text reuses its zero padding
	                        		// instead of rebuilding the label.
	                        		Etimed.setText(Stimed.getText());
	                        	}else{
	                        		 if(etimemin < 10){
		                            	Etimed.setText(new StringBuilder()
		                               	            .append(etimeh).append(":0").append(etimemin));
		                            }else{
		                            	Etimed.setText(new StringBuilder()
		                               	            .append(etimeh).append(":").append(etimemin));
		                            }
	                        	}
	                        }else{
	                        	// An earlier end hour is replaced by the whole start time.
	                        	etimeh = stimeh;
	                        	etimemin = stimemin;
	                        	Etimed.setText(Stimed.getText());
	                        }
                        }
                	
                    }
                };
                   
                   /**
                    * Opens the end time dialog on the stored end time.
                    */
                   View.OnClickListener timeListener2 = new View.OnClickListener() {
                       
                       public void onClick(View v) {
                           mTpickDialog2.updateTime(etimeh, etimemin);
                           mTpickDialog2.show();
                       }
                   };
                   
                   
                   /**
                    * Passes the 1-based end month minus one, as the start date picker does.
                    */
                   View.OnClickListener pickListener2 = new View.OnClickListener() {
                       
                       public void onClick(View v) {
                           mPickDialog2.updateDate(etimey, etimem - 1, etimed);
                           mPickDialog2.show();
                       }
                   }; 
                   Animation myAnimation;
                   
                  
                  
                   /**
                    * Mirrors cb1 into gl as 1 or 0, which is saved as text; mCheckBoxChanged2 does
                    * the same for cb2 and nl.
                    */
                   private CompoundButton.OnCheckedChangeListener mCheckBoxChanged1 = new CompoundButton.OnCheckedChangeListener() {
                   
                   	@Override
                   	public void onCheckedChanged(CompoundButton arg0,
                   			boolean arg1) {
                   		if(cb1.isChecked()) {
                       			gl=1;
                       			} else gl = 0;
                   	}	
                   };
                   private CompoundButton.OnCheckedChangeListener mCheckBoxChanged2 = new CompoundButton.OnCheckedChangeListener() {
                   
                   	@Override
                   	public void onCheckedChanged(CompoundButton arg0,
                   			boolean arg1) {
                   		if(cb2.isChecked()) {
                       			nl=1;
                       			} else nl = 0;
                   	}
                   };
                 
                  /**
                   * Builds the form: opens the database, binds views and spinners, reads the
                   * intent extras to load a row or set a new date, fills the four date and time
                   * buttons, wires their listeners and creates the pickers, then attaches confirm
                   * and cancel handlers and shows a one-time notice.
                   */
                  @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    // Must run before setContentView; the framework rejects window features requested after
	    // the content is set.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    
	    ccView = (ChineseCalendarView)findViewById(R.id.cview);
	    
		// Opened here and closed in onDestroy; both save paths of the confirm button use it.
		mDbHelper = new DiaryDbAdapter(this);
        mDbHelper.open();
		setContentView(R.layout.schedul);
	
		
		mTitleText = (EditText) findViewById(R.id.Name_EditText);
		mAddText = (EditText) findViewById(R.id.Place_EditText);
		mBodyText = (EditText) findViewById(R.id.Content_EditText);
		
	
		bsure = (ImageButton)findViewById(R.id.schButton01);
		bcan = (ImageButton)findViewById(R.id.schButton02);
		
		mRowId = null;
		
		
		
		cb1 = (CheckBox) findViewById(R.id.CheckBox01);
		cb2 = (CheckBox) findViewById(R.id.CheckBox02);
		
		
		cb1.setOnCheckedChangeListener(mCheckBoxChanged1);
		cb2.setOnCheckedChangeListener(mCheckBoxChanged2);
			
		

		proSpinner = (Spinner) findViewById(R.id.Pro_Spinner);
		proadapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,pro);
		proadapter.setDropDownViewResource(R.layout.pro);
		proSpinner.setAdapter(proadapter);
		proSpinner.setFocusable(true);
		proSpinner.setFocusableInTouchMode(true);
		// Starting with focus gives this spinner its focused background through the focus listener
		// set further down.
		proSpinner.requestFocus();
		proSpinner.requestFocusFromTouch();
			
		freSpinner1 = (Spinner) findViewById(R.id.Frequency_Spinner01);
		freadapter1 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,Fre1);
		freadapter1.setDropDownViewResource(R.layout.pro);
		freSpinner1.setAdapter(freadapter1);
		
		freSpinner2 = (Spinner) findViewById(R.id.Frequency_Spinner02);
		freadapter2 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,Fre2);
		freadapter2.setDropDownViewResource(R.layout.pro);
		freSpinner2.setAdapter(freadapter2);
		
		freSpinner3 = (Spinner) findViewById(R.id.Frequency_Spinner03);
		freadapter3 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,Time2);
		freadapter3.setDropDownViewResource(R.layout.pro);
		freSpinner3.setAdapter(freadapter3);
		
		timeSpinner = (Spinner) findViewById(R.id.Before_Spinner);
		timeadapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,Time);
		timeadapter.setDropDownViewResource(R.layout.pro);
		timeSpinner.setAdapter(timeadapter);
		
		intent = getIntent();
		
		// Everything from here to the creation of the picker dialogs depends on extras being
		// present.
		Bundle extras = intent.getExtras();
		if (extras != null) {
			String title = extras
					.getString("title");
			String add = extras
					.getString("address");
			String body = extras
					.getString("body");
			
			pd = extras.getInt("pd");
			
			
			// Editing: every stored value arrives as a decimal string and is parsed, so a missing
			// or non-numeric extra throws NumberFormatException.
			if(pd == 2)
			{
				mRowId = extras.getLong("_id");
				
				gl = Integer.parseInt(extras.getString("gl"));
				nl = Integer.parseInt(extras.getString("nl"));
				pre = extras.getString("pre");
				pinlv = Integer.parseInt(extras.getString("pl"));
				
				// Turns stored codes 1 to 3 back into the Fre1 text so the spinner can be
				// positioned with getPosition below.
				if(pinlv == 1)		
		        	pl = "一次";
		        else if(pinlv == 2)		
		        	pl = "每月";
		        else if(pinlv == 3)		
		        	pl = "每年";
            	csh = extras.getString("csh");
            	jg = extras.getString("jg");
            	
            	jiange = Integer.parseInt(extras.getString("bef"));
            	
            	Log.i("jiange", jiange + "");
            	
            	// Codes 1 to 5 map back to the Time2 text, mirroring the forward mapping in
            	// freSpinner3's listener.
            	if(jiange == 1)		
		        	bef = "5分钟";
		        else if(jiange == 2)		
		        	bef = "10分钟";
		        else if(jiange == 3)		
		        	bef = "15分钟";
		        else if(jiange == 4)		
		        	bef = "30分钟";
		        else if(jiange == 5)		
		        	bef = "一小时";
				
				stimey = Integer.parseInt(extras.getString("stimey"));
				stimem = Integer.parseInt(extras.getString("stimem"));
				stimed = Integer.parseInt(extras.getString("stimed"));
				
				stimeym = Integer.parseInt(extras.getString("stimeym"));
				stimeyd = Integer.parseInt(extras.getString("stimeyd"));
				
				stimeh = Integer.parseInt(extras.getString("stimeh"));
				stimemin = Integer.parseInt(extras.getString("stimemin"));
				
				etimey = Integer.parseInt(extras.getString("etimey"));
				etimem = Integer.parseInt(extras.getString("etimem"));
				etimed = Integer.parseInt(extras.getString("etimed"));
				
				etimeym = Integer.parseInt(extras.getString("etimeym"));
				etimeyd = Integer.parseInt(extras.getString("etimeyd"));
				
				etimeh = Integer.parseInt(extras.getString("etimeh"));
				etimemin = Integer.parseInt(extras.getString("etimemin"));
				// A stored end on a later date than the start lets any end time be picked.
				bk = etimey > stimey || etimey == stimey && (etimem > stimem || etimem == stimem && etimed > stimed);
				
				del = extras.getInt("Del");
				
				// The boxes show the loaded flags; a change of state runs the listeners above,
				// which set gl and nl again from the boxes.
				if(gl==1)	cb1.setChecked(true); else cb1.setChecked(false);
				if(nl==1)  cb2.setChecked(true); else cb2.setChecked(false);	
				
				// Each saved spinner text is looked up by content in its adapter; an empty string
				// skips the lookup and leaves the spinner on its first item.
				if(!pre.equals(""))
				{
					int postionprevent = proadapter.getPosition(pre);
			    	proSpinner.setSelection(postionprevent);
				}
				
				if(!pl.equals(""))
				{
					int postionpinlv = freadapter1.getPosition(pl);
					freSpinner1.setSelection(postionpinlv);
				}
				
				if(!csh.equals(""))
				{
					int postioncishu = freadapter2.getPosition(csh);
					freSpinner2.setSelection(postioncishu);
				}
				
				if(!jg.equals(""))
				{
					int postionjiange = timeadapter.getPosition(jg);
					timeSpinner.setSelection(postionjiange);
				}
				
             	if(!bef.equals(""))
				{
					int postionbef = freadapter3.getPosition(bef);
					freSpinner3.setSelection(postionbef);
				}
             	
        	}
			
			// New entry: start and end both take the passed date and the current hour and minute,
			// and cb1 starts checked.
			if((pd == 1) || (pd == 3))
			{
				
		        mRowId = null;
				// The passed date arrives as int extras, unlike the string extras of the edit
				// path, and the chained assignments give start and end the same date.
				stimey = etimey = extras.getInt("yeartoedit");
				stimem = etimem = extras.getInt("monthtoedit");	
				stimed = etimed = extras.getInt("datetoedit");
			    cb1.setChecked(true);
					
				DateBean.getLunarCalendar(new StringBuilder().
					   	                  append(stimey).append("-").
					   	                  append(stimem).append("-").
					   	                  append(stimed).toString());
					   	
					// Start and end share one lookup, so their lunar fields are equal until a
					// picker changes one of them.
					stimeym = etimeym = DateBean.monthgl;
					stimeyd = etimeyd = DateBean.daygl;
					
					stimeh = etimeh = c.get(Calendar.HOUR_OF_DAY);
					stimemin = etimemin = c.get(Calendar.MINUTE);				     
				
				
			}
			
			if (title != null) {

				mTitleText.setText(title);
			}
			
			if (add != null) {
				mAddText.setText(add);
				
			}
			
			if (body != null) {

				mBodyText.setText(body);
				
			}
			
			
			
			
			// Start date button: its lunar labels are computed into locals with the same 1-to-12
			// and 1-to-31 lookups the listeners use.
			Stimey = (Button)  findViewById(R.id.StimeY_Button01);
			String monthtext3 = null;
        	String daytext3 = null;
        	for(int i = 1; i < 13; i++)
        	{
        		if(i == stimeym)
        			monthtext3 = CCGB.chineseMonthNames[i - 1];
        	}
        	for(int i = 1; i < 32; i++)
        	{
        		if(i == stimeyd)
        		{
        			if(i == 31)
        				daytext3 = CCGB.LunarDate[29];
        			else
        				daytext3 = CCGB.LunarDate[i - 1];
        			
        		}
        	}
        	
			Stimey.setText(new StringBuilder().append(stimey).append(" 年  ")
				.append(stimem).append(" 月  ").append(stimed)
				.append(" 日 ").append("   ").append(monthtext3 + " 月 ").append(daytext3));
			Stimey.setOnClickListener(pickListener);
			Stimey.setOnTouchListener(oteS1);
				   
			// Start time button with the usual zero padding, e.g. hour 7 and minute 3 show as
			// 7:03.
			Stimed = (Button)  findViewById(R.id.StimeD_Button02);
			
			if(stimemin < 10)			
			Stimed.setText(new StringBuilder()
   	            .append(stimeh).append(":0").append(stimemin));
			else
			Stimed.setText(new StringBuilder()
   	            .append(stimeh).append(":").append(stimemin));
			Stimed.setOnClickListener(timeListener);
			Stimed.setOnTouchListener(oteS2);
			
			Etimey = (Button)  findViewById(R.id.EtimeY_Button01);
			String monthtext4 = null;
        	String daytext4 = null;
			for(int j = 1; j < 13; j++)
        	{
        		if(j == etimeym)
        			monthtext4 = CCGB.chineseMonthNames[j - 1];
        	}
        	for(int j = 1; j < 32; j++)
        	{
        		if(j == etimeyd)
        		{
        			if(j == 31)
        				daytext4 = CCGB.LunarDate[29];
        			else
        				daytext4 = CCGB.LunarDate[j - 1];
        			
        		}
        	}
        	
			Etimey.setText(new StringBuilder().append(etimey).append(" 年  ")
				.append(etimem).append(" 月  ").append(etimed)
				.append(" 日 ").append("   ").append(monthtext4 + " 月 ").append(daytext4));
			Etimey.setOnClickListener(pickListener2);
			Etimey.setOnTouchListener(oteE1);
			
			Etimed = (Button)  findViewById(R.id.EtimeD_Button02);
			
			if(etimemin < 10)			
				Etimed.setText(new StringBuilder()
	   	            .append(etimeh).append(":0").append(etimemin));
				else
				Etimed.setText(new StringBuilder()
	   	            .append(etimeh).append(":").append(etimemin));
			Etimed.setOnClickListener(timeListener2);
			Etimed.setOnTouchListener(oteE2);
			
			
			// Item listeners copy each selected text into pre, pl, csh, jg and bef; a spinner also
			// reports its initial selection after layout, which gives a new entry these values
			// without user input.
			proSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							pre = arg0.getSelectedItem().toString();
							arg0.setVisibility(View.VISIBLE);
						}

						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
			myAnimation = AnimationUtils.loadAnimation(
					ActivityDiaryEdit.this, R.anim.my_anim);
			// Spinner touch and focus listeners only swap the pressed and released backgrounds;
			// returning false lets the spinner still open its list.
			proSpinner.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:
						proSpinner
								.setBackgroundResource(R.drawable.spinnerd);
						break;

					case MotionEvent.ACTION_UP:
						proSpinner
								.setBackgroundResource(R.drawable.spinneru);
						break;
					}
					return false;
				}

			});
			proSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {

						proSpinner.setBackgroundResource(R.drawable.spinnerd);
					} else {

						proSpinner.setBackgroundResource(R.drawable.spinneru);
					}
				}

			});

			// Besides the text, the repeat choice sets pinlv to 1, 2 or 3; a text matching none
			// leaves pinlv unchanged.
			freSpinner1
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							pl = arg0.getSelectedItem().toString();
							
							if(pl.equals("一次"))
							{
								pinlv = 1;
								
							}
							else if(pl.equals("每月"))
							{
								pinlv = 2;
								
							}
							else if(pl.equals("每年"))
							{
								pinlv = 3;
								
							}
							
							arg0.setVisibility(View.VISIBLE);
						}

						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
			freSpinner1.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:
						freSpinner1
								.setBackgroundResource(R.drawable.spinnerd);
						break;

					case MotionEvent.ACTION_UP:
						freSpinner1
								.setBackgroundResource(R.drawable.spinneru);
						break;
					}
					return false;
				}

			});
			freSpinner1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {

						freSpinner1.setBackgroundResource(R.drawable.spinnerd);
					} else {

						freSpinner1.setBackgroundResource(R.drawable.spinneru);
					}
				}

			});

			freSpinner2
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							csh = arg0.getSelectedItem().toString();
							arg0.setVisibility(View.VISIBLE);
						}

						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
			freSpinner2.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:
						freSpinner2
								.setBackgroundResource(R.drawable.spinnerd);
						break;

					case MotionEvent.ACTION_UP:
						freSpinner2
								.setBackgroundResource(R.drawable.spinneru);
						break;
					}
					return false;
				}

			});
			freSpinner2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {

						freSpinner2.setBackgroundResource(R.drawable.spinnerd);
					} else {

						freSpinner2.setBackgroundResource(R.drawable.spinneru);
					}
				}

			});
			
			
			// The interval text becomes jiange 1 to 5, which the confirm handler uses to space the
			// two follow-up times.
			freSpinner3
			.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> arg0,
						View arg1, int arg2, long arg3) {
					bef = arg0.getSelectedItem().toString();
					
					if(bef.equals("5分钟"))
					{
						jiange = 1;
						
					}
					else if(bef.equals("10分钟"))
					{
						jiange = 2;
						
					}
					else if(bef.equals("15分钟"))
					{
						jiange = 3;
						
					}
					else if(bef.equals("30分钟"))
					{
						jiange = 4;
						
					}
					else if(bef.equals("一小时"))
					{
						jiange = 5;
						
					}
					
					arg0.setVisibility(View.VISIBLE);
					Log.i("jg211111111111111111",jiange + "");
				}

				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
	freSpinner3.setOnTouchListener(new View.OnTouchListener() {
	
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
	
			case MotionEvent.ACTION_DOWN:
				freSpinner3.setBackgroundResource(R.drawable.spinnerd);
				break;
	
			case MotionEvent.ACTION_UP:
				freSpinner3.setBackgroundResource(R.drawable.spinneru);
				break;
			}
			return false;
		}
	
	});
	freSpinner3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
	
				freSpinner3.setBackgroundResource(R.drawable.spinnerd);
			} else {
	
				freSpinner3.setBackgroundResource(R.drawable.spinneru);
			}
		}
	
	});
			timeSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// Kept as text here and turned into minutes only when the confirm
							// button is pressed.
							jg = arg0.getSelectedItem().toString();
							
							arg0.setVisibility(View.VISIBLE);
						}

						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
			timeSpinner.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:
						timeSpinner
								.setBackgroundResource(R.drawable.spinnerd);
						break;

					case MotionEvent.ACTION_UP:
						timeSpinner
								.setBackgroundResource(R.drawable.spinneru);
						break;
					}
					return false;
				}

			});
			timeSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {

						timeSpinner.setBackgroundResource(R.drawable.spinnerd);
					} else {

						timeSpinner.setBackgroundResource(R.drawable.spinneru);
					}
				}

			});
			
			
			// The dialogs are built only after the start and end fields hold their final values;
			// the click listeners still reset their date or time before each show.
			mPickDialog = new DatePickerDialog(this,mDateSetListener,stimey,
                    stimem,stimed);
			mTpickDialog = new TimePickerDialog(this, mTimeSetListener, stimeh, 
					stimemin, false);
			mPickDialog2 = new DatePickerDialog(this,mDateSetListener2,etimey,
                    etimem,etimed);
			mTpickDialog2 = new TimePickerDialog(this, mTimeSetListener2, etimeh, 
					etimemin, false);
	    }
		
    // Confirm: reads the form, derives the reminder moment and two follow-up times, saves through
    // update or create, and closes the screen.
    bsure.setOnClickListener(new View.OnClickListener() {
		
			

						public void onClick(View view) {
							
							
							String title = mTitleText.getText().toString();
							String add = mAddText.getText().toString();
							String body = mBodyText.getText().toString();
							
						    // Working copies: the stime...1 values become the reminder date and
						    // time, leaving the start fields unchanged for the saved row.
						    int beforetime = 0;
						    int toh = 0;
						    int tom = 0;
							int stimeh1;
							int stimemin1 ;
							int toh2 = 0;
							int tom2 = 0;
							int stimey1 = stimey;
							int stimem1 = stimem;
							int stimed1 = stimed;
							
							int stimeym1 = stimeym;
							int stimeyd1 = stimeyd;
						    
						    // The lead text becomes minutes; the one-day choice instead moves the
						    // Gregorian and lunar day back by one and keeps beforetime at 0. jg is
						    // dereferenced here, so it must hold a selection.
						    if(jg.equals("无")){
						    	 beforetime=0;
					            }else if(jg.equals("5分钟")){
					            	 beforetime=5;
									}else if(jg.equals("10分钟")){
										 beforetime=10;
										}else if(jg.equals("15分钟")){
											 beforetime=15;
											}else if(jg.equals("30分钟")){
												 beforetime=30;
												}else if(jg.equals("一小时")){
													 beforetime=60;
													}else if(jg.equals("一天")){
														stimed1 = stimed;
														stimeyd1 = stimeyd;
													 	stimed1 = stimed1 - 1;
														stimeyd1 = stimeyd1 - 1;
															 
						    }
						    // Subtracts the lead and borrows an hour when the result is zero or
						    // below, e.g. 9:10 with 30 minutes gives -20, then 40 and hour 8, so
						    // 8:40. Crossing midnight, as with 0:10 and 15 minutes, gives 23:55
						    // and one day less.
						    stimemin1 = stimemin - beforetime;
						    stimeh1 = stimeh;
						    if(stimemin1 <= 0){
					        	 stimemin1 =  (stimemin1 + 60);
					        	 stimeh1 = stimeh - 1;
					        	 if(stimeh1 < 0){
					        		 stimeh1 = 23;
					        		 
					        		 stimeyd1 -= 1;
					        		 stimed1 -= 1;
					        	 }
					        	 // A result of exactly 0 became 60 through the borrow, so the
					        	 // borrow is undone: 9:05 with a 5-minute lead gives 9:00 rather
					        	 // than 8:60.
					        	 if(stimemin1 == 60){
					        		 stimemin1 = 0;
					        		 stimeh1 += 1;
					        		 // Undoing a borrow that wrapped to 23 also gives back the day.
					        		 if(stimeh1 >= 24)
					        		 {
					        			 stimeh1 = 0;
					        			 stimeyd1 += 1;
					        			 stimed1 += 1;
					        		 }
					        	 }
					         }
						    // Day underflow steps back one Gregorian month, wrapping January to
						    // December of the previous year, and takes that month's length from
						    // CCGB as the day; the 1st of March with a one-day lead becomes the
						    // last day of February.
						    if(stimed1 <= 0)
						    {
						    	stimem1 -= 1;
						    	if(stimem1 < 1)
					        	 {
					        		 stimem1 = 12;
					        		 stimey1 -= 1;
					        	 }
						    	stimed1 = CCGB.daysInGregorianMonth(stimey1, stimem1);
					        	
						    }
					         
						    // Lunar day underflow steps back one lunar month. This must run after
						    // the Gregorian adjustment above, because the month length is looked
						    // up from the already shifted Gregorian date. Going back from the first
						    // lunar month leaves the Gregorian year alone: the day before lunar new
						    // year is always in the same Gregorian year.
						    if(stimeyd1 <= 0){
					        	 stimeym1 -= 1;
					        	 if(stimeym1 < 1)
					        	 {
					        		 stimeym1 = 12;
					        	 }
					        	 // The shifted Gregorian date is converted, and the lunar month
					        	 // length it reports, cCalendar.monthdays, becomes the reminder's
					        	 // lunar day.
					        	 cCalendar.setGregorian(stimey1,stimem1,stimed1);
					        	 cCalendar.computeChineseFields();
					        	 stimeyd1 = cCalendar.monthdays;
					         }
					       
						
						// Start and end minutes are saved zero padded, e.g. 5 as 05, while hours
						// are saved without padding.
						String stringstm;
						String stringetm;
						
						if(stimemin < 10)
						stringstm = "0" + stimemin;
						else
						stringstm = new StringBuilder().append(stimemin).toString();	
						
						if(etimemin < 10)
						stringetm = "0" + etimemin;
						else
						stringetm = new StringBuilder().append(etimemin).toString(); 
						
						// Follow-up times counted from the reminder time by interval code: 1 adds
						// 5 and 10 minutes, 2 adds 10 and 20, 3 adds 15 and 30, 4 adds 30 minutes
						// and one hour, 5 adds one and two hours. Any other code leaves all four
						// values at 0.
						if(jiange == 1)		
					    {
							toh = stimeh1;
							toh2 = stimeh1;
							
							tom =  stimemin1 + 5;
							tom2 =  stimemin1 + 10;
					     }
					    else if(jiange == 2)		
					    {
					    	toh = stimeh1;
							toh2 = stimeh1;
							
							tom =  stimemin1 + 10;
							tom2 =  stimemin1 + 20;
					     }
					    else if(jiange == 3)		
					    {
					    	toh = stimeh1;
							toh2 = stimeh1;
					    	
					    	tom =  stimemin1 + 15;
					    	tom2 =  stimemin1 + 30;
					     }
					    else if(jiange == 4)		
					    {
					    	toh = stimeh1;
							toh2 = toh + 1;
					    	
					    	tom =  stimemin1 + 30;
					    	tom2 =  stimemin1;
					     }
					    else if(jiange == 5)		
					    {
					    	toh = stimeh1 + 1;
							toh2 = toh + 1;
					    		    	
					    	tom =  stimemin1;
					    	tom2 =  stimemin1;
					     }
					    
						// Minute overflow carries into the hour, e.g. 8:50 with code 3 gives 65,
						// then 9:05, and the second time's 80 becomes 9:20. Past hour 24 the pair
						// is replaced by 25 and 61.
						if(tom >= 60)
				        {
				        	int b = tom/60;
				        	toh = toh + b;
				        	tom = tom % 60;	
				        	if(toh > 24){
				        		toh =  25;
				        		tom = 61;
				        	}
				        }
						if(tom2 >= 60)
				        {
				        	int b = tom2/60;
				        	toh2 = toh2 + b;
				        	tom2 = tom2 % 60;	
				        	if(toh2 > 24){
				        		toh2 =  25;
				        		tom2 = 61;
				        	}
				        }
						
						// An existing row is updated in place. All arguments are strings in a
						// fixed order: start, end, flags, texts, codes, reminder time, follow-ups,
						// reminder date. That order has to line up with DiaryDbAdapter's
						// parameters.
						if (mRowId != null) {
			                mDbHelper.updateDiary(mRowId,
			                		pre,
			                		new StringBuilder().append(stimey).toString(),
			        	    		new StringBuilder().append(stimem).toString(),
			        	    		new StringBuilder().append(stimed).toString(),
			        	    		new StringBuilder().append(stimeym).toString(),
			        	    		new StringBuilder().append(stimeyd).toString(),
			        	    		new StringBuilder().append(stimeh).toString(),
			        	    		stringstm,
			        	    		
			        	    		new StringBuilder().append(etimey).toString(),
			        	    		new StringBuilder().append(etimem).toString(),
			        	    		new StringBuilder().append(etimed).toString(),
			        	    		new StringBuilder().append(etimeym).toString(),
			        	    		new StringBuilder().append(etimeyd).toString(),
			        	    		new StringBuilder().append(etimeh).toString(),
			        	    		stringetm,
			        	    		
			        	    		new StringBuilder().append(gl).toString(),
			        	    		new StringBuilder().append(nl).toString(),
			                		title,
			                		add,
			                		body,
			                		new StringBuilder().append(pinlv).toString(),
			        	    		csh,
			        	    		jg,
			        	    		new StringBuilder().append(jiange).toString(),
			        	    		
			        	    		new StringBuilder().append(stimeh1).toString(),
			        	    		new StringBuilder().append(stimemin1).toString(),
			        	    		
			        	    	
			                		new StringBuilder().append(toh).toString(),
			        	    		
			        	    		new StringBuilder().append(tom).toString(),
			        	    		
			        	    		
			        	    		new StringBuilder().append(toh2).toString(),
			        	    		new StringBuilder().append(tom2).toString(),
			        	    		
			        	    		new StringBuilder().append(stimey1).toString(),
			        	    		new StringBuilder().append(stimem1).toString(),
			        	    		new StringBuilder().append(stimed1).toString(),
			        	    		new StringBuilder().append(stimeym1).toString(),
			        	    		new StringBuilder().append(stimeyd1).toString()
			        	    		);
			            
			            } else {
			            	// 如果是添加
			            	mDbHelper.createDiary(
			            			pre,
			        	    		new StringBuilder().append(stimey).toString(),
			        	    		new StringBuilder().append(stimem).toString(),
			        	    		new StringBuilder().append(stimed).toString(),
			        	    		new StringBuilder().append(stimeym).toString(),
			        	    		new StringBuilder().append(stimeyd).toString(),
			        	    		new StringBuilder().append(stimeh).toString(),
			        	    		
			        	    		stringstm,
			        	    		
			        	    		new StringBuilder().append(etimey).toString(),
			        	    		new StringBuilder().append(etimem).toString(),
			        	    		new StringBuilder().append(etimed).toString(),
			        	    		new StringBuilder().append(etimeym).toString(),
			        	    		new StringBuilder().append(etimeyd).toString(),
			        	    		new StringBuilder().append(etimeh).toString(),
			        	    		stringetm,
			        	    		
			        	    		new StringBuilder().append(gl).toString(),
			        	    		new StringBuilder().append(nl).toString(),
			        	    		title,
			        	    		add,
			        	    		body,
			        	    		new StringBuilder().append(pinlv).toString(),
			        	    		csh,
			        	    		jg,
			        	    		new StringBuilder().append(jiange).toString(),
			        	    		new StringBuilder().append(stimeh1).toString(),
			        	    		new StringBuilder().append(stimemin1).toString(),
			        	    		
			        	    		new StringBuilder().append(toh).toString(),
			        	    		new StringBuilder().append(tom).toString(),
			        	    		
			        	    		new StringBuilder().append(toh2).toString(),
			        	    		new StringBuilder().append(tom2).toString(),
			        	    		
			        	    		new StringBuilder().append(stimey1).toString(),
			        	    		new StringBuilder().append(stimem1).toString(),
			        	    		new StringBuilder().append(stimed1).toString(),
			        	    		new StringBuilder().append(stimeym1).toString(),
			        	    		new StringBuilder().append(stimeyd1).toString()
			            	);
			            	
			            	Log.i("csh",csh + "");
		            	}
			    	
			    
			    				// Returns RESULT_OK to the caller, then broadcasts an intent whose
			    				// action and extra key are both OnCreate, carrying the value 1,
			    				// before closing.
			    				Intent mIntent = new Intent();		
                	
					                setResult(RESULT_OK, mIntent);
									
					
									Intent i = new Intent(OnCreate);
				        			i.putExtra(OnCreate, 1);
				        			sendBroadcast(i);
					               
					                finish();
							
							
							
						}
		      
    			});

    bsure.setOnTouchListener(ote1);
    
			// Cancel returns result code 99 and finishes without saving anything.
			bcan.setOnClickListener(new View.OnClickListener() {
						
						
						public void onClick(View view) {
							
							Intent mIntent = new Intent();		
			                
			                setResult(99, mIntent);
			                
			                finish();
						}
			});
    		bcan.setOnTouchListener(ote2);
    		
    // 打开是否开启闹钟提示
    			SharedPreferences settingPreferences = getPreferences(MODE_PRIVATE);
                // The activity-private flag dialogShown limits the notice to the first open; it is
                // written right after the dialog is shown, and commit saves it synchronously.
                boolean isDialogShown = settingPreferences.getBoolean("dialogShown", false);

                if (!isDialogShown) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("首次安装本应用需要重启手机以开启提醒功能");
                        builder.setTitle("提示");
                        builder.setNegativeButton("确认", null);
                        Dialog dialog = builder.create();
                        dialog.show();
                        SharedPreferences setting = getPreferences(MODE_PRIVATE);
                        SharedPreferences.Editor editor = setting.edit();
                        editor.putBoolean("dialogShown", true);
                        editor.commit();
                }
                
        
	}
	/**
	 * Adapter for timeSpinner, declared here but filled in onCreate like the other adapters.
	 */
	private ArrayAdapter<String> timeadapter;

	/**
	 * Closes the database helper opened in onCreate before the base class tears the activity down.
	 */
	@Override
	protected void onDestroy() {
		
		Intent mIntent = new Intent();		
		        
        setResult(100, mIntent);
        
		mDbHelper.close();
		super.onDestroy();
	}
	
	/**
	 * Reports resume and pause to MobclickAgent so every visible period is opened and closed in
	 * pairs.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
