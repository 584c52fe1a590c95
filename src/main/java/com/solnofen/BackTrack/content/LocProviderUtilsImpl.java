/*
 * Reads and writes location records in two content-provider tables, favorites and history, through
 * the stored context's ContentResolver. Each read opens a cursor, maps rows into Loc objects with
 * the private row mappers, and closes the cursor in a finally block. A RuntimeException during a
 * read is logged, and the caller gets an empty list, null or 0 instead. Writes go the other way: a
 * Loc becomes ContentValues, whose fields depend on whether it already has a positive id, and is
 * then passed to insert or update. The only state is the Context, so calls need no particular
 * order.
 */
package com.solnofen.BackTrack.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.Time;
import android.util.Log;

import com.solnofen.BackTrack.data.Loc;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置提供工具类实现
 * @see com.solnofen.BackTrack.content.LocProviderUtils
 */
public class LocProviderUtilsImpl implements LocProviderUtils {
    /**
     * Log tag used for every caught read failure in this class.
     */
    public static final String TAG = "LocProviderUtilsImpl";
    /**
     * Kept only to reach getContentResolver(); each call fetches the resolver again rather than
     * caching it.
     */
    private final Context _ctx;

    public LocProviderUtilsImpl(Context ctx) {
        this._ctx= ctx;
    }

    @Override
    public void deleteAllFavorite() {
        // Null selection and arguments match every row, so the whole favorites table is cleared.
        _ctx.getContentResolver().delete(FavoritesColumns.CONTENT_URI,null,null);
    }

    @Override
    public void deleteAllHistory() {
        _ctx.getContentResolver().delete(HistorysColumns.CONTENT_URI,null,null);
    }

    @Override
    public void deleteFavorite(long id) {
        // The id is a long, so the concatenated selection is always a plain numeric comparison
        // such as "_id=7".
        _ctx.getContentResolver().delete(FavoritesColumns.CONTENT_URI,"_id="+id,null);
    }

    @Override
    public void deleteHistory(long id) {
        _ctx.getContentResolver().delete(HistorysColumns.CONTENT_URI,"_id="+id,null);
    }

