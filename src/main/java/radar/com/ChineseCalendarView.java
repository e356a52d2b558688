/*
 * Draws a month grid of Gregorian days with their lunar dates, festivals and diary markers, and
 * fills the text views, buttons and images of the hosting ChineseCalendar activity with the
 * selected date. The two-argument constructor reads the week-start and theme settings, then
 * initView scales the theme bitmaps to the screen and puts a cell cursor (currentX, currentY) on
 * today. Keys, taps, toPrevious, toNext and toDate move that cursor and the selected month,
 * clamped to 1901–2100, and then invalidate. Each onDraw runs paintCalendar, which walks the month
 * day by day through a CCGB instance, derives selectedDay from the cursor, writes the static lunar
 * selection and headers, and reloads the diary markers through finday. Weekf 1 lays weeks out
 * Sunday first; any other value lays them out Monday first.
 */
package radar.com;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * Every activity-facing call casts context to ChineseCalendar, so the view only works inside that
 * activity.
 */
public class ChineseCalendarView extends View 
{
	/** 自定义主题 **/
	public static Bitmap[] theme1 = new Bitmap[23];//粉
	/**
	 * Both arrays are static, so the 23 images per theme load once and are shared by every
	 * instance. Slots 0–1 hold the cell sprite sheets, 2–6 the backgrounds and today mark, 7–18
	 * the twelve zodiac images, 19 the diary marker, 20–21 the month-change overlays and 22 the
	 * cursor highlight.
	 */
	public static Bitmap[] theme2 = new Bitmap[23];
	
	/**
	 * initView fills indices 0 through 40 with one-frame sprites and, under theme 1, index 42 with
	 * the animated sheet; index 41 stays null.
	 */
	sp1[] sp = new sp1[43];
	/**
	 * Indexed by Gregorian day of month in paintCalendar; initView fills indices 0 through 40,
	 * which covers days 1 to 31.
	 */
	spgl Spgl[] = new spgl[43];
	/**
	 * Built only when the second theme is active.
	 */
	sp2 sp_2;
	spMohu spm;
	
	Handler hd1  = new Handler();
	Paint paint = new Paint();
	/*日期选择*/
	Calendar calendar = Calendar.getInstance();
	/**
	 * Set by a first tap on a day cell; a second tap on the same cell while it is true confirms
	 * through pickDate. Cleared by arrow keys, month switches and updateCurrent.
	 */
	boolean isSelect = false;
	/*键盘操作选中的方格坐标，默认为(1,1)*/
	int currentX = 1;
	/**
	 * Column 0–6 and week row of the cursor in the grid, counted from the top-left cell.
	 */
	int currentY = 1;
	
	public static int selectedYear ;	// 当前选中的年份
	/**
	 * Month is 1-based. These statics are read and written by other code through the class, so
	 * every view instance shares them.
	 */
	public static int selectedMonth ; // 当前选中的月份

	public static int selectedYear2 ;	// 当前选中的农历年份
	public static int selectedMonth2 ; // 当前选中的农历月份
	/**
	 * Written by paintCalendar from the lunar fields of the cursor cell; a negative month marks a
	 * leap month.
	 */
	public static int selectedDay2 ;   //当前选中的农历日

	/**
	 * paintCalendar overwrites this on every draw from the cursor position, so a value set
	 * elsewhere only lasts until the next frame.
	 */
	public static int selectedDay ; 	// 当前选中的日
	
	int toyear;	//当前年份
	/**
	 * Captured once in initView; paintCalendar draws the today mark only while the shown month
	 * equals these.
	 */
	int tomonth;//当前月份
	Bitmap bttoday;
	
	/**
	 * Equal to caseWidth after initView, so the grid starts one cell below the top and the weekday
	 * labels sit in that first band.
	 */
	int titleH = 0;
	static final int MINYEAR = 1901; // 支持的最小年份
	/**
	 * previousMonth, nextMonth, toPrevious, toNext and toDate stop at these bounds instead of
	 * wrapping.
	 */
	static final int MAXYEAR = 2100; // 支持的最大年份
	static final int WEEKLENGTH = 7; // 一周的长度
	Context context;
	/**
	 * Reset to the 1st of the shown month on each paint, then stepped one day per cell.
	 */
	CCGB cCalendar = new CCGB();
	static int VIEWW;// 视图的宽度
	/**
	 * Both are static, so the last instance to run initView sets them for all.
	 */
	static int VIEWH;// 视图的高度
	int caseWidth = 0;
	/**
	 * Half of the width left over when VIEWW is not a multiple of 7, used as the left margin of
	 * every column.
	 */
	int xSpace = 0;
	
	/**
	 * Under Monday-first layout initView stores the day of month minus one here, which is why the
	 * header shows today+1 in that mode.
	 */
	int today;
	int todayX = 0;
	int todayY = 0;
	/**
	 * When true, the theme 1 day field and the theme 2 header show today instead of selectedDay;
	 * every touch down and arrow key clears it.
	 */
	boolean betoday;
	/**
	 * Static scale from the 462×495 design size to the view size, applied to most theme bitmaps
	 * when they are copied.
	 */
	static public Matrix matrix = new Matrix();
	public static float wScale ;
	public static float hScale ;
	Bitmap bt[] = new Bitmap[2];
	Bitmap bbt;
	Bitmap lbt;
	Bitmap rbt;
	Bitmap btweekbg;//星期栏
	Bitmap btcabg;
	Bitmap btfgbg;
	Bitmap tbg;
	Bitmap sxbt[] = new Bitmap[12];//农历生肖
	Bitmap imglts;
    Bitmap spmbt1,spmbt2,spmbt3,spmbt4;
    Bitmap checkedDay;
	/**
	 * When one is set, paintCalendar draws the matching overlay on the grid for a few frames,
	 * counting them in moveintr, and then clears it.
	 */
	boolean bemovel,bemover;
	/**
	 * Set by toDate so the next updateCurrent places the cursor on selectedDay instead of the
	 * fixed cell at column 3, row 2.
	 */
	boolean tod;//是否跳转到指定日期
	int moveintr;
	/**
	 * Incremented by onDraw while isSelect holds; ACTION_UP resets it once it exceeds 1.
	 */
	int touchTime;
	int sudu;
	String nlstring;
	int Weekf = 1;//是否周日为第一天
	/**
	 * Both default to 1; only the two-argument constructor overrides them from the stored
	 * settings.
	 */
	int Themef = 1;//主题编号，1为第一个主题
	/**
	 * Index is a Gregorian day of month; finday sets the flags for the shown month and
	 * paintCalendar draws a marker on each flagged day.
	 */
	boolean[] bedayGL = new boolean[32];
	boolean[] bedayNL = new boolean[32];
	boolean betouch;
	
	/**
	 * Skips the settings lookup, so Weekf and Themef stay 1; mDbHelper, which finday opens, is
	 * only created by the two-argument constructor.
	 */
	public ChineseCalendarView(Context context)
	{
		super(context);
		this.context=context;
		initView();
	}
	private DiaryDbAdapter mDbHelper;
	private Cursor mSettingCursor;
	SettingDbAdapter mSettingDbHelper;
	/**
	 * Reads the settings row before initView so the layout and theme chosen there apply to the
	 * first images and cursor position.
	 */
	public ChineseCalendarView(Context context, AttributeSet attrs)//构造方法
	{
		super(context, attrs);
		this.context=context;
		mDbHelper = new DiaryDbAdapter(context);
		mSettingDbHelper = new SettingDbAdapter(context);
		mSettingDbHelper.open();
	    mSettingCursor = mSettingDbHelper.getSetting();
	    if(mSettingCursor != null)
		{
			int num = mSettingCursor.getCount();
			if(num!=0)
			{
				// Both settings are stored as text and parsed here; a non-numeric value throws
				// NumberFormatException and a missing column throws from getColumnIndexOrThrow.
				Weekf = Integer.parseInt(mSettingCursor.getString(mSettingCursor.getColumnIndexOrThrow("weekfirst")));
				Themef = Integer.parseInt(mSettingCursor.getString(mSettingCursor.getColumnIndexOrThrow("theme")));
			}
			mSettingCursor.close();
		}
		initView();
	}
	public ChineseCalendarView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context=context;
		initView();
	}
