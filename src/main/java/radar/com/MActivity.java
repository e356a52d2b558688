/*
 * Screen of date tools: it turns a picked Gregorian date into a lunar-calendar description,
 * converts a picked lunar date through DateBean, and counts the days between two picked dates.
 * Four parallel slots in yeararr, montharr and dayarr hold the solar, lunar, start and end dates,
 * with 1-based months. init must fill them before onCreate builds the button texts and dialogs.
 * Each date button opens its own DatePickerDialog, and that dialog's set-listener writes the slot
 * and refreshes the text. The count button reads slots 2 and 3, and the touch listeners only swap
 * pressed and released backgrounds.
 */
package radar.com;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import com.umeng.analytics.MobclickAgent;

public class MActivity extends Activity {
	Button solarDateButton,
		   lunarDateButton,
		   startDateButton,
		   endDateButton,
		   countButton,
		   backButton,
		   resultButton,
		   lunarDateText,
		   lunarResultButton;
	
	DatePickerDialog mPickDialog1,
					 mPickDialog2,
					 mPickDialog3,
					 mPickDialog4;
	
	/**
	 * nlyear, nlmonth and nlday receive the lunar fields that mDateSetListener1 reads from
	 * cCalendar.
	 */
	int glyear,glmonth,glday,nlyear,nlmonth,nlday;
	
