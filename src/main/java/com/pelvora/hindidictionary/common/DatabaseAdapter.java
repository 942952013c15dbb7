package com.pelvora.hindidictionary.common;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.pelvora.hindidictionary.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Class used to interact with the database.
 * This class uses a custom SQLiteOpenHelper to open a prebuilt SQLite file copied from raw resources.
 */
public class DatabaseAdapter {

	/**
	 * This must be the file SQLiteOpenHelper creates for DATABASE_NAME, because the copy
	 * overwrites that file.
	 */
	private static String DB_PATH = Environment.getDataDirectory() + "/data/com.pelvora.hindidictionary/databases/";
	private static final String TAG = "DatabaseAdapter";
	private DictionaryOpenHelper mDatabaseOpenHelper;
	private static final String PACKAGE_NAME = "com.pelvora.hindidictionary";
	private static final String DATABASE_NAME = "hin_dict";
	/**
	 * The file in res/raw carries this number as its user_version. Raising both makes open()
	 * copy the new file over an existing one of the old version.
	 */
	private static final int DATABASE_VERSION = 3;
	// Constants used to fetch column values using key
	public static final String MEANING = "meaning";
	public static final String GRAMMAR = "grammar";
	public static final String ANTONYM = "ant";
	public static final String SYNONYM = "syn";
	// Table names
	private static final String TABLE1 = "meanings";
	private static final String TABLE2 = "sentence";
	private static final String TABLE3 = "synant";
	/**
	 * The first ? is the full-text MATCH term. The second is a LIKE filter on the trimmed word.
	 * runQuery binds both.
	 */
	public static final String MEANING_QUERY = "select word,grammar,meaning from (SELECT trim(word) as word,grammar,meaning FROM "+ TABLE1 +" where word match ?) where word like ?";
	public static final String QUICK_QUERY = "select meaning from (SELECT trim(word) as word, meaning FROM "+ TABLE1 +" where word match ?) where word like ? LIMIT 1";
	// Matches the word or words starting with it, exact and prefix matches first, then shorter words
	public static final String SEARCH_QUERY = "SELECT word,meaning FROM "+ TABLE1 +" where word match ? GROUP BY word ORDER BY word=? DESC, word LIKE ? DESC, length(word) LIMIT 500";
	public static final String SENTENCE_QUERY = "select word,grammar,meaning from (SELECT trim(word) as word,grammar,meaning FROM "+ TABLE2 +" where word match ?) where word like ?";
	public static final String SYNANT_QUERY = "select word,ant,syn from (SELECT trim(word) as word,ant,syn FROM "+ TABLE3 +" where word match ?) where word like ?";
	// Ranks exact meanings first, then matches at the start, middle and end of the comma separated meanings
	public static final String SEARCH_QUERY_HINDI = "SELECT word,meaning FROM "+ TABLE1 +" WHERE meaning match ? GROUP BY word ORDER BY (CASE WHEN meaning=? THEN 1 WHEN meaning LIKE ? THEN 2 WHEN meaning LIKE ? THEN 3 WHEN meaning LIKE ? THEN 4 WHEN meaning LIKE ? THEN 5 ELSE 6 END),meaning LIMIT 500";

	/**
	 * Constructor
	 * 
	 */
	public DatabaseAdapter(Context context) {
		this.adapterContext = context;
		DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
	}

	/**
	 * Helper that copies the prebuilt database into place and opens it
	 * 
	 */
	private static class DictionaryOpenHelper extends SQLiteOpenHelper {
		private SQLiteDatabase mDatabase;
		private final Context mHelperContext;

		DictionaryOpenHelper(Context context){
			// A null factory uses the default cursor factory.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			mHelperContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// No tables are created here; all content comes from the copied file.
			mDatabase = db;
		}

		/**
		 * Creates a empty database on the system and rewrites it with your own database.
		 * */
		public void createDataBase() throws IOException {
			boolean databaseExist = databaseExist();
			if (databaseExist) {
				// Database exists
			} else {
				// By calling this method and empty
				// database will be created into
				// the default system path of your application.
				// After which we can override it with our pre populated one.
				this.getReadableDatabase().close();
				// getReadableDatabase creates the databases directory and an empty file first, so
				// the copy has a place to write. It is closed before the copy overwrites it.
				try {
					// Database doesn't exist!
					// Copy now
					copyDataBase();
				} catch (IOException e) {
					// Copy failures surface as Error, not IOException.
					throw new Error("Error copying database");
				}
			}
		}

