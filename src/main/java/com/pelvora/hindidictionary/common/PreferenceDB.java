package com.pelvora.hindidictionary.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Wraps the Preference table in the "user" database. Call open() before any query or write, and
 * close() when finished.
 */
public class PreferenceDB {
	
	public final static String DATABASE_TABLE = "Preference";
    private final static String TAG = "PreferenceDB";

    /**
     * Changing this runs onUpgrade, which drops the table, so all stored entries of every type are
     * lost.
     */
    private static final int DATABASE_VERSION = 2;
    private DatabaseHelper mDbHelper;
    public static final String DATABASE_NAME = "user";
	/**
	 * Static, so every PreferenceDB instance uses the handle from the most recent open(). Closing
	 * any helper closes it for all instances.
	 */
	private static SQLiteDatabase mDb;
    private final Context adapterContext;
 
    private static class DatabaseHelper extends SQLiteOpenHelper {
    	
        private static final String PREF_TABLE_CREATE =
	            "CREATE TABLE if not exists " + DATABASE_TABLE + " (_id integer PRIMARY KEY autoincrement, STAMP INTEGER , TYPE INTEGER , WORD TEXT, DESC TEXT);";

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(PREF_TABLE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to " 
                    + newVersion + ", which will destroy all old data");
            // There is no migration: the table is dropped and then recreated empty.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }
     
        @Override
        public synchronized void close() {
            // This is the shared static handle, so it is closed for every other PreferenceDB
            // instance too.
            if (mDb != null) {
            	mDb.close();
            }
            super.close();
        }
    }
 
    /**
     * Constructor - takes the context to allow the database to be
     * opened/created
     * 
     * @param context the Context within which to work
     */
    public PreferenceDB(Context context) {
        this.adapterContext = context;
    }
 
    /**
     * Open the database. If it cannot be opened, try to create a new
     * instance of the database. If it cannot be created, throw an exception to
     * signal the failure
     * 
     * @return this (self reference, allowing this to be chained in an
     *         initialization call)
     * @throws SQLException if the database could be neither opened or created
     */
    public PreferenceDB open() throws SQLException {
        mDbHelper = new DatabaseHelper(adapterContext);
    	mDb = mDbHelper.getWritableDatabase();
    	return this;
    }
 
    /**
     * Close the database helper and the shared database.
     */
    public void close() {
        if (mDbHelper != null) {
            mDbHelper.close();
        }
    }
 
    /**
     * Return a Cursor over all entries of the given type, newest first
     * 
     * @return Cursor over the matching entries
     * @throws SQLException 
     */
    public Cursor getAllPref( int typ) throws SQLException {
    	// Newest first by STAMP. A type with no rows gives an empty cursor. The caller owns the
    	// cursor and must close it.
    	String sql = "SELECT * FROM " + DATABASE_TABLE + " WHERE TYPE=" + typ +" order by STAMP desc";
        return mDb.rawQuery(sql, null);
    }
	
    public Cursor isPresent(int typ, String wrd) throws SQLException{
	    // The word is trimmed before matching, so a row matches only if its WORD was stored
	    // trimmed. A null word throws on trim(). A match exists when getCount() > 0.
	    String sql = "SELECT _id FROM " + DATABASE_TABLE + " WHERE TYPE=" + typ +" and WORD = " + DatabaseUtils.sqlEscapeString(wrd.trim());
	    return mDb.rawQuery(sql, null);
    }

    /**
     * Insert an entry
     * @param type entry type (1: search history)
     * @param word user input word
     * @param desc description stored with the word
     */
    public void insertPref(int type, String word, String desc) {
        ContentValues args = new ContentValues();
        // STAMP is the insert time in milliseconds. deletePref uses it as the row key.
        args.put("STAMP", System.currentTimeMillis());
        args.put("TYPE", type);
        args.put("WORD", word);
        args.put("DESC", desc);
        mDb.insert(DATABASE_TABLE, null, args);
    }
    /**
     * update an entry
     * @param type entry type (1: search history)
     * @param word user input word
     * @param desc description stored with the word
     */
    public void updatePref(int type, String word, String desc) {
        ContentValues args = new ContentValues();
        args.put("STAMP", System.currentTimeMillis());
        args.put("TYPE", type);
        args.put("WORD", word);
        args.put("DESC", desc);
        // Matches on type and the exact, untrimmed word. A matching row gets a fresh STAMP and
        // moves to the top of getAllPref. If no row matches, nothing is written, because update
        // never inserts.
        mDb.update(DATABASE_TABLE, args, "type=" + type + " AND word=?", new String[]{String.valueOf(word)});
    }

    /**
     * Delete the entry with the given timestamp
     * @param rowId timestamp of the entry to delete
     * @return true if deleted, false otherwise
     */
    public boolean deletePref(long rowId) {
        // Deletes by STAMP, not _id. Every row with that millisecond value is removed, whatever
        // its type.
        return mDb.delete(DATABASE_TABLE, "STAMP =" + rowId, null) > 0;
    }
    /**
     * Delete all the entries of a type
     * @param typ entry type (1: search history)
     * @return true if deleted(>0), false otherwise
     */
    public boolean deleteAllPref(int typ) {
        return mDb.delete(DATABASE_TABLE, "TYPE =" + typ, null) > 0;
    }
}
