package com.solnofen.BackTrack;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solnofen.BackTrack.util.AppConst;

/**
 * The navigation drawer: lists Compass, History, Settings and About, and hands the picked item's
 * AppConst id to the activity. Compass is picked when the activity first starts.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected, with its AppConst id.
         */
        void onNavigationDrawerItemSelected(int position);
    }

    /**
     * The AppConst id of each row, in list order.
     */
    static final int[] ITEM_IDS = {
            AppConst.NAVI_SELECT_ID_HOME_PAGE,
            AppConst.NAVI_SELECT_ID_HISTORY,
            AppConst.NAVI_SELECT_ID_SETTING,
            AppConst.NAVI_SELECT_ID_ABOUT
    };

    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a restart the fragment manager brings back the screen that was showing.
        if (savedInstanceState == null) {
            selectItem(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ListView drawerListView = new ListView(getActivity());
        drawerListView.setBackgroundColor(getResources().getColor(R.color.primary_dark));
        drawerListView.setAdapter(new ArrayAdapter<String>(getActivity(),
                R.layout.nav_drawer_item, android.R.id.text1, new String[]{
                getString(R.string.title_compass),
                getString(R.string.title_section1),
                getString(R.string.action_settings),
                getString(R.string.title_about)
        }));
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        return drawerListView;
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     * The toolbar's navigation icon opens and closes the drawer.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        if (((MainActivity) getActivity()).getToolbar() != null) {
            ((MainActivity) getActivity()).getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDrawerOpen()) {
                        mDrawerLayout.closeDrawer(mFragmentContainerView);
                    } else {
                        mDrawerLayout.openDrawer(mFragmentContainerView);
                    }
                }
            });
        }
    }

    private void selectItem(int position) {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(ITEM_IDS[position]);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }
}
