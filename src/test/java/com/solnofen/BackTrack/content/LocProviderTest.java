/*
 * Robolectric tests of the location content provider, reached both through the application's
 * ContentResolver and through LocProviderUtilsImpl. The assertions expect each test to begin with
 * empty history and favorite tables, so ids start at 1 in each table and are numbered separately.
 * The tests cover insertion and newest-first reading, single-row queries, and change notification
 * on an open cursor. They also cover updates that change only the note, how item URIs and the
 * caller's selection combine on update, refusal of item and unknown URIs, and the MIME type of
 * each URI kind.
 */
package com.solnofen.BackTrack.content;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;

import com.solnofen.BackTrack.TestApp;
import com.solnofen.BackTrack.data.Loc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * LocProvider as the manifest registers it, and LocProviderUtilsImpl over it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocProviderTest {
    /**
     * A path under the provider's authority that matches neither table, used to check how each
     * operation treats unknown URIs.
     */
    static final Uri UNKNOWN = Uri.parse("content://" + LocProviderUtils.AUTHORITY + "/places");

    ContentResolver _resolver;
    LocProviderUtilsImpl _utils;

    @Before
    public void open() {
        _resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Both are rebuilt before every test, against that test's own application.
        _utils = new LocProviderUtilsImpl(RuntimeEnvironment.getApplication());
    }

    static Loc loc(double lat, int type, String note) {
        // Longitude and accuracy stay constant, so only latitude, type and note tell the rows
        // apart.
        Loc loc = new Loc(TestApp.fix(LocationManager.GPS_PROVIDER, lat, 121.5, 7));
        loc.setType(type);
        loc.setNote(note);
        return loc;
    }

    static ContentValues note(String note) {
        ContentValues values = new ContentValues();
        values.put(HistorysColumns.NOTE, note);
        return values;
    }

    @Test
    public void rowsInsertedThroughTheUtilsComeBackNewestFirst() {
        // The first history row is history item 1, and the first favorite below is favorite item
        // 1: the two tables number their rows independently.
        assertEquals(Uri.parse("content://com.solnofen.trackLib/historys/1"), _utils.insertHistory(loc(25, 1, null)));
        // Moves the simulated clock two seconds, so the second row's reading time is later than
        // the first's.
        TestApp.idle();
        _utils.insertHistory(loc(26, 2, null));
        assertEquals(Uri.parse("content://com.solnofen.trackLib/favorites/1"), _utils.insertFavorite(loc(27, 3, "Park")));

        List all = _utils.getAllHistory();
        assertEquals(2, all.size());
        // Newest first: the row inserted second, at latitude 26, comes back at index 0.
        assertEquals(26, ((Loc) all.get(0)).getLatitude(), 1e-9);
        assertEquals(2, _utils.getHistoryNum());
        Loc park = (Loc) _utils.getAllFavorite().get(0);
        assertEquals("Park", park.getNote());
        assertEquals(3, park.getType());
        // The accuracy of 7 set by loc() survives the round trip through the favorites table.
        assertEquals(7, park.getAccuracy(), 1e-6);
        assertEquals(1, _utils.getFavoriteNum());

        Cursor item = _resolver.query(ContentUris.withAppendedId(HistorysColumns.CONTENT_URI, 2), null, null, null, null);
        assertEquals(1, item.getCount());
        item.moveToFirst();
        assertEquals(26, item.getDouble(item.getColumnIndex(HistorysColumns.LOC_LAT)), 1e-9);
        item.close();

        // an open cursor hears of the deletes
        Cursor open = _resolver.query(HistorysColumns.CONTENT_URI, null, null, null, null);
        final int[] changes = {0};
        open.registerContentObserver(new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        });
        _utils.deleteHistory(1);
        assertNull(_utils.getHistory(1));
        assertEquals(1, _utils.getHistoryNum());
        _utils.deleteAllFavorite();
        assertEquals(0, _utils.getFavoriteNum());
        TestApp.idle();
        // The cursor is over the history table, and the test expects exactly one notice after both
        // deletes: the history delete's, not the favorites'.
        assertEquals(1, changes[0]);
        open.close();
    }

    @Test
    public void newRowsAreFullAndStoredRowsChangeOnlyTheirNote() {
        long before = org.robolectric.shadows.ShadowSystem.currentTimeMillis();
        _utils.insertHistory(loc(25, 1, "first"));
        Loc stored = _utils.getHistory(1);
        assertEquals(25, stored.getLatitude(), 1e-9);
        assertEquals(1, stored.getType());
        // Allows one second of slack below the time read before the insert.
        assertTrue(stored.getTime() >= before - 1000);

        stored.setLatitude(40);
        stored.setNote("renamed");
        // The update writes only the note: the latitude changed to 40 on the object is not stored,
        // so 25 comes back.
        _utils.updateHistory(stored);
        Loc updated = _utils.getHistory(1);
        assertEquals("renamed", updated.getNote());
        assertEquals(25, updated.getLatitude(), 1e-9);

        // a stored row handed to insert keeps its id and brings only its note
        _utils.insertFavorite(stored);
        Loc favorite = _utils.getFavorite(1);
        assertEquals("renamed", favorite.getNote());
        // Type 0 rather than 1: the stored row's type was not carried over.
        assertEquals(0, favorite.getType());
    }

    @Test
    public void itemUpdatesJoinTheCallersWhere() {
        _utils.insertHistory(loc(25, 1, "a"));
        _utils.insertHistory(loc(26, 1, "b"));
        Uri second = ContentUris.withAppendedId(HistorysColumns.CONTENT_URI, 2);

        // With no selection, the item URI alone picks row 2.
        assertEquals(1, _resolver.update(second, note("c"), null, null));
        // The caller's where is joined with the row id: row 2's note is now c, so note=b matches
        // nothing and 0 rows change.
        assertEquals(0, _resolver.update(second, note("d"), "note=?", new String[]{"b"}));
        assertEquals(1, _resolver.update(second, note("d"), "note=?", new String[]{"c"}));
        assertEquals("d", _utils.getHistory(2).getNote());
        assertEquals("a", _utils.getHistory(1).getNote());

        _utils.insertFavorite(loc(27, 3, "x"));
        assertEquals(1, _resolver.update(ContentUris.withAppendedId(FavoritesColumns.CONTENT_URI, 1), note("y"), null, null));
        // On the table URI, the caller's selection alone chooses the row.
        assertEquals(1, _resolver.update(FavoritesColumns.CONTENT_URI, note("z"), "_id=1", null));
        assertEquals("z", _utils.getFavorite(1).getNote());
        // An unknown URI updates nothing and returns 0, while insert, delete and query below throw
        // for it.
        assertEquals(0, _resolver.update(UNKNOWN, note("z"), null, null));
    }

    @Test
    public void itemAndUnknownUrisAreRefused() {
        Uri item = ContentUris.withAppendedId(HistorysColumns.CONTENT_URI, 1);
        Uri[] refusedInsert = {item, UNKNOWN};
        // Insert and delete accept only the table URIs; an item URI is refused just as an unknown
        // path is.
        for (Uri uri : refusedInsert) {
            try {
                _resolver.insert(uri, note("n"));
                fail(uri.toString());
            } catch (IllegalArgumentException e) {
                assertTrue(e.getMessage().startsWith("Unknown URL"));
            }
            try {
                _resolver.delete(uri, null, null);
                fail(uri.toString());
            } catch (IllegalArgumentException e) {
                assertTrue(e.getMessage().startsWith("Unknown URL"));
            }
        }
        try {
            // Query accepts item URIs, as the first test shows, and refuses only the unknown one.
            _resolver.query(UNKNOWN, null, null, null, null);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().startsWith("Unknown URL"));
        }
        try {
            // Called on a provider built directly, with no context attached, and it still throws
            // the same error.
            new LocProvider().getType(UNKNOWN);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().startsWith("Unknown URL"));
        }
    }

    @Test
    public void getTypeNamesTheFourKinds() {
        assertEquals(HistorysColumns.CONTENT_TYPE, _resolver.getType(HistorysColumns.CONTENT_URI));
        assertEquals(HistorysColumns.CONTENT_ITEMTYPE, _resolver.getType(ContentUris.withAppendedId(HistorysColumns.CONTENT_URI, 3)));
        assertEquals(FavoritesColumns.CONTENT_TYPE, _resolver.getType(FavoritesColumns.CONTENT_URI));
        assertEquals(FavoritesColumns.CONTENT_ITEMTYPE, _resolver.getType(ContentUris.withAppendedId(FavoritesColumns.CONTENT_URI, 3)));
    }
}