    @Override
    public List getAllFavorite() {
        // Created before the query so that a failed or empty query still returns an empty list,
        // never null.
        List<Loc> favorites= new ArrayList<Loc>();
        Cursor cursor= null;
        try {
            // Null projection asks for all columns, which the row mapper looks up by name; "time
            // desc" puts the newest entries first.
            cursor= _ctx.getContentResolver().query(FavoritesColumns.CONTENT_URI,null,null,null,
                    "time desc");
            if (cursor != null) {
                // moveToFirst returns false on an empty result, which skips the loop and leaves
                // the list empty.
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        favorites.add(createHistory(cursor));
                        cursor.moveToNext();
                    }
                }
            }

        } catch (RuntimeException ex) {
            Log.d(TAG, "Caught unexpected exception.", ex);
        } finally {
            // The cursor is closed on success, on an empty result and after a caught exception
            // alike.
            if (cursor != null) {
                cursor.close();
            }
        }
        return favorites;
    }

    @Override
    public List getAllHistory() {
        List<Loc> historys= new ArrayList<Loc>();
        Cursor cursor=null;
        try{
            cursor= _ctx.getContentResolver().query(HistorysColumns.CONTENT_URI,null,null,null,
                    "time desc");
            if(cursor!=null){
                if(cursor.moveToFirst()){
                    while(!cursor.isAfterLast()){
                        historys.add(createHistory(cursor));
                        cursor.moveToNext();
                    }
                }
            }
        }catch(RuntimeException ex){
            Log.d(TAG, "Caught unexpected exception.", ex);
        }finally{
            if(cursor!=null){
                cursor.close();
            }
        }
        return historys;
    }

    @Override
    public Loc getFavorite(long id) {
        // Stays null when no row has the given id or the query fails, so callers must handle a
        // null result.
        Loc favorite= null;
        Cursor cursor=null;
        try{
            cursor= _ctx.getContentResolver().query(FavoritesColumns.CONTENT_URI,null,"_id="+id,null,null);
            if(cursor!=null) {
                if (cursor.moveToFirst()) {
                    // Only the first row is read, since at most one row should carry a given _id.
                    favorite= createFavorite(cursor);
                }
            }
        }catch(RuntimeException ex){
            Log.d(TAG, "Caught unexpected exception.", ex);
        }finally{
            if(cursor!=null){
                cursor.close();
            }
        }
        return favorite;
    }

    @Override
    public int getFavoriteNum() {
        // Default returned when the count query fails, so a failure looks the same as an empty
        // table.
        int num=0;
        Cursor cursor=null;
        try{
            // The projection computes the count in the provider, so the cursor holds one row with
            // one column.
            cursor= _ctx.getContentResolver()
                    .query(FavoritesColumns.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
            // Any runtime failure here, including a missing cursor, is caught below and leaves num
            // at 0.
            cursor.moveToFirst();
            num=cursor.getInt(0);
        }catch(RuntimeException ex){
            Log.d(TAG, "Caught unexpected exception.", ex);
        }finally{
            if(cursor!=null){
                cursor.close();
            }
        }
        return num;
    }

    @Override
    public Loc getHistory(long id) {
        Loc history= null;
        Cursor cursor=null;
        try{
            // Same lookup as getFavorite but against the history table.
            cursor= _ctx.getContentResolver().query(HistorysColumns.CONTENT_URI,null,"_id="+id,null,null);
            if(cursor!=null) {
                if (cursor.moveToFirst()) {
                    history= createHistory(cursor);
                }
            }
        }catch(RuntimeException ex){
            Log.d(TAG, "Caught unexpected exception.", ex);
        }finally{
            if(cursor!=null){
                cursor.close();
            }
        }
        return history;
    }

    @Override
    public int getHistoryNum() {
        int num=0;
        Cursor cursor=null;
        try{
            cursor= _ctx.getContentResolver()
                    .query(HistorysColumns.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
            cursor.moveToFirst();
            num=cursor.getInt(0);
        }catch(RuntimeException ex){
            Log.d(TAG, "Caught unexpected exception.", ex);
        }finally{
            if(cursor!=null){
                cursor.close();
            }
        }
        return num;
    }

    @Override
    public Uri insertFavorite(Loc favorite) {
        // For a Loc with id 0 or below, the values carry the current time and every location
        // field, so the new row is stamped at insert time rather than with the Loc's own time.
        ContentValues values=createFavoriteContentValues(favorite);
        return _ctx.getContentResolver().insert(FavoritesColumns.CONTENT_URI,values);
    }

    @Override
    public Uri insertHistory(Loc history) {
        ContentValues values= createHistoryContentValues(history);
        return _ctx.getContentResolver().insert(HistorysColumns.CONTENT_URI,values);
    }

    @Override
    public void updateFavorite(Loc favorite) {
        // The history builder fills exactly the same keys as the favorite builder, so the result
        // is the same.
        ContentValues values= createHistoryContentValues(favorite);
        // When the Loc has a positive id, the values hold only _id and note, so an update changes
        // the note and leaves time and coordinates as stored.
        _ctx.getContentResolver().update(FavoritesColumns.CONTENT_URI,values,"_id="+favorite.getId(),null);
    }

    @Override
    public void updateHistory(Loc history) {
        ContentValues values= createHistoryContentValues(history);
        _ctx.getContentResolver().update(HistorysColumns.CONTENT_URI,values,"_id="+history.getId(),null);
    }

    /**
     * Maps the current cursor row to a Loc; a column whose value is SQL NULL is skipped, so that
     * field keeps the Loc's default.
     */
    private static Loc createFavorite(Cursor cursor) {
        int idIndex=cursor.getColumnIndex("_id");
        int timeIndex=cursor.getColumnIndex("time");
        int typeIndex=cursor.getColumnIndex("type");
        int latIndex=cursor.getColumnIndex("loc_lat");
        int lonIndex=cursor.getColumnIndex("loc_lon");
        int accIndex=cursor.getColumnIndex("loc_acc");
        int noteIndex=cursor.getColumnIndex("note");
        // Each setter call is guarded separately, so one NULL column does not stop the others
        // being read.
        Loc favorite=new Loc();
        if(!cursor.isNull(idIndex))
            favorite.setId(cursor.getLong(idIndex));
        if(!cursor.isNull(timeIndex))
            favorite.setTime(cursor.getLong(timeIndex));
        if(!cursor.isNull(typeIndex))
            favorite.setType(cursor.getInt(typeIndex));
        if(!cursor.isNull(latIndex))
            favorite.setLatitude(cursor.getDouble(latIndex));
        if(!cursor.isNull(lonIndex))
            favorite.setLongitude(cursor.getDouble(lonIndex));
        if(!cursor.isNull(accIndex))
            favorite.setAccuracy(cursor.getFloat(accIndex));
        if(!cursor.isNull(noteIndex))
            favorite.setNote(cursor.getString(noteIndex));
        return favorite;
    }

    /**
     * Same mapping as createFavorite; the list readers use this one for both tables.
     */
    private static Loc createHistory(Cursor cursor) {
        int idIndex=cursor.getColumnIndex("_id");
        int timeIndex=cursor.getColumnIndex("time");
        int typeIndex=cursor.getColumnIndex("type");
        int latIndex=cursor.getColumnIndex("loc_lat");
        int lonIndex=cursor.getColumnIndex("loc_lon");
        int accIndex=cursor.getColumnIndex("loc_acc");
        int noteIndex=cursor.getColumnIndex("note");
        Loc history=new Loc();
        if(!cursor.isNull(idIndex))
            history.setId(cursor.getLong(idIndex));
        if(!cursor.isNull(timeIndex))
            history.setTime(cursor.getLong(timeIndex));
        if(!cursor.isNull(typeIndex))
            history.setType(cursor.getInt(typeIndex));
        if(!cursor.isNull(latIndex))
            history.setLatitude(cursor.getDouble(latIndex));
        if(!cursor.isNull(lonIndex))
            history.setLongitude(cursor.getDouble(lonIndex));
        if(!cursor.isNull(accIndex))
            history.setAccuracy(cursor.getFloat(accIndex));
        if(!cursor.isNull(noteIndex))
            history.setNote(cursor.getString(noteIndex));
        return history;
    }

    /**
     * Builds insert or update values, choosing the branch by id: an existing row (id > 0) gets
     * only its id and note, a new one gets a fresh timestamp plus all location fields.
     */
    private static ContentValues createFavoriteContentValues(Loc favorite){
        ContentValues values=new ContentValues();
        // For example, a Loc with id 12 yields {_id=12, note}, while one with id 0 yields time,
        // type, loc_lat, loc_lon, loc_acc and note, and no _id, so the provider can assign one.
        if(favorite.getId()>0){
            values.put("_id",favorite.getId());
            values.put("note",favorite.getNote());
        }else{
            // Time.setToNow then toMillis(true) gives the current moment as milliseconds since the
            // epoch, which the list queries later sort on.
            Time time= new Time();
            time.setToNow();
            values.put("time", time.toMillis(true));
            values.put("type", favorite.getType());
            values.put("loc_lat", favorite.getLatitude());
            values.put("loc_lon", favorite.getLongitude());
            values.put("loc_acc", favorite.getAccuracy());
            values.put("note",favorite.getNote());
        }
        return values;
    }

    /**
     * Same id-based branching as createFavoriteContentValues; it serves insertHistory and both
     * update methods.
     */
    private static ContentValues createHistoryContentValues(Loc history){
        ContentValues values=new ContentValues();
        // An id of 0 or below counts as not yet stored, so no _id is put and the row gets the
        // current time.
        if(history.getId()>0){
            values.put("_id",history.getId());
            values.put("note",history.getNote());
        }else{
            Time time= new Time();
            time.setToNow();
            values.put("time", time.toMillis(true));
            values.put("type", history.getType());
            values.put("loc_lat", history.getLatitude());
            values.put("loc_lon", history.getLongitude());
            values.put("loc_acc", history.getAccuracy());
            values.put("note",history.getNote());
        }
        return values;
    }

}
