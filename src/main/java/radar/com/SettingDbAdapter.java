/*
 * Wraps one SQLite database whose setting table holds the first day of the week and the theme.
 * open creates the helper and the writable database, which every other method uses; close releases
 * them through the helper. The table is meant to hold one row: createSetting inserts it once, and
 * updateSetting then rewrites every row.
 */
package radar.com;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 设置表: 一行, 存一周的第一天和主题. 先 open() 再调用其他方法.
 */
public class SettingDbAdapter {

    public static final String KEY_WEEKFIRST = "weekfirst";
    public static final String KEY_THEME = "theme";
    public static final String KEY_ROWID = "_id";

    private static final String DATABASE_NAME = "trgardset";
    private static final String DATABASE_TABLE = "setting";
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_CREATE =
            "create table setting (_id integer primary key autoincrement,"
            + "weekfirst text,"
            + "theme text);";

    private final Context mCtx;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops the table, so stored settings are lost and must be created again.
            db.execSQL("DROP TABLE IF EXISTS setting");
            onCreate(db);
        }
    }

    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public SettingDbAdapter(Context ctx) {
        this.mCtx = ctx;
    }

    public SettingDbAdapter open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        // Calling close before open fails, because mDbHelper is still null.
        mDbHelper.close();
    }

    public long createSetting(String weekfirst, String theme) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_WEEKFIRST, weekfirst);
        initialValues.put(KEY_THEME, theme);
        // Returns the new row id, or -1 when the insert fails.
        return mDb.insert(DATABASE_TABLE, null, initialValues);
    }

    /** 表里只有一行, 全部更新 */
    public boolean updateSetting(String weekfirst, String theme) {
        ContentValues args = new ContentValues();
        args.put(KEY_WEEKFIRST, weekfirst);
        args.put(KEY_THEME, theme);
        // A null where clause changes every row. On an empty table nothing changes and false comes
        // back, so createSetting must run first.
        return mDb.update(DATABASE_TABLE, args, null, null) > 0;
    }

    public Cursor getSetting() {
        Cursor mCursor = mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_WEEKFIRST, KEY_THEME},
                null, null, null, null, KEY_ROWID);
        if (mCursor != null) {
            // On an empty table moveToFirst fails and the cursor stays before the first row, so
            // the caller must check getCount before reading.
            mCursor.moveToFirst();
        }
        return mCursor;
    }
}
