/*
 * Stores SDK statistics events as rows of a SQLite table, and keeps an ad request counter and the
 * last saved xml path in private SharedPreferences. getInstance builds the shared instance from
 * AppContextHolder's context, so AppContextHolder.init must run first. Events go in through insert
 * and change through update, which uses the event's own values and where clause. queryEvents reads
 * them back oldest first, and delete removes them by id.
 */
package com.nd.diandong.other;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计事件存在数据库 SZJService 的 appinfo 表里; 广告请求的次数和 xml 路径存在 SharedPreferences 里
 */
public class AdvPrefs {
	private static final String TAG = "AdvPrefs";
	private static final String DATABASE_NAME = "SZJService";
	private static final String TABLE = "appinfo";
	private static final String PREFS = "AdvPrefs";
	private static AdvPrefs instance;

	private final Context context;
	private final SQLiteOpenHelper helper;
	private final SharedPreferences prefs;

	private AdvPrefs(Context context) {
		this.context = context;
		// The version is 1 and onUpgrade is empty, so a higher version number would leave the
		// existing table as it is.
		helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table appinfo (_id integer primary key autoincrement, eventtype integer,"
						+ " stime integer, count integer, lasttime integer, etime integer)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** 跟随 AppContextHolder 当前的上下文 */
	public static synchronized AdvPrefs getInstance() {
		Context context = AppContextHolder.getInstance().getContext();
		// The context is compared by reference: after init with a different context, a new helper
		// and a new preferences object replace the old ones.
		if (instance == null || instance.context != context) {
			instance = new AdvPrefs(context);
		}
		return instance;
	}

	public long insert(AppEvent ae) {
		ContentValues values = new ContentValues();
		values.put("eventtype", ae.getEventType());
		values.put("stime", ae.getStartTime());
		values.put("count", ae.getCount());
		values.put("etime", ae.getEndTime());
		// Returns the new row id, or -1 when the insert fails; lasttime is not written here.
		return helper.getWritableDatabase().insert(TABLE, null, values);
	}

	public int update(AppEvent ae) {
		return updateByTable(TABLE, ae.getValues(), ae.getWhere(), ae.getWhereArgs());
	}

	public int updateByTable(String table, ContentValues values, String where, String[] whereArgs) {
		return helper.getWritableDatabase().update(table, values, where, whereArgs);
	}

	public List<AppEvent> queryEvents() {
		List<AppEvent> events = new ArrayList<AppEvent>();
		// Rows are sorted by _id ascending, so index 0 is the oldest row; the id is read back so
		// that delete can find the row.
		Cursor c = helper.getReadableDatabase().query(TABLE,
				new String[] {"_id", "eventtype", "stime", "count", "etime"}, null, null, null, null, "_id");
		while (c.moveToNext()) {
			AppEvent ae = new AppEvent();
			ae.id = c.getLong(0);
			ae.setEventType(c.getInt(1));
			ae.setStartTime(c.getLong(2));
			ae.setCount(c.getInt(3));
			ae.setEndTime(c.getLong(4));
			events.add(ae);
		}
		c.close();
		return events;
	}

	public void delete(List<AppEvent> events) {
		SQLiteDatabase db = helper.getWritableDatabase();
		for (AppEvent ae : events) {
			// An event that was not read through queryEvents still has id 0. AUTOINCREMENT ids
			// start at 1, so it matches no row.
			db.delete(TABLE, "_id=?", new String[] {String.valueOf(ae.id)});
		}
	}

	/** 已保存的广告 xml 个数, 即请求到广告的次数 */
	public int getRequestCount() {
		return prefs.getInt("requestCount", 0);
	}

	public void saveXmlPath(String path) {
		// Replaces the single stored xmlPath and raises requestCount by one in the same commit,
		// e.g. from 9 to 10.
		prefs.edit().putString("xmlPath", path).putInt("requestCount", getRequestCount() + 1).commit();
		AppLog.debug(TAG, "xml saved: " + path);
	}
}