/**返回指定日期的节日*******/
	public StringBuffer Jieri(int y,int m,int d)
	{
		StringBuffer strTemp = new StringBuffer();
		String[][] jr = {
				{"元旦","","","","","", "","","","","", "","","","","", "","","","","", "","","","","", "","","","",""},
				{"","","","世界抗癌日", "","","","","", "","","","", "情人节", "","","","","", "","","","","", "","","","",""},
				{"","","","","", "","","","","", "", "植树节", "","", "国际消费日", "","","","","", "","","","","", "","","","","", ""},
				{"国际愚人节", "","","","","", "","","","","", "","","","","", "","","","","", "世界地球日", "","","", "世界知识产权日", "","","",""},
				{"国际劳动节","","","五四青年节","","","","世界红十字日", "","","","","", "","","","","", "","","","","", "","","","","", "","", "世界无烟日"},
				{"国际儿童节","","","","世界环境日", "","","","","", "","","", "世界献血日", "","","","","", "","","","","", "", "国际禁毒品日", "","","",""},
				{"中国共产党成立日\n香港回归纪念日", "","","","","", "","","","", "世界人口日", "","","","","", "","","","","", "","","","","", "","","","",""},
				{"中国建军节","","","","","", "","","","","", "","","","","", "","","","","", "","","","","", "","","","",""},
				{"","","","","", "","","","", "教师节", "","","","","", "","", "九一八事变纪念日", "", "国际爱牙日", "","","","","", "","","","",""},
				{"国庆节", "","","","","", "","","","","", "","","","", "世界粮食日", "","","","","", "","", "联合国日", "","","","","", "",""},
				{"","","","","", "","","","","", "","","","","", "","","","","", "","","","","", "","","","",""},
				{"世界艾滋病日", "","","","","", "","","","","", "", "南京大屠杀纪念日", "","","","","", "", "澳门回归纪念日", "","","","", "圣诞节", "","","","","", ""}
		};
		// The day is forced into 1–31, and into 1–30 for April, June, September and November;
		// February is not capped here.
		if(d<=0) d = 1;
		if(d>=32) d=31;
		if(m==11||m==9||m==6||m==4 )
		{
			if(d>30) d=30;
		}
		strTemp.append(jr[m-1][d-1]);

		// w becomes the 1st's dayOfWeek minus one, with 0 changed to 7, so 7-w+1 is the first day
		// whose dayOfWeek is 1, and adding 7 or 14 gives the second and third. Example: dayOfWeek
		// of the 1st is 4, so w is 3, the second such day is 7-3+8 = 12 and the third is 19.
		int w = CCGB.dayOfWeek(y,m,1)-1;
		if(w==0) w = 7;
		if(m==5){
			int i = 7-w+8;if(i==d) strTemp.append("\n母亲节");
			int j = 7-w+15;if(j==d) strTemp.append("\n全国助残日");
		}
		if(m==6){ int j = 7-w+15;if(j==d) strTemp.append("\n父亲节");}
		if(m==9){ int j = 7-w+15;if(j==d) strTemp.append("\n国际和平日");}
		// (11 - w) % 7 + 22 is the fourth Thursday of the month.
		if(m==11){ int j = (11-w)%7+22;if(j==d) strTemp.append("\n感恩节");}
		return strTemp;
	}
	/**
	 * Fills both static theme arrays in full regardless of Themef, so switching theme later needs
	 * no reload; slot 22 uses the same drawable in both themes.
	 */
	public void initTheme()
    {

    	theme1[0] = SpriteA.getImage(context,R.drawable.bt1);
        theme1[1] = SpriteA.getImage(context,R.drawable.bt0);
        theme1[2] = SpriteA.getImage(context,R.drawable.a005);
        theme1[3] = SpriteA.getImage(context,R.drawable.a006);
        theme1[4] = SpriteA.getImage(context,R.drawable.a007);
        theme1[5] = SpriteA.getImage(context,R.drawable.today);
        theme1[6] = SpriteA.getImage(context,R.drawable.a001);
        theme1[7] = SpriteA.getImage(context,R.drawable.asx01);
        theme1[8] = SpriteA.getImage(context,R.drawable.asx02);
        theme1[9] = SpriteA.getImage(context,R.drawable.asx03);
        theme1[10] = SpriteA.getImage(context,R.drawable.asx04);
        theme1[11] = SpriteA.getImage(context,R.drawable.asx05);
        theme1[12] = SpriteA.getImage(context,R.drawable.asx06);
        theme1[13] = SpriteA.getImage(context,R.drawable.asx07);
        theme1[14] = SpriteA.getImage(context,R.drawable.asx08);
        theme1[15] = SpriteA.getImage(context,R.drawable.asx09);
        theme1[16] = SpriteA.getImage(context,R.drawable.asx10);
        theme1[17] = SpriteA.getImage(context,R.drawable.asx11);
        theme1[18] = SpriteA.getImage(context,R.drawable.asx12);
        theme1[19] = SpriteA.getImage(context,R.drawable.a1);
		theme1[20] = SpriteA.getImage(context,R.drawable.mohu3);
		theme1[21] = SpriteA.getImage(context,R.drawable.mohu4);
		theme1[22] = SpriteA.getImage(context,R.drawable.checkedday);
		//b
		theme2[0] = SpriteA.getImage(context,R.drawable.bt1);
		theme2[1] = SpriteA.getImage(context,R.drawable.bbt0);
		theme2[2] = SpriteA.getImage(context,R.drawable.b005);
		theme2[3] = SpriteA.getImage(context,R.drawable.b006);
		theme2[4] = SpriteA.getImage(context,R.drawable.b007);
		theme2[5] = SpriteA.getImage(context,R.drawable.btoday);
		theme2[6] = SpriteA.getImage(context,R.drawable.b001);
		theme2[7] = SpriteA.getImage(context,R.drawable.bsx01);
		theme2[8] = SpriteA.getImage(context,R.drawable.bsx02);
		theme2[9] = SpriteA.getImage(context,R.drawable.bsx03);
		theme2[10] = SpriteA.getImage(context,R.drawable.bsx04);
		theme2[11] = SpriteA.getImage(context,R.drawable.bsx05);
		theme2[12] = SpriteA.getImage(context,R.drawable.bsx06);
		theme2[13] = SpriteA.getImage(context,R.drawable.bsx07);
		theme2[14] = SpriteA.getImage(context,R.drawable.bsx08);
		theme2[15] = SpriteA.getImage(context,R.drawable.bsx09);
		theme2[16] = SpriteA.getImage(context,R.drawable.bsx10);
		theme2[17] = SpriteA.getImage(context,R.drawable.bsx11);
		theme2[18] = SpriteA.getImage(context,R.drawable.bsx12);
		theme2[19] = SpriteA.getImage(context,R.drawable.b1);
		theme2[20] = SpriteA.getImage(context,R.drawable.mohu2);
		theme2[21] = SpriteA.getImage(context,R.drawable.mohu1);
		theme2[22] = SpriteA.getImage(context,R.drawable.checkedday);
    }

	/**
	 * Order matters: images must exist before they are scaled, the scale depends on the screen
	 * size, and the sprites need the scaled bitmaps before the cursor is placed on today.
	 */
	public void initView()
	{


		if(theme1[0]==null)//主题图片尚未加载
		{
			initTheme();
		}

		// Each sprite frame is a 66×66 region; the animated sheets below place their frames side
		// by side at 66-pixel steps, 26 frames for theme 1 and 21 for theme 2.
		int[][] frameCoordinate = {{0,0,66,66}};//每帧动画的图片上的区域
		int[][] glframeCoordinate = {{0,0,12,12}};

		DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();

		// On a 480-pixel-wide screen this gives VIEWW 462, caseWidth 66 and xSpace 0, which is
		// exactly the design width.
		VIEWW=(int)(dm.widthPixels*0.9625);
		caseWidth = (VIEWW)/WEEKLENGTH;
		titleH = caseWidth;
		xSpace = (VIEWW-caseWidth*WEEKLENGTH)/2;
		float HIGH_WIDTH_PROPORTION = 0.60f;
		// The ratio is width/height plus 0.01875, so VIEWH works out to the screen width plus
		// 0.01875 of the screen height. Example: 480×800 gives 0.6 + 0.01875 = 0.61875 and VIEWH
		// 495, so both scales below are 1.
		if(dm.heightPixels!=0) HIGH_WIDTH_PROPORTION = (float)dm.widthPixels/dm.heightPixels+0.01875f;
		VIEWH=(int)(dm.heightPixels*HIGH_WIDTH_PROPORTION);

		// The scale factors are static and also position the backgrounds and overlays in
		// paintCalendar, which uses design coordinates multiplied by them.
		wScale = (float)VIEWW/462;
	    hScale = (float)VIEWH/495;
	    matrix.setScale(wScale, hScale);

	    Log.e("calendar","theme:"+Themef);


		// The backgrounds, today mark, marker, overlays and highlight are copied through the scale
		// matrix; the cell sheets, tbg and the zodiac images are used at their loaded size.
		if(Themef==1){
			bt[0] = theme1[0];
	        bt[1] = theme1[1];
			btweekbg = Bitmap.createBitmap(theme1[2], 0, 0, theme1[2].getWidth(), theme1[2].getHeight(),
	    	        matrix, true);
	        btcabg = Bitmap.createBitmap(theme1[3], 0, 0, theme1[3].getWidth(), theme1[3].getHeight(),
	    	        matrix, true);
	        btfgbg = Bitmap.createBitmap(theme1[4], 0, 0, theme1[4].getWidth(), theme1[4].getHeight(),
	                matrix, true);
	        bttoday = Bitmap.createBitmap(theme1[5], 0, 0, theme1[5].getWidth(), theme1[5].getHeight(),
	                matrix, true);
	        tbg = theme1[6];
	        sxbt[0] = theme1[7];
	        sxbt[1] = theme1[8];
	        sxbt[2] = theme1[9];
	        sxbt[3] = theme1[10];
	        sxbt[4] = theme1[11];
	        sxbt[5] = theme1[12];
	        sxbt[6] = theme1[13];
	        sxbt[7] = theme1[14];
	        sxbt[8] = theme1[15];
	        sxbt[9] = theme1[16];
	        sxbt[10] = theme1[17];
	        sxbt[11] = theme1[18];
			imglts = Bitmap.createBitmap(theme1[19], 0, 0, theme1[19].getWidth(), theme1[19].getHeight(),
	                matrix, true);
			// Only theme 1 fills spmbt1 and spmbt2 and only theme 2 fills spmbt3 and spmbt4,
			// matching the branches that draw them in paintCalendar.
			spmbt1 = Bitmap.createBitmap(theme1[20], 0, 0, theme1[20].getWidth(), theme1[20].getHeight(),
	    	        matrix, true);
			spmbt2 = Bitmap.createBitmap(theme1[21], 0, 0, theme1[21].getWidth(), theme1[21].getHeight(),
	    	        matrix, true);
			checkedDay = Bitmap.createBitmap(theme1[22], 0, 0, theme1[22].getWidth(), theme1[22].getHeight(),
		                matrix, true);
		}
		else{
			bt[0] = theme2[0];
			bt[1] = theme2[1];
			btweekbg = Bitmap.createBitmap(theme2[2], 0, 0, theme2[2].getWidth(), theme2[2].getHeight(),
		    	        matrix, true);
		    btcabg = Bitmap.createBitmap(theme2[3], 0, 0, theme2[3].getWidth(), theme2[3].getHeight(),
		    	        matrix, true);
		    btfgbg = Bitmap.createBitmap(theme2[4], 0, 0, theme2[4].getWidth(), theme2[4].getHeight(),
		                matrix, true);
		    bttoday = Bitmap.createBitmap(theme2[5], 0, 0, theme2[5].getWidth(), theme2[5].getHeight(),
		                matrix, true);
		    tbg = theme2[6];
	        sxbt[0] = theme2[7];
	        sxbt[1] = theme2[8];
	        sxbt[2] = theme2[9];
	        sxbt[3] = theme2[10];
	        sxbt[4] = theme2[11];
	        sxbt[5] = theme2[12];
	        sxbt[6] = theme2[13];
	        sxbt[7] = theme2[14];
	        sxbt[8] = theme2[15];
	        sxbt[9] = theme2[16];
	        sxbt[10] = theme2[17];
	        sxbt[11] = theme2[18];
			imglts = Bitmap.createBitmap(theme2[19], 0, 0, theme2[19].getWidth(), theme2[19].getHeight(),
		                matrix, true);
			spmbt3 = Bitmap.createBitmap(theme2[20], 0, 0, theme2[20].getWidth(), theme2[20].getHeight(),
		    	        matrix, true);
			spmbt4 = Bitmap.createBitmap(theme2[21], 0, 0, theme2[21].getWidth(), theme2[21].getHeight(),
		    	        matrix, true);
			checkedDay = Bitmap.createBitmap(theme2[22], 0, 0, theme2[22].getWidth(), theme2[22].getHeight(),
	                matrix, true);
		}


		for(int i=0;i<41;i++)
		{
			sp[i] = new sp1(bt[0], frameCoordinate);
	        Spgl[i] =new spgl(imglts, glframeCoordinate);
	       }
		if(Themef==1){
			sp[42] = new sp1(bt[1], new int[][]{
					{0,0,66,66},{66,0,66,66},{132,0,66,66},{198,0,66,66},{264,0,66,66},{330,0,66,66},{396,0,66,66},{462,0,66,66},{528,0,66,66},
					{594,0,66,66},{660,0,66,66},{726,0,66,66},{792,0,66,66},{858,0,66,66},{924,0,66,66},{990,0,66,66},{1056,0,66,66},
					{1122,0,66,66},{1188,0,66,66},{1254,0,66,66},{1320,0,66,66},{1386,0,66,66},{1452,0,66,66},{1518,0,66,66},{1584,0,66,66},
					{1650,0,66,66}
				});
		}else{
			sp_2 = new sp2(bt[1], new int[][]{
					{0,0,66,66},{66,0,66,66},{132,0,66,66},{198,0,66,66},{264,0,66,66},{330,0,66,66},{396,0,66,66},{462,0,66,66},{528,0,66,66},
					{594,0,66,66},{660,0,66,66},{726,0,66,66},{792,0,66,66},{858,0,66,66},{924,0,66,66},{990,0,66,66},{1056,0,66,66},
					{1122,0,66,66},{1188,0,66,66},{1254,0,66,66},{1320,0,66,66}
					});
		}
	    setFocusable(true);


		// The month is stored 1-based, while Calendar.MONTH is 0-based.
		toyear=selectedYear = calendar.get(Calendar.YEAR);
		tomonth=selectedMonth = calendar.get(Calendar.MONTH)+1;

		if(Weekf==1)
		{
			today = selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
			// The cell index is the day offset plus the 1st's column, dayOfWeek-1. Example: the
			// 1st has dayOfWeek 4 and today is the 15th, so the index is 14 + 3 = 17, giving
			// column 3 and row 2.
			todayX=currentX = (selectedDay-1+CCGB.dayOfWeek((selectedYear),selectedMonth, 1)-1)%7;
			todayY=currentY = (selectedDay-1+CCGB.dayOfWeek((selectedYear),selectedMonth, 1)-1)/7;
		}
		else{
			// selectedDay already holds day-1 here, so the expressions below give the Monday-first
			// index day + dayOfWeek - 3. Example: dayOfWeek 4 and the 15th give t = 16, so column
			// 2 and row 2.
			today = selectedDay = calendar.get(Calendar.DAY_OF_MONTH)-1;
			// The 7 added keeps the 1st, at index -1 when it is a Sunday, in column 6.
			todayX=currentX = (selectedDay-1+CCGB.dayOfWeek((selectedYear),selectedMonth, 1)-1+7)%7;
			int t = selectedDay-1+CCGB.dayOfWeek((selectedYear),selectedMonth, 1)-1  ;
			// When the 1st has dayOfWeek 1 it sits alone at column 6 of row 0, so t is one row
			// short and 7 is added before dividing; for the 1st itself t is -1 and the row is 0.
			if(CCGB.dayOfWeek((selectedYear),selectedMonth, 1)==1)
			{todayY=currentY=(t+7)/7;}
			else
				todayY=currentY=(t)/7;

		}

	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);// 消除锯齿
	    paint.setTypeface(Typeface.DEFAULT);// 设置字体
	}

	/**
	 * Clears only this view's references; the static theme arrays keep the loaded images, so a
	 * later initView copies them again without reloading.
	 */
	public void releaseImg() {

		bt[0]=null;
		bt[1]=null;
		btweekbg=null;
		btcabg=null;
		btfgbg=null;
		bttoday=null;
		tbg=null;
		for(int i=0;i<12;i++)
		{ sxbt[i]=null; }
		imglts=null;
	    spmbt1=null;
	    spmbt2=null;
	    spmbt3=null;
		spmbt4=null;
		checkedDay=null;
	}

	/* 方向键移动选中日期，确认键选择日期 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		// The lunar values passed along are the ones paintCalendar recorded for the cursor cell on
		// the last frame.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
		{
			((ChineseCalendar) context).pickDate(selectedYear, selectedMonth, selectedDay,selectedYear2, selectedMonth2, selectedDay2);
			invalidate();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
		{
			moveUp();
			// Arrow moves clear isSelect, so a touch confirm needs a fresh first tap, and betoday,
			// so the header shows the day moved to.
			isSelect = false;
			betoday = false;
			invalidate();
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
		{
			moveDown();
			isSelect = false;
			betoday = false;
			invalidate();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
		{
			moveLeft();
			isSelect = false;
			betoday = false;
			invalidate();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			moveRight();
			isSelect = false;
			betoday = false;
			invalidate();
			return true;
		}

		// Keys other than the four directions and center go to the default View handling.
		return super.onKeyDown(keyCode, msg);
	}
	/**向上移一位*/
	public void moveUp()
	{
		// After the row moves up, a cell index before the 1st's column means the cursor left the
		// month, so the previous month is shown.
		currentY--;
		//选择在上一个月时的操作：
		if(Weekf==1)//周日为一周第一天
		{
		if (currentX+currentY*7 < CCGB.dayOfWeek(selectedYear, selectedMonth, 1)-1)
		{
			previousMonth();
			// previousMonth has already parked the cursor at column 3, row 2, so this test
			// compares column 3 with (first column + month length) % 7 and may lift the cursor to
			// row 1. Example: 1st at column 5, 31 days gives (5+31)%7 = 1; 4 > 1, so the row
			// becomes 1.
			if(currentX+1>(CCGB.dayOfWeek(selectedYear, selectedMonth, 1)-1+CCGB.daysInGregorianMonth(selectedYear, selectedMonth))%7)
				currentY--;
		}}
		else//周一为第一天
		{
			// Under Monday-first layout the 1st's column is taken as dayOfWeek-2.
			if (currentX+currentY*7 < CCGB.dayOfWeek(selectedYear, selectedMonth, 1)-2)
			{
				previousMonth();
				if(currentX+1>(CCGB.dayOfWeek(selectedYear, selectedMonth, 1)-2+CCGB.daysInGregorianMonth(selectedYear, selectedMonth))%7)
					currentY--;
			}
		}
	}
	/**向下移一位*/
	public void moveDown()
	{
		// The day under the cursor is currentX + 1 + currentY*7 - (dayOfWeek-1); past the month
		// length, the next month is shown. Example: dayOfWeek 4, 30 days, cursor (3,5) gives
		// 3+1+35-3 = 36 > 30.
		currentY++;
		if(Weekf==1)//周日为一周第一天
		{
		if (currentX +1+ currentY*7-CCGB.dayOfWeek(selectedYear, selectedMonth, 1)+1 > CCGB.daysInGregorianMonth(selectedYear, selectedMonth))
		{
			nextMonth();
			// nextMonth parked the cursor at column 3, row 2; if column 3 lies before the new
			// month's 1st, the row moves down one more.
			if(currentX < CCGB.dayOfWeek(selectedYear, selectedMonth, 1)-1)
				currentY++;
		}}
		else{
			if (currentX +1+ currentY*7-CCGB.dayOfWeek(selectedYear, selectedMonth, 1)+2 > CCGB.daysInGregorianMonth(selectedYear, selectedMonth))
			{
				nextMonth();
				if(currentX < CCGB.dayOfWeek(selectedYear, selectedMonth, 1)-2)
					currentY++;
			}
		}
	}
	/**向左移一位*/
	public void moveLeft()
	{
		// A move into the blank cells before the 1st on row 0 switches month; previousMonth then
		// resets the cursor to column 3, so the wrap test at the end does not fire.
		currentX--;
		if(Weekf==1)//周日为一周第一天
		{
		// Moving onto a blank cell before the 1st switches to the previous month, as in moveUp.
		if(currentY==0&&currentX<CCGB.dayOfWeek(selectedYear, selectedMonth, 1)-1)
		{
			previousMonth();
		}
		}
		else{

				// The 1st is in column dayOfWeek - 2, or 6 when it is a Sunday.
				if(currentY==0&&currentX<(CCGB.dayOfWeek(selectedYear, selectedMonth, 1)+5)%7)
				{
					previousMonth();
				}
		}
		// From column 0 of a later row the cursor wraps to column 6 of the row above, and moveUp
		// handles any month change.
		if (currentX < 0) {currentX = WEEKLENGTH - 1;moveUp();}
	}
	/**向右移一位*/
	public void moveRight()
	{
		// Moving past the last day shows the next month, which resets the cursor to column 3, row
		// 2.
		currentX++;
		if(Weekf==1)//周日为一周第一天
		{
			if (currentX +1+ currentY*7-CCGB.dayOfWeek(selectedYear, selectedMonth, 1)+1 > CCGB.daysInGregorianMonth(selectedYear, selectedMonth)) {nextMonth();}
		}
		else
		{
			if (currentX +1+ currentY*7-CCGB.dayOfWeek(selectedYear, selectedMonth, 1)+2 > CCGB.daysInGregorianMonth(selectedYear, selectedMonth)) {nextMonth();}
		}
		if(currentX +1+ currentY*7-CCGB.dayOfWeek(selectedYear, selectedMonth, 1)+1 > CCGB.daysInGregorianMonth(selectedYear, selectedMonth))
		{nextMonth();
		}
		// Past column 6 the cursor wraps to column 0 of the next row, and moveDown handles
		// crossing the month end.
		if(currentX > WEEKLENGTH - 1){ currentX = 0;moveDown();}
	}
	/*返回前一个月操作*/
	public void previousMonth()
	{
	      // January 1901 is the lower bound: stepping back from it keeps month 1 of the same year.
	      selectedMonth--;
	      if (selectedMonth < 1)
	      {
	        selectedMonth = 12;
	        if (selectedYear > MINYEAR)
	          selectedYear--;
	        else
	          selectedMonth = 1;
	      }
	      currentY = (CCGB.dayOfWeek(selectedYear, selectedMonth, 1)-1
	              + CCGB.daysInGregorianMonth(selectedYear, selectedMonth)) / 7;
	      // Column 3, row 2 is cell index 17, a real day in every month: with the 1st in any
	      // column 0–6 it is day 12 to 18.
	      currentX=3;
	      currentY=2;
	}

	/*移到下个月操作*/
	public void nextMonth()
	{
		// December 2100 is the upper bound: stepping forward from it keeps month 12 of the same
		// year.
		selectedMonth++;
		if (selectedMonth > 12)
		{
			selectedMonth = 1;
			if (selectedYear < MAXYEAR)
				selectedYear++;
			else
				selectedMonth = 12;
		}
		currentX=3;
	    currentY=2;
	}
	/*移到前个月操作*/
	public void toPrevious()
	{
		// Same month step as previousMonth, followed by updateCurrent to cap selectedDay and clear
		// the selection, and a redraw.
		selectedMonth--;
		if (selectedMonth < 1)
		{
			selectedMonth = 12;
			if (selectedYear > MINYEAR)
				selectedYear--;
			else
				selectedMonth = 1;
		}
		currentX=3;
	    currentY=2;
		updateCurrent();
		invalidate();
	}

	public void toNext()
	{
		// Same month step as nextMonth, followed by updateCurrent and a redraw.
		selectedMonth++;
		if (selectedMonth > 12)
		{
			selectedMonth = 1;
			if (selectedYear < MAXYEAR)
				selectedYear++;
			else
				selectedMonth = 12;
		}
		if(Weekf==1)//周日为一周第一天
		{
			if ((CCGB.dayOfWeek(selectedYear, selectedMonth, 1)-1) != 0){
			}
		}
		else
		{

			if ((CCGB.dayOfWeek(selectedYear, selectedMonth, 1)-1) == 0){
			}
		}
		currentX=3;
	    currentY=2;
		updateCurrent();
		invalidate();
	}
	/**
	 * 修正选中的日，跳转日期时重新计算选中的方格坐标
	 */
	public void updateCurrent()
	{
		// Caps selectedDay to the new month's length, one less under Monday-first layout, and,
		// only after toDate, moves the cursor onto that day.
		if(Weekf==1)//周日为一周第一天
		{
		if (selectedDay > CCGB.daysInGregorianMonth(selectedYear, selectedMonth))
			selectedDay = CCGB.daysInGregorianMonth(selectedYear, selectedMonth)	;}
		else
		{
			if (selectedDay > CCGB.daysInGregorianMonth(selectedYear, selectedMonth)-1)
				selectedDay = CCGB.daysInGregorianMonth(selectedYear, selectedMonth)	-1;
		}

        if(tod){

    		// Uses the Sunday-first index first. Example: selectedDay 15 with dayOfWeek 4 gives
    		// (14+3)%7 = 3 and 17/7 = 2, so the cursor lands on (3,2).
    		currentX=  ((selectedDay-1) +CCGB.dayOfWeek(selectedYear, selectedMonth, 1)-1)%7  ;
    		currentY=  ((selectedDay -1)+CCGB.dayOfWeek(selectedYear, selectedMonth, 1)-1)/7  ;

            if(Weekf!=1)
            {

        		// For a month whose 1st has dayOfWeek 1, the Monday-first grid has only that day
        		// on row 0, so the row found above is moved down one.
        		if(CCGB.dayOfWeek(selectedYear, selectedMonth, 1)==1)
        		{
        			// selectedDay 0 gives index -1 and a negative column; the cursor then goes to
        			// the 1st's cell at column 6, row 0.
        			if(currentX<0)
        				{currentX=6;currentY=0;isSelect = false;return;}
        			if(currentX<6&&currentY<1){currentY=1;}
        			else if(currentX<=6&&currentY>=0)
        			{currentX=  ((selectedDay-1) +CCGB.dayOfWeek(selectedYear, selectedMonth, 1)-1)%7  ;
        		     currentY=  ((selectedDay -1)+CCGB.dayOfWeek(selectedYear, selectedMonth, 1)-1)/7  ;
             		currentY=currentY+1;
        			}

        		}

            }

        	// Clearing tod means later month steps leave the cursor at column 3, row 2.
        	tod = false;

        }
        isSelect = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent me)
	{

		// Only touch down selects; up may drop the selection and move does nothing.
		switch(me.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			betoday=false;
		    // Taps are mapped only inside the six week rows below the title band; the pitch of
		    // caseWidth+1 includes a one-pixel gap. Example: titleH 66, caseWidth 66, y 200 gives
		    // row (200-66)/67 = 2.
		    if(me.getY()>titleH&&me.getY()<(caseWidth+1)*6+ titleH)
		    {
				int tempX = (int)((me.getX() - xSpace) / (caseWidth + 1));
				int tempY = (int)((me.getY() - titleH) / (caseWidth + 1));

				// A repeat tap on the cell already selected confirms it and skips the redraw at
				// the end of the method.
				if (tempX == currentX && tempY == currentY&& isSelect)
				{

					((ChineseCalendar) context).pickDate(selectedYear, selectedMonth, selectedDay,selectedYear2, selectedMonth2, selectedDay2);

					return true;
				}
				isSelect = true;

				currentX = tempX;
				currentY = tempY;


				// A tap right of the last column still selects column 6.
				if(currentX>6)
				{currentX=6;}

				if(Weekf==1)//周日为一周第一天
				{

					// A tap on a blank cell before the 1st or after the last day switches month
					// and clears isSelect, so it does not count as a first tap; the follow-up row
					// tests act on the parked cell (3,2).
					if (currentX+currentY*7 < CCGB.dayOfWeek(selectedYear, selectedMonth, 1)-1)
					{
						betouch=false;
						previousMonth();
						isSelect = false;
						if(currentX+1>(CCGB.dayOfWeek(selectedYear, selectedMonth, 1)-1+CCGB.daysInGregorianMonth(selectedYear, selectedMonth))%7)
						{
							currentY--;

						}
					}
					else if (currentX +1+ currentY*7-CCGB.dayOfWeek(selectedYear, selectedMonth, 1)+1 > CCGB.daysInGregorianMonth(selectedYear, selectedMonth))
					{
						betouch=false;
						nextMonth();
						isSelect = false;
						if(currentX < CCGB.dayOfWeek(selectedYear, selectedMonth, 1)-1)
							currentY++;
					}
				}
				else
				{
					// limit is the 1st's Monday-first column: dayOfWeek-2, or 6 when dayOfWeek is
					// 1.
					int limit = CCGB.dayOfWeek(selectedYear, selectedMonth, 1)-2;
					if(limit<0) limit=6;
					if (currentX+currentY*7 < limit)
					{
						betouch=false;
						previousMonth();
						isSelect = false;
						if(currentX+1>(CCGB.dayOfWeek(selectedYear, selectedMonth, 1)-1+CCGB.daysInGregorianMonth(selectedYear, selectedMonth))%7)
							currentY--;
					}
					else
					{
						int t=currentY;
						// When the 1st sits alone on row 0, rows below are one week later than
						// their number, so t removes that row before the day is worked out.
						if(CCGB.dayOfWeek(selectedYear, selectedMonth, 1)==1)t=currentY-1;
						if (currentX +1+ t*7-CCGB.dayOfWeek(selectedYear, selectedMonth, 1)+2 > CCGB.daysInGregorianMonth(selectedYear, selectedMonth))
						{
							betouch=false;
							nextMonth();
							isSelect = false;
							if(currentX < CCGB.dayOfWeek(selectedYear, selectedMonth, 1)-1)
								currentY++;
						}
					}
				}
		    }
			break;
		 case MotionEvent.ACTION_UP:
			 // More than one frame drawn since the tap means the selection is dropped on release.
			 if(touchTime>1){
			 betouch=true;
			 touchTime=0;
            isSelect = false;
			 }
			 break;
		 case MotionEvent.ACTION_MOVE:
			 break;
		}
		// Every touch action triggers a redraw, which also refreshes the activity's headers.
		invalidate();
		return super.onTouchEvent(me);
	}
	/**
	 * 重绘当前的View
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		// 把整个画布清屏
		canvas.drawColor(0xff000000);
	    // The grid is painted before the weekday labels, which are drawn over the background in
	    // the title band.
	    paintCalendar(canvas,paint);
	    paintWeekDay(canvas,paint);
			if(isSelect) touchTime++;
	}

	/*跳转到指定日期，月份 1-12*/
	public void toDate(int year, int month,int day)
	{
		// Year and month are forced into 1901–2100 and 1–12; the day has a lower bound only in
		// Sunday-first mode, and updateCurrent caps it to the month length.
		if(year<MINYEAR)
			year=MINYEAR;
		if(year>MAXYEAR)
			year=MAXYEAR;
		if(month<1)
			month=1;
		if(month>12)
			month=12;
		if(Weekf==1){
		if(day<1)day=1;}
		selectedYear = year;
		selectedMonth = month;
		selectedDay = day;
		// tod makes updateCurrent move the cursor onto the given day; finday then loads the diary
		// markers for the new month.
		tod=true;
		updateCurrent();
		invalidate();
		finday(selectedYear,selectedMonth);
	}
	/**
	 * 画日历
	 * @param canvas
	 * @param paint
	 */
	public void paintCalendar(Canvas canvas, Paint paint)
	{
		// Besides the canvas, this sets the activity's button backgrounds, leaving the prev or
		// next button alone while its pressed flag is set.
		if(Themef==1){
		if(!((ChineseCalendar) context).ontouchl)
		((ChineseCalendar) context).btnPrev.setBackgroundResource(R.drawable.a002);
		if(!((ChineseCalendar) context).ontouchr)
		((ChineseCalendar) context).btnNext.setBackgroundResource(R.drawable.a004);
		((ChineseCalendar) context).btnPick.setBackgroundResource(R.drawable.a003);
		}
		else{
			if(!((ChineseCalendar) context).ontouchl)
				((ChineseCalendar) context).btnPrev.setBackgroundResource(R.drawable.b002);
				if(!((ChineseCalendar) context).ontouchr)
				((ChineseCalendar) context).btnNext.setBackgroundResource(R.drawable.b004);
				((ChineseCalendar) context).btnPick.setBackgroundResource(R.drawable.b003);
		}

		((ChineseCalendar) context).iv0.setImageBitmap(tbg);

		paint.setColor(Color.WHITE);
	    // cCalendar starts at the 1st of the shown month with its lunar fields and solar terms
	    // computed, and the loop steps it one day per cell.
	    cCalendar.setGregorian(selectedYear, selectedMonth, 1);
		cCalendar.computeChineseFields();
		cCalendar.computeSolarTerms();
		canvas.drawBitmap(btweekbg, 0, 0, paint);
		canvas.drawBitmap(btcabg,0,70*hScale, paint);
		if(Themef==1){
			canvas.drawBitmap(btfgbg,9*wScale,70*hScale, paint);
		}
		else{
			canvas.drawBitmap(btfgbg,9*wScale,70*hScale, paint);
		}




		// weekday is the 1-based column of the 1st: dayOfWeek under Sunday-first, dayOfWeek-1 with
		// 0 changed to 7 under Monday-first.
		int weekday = 0;
		if(Weekf==1)//周日为一周第一天
		weekday = (CCGB.dayOfWeek(selectedYear, selectedMonth, 1));
		else
			{weekday = (CCGB.dayOfWeek(selectedYear, selectedMonth, 1)-1);
			 if(weekday==0) weekday=7;
			}
		  int ix=weekday-1;
		  int iy=0;
		  paint.setColor(Color.BLACK);
		  // ix and iy follow the cell of day i while cCalendar follows the same day, so the lunar
		  // fields read in the loop belong to day i.
		  for(int i=1;i<=CCGB.daysInGregorianMonth(selectedYear, selectedMonth);i++)
		  {
			  paint.setColor(0xffe8e8e8);
		        if(selectedYear==toyear&&selectedMonth==tomonth)
		         {

		        	// The today mark is drawn only in today's month, at the cell stored by
		        	// initView.
		        	if(ix==todayX&&iy==todayY)
		        	canvas.drawBitmap(bttoday,xSpace + caseWidth * todayX+9*wScale,caseWidth * todayY + titleH +4*hScale,paint);

		        	}
		        // The cursor cell's lunar date becomes the static lunar selection passed by
		        // pickDate. The invalidate call makes the view redraw again whenever the cursor
		        // sits on a real day, which keeps touchTime and the overlay counter advancing.
		        if(ix==currentX&&iy==currentY)
		        {selectedYear2 = cCalendar.chineseYear;
		         selectedMonth2 = cCalendar.chineseMonth;
		         selectedDay2 = cCalendar.chineseDate;
		         if(Themef==1){
		         canvas.drawBitmap(checkedDay,xSpace + caseWidth * currentX+9*wScale,caseWidth * currentY + titleH +4*hScale,paint);}
		         else{
		        	 canvas.drawBitmap(checkedDay,xSpace + caseWidth * currentX+9*wScale,caseWidth * currentY + titleH +4*hScale,paint);
		         }
		    	invalidate();}

		        // Weekend columns get the accent colour: 0 and 6 under Sunday-first, 5 and 6 under
		        // Monday-first.
		        if(Weekf==1){
		        if(Themef==1){
		        if(ix==0||ix==6) paint.setARGB(255, 0XFC,0X3E,0X83);
		          else paint.setColor(Color.BLACK);
		         }
		        else{
		        	if(ix==0||ix==6) paint.setARGB(255, 0XF9,0X0B,0X01);
			          else paint.setColor(Color.WHITE);
		        }}
		        else{
		        	if(Themef==1){
				        if(ix==5||ix==6) paint.setARGB(255, 0XFC,0X3E,0X83);
				          else paint.setColor(Color.BLACK);
				         }
				        else{
				        	if(ix==5||ix==6) paint.setARGB(255, 0XF9,0X0B,0X01);
					          else paint.setColor(Color.WHITE);
				        }
		        }
		        paint.setTextSize(24);
				// The day number is centred in its column with its baseline half a cell above the
				// cell bottom; the lunar label below sits 5 pixels above the bottom.
				canvas.drawText(""+cCalendar.gregorianDate,
						xSpace + caseWidth * ix + (caseWidth-paint.measureText(""+cCalendar.gregorianDate))/2+8,
						titleH +caseWidth + caseWidth * iy-caseWidth/2+4,paint);
				paint.setTextSize(16);
				if(Themef==1){
					paint.setColor(Color.BLACK);
			     }
	            else{
	                        paint.setColor(Color.WHITE);
	            }

				// The label is the first matching case: a fixed lunar festival, then the month
				// name on a lunar 1st, with 闰 when chineseMonth is negative, else the lunar day
				// name.
				String cStr = "";
		        	/*农历节日*/
					if (cCalendar.chineseMonth == 1 && cCalendar.chineseDate == 1){paint.setARGB(255, 0XFC,0X3E,0X83); cStr = "春节";}
					else if (cCalendar.chineseMonth == 1 && cCalendar.chineseDate == 15){paint.setARGB(255, 0XFC,0X3E,0X83);  cStr = "元宵";}
					else if (cCalendar.chineseMonth == 2 && cCalendar.chineseDate == 2){paint.setARGB(255, 0XFC,0X3E,0X83);  cStr = "龙抬头";}
					else if (cCalendar.chineseMonth == 5 && cCalendar.chineseDate == 5){paint.setARGB(255, 0XFC,0X3E,0X83); cStr = "端午";}
					else if (cCalendar.chineseMonth == 7 && cCalendar.chineseDate == 7){paint.setARGB(255, 0XFC,0X3E,0X83); cStr = "七夕";}
					else if (cCalendar.chineseMonth == 8 && cCalendar.chineseDate == 15){paint.setARGB(255, 0XFC,0X3E,0X83); cStr = "中秋";}
					else if (cCalendar.chineseMonth == 9 && cCalendar.chineseDate == 9){paint.setARGB(255, 0XFC,0X3E,0X83); cStr = "重阳";}
					else if (cCalendar.chineseMonth == 12 && cCalendar.chineseDate == 8){paint.setARGB(255, 0XFC,0X3E,0X83); cStr = "腊八";}
					else if (cCalendar.chineseMonth == 12 && cCalendar.chineseDate == 23){paint.setARGB(255, 0XFC,0X3E,0X83); cStr = "小年";}
					else if (cCalendar.chineseMonth == 12 && cCalendar.chineseDate == 30){paint.setARGB(255, 0XFC,0X3E,0X83); cStr = "除夕";}
					/*农历初一显示月份*/
					else if (cCalendar.chineseDate == 1 && cCalendar.chineseMonth>0) { cStr=CCGB.chineseMonthNames[cCalendar.chineseMonth-1] +"月"; }
					else if (cCalendar.chineseDate == 1 && cCalendar.chineseMonth<0) { paint.setARGB(255, 0XFC,0X3E,0X83); cStr="闰"+CCGB.chineseMonthNames[-cCalendar.chineseMonth-1];}
					else{
						// LunarDate is indexed by lunar day minus one, so chineseDate must be
						// 1–30.
						cStr = CCGB.LunarDate[cCalendar.chineseDate-1];
					}

		        	canvas.drawText(cStr,xSpace + caseWidth * ix +(caseWidth- paint.measureText(cStr))/2+8,
						titleH +caseWidth+ caseWidth * iy-5,paint);

		         // The marker sprite sits 62 design pixels right of the cell's left edge and 5
		         // below its top.
		         if (bedayGL[i]) {
		        	 Spgl[i].setPostion(xSpace+caseWidth*ix+(int)(62*wScale),caseWidth * iy + titleH + (int) (5*hScale));
		        	 Spgl[i].Draw(canvas,paint,0);
	                }


		  	 	// Stepping here keeps cCalendar one day ahead for the next cell; after the loop it
		  	 	// rests on the 1st of the next month.
		  	 	cCalendar.rollUpOneDay();

		  	 // After column 6 the walk moves to column 0 of the next row.
		  	 if(++ix>6)
		  	 {ix=0;iy++;}
		  }

		  // The overlay stays up for 6 frames under theme 1 and 9 under theme 2, since the counter
		  // resets only once it exceeds 5 or 8; both overlays share the counter.
		  if(Themef==1){
				if(bemovel)
				{
					 canvas.drawBitmap(spmbt1,9*wScale,70*hScale,paint);
					 moveintr++;
					 if(moveintr>5)
					 {moveintr=0;bemovel=false;}
					 invalidate();
				}
				if(bemover)
				{
					 canvas.drawBitmap(spmbt2,9*wScale,70*hScale,paint);
					 moveintr++;
					 if(moveintr>5)
					 {moveintr=0;bemover=false;}
					 invalidate();
				}

		  }
		  else{
			  if(bemovel)
				{
					 canvas.drawBitmap(spmbt3,9*wScale,70*hScale,paint);
					 moveintr++;
					 if(moveintr>8)
					 {moveintr=0;bemovel=false;}
					 invalidate();
				}
				if(bemover)
				{
					 canvas.drawBitmap(spmbt4,9*wScale,70*hScale,paint);
					 moveintr++;
					 if(moveintr>8)
					 {moveintr=0;bemover=false;}
					 invalidate();
				}
		  }
		  	    // The cursor cell is turned back into a day of month. Example: weekday 4 and
		  	    // cursor (3,2) give 3+1+14-4+1 = 15. A blank cell gives a day of 0 or less, or
		  	    // past the month end.
		  	    selectedDay = currentX+1+ currentY*7-weekday+1;

				StringBuffer strTemp = new StringBuffer();

				strTemp.append("(");
				// The zodiac, stem and branch names are indexed by (chineseYear-1) modulo 12, 10
				// and 12; anm uses the same zodiac index for the image.
				strTemp.append(CCGB.animalNames[(selectedYear2 - 1) % 12]);
				strTemp.append(") ");
					strTemp.append(CCGB.stemNames[(selectedYear2 - 1) % 10]);
					strTemp.append(CCGB.branchNames[(selectedYear2 - 1) % 12]);
				strTemp.append("年");
				if (selectedMonth2 > 0)
					strTemp.append(CCGB.chineseMonthNames[selectedMonth2 - 1]+"月");
				else if(selectedMonth2<0)
					{ strTemp.append("闰"); strTemp.append(CCGB.chineseMonthNames[-selectedMonth2 - 1]+"月"); }
				// sectionalTerm and principleTerm are compared with selectedDay, so they hold days
				// of the month. The term names are picked by the shown month, since the loop above
				// has rolled cCalendar into the next month.
				if (selectedDay == cCalendar.sectionalTerm)
				{
					strTemp.append(" ");
					strTemp.append(CCGB.sectionalTermNames[selectedMonth - 1]);
				}
				else if (selectedDay == cCalendar.principleTerm)
				{
					strTemp.append(" ");
					strTemp.append(CCGB.principleTermNames[selectedMonth - 1]);
				}
				else
					{
						// The lunar day name comes from the cursor cell's lunar date recorded
						// during the loop.
						strTemp.append(CCGB.LunarDate[selectedDay2 - 1]);

					}

					 if(Themef==1){
						 ((ChineseCalendar) context).tv2.setTextColor(getResources().getColor(R.drawable.black));

						 ((ChineseCalendar) context).tv2.setTextSize(18);
						 ((ChineseCalendar) context).tv2.setText(strTemp.toString());
					 }
					 else{
						 ((ChineseCalendar) context).tv2.setTextColor(getResources().getColor(R.drawable.white));

						 ((ChineseCalendar) context).tv2.setTextSize(18);
						 ((ChineseCalendar) context).tv2.setText(strTemp.toString());
					 }


				// Kept so the lunar header text is still available after this paint.
				nlstring = strTemp.toString();

				anm((selectedYear2 - 1) % 12);
		  	 paint.setARGB(255, 0XFC,0X41,0X83);


				// The Gregorian header reads year, then month; theme 2 appends the day below.
				StringBuffer strTemp2 = new StringBuffer();
				strTemp2.append(selectedYear+" "); strTemp2.append("年 ");
				strTemp2.append(selectedMonth+" ");  strTemp2.append("月");

				if(Themef==1){
					((ChineseCalendar) context).tv4.setVisibility(View.VISIBLE);
					 ((ChineseCalendar) context).btnPick.setTextColor(getResources().getColor(R.drawable.pink));
					 ((ChineseCalendar) context).btnPick.setTextSize(22);
					 ((ChineseCalendar) context).btnPick.setText(strTemp2.toString());
					((ChineseCalendar) context).tv1.setTextColor(getResources().getColor(R.drawable.black));
					((ChineseCalendar) context).tv1.setTextSize(17);
					((ChineseCalendar) context).tv1.setText(strTemp2.toString());
					// The day field pads single digits with a leading space; under Monday-first
					// the today value is shown plus one, since today holds day-1 in that mode.
					if(Weekf==1){
					if(!betoday){
						if(selectedDay>9)
						{
						 ((ChineseCalendar) context).tv4.setTextColor(getResources().getColor(R.drawable.white));
						((ChineseCalendar) context).tv4.setTextSize(28);
						 ((ChineseCalendar) context).tv4.setText(""+selectedDay);}
						 else{
							 ((ChineseCalendar) context).tv4.setTextColor(getResources().getColor(R.drawable.white));
								((ChineseCalendar) context).tv4.setTextSize(28);
							((ChineseCalendar) context).tv4.setText(" "+selectedDay);
						 }
					}
					else
					{
						if(today>9){
							((ChineseCalendar) context).tv4.setTextColor(getResources().getColor(R.drawable.white));
							((ChineseCalendar) context).tv4.setTextSize(28);
							((ChineseCalendar) context).tv4.setText(""+today);
						}
						else{ ((ChineseCalendar) context).tv4.setTextColor(getResources().getColor(R.drawable.white));
								((ChineseCalendar) context).tv4.setTextSize(28);
							  ((ChineseCalendar) context).tv4.setText(" "+today);
						}
					}
					}
					else{
						if(!betoday){
							if(selectedDay>9)
							{
							 ((ChineseCalendar) context).tv4.setTextColor(getResources().getColor(R.drawable.white));
							((ChineseCalendar) context).tv4.setTextSize(28);
							 ((ChineseCalendar) context).tv4.setText(""+selectedDay);}
							 else{
								 ((ChineseCalendar) context).tv4.setTextColor(getResources().getColor(R.drawable.white));
									((ChineseCalendar) context).tv4.setTextSize(28);
								((ChineseCalendar) context).tv4.setText(" "+selectedDay);
							 }
						}
						else
						{
							if(today>9){
								((ChineseCalendar) context).tv4.setTextColor(getResources().getColor(R.drawable.white));
								((ChineseCalendar) context).tv4.setTextSize(28);
								((ChineseCalendar) context).tv4.setText(""+(today+1));
							}
							else{ ((ChineseCalendar) context).tv4.setTextColor(getResources().getColor(R.drawable.white));
									((ChineseCalendar) context).tv4.setTextSize(28);
								  ((ChineseCalendar) context).tv4.setText(" "+(today+1));
							}
						}
					}
					((ChineseCalendar) context).tv5.setTextColor(getResources().getColor(R.drawable.black));
					((ChineseCalendar) context).tv5.setTextSize(16);
					((ChineseCalendar) context).tv5.setText(Jieri(selectedYear,selectedMonth,selectedDay).toString());
				}
				else{
					// Theme 2 hides the separate day field and appends the day to the header text
					// instead.
					if(Weekf==1){
								if(!betoday){
									 strTemp2.append(selectedDay + " ");
								}else{
									strTemp2.append((today)+ " ");}
							}
							else{
								if(!betoday){
									 strTemp2.append(selectedDay + " ");
								}else{
									strTemp2.append((today+1)+ " ");}
							}
				((ChineseCalendar) context).tv4.setVisibility(View.GONE);
				strTemp2.append("日");
					 ((ChineseCalendar) context).btnPick.setTextColor(getResources().getColor(R.drawable.white));
					 ((ChineseCalendar) context).btnPick.setTextSize(22);
					 ((ChineseCalendar) context).btnPick.setText(strTemp2.toString());
					 ((ChineseCalendar) context).tv1.setTextColor(getResources().getColor(R.drawable.white));
						((ChineseCalendar) context).tv1.setTextSize(20);
						((ChineseCalendar) context).tv1.setText(strTemp2.toString());
						((ChineseCalendar) context).tv5.setTextColor(getResources().getColor(R.drawable.white));
						((ChineseCalendar) context).tv5.setTextSize(16);
						((ChineseCalendar) context).tv5.setText(Jieri(selectedYear,selectedMonth,selectedDay).toString());

				}
				StringBuffer strTemp3 = new StringBuffer();
				// The week number depends on Weekf, so it follows the same first day as the grid.
				strTemp3.append("第"+CCGB.weekofyear(selectedYear,selectedMonth,selectedDay,Weekf)+"周");

				if(Themef==1){
					((ChineseCalendar) context).tv3.setTextColor(getResources().getColor(R.drawable.pink));
					((ChineseCalendar) context).tv3.setTextSize(22);
					((ChineseCalendar) context).tv3.setText(strTemp3.toString());
				}
				else{
					((ChineseCalendar) context).tv3.setTextColor(getResources().getColor(R.drawable.white));
					((ChineseCalendar) context).tv3.setTextSize(22);
					((ChineseCalendar) context).tv3.setText(strTemp3.toString());
				}
			// Refreshes the markers for the shown month; the markers drawn in the loop above came
			// from the previous load.
			finday(selectedYear,selectedMonth);
	}

	/**
	 * Shows the zodiac image for an index 0–11 in the activity; any other index leaves the image
	 * unchanged.
	 */
	public void anm(int i)
	{
	    switch (i)
	          {
	          case 0:
	            ((ChineseCalendar) context).iv1.setImageBitmap(sxbt[0]);
	            break;
	          case 1:
	        	 ((ChineseCalendar) context).iv1.setImageBitmap(sxbt[1]);
	            break;
	          case 2:
	        	 ((ChineseCalendar) context).iv1.setImageBitmap(sxbt[2]);
	            break;
	          case 3:
	        	 ((ChineseCalendar) context).iv1.setImageBitmap(sxbt[3]);
	            break;
	          case 4:
	        	  ((ChineseCalendar) context).iv1.setImageBitmap(sxbt[4]);
	            break;
	          case 5:
	        	  ((ChineseCalendar) context).iv1.setImageBitmap(sxbt[5]);
	            break;
	          case 6:
	        	  ((ChineseCalendar) context).iv1.setImageBitmap(sxbt[6]);
	            break;
	          case 7:
	        	 ((ChineseCalendar) context).iv1.setImageBitmap(sxbt[7]);
	            break;
	          case 8:
	        	  ((ChineseCalendar) context).iv1.setImageBitmap(sxbt[8]);
	            break;
	          case 9:
	        	   ((ChineseCalendar) context).iv1.setImageBitmap(sxbt[9]);
	            break;
	          case 10:
	        	  ((ChineseCalendar) context).iv1.setImageBitmap(sxbt[10]);
	            break;
	          case 11:
	         	 ((ChineseCalendar) context).iv1.setImageBitmap(sxbt[11]);
	            break;
	          default:
	            break;
	    }
	}

	/**
	 * 日历上方星期的绘制
	 * @param canvas
	 */
	  public void paintWeekDay(Canvas canvas, Paint paint)
	  {
		  	// Labels come from CCGB.WEEKDAY for Sunday-first or WEEKDAY2 for Monday-first, centred
		  	// per column with the baseline 12 pixels above the grid.
		  	paint.setTextSize(18);
		    if(Themef==1)
		    paint.setARGB(255, 0XFC,0X3E,0X83);
		   else
		   paint.setARGB(255, 0XFC,0X75,0X7E);
		   if(Weekf==1){
		    for (int i = 0; i < CCGB.WEEKDAY.length; i++) {
		     String weekDay = CCGB.WEEKDAY[i];
		     canvas.drawText(weekDay,
		       xSpace + (caseWidth - paint.measureText(weekDay)) / 2 + caseWidth * i +9 ,
		       titleH - 12, paint);
		   }
		   }
		   else{
			   for (int i = 0; i < CCGB.WEEKDAY2.length; i++) {
				     String weekDay = CCGB.WEEKDAY2[i];
				     canvas.drawText(weekDay,
				       xSpace + (caseWidth -paint.measureText(weekDay)) / 2 + caseWidth * i +9,
				       titleH -12, paint);
                 }
		   }
	  }

	/**
	 * Clears every flag, then sets one per record returned by getYeargl for the given year and
	 * month, reading the stimed column as the day of month. A value outside 0–31 throws
	 * ArrayIndexOutOfBoundsException; duplicates just set the same flag again.
	 */
	public void finday(int y,int m){
		Cursor addr;
		int num;
		for (int i = 0; i < bedayGL.length; i++) {
			bedayGL[i] = false;
		}
		mDbHelper.open();
		addr = mDbHelper.getYeargl(y,m);
		num = addr.getCount();
		if (num != 0) {
			int num1[] =  new int[num];
			for (int i = 0; i < num; i++) {
				num1[i] = 0;
				num1[i] = Integer.parseInt(addr.getString(addr.getColumnIndexOrThrow("stimed")));
				bedayGL[num1[i]] = true;
				addr.moveToNext();
			}
		}
		// The cursor and database are closed on each call, so every call reopens the database.
		addr.close();
		mDbHelper.close();
	}

}
