package com.solnofen.BackTrack;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.crashlytics.android.Crashlytics;
import com.solnofen.BackTrack.content.LocProviderUtils;
import com.solnofen.BackTrack.content.LocProviderUtilsImpl;
import com.solnofen.BackTrack.frg.CompassFrg;
import com.solnofen.BackTrack.frg.HistoryFrg;
import com.solnofen.BackTrack.frg.SettingFrg;
import com.solnofen.BackTrack.util.AppConst;
import com.solnofen.BackTrack.util.AppPref;
import com.solnofen.Gold.share.GdChangeLog;

public class MainActivity extends ActionBarActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    public LocProviderUtils getLocProvider() {
        return _loc_provider;
    }
    LocProviderUtilsImpl _loc_provider = null;

    public AppPref getPref() { return _pref; }
    // share preference
    AppPref _pref;

    public Toolbar getToolbar() { return toolbar; }
    private Toolbar toolbar;    // Declaring the Toolbar Object

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     * The navigation drawer
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;

    /**
     * Used to store the last screen title. For use in {@link #restoreActionBar()}.
     */
    private CharSequence mTitle;

    /**
     * The drawer
     */
    DrawerLayout _drawer_layout;

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Only with the drawer closed does it pop one back stack
        // entry, and the activity finishes only when the stack is empty.
        if( mNavigationDrawerFragment.isDrawerOpen() ){
            _drawer_layout.closeDrawers();
        }else{
            FragmentManager frg_manager = getSupportFragmentManager();
            if( frg_manager.getBackStackEntryCount() > 0 ){
                frg_manager.popBackStack();
            }else{
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Crashlytics.start(this);

        // Window features must be requested before setContentView. With this feature, action modes
        // draw over the toolbar instead of pushing the content down.
        supportRequestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);

        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.tool_bar); // Attaching the layout to the toolbar object
        // The toolbar only becomes the support action bar when the layout has a tool_bar view.
        // restoreActionBar and setActionBarIcon use toolbar directly.
        if( toolbar != null ) {
            // Setting toolbar as the ActionBar with setSupportActionBar() call
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setActionBarIcon(R.drawable.ic_drawer);
        }

        // save setting
        _pref = new AppPref(this);

        _loc_provider = new LocProviderUtilsImpl(this);

        // The drawer fragment is declared in activity_main, so it can only be found after
        // setContentView.
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mTitle = getTitle();

        // Set up the drawer.
        _drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // setUp needs the DrawerLayout, so this must follow the findViewById above.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, _drawer_layout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // update the main content by replacing fragments

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment replacements are not added to the back stack, so Back from any of them
        // finishes the activity. Other positions do nothing.
        switch( position ) {
            case AppConst.NAVI_SELECT_ID_HOME_PAGE:
                fragmentManager.beginTransaction()
                        .replace(R.id.container, CompassFrg.newInstance())
                        .commit();
                break;
            case AppConst.NAVI_SELECT_ID_HISTORY:
                fragmentManager.beginTransaction()
                        .replace(R.id.container, HistoryFrg.newInstance())
                        .commit();
                break;
            case AppConst.NAVI_SELECT_ID_SETTING:
                fragmentManager.beginTransaction()
                        .replace(R.id.container, SettingFrg.newInstance())
                        .commit();
                break;
            // The change log opens as a dialog and leaves the container's fragment in place.
            case AppConst.NAVI_SELECT_ID_ABOUT:
                // show change log
                GdChangeLog cl = new GdChangeLog(this);
                cl.getFullLogDialog().show();
                break;
        }
    }

    /**
     * Puts back the title captured in onCreate. It expects both the support action bar and toolbar
     * to be set.
     */
    public void restoreActionBar() {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        actionBar.setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);

        toolbar.setTitle(mTitle);

    }

    protected void setActionBarIcon(int iconRes) {
        toolbar.setNavigationIcon(iconRes);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the activity comes back to the foreground, it never shows a drawer left open.
        if( mNavigationDrawerFragment.isDrawerOpen() )
            _drawer_layout.closeDrawers();
    }
    
    /**
     * Action modes are started by the activity, since a Toolbar action bar starts none, so they
     * use the overlay requested in onCreate.
     */
    public ActionMode startActionMode (android.support.v7.view.ActionMode.Callback callback) {
        return startSupportActionMode(callback);
    }
}
