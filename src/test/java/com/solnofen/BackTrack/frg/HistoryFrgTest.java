/*
 * Drives the history screen of a Robolectric-started MainActivity against rows written straight
 * into the location store beforehand. Each test opens the screen and reaches its two page lists
 * through the fragment's fields. It acts on them with the static helpers: tap, long press, menu
 * action and dialog answer. It then checks both the rows the adapters build and the stored history
 * and favorites. Rows come from the adapter's getView, so they are new views, not the children
 * laid out on screen.
 */
package com.solnofen.BackTrack.frg;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnofen.BackTrack.MainActivity;
import com.solnofen.BackTrack.R;
import com.solnofen.BackTrack.TestApp;
import com.solnofen.BackTrack.content.LocProviderUtilsImpl;
import com.solnofen.BackTrack.data.Loc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The history screen, on rows the app stored through its provider.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryFrgTest {

    /**
     * Rebuilt before every test on the application context; tests also use it to read back what
     * the screen stored.
     */
    LocProviderUtilsImpl _store;

    /**
     * Three targets, a second apart: home, car, then treasure, the newest.
     */
    @Before
    public void storeTargets() {
        _store = new LocProviderUtilsImpl(RuntimeEnvironment.getApplication());
        // type runs 1 to 3, so the fixes sit at latitudes 26, 27 and 28 with accuracy 8; the last
        // stored, latitude 28, is expected as row 0.
        for (int type = 1; type <= 3; type++) {
            Loc loc = new Loc(TestApp.fix(LocationManager.GPS_PROVIDER, 25 + type, 121, 8));
            loc.setType(type);
            _store.insertHistory(loc);
            TestApp.idle();
        }
    }

    /**
     * Navigation entry 1 is expected to show HistoryFrg; a ClassCastException here means it shows
     * something else.
     */
    static HistoryFrg openHistory(MainActivity activity) {
        TestApp.pick(activity, 1);
        return (HistoryFrg) TestApp.shown(activity);
    }

    /**
     * Page 0 is the history list and page 1 the favorites list, as the tests use them.
     */
    static ListView list(HistoryFrg frg, int page) {
        return frg._page_adapter._loc_lists[page];
    }

    /**
     * Builds the row through the adapter rather than reading a ListView child, so it works whether
     * or not the list was laid out.
     */
    static View row(HistoryFrg frg, int page, int position) {
        ListView list = list(frg, page);
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void click(HistoryFrg frg, int page, int position) {
        // The position is also passed as the item id.
        list(frg, page).performItemClick(row(frg, page, position), position, position);
        TestApp.idle();
    }

    static void longClick(HistoryFrg frg, int page, int position) {
        // Calls the fragment's own handler instead of a long-press gesture on the ListView.
        frg.onItemLongClick(list(frg, page), row(frg, page, position), position, position);
        TestApp.idle();
    }

    static void action(HistoryFrg frg, int id) {
        // Meant to follow a longClick that opened the selection action mode, whose menu holds the
        // action ids.
        frg._select_action_mode.getMenu().performIdentifierAction(id, 0);
        TestApp.idle();
    }

    /**
     * With null the dialog's text is left as it is; otherwise the dialog's view, expected to be an
     * EditText, gets the name before the positive button is pressed.
     */
    static void answer(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (name != null) {
            ((EditText) shadowOf(dialog).getView()).setText(name);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    /**
     * Takes a raw list of Loc objects and returns their notes in list order.
     */
    static List<String> notes(List favorites) {
        List<String> names = new java.util.ArrayList<String>();
        for (Object loc : favorites) {
            names.add(((Loc) loc).getNote());
        }
        return names;
    }

    @Test
    public void listsNewestFirstPerTabAndRefreshes() throws Exception {
        Loc park = new Loc(TestApp.fix(LocationManager.GPS_PROVIDER, 24.5, 120.25, 12));
        park.setType(3);
        park.setNote("Park");
        // Stored before start, so the favorites page holds this one row when first shown.
        _store.insertFavorite(park);
        MainActivity activity = TestApp.start();
        HistoryFrg frg = openHistory(activity);

        assertEquals(3, list(frg, 0).getAdapter().getCount());
        View newest = row(frg, 0, 0);
        // Row 0 is the latitude-28 fix; whole degrees give 00.000 minutes, and accuracy 8 gives "
        // ±8m".
        assertEquals("N 28°00.000, E 121°00.000", text(newest, R.id.textView2));
        assertEquals(" ±8m", text(newest, R.id.textView3));
        // Only checked to hold a digit, so its exact format is free.
        assertTrue(text(newest, R.id.textView1).matches(".*\\d.*"));
        assertEquals(0x7f020085, shadowOf(((ImageView) newest.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
        // Row 2 is the oldest fix, latitude 26, which confirms newest-first order.
        assertEquals("N 26°00.000, E 121°00.000", text(row(frg, 0, 2), R.id.textView2));

        // the tab loads the favorites, their name on top
        ((android.view.ViewGroup) frg.mSlidingTabLayout.getChildAt(0)).getChildAt(1).performClick();
        TestApp.idle();
        // Tapping the second tab moves the pager to page 1.
        assertEquals(1, frg.mViewPager.getCurrentItem());
        assertEquals(1, list(frg, 1).getAdapter().getCount());
        View favorite = row(frg, 1, 0);
        assertEquals("Park", text(favorite, R.id.textView1));
        // Favorite rows put the note on top and join position and accuracy with two spaces; 0.5°
        // and 0.25° give 30 and 15 minutes.
        assertEquals("N 24°30.000, E 120°15.000  ±12m", text(favorite, R.id.textView2));

        // pull to refresh reloads the page shown
        _store.insertFavorite(park);
        // The listener is taken from the private mListener field to simulate a pull without a
        // gesture; this ties the test to that support-library field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(frg._mswipe_layout)).onRefresh();
        // The same park stored twice counts as two rows after the reload, and the spinner is off
        // once onRefresh returns.
        assertEquals(2, list(frg, 1).getAdapter().getCount());
        assertFalse(frg._mswipe_layout.isRefreshing());
    }

    @Test
    public void tapMakesTheRowTheTargetAndShowsTheCompass() {
        MainActivity activity = TestApp.start();
        HistoryFrg frg = openHistory(activity);
        // Row 1 is the middle fix: latitude 27, type 2.
        click(frg, 0, 1);
        answer(null);

        Loc target = activity.getPref().getSelectLoc();
        assertEquals(27, target.getLatitude(), 1e-5);
        assertEquals(2, target.getType());
        // Making the row the target adds a history row, taking the count from 3 to 4.
        assertEquals(4, activity.getLocProvider().getHistoryNum());
        assertTrue(TestApp.shown(activity) instanceof CompassFrg);
    }

    @Test
    public void selectionModeCountsAndShowsTheActionsForTheSelection() {
        MainActivity activity = TestApp.start();
        HistoryFrg frg = openHistory(activity);

        // A long press starts selection with that row; one history row offers navigate, remove and
        // save, but not rename.
        longClick(frg, 0, 0);
        assertEquals("1 selected", frg._select_action_mode.getTitle().toString());
        assertTrue(frg._menu_nav.isVisible());
        assertFalse(frg._menu_rename.isVisible());
        assertTrue(frg._menu_remove.isVisible());
        assertTrue(frg._menu_to_favorite.isVisible());

        // A tap while selecting adds a row; with two selected, navigate is hidden too.
        click(frg, 0, 2);
        assertEquals("2 selected", frg._select_action_mode.getTitle().toString());
        assertFalse(frg._menu_nav.isVisible());
        assertFalse(frg._menu_rename.isVisible());

        // Tapping both selected rows again empties the selection and ends the mode.
        click(frg, 0, 2);
        click(frg, 0, 0);
        assertFalse(frg.isSelectMode());

        // on the favorites page one row can be renamed, not saved again
        _store.insertFavorite(new Loc(_store.getHistory(1)));
        _store.insertFavorite(new Loc(_store.getHistory(2)));
        frg.mViewPager.setCurrentItem(1);
        TestApp.idle();
        longClick(frg, 1, 0);
        assertTrue(frg._menu_nav.isVisible());
        assertTrue(frg._menu_rename.isVisible());
        assertFalse(frg._menu_to_favorite.isVisible());
        click(frg, 1, 1);
        assertFalse(frg._menu_rename.isVisible());
        assertFalse(frg._menu_nav.isVisible());
    }

    @Test
    public void navigateSendsTheRowsCoordinates() {
        MainActivity activity = TestApp.start();
        HistoryFrg frg = openHistory(activity);
        longClick(frg, 0, 1);
        // The retarget action sends latitude 27 and longitude 121 of row 1 as a navigation
        // ACTION_VIEW intent.
        action(frg, R.id.hist_select_retarget);

        Intent nav = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        assertEquals("google.navigation:q=27.0,121.0", nav.getData().toString());
        assertFalse(frg.isSelectMode());
    }

    @Test
    public void saveToFavoritesNamesOneByDialogAndSeveralByThemselves() {
        MainActivity activity = TestApp.start();
        HistoryFrg frg = openHistory(activity);

        longClick(frg, 0, 0);
        action(frg, R.id.hist_select_to_favorite);
        // An empty name falls back to a numbered name, and saving switches the pager to favorites.
        answer("");
        assertEquals("[Favorite#1]", notes(_store.getAllFavorite()).toString());
        assertEquals(1, frg.mViewPager.getCurrentItem());

        frg.mViewPager.setCurrentItem(0);
        TestApp.idle();
        // With two rows selected no dialog is answered and each row gets its own number;
        // containsAll is used because their order is not asserted.
        longClick(frg, 0, 1);
        click(frg, 0, 2);
        action(frg, R.id.hist_select_to_favorite);
        List<String> names = notes(_store.getAllFavorite());
        assertEquals(3, names.size());
        assertTrue(names.containsAll(java.util.Arrays.asList("Favorite#1", "Favorite#2", "Favorite#3")));
        assertEquals(1, frg.mViewPager.getCurrentItem());
        assertEquals(3, list(frg, 1).getAdapter().getCount());
    }

    @Test
    public void removeDeletesTheAdjacentSelectedRows() {
        MainActivity activity = TestApp.start();
        HistoryFrg frg = openHistory(activity);
        // Rows 0 and 1 are latitudes 28 and 27, so only latitude 26 should remain.
        longClick(frg, 0, 0);
        click(frg, 0, 1);
        action(frg, R.id.hist_select_remove);

        assertEquals(1, _store.getHistoryNum());
        assertEquals(26, ((Loc) _store.getAllHistory().get(0)).getLatitude(), 1e-5);
        assertEquals(1, list(frg, 0).getAdapter().getCount());
        // The newest row, stored third, is expected under id 3 and must be gone.
        assertNull(_store.getHistory(3));
    }

    @Test
    public void renameChangesTheNameAndEmptyKeepsIt() {
        // The favorite is a copy of history row 1, latitude 26.
        Loc park = new Loc(_store.getHistory(1));
        park.setNote("Park");
        _store.insertFavorite(park);
        MainActivity activity = TestApp.start();
        HistoryFrg frg = openHistory(activity);
        frg.mViewPager.setCurrentItem(1);
        TestApp.idle();

        longClick(frg, 1, 0);
        action(frg, R.id.hist_select_rename);
        // An empty answer keeps the old name instead of clearing it.
        answer("");
        assertEquals("Park", _store.getFavorite(1).getNote());

        longClick(frg, 1, 0);
        action(frg, R.id.hist_select_rename);
        answer("Car park");
        assertEquals("Car park", _store.getFavorite(1).getNote());
        // The list row shows the new name without a manual refresh.
        assertEquals("Car park", text(row(frg, 1, 0), R.id.textView1));
    }
}
