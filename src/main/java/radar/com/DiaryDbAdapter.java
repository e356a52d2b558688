/*
 * Stores diary entries in one SQLite table and gives the rest of the program insert, update,
 * delete and a set of lookup queries over it. A caller constructs the adapter with a Context,
 * calls open() to get a writable handle (used by createDiary, updateDiary, deleteDiary) and a
 * readable handle (used by every get method), and calls close() when done. Each row holds a start
 * date and time, a second start date with three further hour/minute pairs, an end date and time,
 * the flags gl and nl, a pl value and several text fields, all passed in as Strings. The get
 * methods build a WHERE clause from int arguments and return a Cursor already moved to its first
 * row; they differ in which flag and which date parts they match.
 */
package radar.com;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DiaryDbAdapter {

    /**
     * Column names, used both as ContentValues keys on insert and update and as projection entries
     * in the queries, so each must match a column in DATABASE_CREATE exactly.
     */
    public static final String KEY_PRE = "pre";
    public static final String INT_STIMEY = "stimey";
    public static final String INT_STIMEM = "stimem";
    public static final String INT_STIMED = "stimed";
    public static final String INT_STIMEYM = "stimeym";
    public static final String INT_STIMEYD = "stimeyd";
    public static final String INT_STIMEH = "stimeh";
    public static final String INT_STIMEMIN = "stimemin";
    public static final String INT_ETIMEY = "etimey";
    public static final String INT_ETIMEM = "etimem";
    public static final String INT_ETIMED = "etimed";
    public static final String INT_ETIMEYM = "etimeym";
    public static final String INT_ETIMEYD = "etimeyd";
    public static final String INT_ETIMEH = "etimeh";
    public static final String INT_ETIMEMIN = "etimemin";
    /**
     * Flag columns matched against the GL or NL argument of the query methods; getTrueALL matches
     * both gl and nl against its single GL argument.
     */
    public static final String BOO_GL = "gl";
    public static final String BOO_NL = "nl";
    public static final String INT_PL = "pl";
    public static final String NULL_0 = "null0";
    public static final String NULL_1 = "null1";
    public static final String KEY_TITLE = "title";
    public static final String KEY_ADD = "address";
    public static final String KEY_BODY = "body";
    public static final String KEY_CREATED = "created";
    public static final String INT_CSH = "csh";
    public static final String INT_JG = "jg";
    public static final String INT_BEF = "bef";
    /**
     * Extra start times and the second start date; getTrueGL, getTrueNL and the getPlCursor
     * methods match on stimeh2/stimemin2 together with these *2 date parts, not on the first start
     * date.
     */
    public static final String INT_STIMEH2 = "stimeh2";
    public static final String INT_STIMEMIN2 = "stimemin2";
    public static final String INT_STIMEH3 = "stimeh3";
    public static final String INT_STIMEMIN3 = "stimemin3";
    public static final String INT_STIMEH4 = "stimeh4";
    public static final String INT_STIMEMIN4 = "stimemin4";
    public static final String INT_STIMEY2 = "stimey2";
    public static final String INT_STIMEM2 = "stimem2";
    public static final String INT_STIMED2 = "stimed2";
    public static final String INT_STIMEYM2 = "stimeym2";
    public static final String INT_STIMEYD2 = "stimeyd2";
    /**
     * Autoincrement primary key; deleteDiary and updateDiary select a row by this value, and every
     * query returns it as column 0.
     */
    public static final String KEY_ROWID = "_id";

    /**
     * Database file name and schema version; raising DATABASE_VERSION makes onUpgrade run, which
     * drops the table and every stored entry.
     */
    private static final String DATABASE_NAME = "trgard1";
    private static final String DATABASE_TABLE = "diary";
    private static final int DATABASE_VERSION = 1;

    /**
     * Columns are declared with a mix of int and text types while all values arrive as Strings;
     * under SQLite type affinity, numeric text written to an int column is stored as an integer,
     * so the int comparisons in the queries can match it.
     */
    private static final String DATABASE_CREATE =
              "create table diary (_id integer primary key autoincrement,"
               + 
               "pre text,"+
               "stimey int," + 
               "stimem int," +
               "stimed int," + 
               "stimeym int," +
               "stimeyd int,"+
               
               "stimeh int," + 
               "stimemin int," +
              
               "etimey int," + 
               "etimem int," +
               "etimed int," + 
               "etimeym int," +
               "etimeyd int,"+
               
               "etimeh int," + 
               "etimemin int," +
                
               "gl text," + 
               "nl text," +
               "title text , " +
               "address text, " +
               "body text ," +
               "pl text," +
                 "csh text," +
                 "jg text," +
                 "bef text," +
                 "created text," +
                 "stimeh2 text," + 
                 "stimemin2 text," +
                 "stimeh3 text," + 
                 "stimemin3 text," +
                 "stimeh4 text," + 
                 "stimemin4 text," +
                 "stimey2 int," + 
                 "stimem2 int," + 
                 "stimed2 int," + 
                 "stimeym2 int," + 
                 "stimeyd2 int"
                         +");"; 
       

    /**
     * Kept only so open() can build the DatabaseHelper.
     */
    private final Context mCtx;

    /**
     * Creates the database file on first use through onCreate and replaces the schema on a version
     * change through onUpgrade.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database has no schema yet, so changes to DATABASE_CREATE do not
            // reach an existing install unless the version changes.
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Discards all rows before recreating the table; no data is migrated.
            db.execSQL("DROP TABLE IF EXISTS diary");
            onCreate(db);
        }
    }
  
    /**
     * Null until open() runs; calling any other method first throws NullPointerException.
     */
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    /**
     * Readable handle used by all the get methods; it comes from the same helper as mDb, so
     * close() ends both.
     */
    private SQLiteDatabase rDb;

    /**
     * Constructor - takes the context to allow the database to be
     * opened/created
     * 
     * @param ctx the Context within which to work
     */
    public DiaryDbAdapter(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Open the diary database, creating it if needed.
     * 
     * @return this (self reference, allowing this to be chained in an
     *         initialisation call)
     * @throws SQLException if the database could be neither opened or created
     */
    public DiaryDbAdapter open() throws SQLException {
            mDbHelper = new DatabaseHelper(mCtx);
            mDbHelper.close();
            // Write handle used by createDiary, deleteDiary and updateDiary; getWritableDatabase
            // triggers onCreate on first run.
            mDb = mDbHelper.getWritableDatabase();
    	    rDb = mDbHelper.getReadableDatabase();
            return this;
    }

    /**
     * Closes the helper and with it the database behind mDb and rDb; Cursors returned earlier
     * should be closed by the caller before this.
     */
    public void close() {
         mDbHelper.close();
    }

    /**
     * Create a new diary entry from the values provided.
     * 
     * @return rowId or -1 if failed
     */
    public long createDiary(String pre,String stimey, String stimem, String stimed, 
           String stimeym,String stimeyd, String stimeh, String stimemin, String etimey, String etimem, String etimed, 
           String etimeym,String etimeyd, String etimeh, String etimemin,String gl, String nl, String title,String address,
           String body, String pl,String csh,String jg,String bef,String stimeh2, String stimemin2,
           String stimeh3, String stimemin3,String stimeh4, String stimemin4,String stimey2, String stimem2, String stimed2, 
           String stimeym2,String stimeyd2
    	){
        // Every column except _id is set, and a null argument is stored as SQL NULL; insert
        // returns the new _id, or -1 on failure.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_PRE, pre);
        initialValues.put(INT_STIMEY, stimey);
        initialValues.put(INT_STIMEM, stimem);
        initialValues.put(INT_STIMED, stimed);
        initialValues.put(INT_STIMEYM, stimeym);
        initialValues.put(INT_STIMEYD, stimeyd);
        initialValues.put(INT_STIMEY2, stimey2);
        initialValues.put(INT_STIMEM2, stimem2);
        initialValues.put(INT_STIMED2, stimed2);
        initialValues.put(INT_STIMEYM2, stimeym2);
        initialValues.put(INT_STIMEYD2, stimeyd2);
        initialValues.put(INT_STIMEH, stimeh);
        initialValues.put(INT_STIMEMIN, stimemin);
        
        initialValues.put(INT_ETIMEY, etimey);
        initialValues.put(INT_ETIMEM, etimem);
        initialValues.put(INT_ETIMED, etimed);
        initialValues.put(INT_ETIMEYM, etimeym);
        initialValues.put(INT_ETIMEYD, etimeyd);
        initialValues.put(INT_ETIMEH, etimeh);
        initialValues.put(INT_ETIMEMIN, etimemin);
        
        initialValues.put(BOO_GL, gl);
        initialValues.put(BOO_NL, nl);
        initialValues.put(KEY_TITLE, title);
        
        initialValues.put(KEY_ADD, address);
        initialValues.put(KEY_BODY, body);
        initialValues.put(INT_PL, pl);
        
        initialValues.put(INT_CSH, csh);
        initialValues.put(INT_JG, jg);
        initialValues.put(INT_BEF, bef);
      
		// Built without zero padding and with three trailing spaces, e.g. stimeh "9" and stimemin
		// "5" give "9:5   "; a null stimeh gives "null:5   ".
		String  created = stimeh+":"+stimemin+"   ";
        // created holds the first start time as "h:min"
        initialValues.put(KEY_CREATED, created);
        
        initialValues.put(INT_STIMEH2, stimeh2);
        initialValues.put(INT_STIMEMIN2, stimemin2);
        
        initialValues.put(INT_STIMEH3, stimeh3);
        initialValues.put(INT_STIMEMIN3, stimemin3);
        
        initialValues.put(INT_STIMEH4, stimeh4);
        initialValues.put(INT_STIMEMIN4, stimemin4);
        
    	return mDb.insert(DATABASE_TABLE, null, initialValues);
    }

    /**
     * Delete the note with the given rowId
     * 
     * @param rowId id of note to delete
     * @return true if deleted, false otherwise
     */
    public boolean deleteDiary(long rowId) {

        // The id is an int-typed value written into the WHERE text; the result is true only if at
        // least one row was removed, so an unknown id yields false.
        return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
    }

    /**
     * Returns entries whose first start date is exactly stimey/stimem/stimed (c[2], c[3], c[4]);
     * the projection stops at stimemin2, so later time slots and the *2 date columns are absent
     * from the Cursor.
     */
    public Cursor getYearNotes(int stimey,int stimem,int stimed) {
        
        String[] c = new String[] { KEY_ROWID,KEY_PRE,INT_STIMEY,INT_STIMEM,INT_STIMED,INT_STIMEYM,INT_STIMEYD
        	,INT_STIMEH,INT_STIMEMIN, INT_ETIMEY,INT_ETIMEM,INT_ETIMED, INT_ETIMEYM,INT_ETIMEYD,INT_ETIMEH,INT_ETIMEMIN
        	,BOO_GL, BOO_NL, KEY_TITLE, KEY_ADD,KEY_BODY,INT_PL,INT_CSH,INT_JG,
        	INT_BEF,KEY_CREATED,INT_STIMEH2,INT_STIMEMIN2};
        Cursor mCursor =
        	 rDb.query(DATABASE_TABLE, c,
                   c[2] +"=" + stimey + " AND " +c[3] + "=" + stimem + " AND " + c[4] + "=" + stimed,
                   null, null, null, null);
        
        
        // Moves to the first row so a caller can read at once; on an empty result moveToFirst
        // returns false and the Cursor has no rows, so callers must check getCount or the return
        // of moveToFirst.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Matches on first start year and month only (c[2], c[3]); despite the name, no gl condition
     * is applied. This projection has no bef column, so column indices after jg differ from
     * getYearNotes.
     */
    public Cursor getYeargl(int Y,int M) {
        
        String[] c = new String[] { KEY_ROWID,KEY_PRE,INT_STIMEY,INT_STIMEM,INT_STIMED,INT_STIMEYM,INT_STIMEYD
        	,INT_STIMEH,INT_STIMEMIN, INT_ETIMEY,INT_ETIMEM,INT_ETIMED, INT_ETIMEYM,INT_ETIMEYD,INT_ETIMEH,INT_ETIMEMIN
        	,BOO_GL, BOO_NL, KEY_TITLE, KEY_ADD,KEY_BODY,INT_PL,INT_CSH,INT_JG,
        	KEY_CREATED,INT_STIMEH2,INT_STIMEMIN2};
        Cursor mCursor =
        	 rDb.query(DATABASE_TABLE, c,
                   c[2] +"=" + Y + " AND " +c[3] + "=" + M,
                   null, null, null, null);
        
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    /**
     * Finds entries for one day under six alternatives joined by OR, indexed into this projection
     * where c[16] is gl, c[17] is nl, c[21] is pl, c[5]/c[6] are stimeym/stimeyd. The gl branches
     * match the first start date as full date, as month and day with pl=PL1, or as day with
     * pl=PL2; the nl branches do the same on stimeym/stimeyd using nextM and nextD.
     */
    public Cursor getTrueALL(int GL,int Y, int M,int D,int nextM,int nextD,int PL1,int PL2) {
        String[] c = new String[] { KEY_ROWID,KEY_PRE,INT_STIMEY,INT_STIMEM,INT_STIMED,INT_STIMEYM,INT_STIMEYD
            	,INT_STIMEH,INT_STIMEMIN, INT_ETIMEY,INT_ETIMEM,INT_ETIMED,INT_ETIMEYM,INT_ETIMEYD
            	,INT_ETIMEH,INT_ETIMEMIN,	BOO_GL, BOO_NL, KEY_TITLE, KEY_ADD,KEY_BODY,INT_PL,INT_CSH,INT_JG,
            	INT_BEF,KEY_CREATED,INT_STIMEH2,INT_STIMEMIN2,INT_STIMEH3,INT_STIMEMIN3,
            	INT_STIMEH4,INT_STIMEMIN4,INT_STIMEY2,INT_STIMEM2,INT_STIMED2,INT_STIMEYM2,INT_STIMEYD2};
       	 // Example: with GL=1, M=3, D=7, PL1=1, a row with gl=1, stimem=3, stimed=7 and pl=1
       	 // matches in any year through the second branch, and a row with gl=1, stimed=7, pl=PL2
       	 // matches in any month through the third.
       	 Cursor mCursor =
       	 rDb.query(DATABASE_TABLE, c,
                   "("+c[16] + "=" + GL+" AND "+c[2]+"="+Y+" AND "+c[3]+"="+M+" AND "+c[4]+"="+D+")"+
                   " OR "+
                   "("+c[16] + "=" + GL+" AND "+c[3]+"="+M+" AND "+c[4]+"="+D+" AND "+c[21]+"="+PL1+")"+
                   " OR "+
                   "("+c[16] + "=" + GL+" AND "+c[4]+"="+D+" AND "+c[21]+"="+PL2+")"+
                   " OR "+
                   
                   "("+c[17] + "=" + GL+" AND "+c[2]+"="+Y+" AND "+c[5]+"="+nextM+" AND "+c[6]+"="+nextD+")"+
                   " OR "+
                   "("+c[17] + "=" + GL+" AND "+c[5]+"="+nextM+" AND "+c[6]+"="+nextD+" AND "+c[21]+"="+PL1+")"+
                   " OR "+
                   "("+c[17] + "=" + GL+" AND "+c[6]+"="+nextD+" AND "+c[21]+"="+PL2+")",
                   null, null, null, null);
       
        if (mCursor != null) {
            mCursor.moveToFirst();
           }
        
        return mCursor;
    }
    
    /**
     * In this projection bef is absent, so c[25] is stimeh2, c[26] stimemin2, c[27] stimey2, c[28]
     * stimem2, c[29] stimed2; the query matches gl=GL plus the full second start date and the hour
     * and minute of the second slot.
     */
    public Cursor getTrueGL(int GL,int Y,int M,int D,int H,int Min) {
        Cursor mCursor = null;
        String[] c = new String[] { KEY_ROWID,KEY_PRE,INT_STIMEY,INT_STIMEM,INT_STIMED,INT_STIMEYM,INT_STIMEYD
            	,INT_STIMEH,INT_STIMEMIN, INT_ETIMEY,INT_ETIMEM,INT_ETIMED,INT_ETIMEYM,INT_ETIMEYD
            	,INT_ETIMEH,INT_ETIMEMIN,	BOO_GL, BOO_NL, KEY_TITLE, KEY_ADD,KEY_BODY,INT_PL,INT_CSH,INT_JG,
            	KEY_CREATED,INT_STIMEH2,INT_STIMEMIN2,INT_STIMEY2,INT_STIMEM2,INT_STIMED2,INT_STIMEYM2,INT_STIMEYD2};
    	
    	 mCursor =
       	 rDb.query(DATABASE_TABLE, c,
                   c[16]+"="+GL+" AND "+c[27]+"="+Y+" AND "+c[28]+"="+M+" AND "+c[29]+"="+D+" AND "+c[25]+"="+H+" AND "+c[26]+"="+Min,
                   null, null, null, null);
    	// Same first-row positioning as the other get methods; an empty Cursor is returned rather
    	// than null when nothing matches.
    	if (mCursor != null) {
            mCursor.moveToFirst();
            
           }
    	
		return mCursor;
    }
        
    /**
     * Uses the same index layout as getTrueGL; requires gl=GL and pl=PL and matches the second
     * start month and day with hour and minute, ignoring the year, so an entry can match every
     * year.
     */
    public Cursor getPlCursorYgl(int GL,int PL,int M,int D,int H,int Min) {
        Cursor mCursor = null;
        String[] c = new String[] { KEY_ROWID,KEY_PRE,INT_STIMEY,INT_STIMEM,INT_STIMED,INT_STIMEYM,INT_STIMEYD
            	,INT_STIMEH,INT_STIMEMIN, INT_ETIMEY,INT_ETIMEM,INT_ETIMED,INT_ETIMEYM,INT_ETIMEYD
            	,INT_ETIMEH,INT_ETIMEMIN,	BOO_GL, BOO_NL, KEY_TITLE, KEY_ADD,KEY_BODY,INT_PL,INT_CSH,INT_JG,
            	KEY_CREATED,INT_STIMEH2,INT_STIMEMIN2,INT_STIMEY2,INT_STIMEM2,INT_STIMED2,INT_STIMEYM2,INT_STIMEYD2};
    	
    	 mCursor =
       	 rDb.query(DATABASE_TABLE, c,
                   c[16]+"="+GL+" AND "+c[21]+"="+PL+" AND "+c[28]+"="+M+" AND "+c[29]+"="+D+" AND "+c[25]+"="+H+" AND "+c[26]+"="+Min,
                   null, null, null, null);
    	if (mCursor != null) {
            mCursor.moveToFirst();
            
           }
    	
		return mCursor;
    }
    
    /**
     * Like getPlCursorYgl but matches only the second start day (c[29]) with hour and minute, so
     * month and year are ignored.
     */
    public Cursor getPlCursorMgl(int GL,int PL,int D,int H,int Min) {
        Cursor mCursor = null;
        String[] c = new String[] { KEY_ROWID,KEY_PRE,INT_STIMEY,INT_STIMEM,INT_STIMED,INT_STIMEYM,INT_STIMEYD
            	,INT_STIMEH,INT_STIMEMIN, INT_ETIMEY,INT_ETIMEM,INT_ETIMED,INT_ETIMEYM,INT_ETIMEYD
            	,INT_ETIMEH,INT_ETIMEMIN,	BOO_GL, BOO_NL, KEY_TITLE, KEY_ADD,KEY_BODY,INT_PL,INT_CSH,INT_JG,
            	KEY_CREATED,INT_STIMEH2,INT_STIMEMIN2,INT_STIMEY2,INT_STIMEM2,INT_STIMED2,INT_STIMEYM2,INT_STIMEYD2};
    	
    	 mCursor =
       	 rDb.query(DATABASE_TABLE, c,
                   c[16]+"="+GL+" AND "+c[21]+"="+PL+" AND "+c[29]+"="+D+" AND "+c[25]+"="+H+" AND "+c[26]+"="+Min,
                   null, null, null, null);
    	if (mCursor != null) {
            mCursor.moveToFirst();
            
           }
    	
		return mCursor;
    }

    /**
     * Counterpart of getTrueGL for the nl flag: c[17] is nl, and the month and day come from
     * stimeym2 and stimeyd2 (c[30], c[31]) instead of stimem2 and stimed2, while the year is still
     * stimey2.
     */
    public Cursor getTrueNL(int NL,int Y,int M,int D,int H,int Min) {
        Cursor mCursor = null;
        String[] c = new String[] { KEY_ROWID,KEY_PRE,INT_STIMEY,INT_STIMEM,INT_STIMED,INT_STIMEYM,INT_STIMEYD
            	,INT_STIMEH,INT_STIMEMIN, INT_ETIMEY,INT_ETIMEM,INT_ETIMED,INT_ETIMEYM,INT_ETIMEYD
            	,INT_ETIMEH,INT_ETIMEMIN,	BOO_GL, BOO_NL, KEY_TITLE, KEY_ADD,KEY_BODY,INT_PL,INT_CSH,INT_JG,
            	KEY_CREATED,INT_STIMEH2,INT_STIMEMIN2,INT_STIMEY2,INT_STIMEM2,INT_STIMED2,INT_STIMEYM2,INT_STIMEYD2};
    	
    	 mCursor =
       	 rDb.query(DATABASE_TABLE, c,
                   c[17]+"="+NL+" AND "+c[27]+"="+Y+" AND "+c[30]+"="+M+" AND "+c[31]+"="+D+" AND "+c[25]+"="+H+" AND "+c[26]+"="+Min,
                   null, null, null, null);
    	if (mCursor != null) {
            mCursor.moveToFirst();
            
           }
    	
		return mCursor;
    }
    
    /**
     * Requires nl=NL and pl=PL and matches stimeym2/stimeyd2 with the second slot's hour and
     * minute, ignoring the year.
     */
    public Cursor getPlCursorYnl(int NL,int PL,int M,int D,int H,int Min) {
        Cursor mCursor = null;
        String[] c = new String[] { KEY_ROWID,KEY_PRE,INT_STIMEY,INT_STIMEM,INT_STIMED,INT_STIMEYM,INT_STIMEYD
            	,INT_STIMEH,INT_STIMEMIN, INT_ETIMEY,INT_ETIMEM,INT_ETIMED,INT_ETIMEYM,INT_ETIMEYD
            	,INT_ETIMEH,INT_ETIMEMIN,	BOO_GL, BOO_NL, KEY_TITLE, KEY_ADD,KEY_BODY,INT_PL,INT_CSH,INT_JG,
            	KEY_CREATED,INT_STIMEH2,INT_STIMEMIN2,INT_STIMEY2,INT_STIMEM2,INT_STIMED2,INT_STIMEYM2,INT_STIMEYD2};
    	
    	 mCursor =
       	 rDb.query(DATABASE_TABLE, c,
                   c[17]+"="+NL+" AND "+c[21]+"="+PL+" AND "+c[30]+"="+M+" AND "+c[31]+"="+D+" AND "+c[25]+"="+H+" AND "+c[26]+"="+Min,
                   null, null, null, null);
    	if (mCursor != null) {
            mCursor.moveToFirst();
            
           }
    	
		return mCursor;
    }
    
    /**
     * Matches nl=NL, pl=PL and only stimeyd2 (c[31]) with hour and minute, so month and year are
     * ignored.
     */
    public Cursor getPlCursorMnl(int NL,int PL,int D,int H,int Min) {
        Cursor mCursor = null;
        String[] c = new String[] { KEY_ROWID,KEY_PRE,INT_STIMEY,INT_STIMEM,INT_STIMED,INT_STIMEYM,INT_STIMEYD
            	,INT_STIMEH,INT_STIMEMIN, INT_ETIMEY,INT_ETIMEM,INT_ETIMED,INT_ETIMEYM,INT_ETIMEYD
            	,INT_ETIMEH,INT_ETIMEMIN,	BOO_GL, BOO_NL, KEY_TITLE, KEY_ADD,KEY_BODY,INT_PL,INT_CSH,INT_JG,
            	KEY_CREATED,INT_STIMEH2,INT_STIMEMIN2,INT_STIMEY2,INT_STIMEM2,INT_STIMED2,INT_STIMEYM2,INT_STIMEYD2};
    	
    	 mCursor =
       	 rDb.query(DATABASE_TABLE, c,
                   c[17]+"="+NL+" AND "+c[21]+"="+PL+" AND "+c[31]+"="+D+" AND "+c[25]+"="+H+" AND "+c[26]+"="+Min,
                   null, null, null, null);
    	if (mCursor != null) {
            mCursor.moveToFirst();
            
           }
    	
		return mCursor;
    }

    /**
     * Update the diary entry with the given rowId using the values provided.
     * 
     * @param rowId id of the entry to update
     * @return true if the entry was successfully updated, false otherwise
     */
    public boolean updateDiary(long rowId, String pre,
            String stimey, String stimem, String stimed,String stimeym, String stimeyd, 
            String stimeh,String stimemin, String etimey,String etimem,
            String etimed,String etimeym, String etimeyd,String etimeh,
            String etimemin, String gl, String nl, String title, String address,
			String body, String pl,String csh,String jg,String bef,String stimeh2, String stimemin2,
            String stimeh3, String stimemin3,String stimeh4, String stimemin4,String stimey2, String stimem2, String stimed2, 
            String stimeym2,String stimeyd2
			) {
        // Overwrites every column of the row, so a caller changing one field must pass all current
        // values again; a null argument clears that column to NULL.
        ContentValues args = new ContentValues();
        args.put(KEY_PRE, pre);
        args.put(INT_STIMEY, stimey);
        args.put(INT_STIMEM, stimem);
        args.put(INT_STIMED, stimed);
        args.put(INT_STIMEYM, stimeym);
        args.put(INT_STIMEYD, stimeyd);
        args.put(INT_STIMEY2, stimey2);
        args.put(INT_STIMEM2, stimem2);
        args.put(INT_STIMED2, stimed2);
        args.put(INT_STIMEYM2, stimeym2);
        args.put(INT_STIMEYD2, stimeyd2);
        args.put(INT_STIMEH, stimeh);
        args.put(INT_STIMEMIN, stimemin);
        
        args.put(INT_ETIMEY, etimey);
        args.put(INT_ETIMEM, etimem);
        args.put(INT_ETIMED, etimed);
        args.put(INT_ETIMEYM, etimeym);
        args.put(INT_ETIMEYD, etimeyd);
        args.put(INT_ETIMEH, etimeh);
        args.put(INT_ETIMEMIN, etimemin);
        
        args.put(BOO_GL, gl);
        args.put(BOO_NL, nl);
        args.put(KEY_TITLE, title);
        
        args.put(KEY_ADD, address);
        args.put(KEY_BODY, body);
        args.put(INT_PL,pl);
        
        args.put(INT_CSH, csh);
        args.put(INT_JG, jg);
        args.put(INT_BEF, bef);
        
		// created is recomputed from the new stimeh and stimemin, in the same unpadded form as in
		// createDiary.
		String  created = stimeh+":"+stimemin+"   ";
        args.put(KEY_CREATED, created);

        args.put(INT_STIMEH2, stimeh2);
        args.put(INT_STIMEMIN2, stimemin2);
        
        args.put(INT_STIMEH3, stimeh3);
        args.put(INT_STIMEMIN3, stimemin3);
        
        args.put(INT_STIMEH4, stimeh4);
        args.put(INT_STIMEMIN4, stimemin4);

        // Returns true when a row with this _id was updated; an id with no row gives false and
        // changes nothing.
        return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
    }
  
}
