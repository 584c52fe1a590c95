/*
 * A ContentProvider that stores location records in two SQLite tables, history and favorite, which
 * have identical columns. The constructor maps four URI patterns to codes, and every query,
 * insert, update, delete and getType call switches on the matched code. onCreate opens one
 * writable database into _db, which all later calls share. Writes send a change notification on
 * the URI they were given, and query registers its cursor on its own URI so that such
 * notifications reach it.
 */
package com.solnofen.BackTrack.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class LocProvider extends ContentProvider {

	public static final String TAG = "LocProvider";
	public static final String LOCDB_FILE_NAME = "history_db";
	private static final int DATABASE_VERSION = 1;
	private static final String HISTORYS_TABLE = "history";
	private static final String FAVORITES_TABLE = "favorite";
	
	/**
	 * Odd codes are whole-table URIs and even codes are single-row URIs, whose trailing "#"
	 * segment matches only digits.
	 */
	private static final int HISTORYS = 1;
	private static final int HISTORY_ID = 2;
	private static final int FAVORITES = 3;
	private static final int FAVORITE_ID = 4;
	
	private final UriMatcher _url_matcher;
	private SQLiteDatabase _db;
	 
	public LocProvider() {
		// With NO_MATCH, an unregistered URI matches as -1 and reaches each switch's default
		// branch.
		_url_matcher = new UriMatcher(UriMatcher.NO_MATCH);
		_url_matcher.addURI(LocProviderUtils.AUTHORITY, "historys", HISTORYS);
		_url_matcher.addURI(LocProviderUtils.AUTHORITY, "historys/#", HISTORY_ID);
		_url_matcher.addURI(LocProviderUtils.AUTHORITY, "favorites", FAVORITES);
		_url_matcher.addURI(LocProviderUtils.AUTHORITY, "favorites/#", FAVORITE_ID);
	}
	
	/* INSERT HELPERS */

	private Uri insertHistory(Uri url, ContentValues values) {
		Log.d(TAG, "LocProvider.insertHistory");

		// _ID is the null-column hack: for empty values SQLite inserts NULL into _ID, and the
		// INTEGER PRIMARY KEY assigns the next id. insert returns -1 on failure.
		long rowID = _db.insert(LocProvider.HISTORYS_TABLE, HistorysColumns._ID, values);
		if (rowID < 0) {
			throw new SQLiteException("Failed to insert row into " + url);
		}
		
		Uri uri = ContentUris.appendId(HistorysColumns.CONTENT_URI.buildUpon(), rowID).build();
		getContext().getContentResolver().notifyChange(url, null, true);
		return uri;
	}

	private Uri insertFavorite(Uri url, ContentValues values) {
		Log.d(TAG, "LocProvider.insertFavorite");

		long rowID = _db.insert(LocProvider.FAVORITES_TABLE, FavoritesColumns._ID, values);
		if (rowID < 0) {
			throw new SQLiteException("Failed to insert row into " + url);
		}
		
		Uri uri = ContentUris.appendId(FavoritesColumns.CONTENT_URI.buildUpon(), rowID).build();
		getContext().getContentResolver().notifyChange(url, null, true);
		return uri;
	}
	
	/* END */
	
	@Override
	public int delete(Uri url, String where, String[] whereArgs) {
		// Only whole-table URIs are accepted, so a row URI such as historys/7 throws, and the
		// caller's where clause alone selects the rows.
		int count = 0;
		
		switch(_url_matcher.match(url)) {
		case HISTORYS:
			Log.w(TAG, "provider historys delete!"); 
			count = _db.delete(HISTORYS_TABLE, where, whereArgs);
			break;
		case FAVORITES:
			Log.w(TAG, "provider favorites delete!"); 
			count = _db.delete(FAVORITES_TABLE, where, whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}
		// The notification is sent even when no row was deleted.
		getContext().getContentResolver().notifyChange(url, null, true);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		switch(_url_matcher.match(uri)) {
		case HISTORYS:
			type = HistorysColumns.CONTENT_TYPE;
			break;
		case HISTORY_ID:
			type = HistorysColumns.CONTENT_ITEMTYPE;
			break;
		case FAVORITES:
			type = FavoritesColumns.CONTENT_TYPE;
			break;
		case FAVORITE_ID:
			type = FavoritesColumns.CONTENT_ITEMTYPE;
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri url, ContentValues initialValues) {
		Log.d(TAG, "LocProvider.insert");
		
		ContentValues values;
		// A null map is replaced by an empty one, so the helpers always get a non-null map and an
		// empty insert relies on the _ID null-column hack.
		if (initialValues != null) {
			values = initialValues;
		} else {
			values = new ContentValues();
		}
		
		Uri ret = null;
		switch(_url_matcher.match(url)) {
		case HISTORYS:
			// Create a new row of history
			ret = insertHistory(url, values);
			break;
		case FAVORITES:
			ret = insertFavorite(url, values);
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}

		return ret;
	}
	
	@Override
	public boolean onCreate() {
		// The database is opened here once and kept for the provider's lifetime. On first open,
		// DatabaseHelper.onCreate builds both tables.
		DatabaseHelper dbHelper = new DatabaseHelper(getContext(), LOCDB_FILE_NAME);
		_db = dbHelper.getWritableDatabase();
		if (_db == null) {
		    Log.w(TAG, "onCreate - null db");
		}
		return (_db == null) ? false : true;
	}

	@Override
	public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

		// orderBy stays null for single-row URIs, so any sortOrder passed with them is ignored.
		String orderBy = null;
		switch(_url_matcher.match(url)) {
		case HISTORYS:
			queryBuilder.setTables(HISTORYS_TABLE);
			orderBy = (sortOrder != null) ? sortOrder : HistorysColumns.DEFAULT_SORT_ORDER;
			break;
		case HISTORY_ID: 
			queryBuilder.setTables(HISTORYS_TABLE);
			// Path segment 1 is the numeric id; for example, historys/7 adds _id=7, which the
			// builder ANDs with the caller's selection.
			queryBuilder.appendWhere(HistorysColumns._ID + "=" + url.getPathSegments().get(1));
			break;
		case FAVORITES:
			queryBuilder.setTables(FAVORITES_TABLE);
			orderBy = (sortOrder != null) ? sortOrder : FavoritesColumns.DEFAULT_SORT_ORDER;
			break;
		case FAVORITE_ID: 
			queryBuilder.setTables(FAVORITES_TABLE);
			queryBuilder.appendWhere(FavoritesColumns._ID + "=" + url.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}

		// No GROUP BY or HAVING is used.
		Cursor ret = queryBuilder.query(_db, projection, selection, selectionArgs, null, null, orderBy);
		ret.setNotificationUri(getContext().getContentResolver(), url);
		return ret;
	}
	
	@Override
	public int update(Uri url, ContentValues values, String where, String[] whereArgs) {
		int count = 0;
		// Unlike the other methods, an unknown URI here falls through, returns 0 and still sends a
		// notification.
		switch(_url_matcher.match(url)) {
		case HISTORYS:
			count = _db.update(HISTORYS_TABLE, values, where, whereArgs);
			break;
		case HISTORY_ID:
			String historyId = url.getPathSegments().get(1);
			// The caller's where is wrapped in parentheses so an OR inside it cannot widen the id
			// restriction. For example, id 7 with "note=?" gives "_id=7 AND (note=?)", and
			// whereArgs bind only the placeholders in where.
			count = _db.update(HISTORYS_TABLE, values,
					HistorysColumns._ID + "=" + historyId
					+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
			break;
		case FAVORITES:
			count = _db.update(FAVORITES_TABLE, values, where, whereArgs);
			break;
		case FAVORITE_ID:
			String favoriteId = url.getPathSegments().get(1);
			count = _db.update(FAVORITES_TABLE, values,
					FavoritesColumns._ID + "=" + favoriteId
					+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
			break;
		default:
			break;
		}
			
		getContext().getContentResolver().notifyChange(url, null, true);
		return count;
	}
	
	/*
	 * @brief create and maintain database
	 */
	class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * The file is named by LOCDB_FILE_NAME. Raising DATABASE_VERSION makes the next open run
		 * onUpgrade.
		 */
		public DatabaseHelper(Context context, String name) {
			super(context, name, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Both tables share this schema. AUTOINCREMENT keeps ids from being reused after rows
			// are deleted.
			db.execSQL("CREATE TABLE " + HISTORYS_TABLE + " ("
                    + HistorysColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    
                    + HistorysColumns.TIME + " INTEGER, "
                    + HistorysColumns.TYPE + " INTEGER, "
                    
                    + HistorysColumns.LOC_LAT + " DOUBLE, "
                    + HistorysColumns.LOC_LON + " DOUBLE, "
                    + HistorysColumns.LOC_ACC + " FLOAT, "
                    + HistorysColumns.NOTE + " TEXT"
                    + ");");
			
			db.execSQL("CREATE TABLE " + FAVORITES_TABLE + " ("
                    + FavoritesColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    
                    + FavoritesColumns.TIME + " INTEGER, "
                    + FavoritesColumns.TYPE + " INTEGER, "
                    
                    + FavoritesColumns.LOC_LAT + " DOUBLE, "
                    + FavoritesColumns.LOC_LON + " DOUBLE, "
                    + FavoritesColumns.LOC_ACC + " FLOAT, "
                    + FavoritesColumns.NOTE + " TEXT"
                    + ");");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int old_ver, int new_ver) {
			// Any version change drops every stored row in both tables before recreating them
			// empty.
			db.execSQL("DROP TABLE IF EXISTS " + HISTORYS_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + FAVORITES_TABLE);
			onCreate(db);
		}
	}

}