	/**
	 * Index 0 is the solar date, 1 the lunar date, 2 the count start and 3 the count end. Months
	 * are stored 1-based, unlike DatePicker's 0-based month.
	 */
	int[]yeararr=new int[4];
	int[]montharr=new int[4];
	int[]dayarr=new int[4];
	/**
	 * Shared converter: each use sets a Gregorian date and then calls computeChineseFields before
	 * reading its Chinese fields, so that call order must be kept.
	 */
	CCGB cCalendar=new CCGB();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);
		// init must run first, because every text and dialog built below reads the arrays.
		init();
		solarDateButton=(Button)findViewById(R.id.moreButton01);
		solarDateButton.setText(yeararr[0]+"年"
				+montharr[0]+"月"
				+dayarr[0]+"日");
		solarDateButton.setOnClickListener(pickListener1);
		solarDateButton.setOnTouchListener(touchListener1);
		// The dialog gets the 1-based month here, but pickListener1 calls updateDate with
		// montharr[0]-1 before each show, so this starting value is replaced.
		mPickDialog1 = new DatePickerDialog(this, mDateSetListener1,
				yeararr[0], montharr[0], dayarr[0]);
		
		lunarDateButton=(Button)findViewById(R.id.moreButton03);
		// Keeps the lunar year in the 1937 to 2027 range that mDateSetListener2 also enforces.
		// With init's value of 2000 nothing changes.
		if(yeararr[1]<1937){
			yeararr[1]=1937;
		}
		if(yeararr[1]>2027){
			yeararr[1]=2027;
		}
		String monthtext=null,daytext=null;
		// Looks up the name for montharr[1] among months 1 to 12. Outside that range monthtext
		// stays null.
		for(int i=1;i<13;i++){
			if(i==montharr[1]){
			monthtext=CCGB.chineseMonthNames[i-1];
			}
		}
		// Day 31 has no own entry, so it shows LunarDate[29], the same text as day 30.
		for(int i=1;i<32;i++){
			if(i==dayarr[1]){
				if(i==31){
					daytext=CCGB.LunarDate[29];
				}
				else{
					daytext=CCGB.LunarDate[i-1];
				}
			}
		}
		lunarDateButton.setText(yeararr[1]+" 年 "+monthtext+" 月 "+daytext);
		lunarDateButton.setOnClickListener(pickListener2);
		lunarDateButton.setOnTouchListener(touchListener2);
		mPickDialog2 = new DatePickerDialog(this, mDateSetListener2,
				yeararr[1], montharr[1], dayarr[1]);
		
		startDateButton=(Button)findViewById(R.id.moreButton05);
		startDateButton.setText(yeararr[2]+"年"
				+montharr[2]+"月"
				+dayarr[2]+"日");
		startDateButton.setOnClickListener(pickListener3);
		startDateButton.setOnTouchListener(touchListener3);
		mPickDialog3 = new DatePickerDialog(this, mDateSetListener3,
				yeararr[2], montharr[2], dayarr[2]);
		
		endDateButton=(Button)findViewById(R.id.moreButton06);
		endDateButton.setText(yeararr[3]+"年"
				+montharr[3]+"月"
				+dayarr[3]+"日");
		endDateButton.setOnClickListener(pickListener4);
		endDateButton.setOnTouchListener(touchListener4);
		mPickDialog4 = new DatePickerDialog(this, mDateSetListener4,
				yeararr[3], montharr[3], dayarr[3]);
		
		// Although these two are typed as Button, they only display text that the set-listeners
		// write.
		lunarDateText=(Button)findViewById(R.id.moreButton02);
		lunarResultButton=(Button)findViewById(R.id.moreButton04);
		
		countButton=(Button)findViewById(R.id.moreButton07);
		countButton.setOnClickListener(count);
		countButton.setOnTouchListener(touchListener5);
		
		resultButton=(Button)findViewById(R.id.moreButton09);
		
		backButton=(Button)findViewById(R.id.moreButton08);
		backButton.setOnClickListener(back);
		backButton.setOnTouchListener(touchListener6);
	}
	
	
	
	
	private DatePickerDialog.OnDateSetListener mDateSetListener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month,int day) {
			// Years before 1901 are raised to 1901 before they are shown and converted.
			if(year<1901){
				year=1901;
			}
				solarDateButton.setText(year+"年"
						+(month+1)+"月"
						+day+"日");
				yeararr[0]=year;
				montharr[0]=month+1;
				dayarr[0]=day;
			
				if(yeararr[0]<1901){
					yeararr[0]=1901;
				}
				
				// computeChineseFields must run before chineseYear, chineseMonth and chineseDate
				// are read, and computeSolarTerms before sectionalTerm and principleTerm are
				// compared.
				cCalendar.setGregorian(yeararr[0],montharr[0], dayarr[0]);
				cCalendar.computeChineseFields();
				cCalendar.computeSolarTerms();
				nlyear=cCalendar.chineseYear;
				nlmonth=cCalendar.chineseMonth;
				nlday=cCalendar.chineseDate;
				StringBuffer strTemp=new StringBuffer();
				strTemp.append("(");
				// The year index wraps every 12 for the animal and branch tables and every 10 for
				// the stem table. For example, nlyear 13 gives index 0 in the 12-entry tables and
				// index 2 in the stem table.
				strTemp.append(CCGB.animalNames[(nlyear-1)%12]);
				strTemp.append(") ");
				strTemp.append(CCGB.stemNames[(nlyear-1)%10]);
				strTemp.append(CCGB.branchNames[(nlyear-1)%12]);
				strTemp.append("年");
				if(nlmonth>0){
					strTemp.append(CCGB.chineseMonthNames[nlmonth-1]+"月");
				}
				else{
					// a negative month marks a leap month
					if(nlmonth<0){
					strTemp.append("闰");
					strTemp.append(CCGB.chineseMonthNames[-nlmonth-1]+"月");
					}
				}
				// A solar term name replaces the day name on the Gregorian day of the term. Term
				// names are indexed by the 1-based Gregorian month.
				if(dayarr[0]==cCalendar.sectionalTerm){
					strTemp.append(" ");
					strTemp.append(CCGB.sectionalTermNames[cCalendar.gregorianMonth-1]);
				}
				else{
					if(dayarr[0]==cCalendar.principleTerm){
						strTemp.append(" ");
						strTemp.append(CCGB.principleTermNames[cCalendar.gregorianMonth-1]);
					}
					else{
						// On other days the 1-based lunar day picks the name, so nlday 1 gives
						// LunarDate[0].
						strTemp.append(CCGB.LunarDate[nlday-1]);
					}
				}
				lunarDateText.setText(strTemp.toString());
				
			}
	};
	
	View.OnClickListener pickListener1 = new View.OnClickListener() {
		public void onClick(View v) {
			// DatePicker months are 0-based, so the stored 1-based month is lowered by one.
			mPickDialog1.updateDate(yeararr[0], montharr[0]-1, dayarr[0]);
			mPickDialog1.show();
		}
	};
	
	private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month,int day) {
			// The picked year is clamped to 1937 to 2027 before it is stored or converted.
			if(year<1937){
			year=1937;
			}
			if(year>2027){
			year=2027;
			}
			yeararr[1]=year;
			// month+1 turns the picker's 0-based month into the 1-based form used by the name
			// tables and the DateBean date strings.
			montharr[1]=month+1;
			dayarr[1]=day;
			String monthtext=null,daytext=null;
			for(int i=1;i<13;i++){
				if(i==montharr[1]){
				monthtext=CCGB.chineseMonthNames[i-1];
				}
			}
			for(int i=1;i<32;i++){
				if(i==dayarr[1]){
					// The day is capped at the length of the picked lunar month, found from the
					// Gregorian date of its first day. For a 29-day month, day 30 becomes 29. The
					// capped day is written back to dayarr[1], so the dialog and DateBean see it.
					DateBean.getGregorianCalendar(yeararr[1]+"-"+montharr[1]+"-1");
					cCalendar.setGregorian(DateBean.yearnl,DateBean.monthnl,DateBean.daynl);
					cCalendar.computeChineseFields();
					int days=CCGB.daysInChineseMonth(cCalendar.chineseYear,cCalendar.chineseMonth);
					if(i>=days){
					daytext=CCGB.LunarDate[days-1];
					dayarr[1]=days;
					}
					else{
					daytext=CCGB.LunarDate[i-1];
					}
				}
			}
			// Shows the clamped year, not the year the dialog returned.
			lunarDateButton.setText(year+" 年 "+monthtext+" 月 "+daytext);
			if(year>1936&&year<2028){
					// The possibly capped lunar date is passed as "year-month-day". The results
					// are read at once from DateBean's static yearnl, monthnl and daynl, so this
					// call must come before that read.
					DateBean.getGregorianCalendar(yeararr[1]+"-"+montharr[1]+"-"+dayarr[1]);
					lunarResultButton.setText(DateBean.yearnl+" 年 "+DateBean.monthnl+" 月 "+DateBean.daynl+" 日");
			}
		}
	};
	
	
	View.OnClickListener pickListener2 = new View.OnClickListener() {
		public void onClick(View v) {
			mPickDialog2.updateDate(yeararr[1],montharr[1]-1,dayarr[1]);
			mPickDialog2.show();
		}
	};
	
	private DatePickerDialog.OnDateSetListener mDateSetListener3 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month,int day) {
			startDateButton.setText(year+"年"
					+(month+1)+"月"
					+day+"日");
			// The start and end slots store the picked date without clamping, and only the count
			// listener reads them.
			yeararr[2]=year;
			montharr[2]=month+1;
			dayarr[2]=day;
		}
	};
	
	View.OnClickListener pickListener3 = new View.OnClickListener() {
		public void onClick(View v) {
			mPickDialog3.updateDate(yeararr[2],montharr[2]-1,dayarr[2]);
			mPickDialog3.show();
		}
	};
	
	private DatePickerDialog.OnDateSetListener mDateSetListener4 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month,int day) {
			endDateButton.setText(year+"年"
					+(month+1)+"月"
					+day+"日");
			yeararr[3]=year;
			montharr[3]=month+1;
			dayarr[3]=day;
		}
	};
	
	View.OnClickListener pickListener4 = new View.OnClickListener() {
		public void onClick(View v) {
			mPickDialog4.updateDate(yeararr[3],montharr[3]-1,dayarr[3]);
			mPickDialog4.show();
		}
	};
	
	// Counts the days between the start and end dates
	View.OnClickListener count = new View.OnClickListener() {
		public void onClick(View v) {
			int counts=0;
			// The sign of this difference tells which slot holds the later year.
			int year=yeararr[2]-yeararr[3];
			if(year==0){
				// Same year: the result is the absolute difference of the two day-of-year values.
				// If dayOfYear gives 1 and 11 for Jan 1 and Jan 11, the count is 10. Equal dates
				// give 0.
				int start=CCGB.dayOfYear(yeararr[2],montharr[2],dayarr[2]);
				int end=CCGB.dayOfYear(yeararr[3],montharr[3],dayarr[3]);
				if(start>end){
				counts=start-end;
				}else{
					if(start<end){
					counts=end-start;
					}
					else{
						counts=0;
					}
				}
			}else{
				if(year!=0){
					// Adjacent years: the result is the days left in the earlier year after its
					// date plus the later date's day-of-year. Either slot may hold the earlier
					// year, so both orders are handled.
					if(Math.abs(yeararr[2]-yeararr[3])==1){
						if(yeararr[2]>yeararr[3]){
							counts=CCGB.daysofyear(yeararr[3])-CCGB.dayOfYear(yeararr[3],montharr[3],dayarr[3])+CCGB.dayOfYear(yeararr[2],montharr[2],dayarr[2]);
						}else{
							if(yeararr[2]<yeararr[3]){
								counts=CCGB.daysofyear(yeararr[2])-CCGB.dayOfYear(yeararr[2],montharr[2],dayarr[2])+CCGB.dayOfYear(yeararr[3],montharr[3],dayarr[3]);
								}
							}
					}else{
						// Two or more years apart: the loop first sums the lengths of the whole
						// years strictly between. For 1999 and 2002 it adds 2001 and 2000, then
						// adds the same edge parts as the adjacent-year case.
						int days=0;
						if(yeararr[2]>yeararr[3]){
		    				for(int i=yeararr[2]-1;i>yeararr[3];i--){
		    					days+=CCGB.daysofyear(i);
		    				}
		    				
		    				counts=CCGB.daysofyear(yeararr[3])-CCGB.dayOfYear(yeararr[3],montharr[3],dayarr[3])+days+CCGB.dayOfYear(yeararr[2],montharr[2],dayarr[2]);
	    				}
	    				else{
	    					if(yeararr[2]<yeararr[3]){
			    				for(int i=yeararr[3]-1;i>yeararr[2];i--){
			    					days+=CCGB.daysofyear(i);
			    					}
			    				counts=CCGB.daysofyear(yeararr[2])-CCGB.dayOfYear(yeararr[2],montharr[2],dayarr[2])+days+CCGB.dayOfYear(yeararr[3],montharr[3],dayarr[3]);
	    					}
	    				}
					}
				}
			}
			// Shows the computed day count, which stays 0 if no branch sets it.
			resultButton.setText("结果:     " + counts +"天");
		}
	};
	
	View.OnClickListener back = new View.OnClickListener() {
		public void onClick(View v) {
			// Closes this screen and returns to the previous activity.
			finish();
		}
	};
	
	View.OnTouchListener touchListener1 = new View.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				solarDateButton.setBackgroundResource(R.drawable.more_button1d);
				break;
			case MotionEvent.ACTION_UP:
				solarDateButton.setBackgroundResource(R.drawable.more_button1u);
				break;
			}
			// Returning false leaves the event unconsumed, so the button's click listener still
			// fires after the background swap.
			return false;
		}
	};
	
	View.OnTouchListener touchListener2 = new View.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				lunarDateButton.setBackgroundResource(R.drawable.more_button1d);
				break;
			case MotionEvent.ACTION_UP:
				lunarDateButton.setBackgroundResource(R.drawable.more_button1u);
				break;
			}
			return false;
		}
	};
	
	View.OnTouchListener touchListener3 = new View.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				startDateButton.setBackgroundResource(R.drawable.more_button1d);
				break;
			case MotionEvent.ACTION_UP:
				startDateButton.setBackgroundResource(R.drawable.more_button1u);
				break;
			}
			return false;
		}
	};
	
	View.OnTouchListener touchListener4 = new View.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				endDateButton.setBackgroundResource(R.drawable.more_button1d);
				break;
			case MotionEvent.ACTION_UP:
				endDateButton.setBackgroundResource(R.drawable.more_button1u);
				break;
			}
			return false;
		}
	};
	
	View.OnTouchListener touchListener5 = new View.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				// The count and back buttons use their own drawable pairs instead of the shared
				// date-button pair.
				countButton.setBackgroundResource(R.drawable.jisuan_buttond);
				break;
			case MotionEvent.ACTION_UP:
				countButton.setBackgroundResource(R.drawable.jisuan_button);
				break;
			}
			return false;
		}
	};
	
	View.OnTouchListener touchListener6 = new View.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				backButton.setBackgroundResource(R.drawable.more_backd);
				break;
			case MotionEvent.ACTION_UP:
				backButton.setBackgroundResource(R.drawable.more_backu);
				break;
			}
			return false;
		}
	};
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	/**
	 * Sets all four slots to 2000-01-01 with 1-based month 1.
	 */
	public void init(){
		for(int i=0;i<4;i++){
			yeararr[i]=2000;
			montharr[i]=1;
			dayarr[i]=1;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking, with onResume and onPause called in pairs across the
		// lifecycle.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