		/**
		 * Check if the database already exist to avoid re-copying the file each
		 * time you open the application. A file of another version counts as missing, so that
		 * an update copies its own file in.
		 * 
		 * @return true if it exists at this version, false if it doesn't
		 */
		private boolean databaseExist() {
			File dbFile = new File(DB_PATH + DATABASE_NAME);
			if (!dbFile.exists()) {
				return false;
			}
			SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			int version = db.getVersion();
			db.close();
			return version == DATABASE_VERSION;
		}

		/**
		 * Copies the database from the raw resources to the just
		 * created empty database in the system folder, from where it can be
		 * accessed and handled. This is done by transferring byte stream.
		 * */
		private void copyDataBase() throws IOException {
			InputStream mInput = mHelperContext.getResources().openRawResource(R.raw.hin_dict);
			String mOutputFile = DB_PATH + DATABASE_NAME;
			OutputStream mOutput = new FileOutputStream(mOutputFile);
			byte[] mBuffer = new byte[1024];
			int mLength;
			// read returns -1 at end of stream, so the loop stops there.
			while ((mLength = mInput.read(mBuffer)) > 0) {
				mOutput.write(mBuffer, 0, mLength);
			}
			mOutput.flush();
			mOutput.close();
			mInput.close();
		}

		/**
		 * Opens the database
		 * */
		public void openDataBase() throws SQLException {
			String myPath = DB_PATH + DATABASE_NAME;
			mDatabase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		}

		@Override
		public synchronized void close() {
			// Closes the database opened directly by openDataBase as well as the helper's own.
			if (mDatabase != null) {
				mDatabase.close();
			}
			super.close();
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// Only the three dictionary tables are dropped.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE1);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE2);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE3);
			onCreate(db);
		}
	}

	private final Context adapterContext;

	/**
	 * Open the database. If it does not exist yet, copy it into place first.
	 * If it cannot be created or opened, throw to signal the failure
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 * @throws android.database.SQLException
	 *             if the database could not be opened
	 */
	public DatabaseAdapter open() throws SQLException {
		// A new helper is created on every open. close() releases the most recent one.
		mDatabaseOpenHelper = new DictionaryOpenHelper(adapterContext);
		try {
			mDatabaseOpenHelper.createDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
		try {
			mDatabaseOpenHelper.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}
		return this;
	}

	/**
	 * Close the database connection.
	 */
	public void close() {
		if (mDatabaseOpenHelper != null) {
			mDatabaseOpenHelper.close();
		}
	}

	/**
	 * Return a Cursor over the list of following matches
	 * 
	 * @param word
	 *            The search string to return matches for
	 * @return Cursor Query result matched for the word, or null if there is none
	 */
	public Cursor runQuery(String word, String query) {
		// In the MATCH term each "-" is wrapped as "[-]" ("well-known" becomes "well[-]known").
		// The LIKE filter gets the word unchanged.
		Cursor c = mDatabaseOpenHelper.getReadableDatabase().rawQuery(query,
				new String[] { word.replaceAll("-", "[-]"), word });
		// Non-null results are already on the first row, and the caller must close them.
		if (c == null) {
			return null;
		} else if (!c.moveToFirst()) {
			c.close();
			return null;
		}
		return c;
	}

	/**
	 * Return a Cursor over the list of matches using SQLite full text search.
	 * The word is bound as a parameter, so quotes in it are plain text.
	 * 
	 * @param word
	 *            The search string to return matches for
	 * @return Cursor Query result matched for the word, or null if there is none
	 */
	public Cursor runSearchQuery(String word, String query) {
		// The word is bound for the MATCH term, word=? and the LIKE prefix. For example, "cat" gives
		// MATCH 'cat OR ^cat*' and LIKE 'cat%'.
		Cursor c = mDatabaseOpenHelper.getReadableDatabase().rawQuery(query,
				new String[] { word + " OR ^" + word + "*", word, word + "%" });
		if (c == null) {
			return null;
		} else if (!c.moveToFirst()) {
			c.close();
			return null;
		}
		return c;
	}

	/**
	 * Return a Cursor over the list of matches for a Hindi word using SQLite full text search.
	 * The word is bound as a parameter, so quotes in it are plain text.
	 *
	 * @param word
	 *            The search string to return matches for
	 * @return Cursor Query result matched for the word, or null if there is none
	 */
	public Cursor runHindiQuery(String word, String query) {
		// The word is bound for the MATCH term, meaning=? and the four LIKE patterns of the ranking.
		Cursor c = mDatabaseOpenHelper.getReadableDatabase().rawQuery(query,
				new String[] { word, word, word + ", %", "%, " + word + ", %", "%, " + word + "%", "%" + word + "%" });
		if (c == null) {
			return null;
		} else if (!c.moveToFirst()) {
			c.close();
			return null;
		}
		return c;
	}
}
