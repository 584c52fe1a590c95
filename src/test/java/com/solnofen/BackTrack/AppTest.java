/*
 * Robolectric tests of the main activity as a user meets it: what the first screen shows, what
 * each navigation drawer row opens, and how the toolbar's navigation icon and the back key work
 * the drawer and the fragment back stack. Each test starts a fresh MainActivity through
 * TestApp.start. It then drives the activity with TestApp.pick, which taps drawer rows, and
 * TestApp.idle, which runs the main looper after each step. The drawer's slide is run to its end
 * by settle before its open state is checked.
 */
package com.solnofen.BackTrack;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnofen.BackTrack.frg.CompassFrg;
import com.solnofen.BackTrack.frg.HistoryFrg;
import com.solnofen.BackTrack.frg.SettingFrg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, the drawer and the change log.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startsOnTheCompassWithToolbarAndDrawer() {
        MainActivity activity = TestApp.start();

        assertEquals("BackTrack", activity.getToolbar().getTitle().toString());
        assertNotNull(activity.getToolbar().getNavigationIcon());
        assertTrue(TestApp.shown(activity) instanceof CompassFrg);
        // The drawer view is the row list, so four children mean all four rows are on screen.
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.navigation_drawer)).getChildCount());
        // No location has arrived yet, so the status line shows its not-found text.
        assertEquals("GPS not found", ((TextView) activity.findViewById(R.id.gps_status_txt)).getText().toString());
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        MainActivity activity = TestApp.start();

        TestApp.pick(activity, 1);
        assertTrue(TestApp.shown(activity) instanceof HistoryFrg);
        assertEquals("History", activity.getToolbar().getTitle().toString());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Two pages in the history pager; moving to the second and idling lets the page change
        // settle before its title is read.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        TestApp.idle();
        assertEquals("Favorite", pager.getAdapter().getPageTitle(1).toString());

        TestApp.pick(activity, 2);
        assertTrue(TestApp.shown(activity) instanceof SettingFrg);
        assertEquals("Settings", activity.getToolbar().getTitle().toString());

        TestApp.pick(activity, 0);
        assertTrue(TestApp.shown(activity) instanceof CompassFrg);

        // About shows the change log over the screen that is there
        TestApp.pick(activity, 3);
        AlertDialog log = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(log.isShowing());
        assertEquals("Change log", shadowOf(log).getTitle().toString());
        assertTrue(shadowOf(log).getMessage().toString().startsWith("BackTrack 1.0"));
        // OK dismisses the dialog, and the compass fragment is still the one in the container, as
        // About does not replace it.
        log.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertFalse(log.isShowing());
        assertTrue(TestApp.shown(activity) instanceof CompassFrg);
    }

    @Test
    public void navigationIconOpensTheDrawerAndBackClosesItFirst() {
        MainActivity activity = TestApp.start();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        View drawerView = activity.findViewById(R.id.navigation_drawer);

        clickNavigationIcon(activity);
        assertTrue(drawer.isDrawerOpen(drawerView));

        // Back with the drawer open closes the drawer and must not finish the activity.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(drawerView));
        assertFalse(activity.isFinishing());

        // a pick closes the drawer
        clickNavigationIcon(activity);
        TestApp.pick(activity, 2);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(drawerView));

        // then the back stack: the dialog of the compass's menu
        TestApp.pick(activity, 0);
        // The compass menu's select-target item puts a dialog fragment on the back stack; the next
        // back press removes it, and only the one after finishes the activity.
        shadowOf(activity).clickMenuItem(R.id.action_select_target);
        TestApp.idle();
        activity.onBackPressed();
        TestApp.idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("simple_dlg_tag"));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static void clickNavigationIcon(MainActivity activity) {
        // Every ImageButton child of the toolbar is clicked, and the toolbar shows its navigation
        // icon as an image button.
        for (int i = 0; i < activity.getToolbar().getChildCount(); i++) {
            View child = activity.getToolbar().getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        settle((DrawerLayout) activity.findViewById(R.id.drawer_layout));
    }

    /**
     * Runs the drawer's slide to its end, frame by frame, as drawing would.
     */
    private static void settle(DrawerLayout drawer) {
        // DrawerLayout moves its drawer inside computeScroll, which nothing calls without drawing;
        // 100 rounds, each with two seconds of looper time, carry the slide to its end in either
        // direction.
        for (int i = 0; i < 100; i++) {
            drawer.computeScroll();
            TestApp.idle();
        }
    }
}
