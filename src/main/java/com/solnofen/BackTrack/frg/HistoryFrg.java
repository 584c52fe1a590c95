/*
 * Shows saved locations on two swipeable pages, history and favorites, each backed by a LocAdapter
 * that is refilled from the host MainActivity's location provider. Changing page ends any
 * selection, moves _cur_view to the new page, reloads that page's list and hands its adapter to
 * LocPageAdapter. Tapping an item outside selection mode asks whether to navigate to it through
 * retarget. A long press starts an action mode in which taps toggle selection and the menu
 * navigates, saves to favorites, removes or renames. Selection is kept on the Loc objects
 * themselves, so counts and selected lists are found by scanning the current adapter chosen by
 * _cur_view.
 */
package com.solnofen.BackTrack.frg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.solnofen.BackTrack.MainActivity;
import com.solnofen.BackTrack.R;
import com.solnofen.BackTrack.data.Loc;
import com.solnofen.BackTrack.data.LocAdapter;
import com.solnofen.BackTrack.data.LocAdapter.ViewWrapper;
import com.solnofen.BackTrack.util.AppConst;
import com.solnofen.BackTrack.util.AppPref;
import com.solnofen.BackTrack.view.MultiSwipeRefreshLayout;
import com.solnofen.BackTrack.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class HistoryFrg extends Fragment implements
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Page indices: they are both the ViewPager positions and the slots of LocPageAdapter's
     * arrays, so history is page 0 and favorites page 1.
     */
    final static int VIEW_HISTORY = 0;
    final static int VIEW_FAVORITE = 1;

    /**
     * Created on the first freshHistoryList or freshFavoriteList call and reused afterwards; each
     * stays null until its page has been refreshed once.
     */
    LocAdapter _loc_his_ada = null;
    LocAdapter _loc_fav_ada = null;

    ViewPager                   mViewPager = null;
    SlidingTabLayout            mSlidingTabLayout = null;
    MultiSwipeRefreshLayout        _mswipe_layout = null;
    LocPageAdapter              _page_adapter = null;

    /**
     * Page on screen; getAda and most selection helpers branch on it.
     */
    int _cur_view = VIEW_HISTORY;
    boolean _is_selected_mode = false;
    /**
     * Loc waiting for a name in an open dialog. The OK handlers read this field when pressed, not
     * a captured local, so they use whatever it holds at that moment.
     */
    Loc _loc_for_save = null;
    /**
     * Copy of the tapped item, read when the confirmation dialog's OK is pressed.
     */
    Loc _target_loc = null;
    ActionMode _select_action_mode;

    /**
     * Items of the selection action menu. They are null until onCreateActionMode inflates it,
     * which is why menuHistory and menuFavorite check them.
     */
    MenuItem _menu_nav;
    MenuItem _menu_rename;
    MenuItem _menu_remove;
    MenuItem _menu_to_favorite;


    // Newly instance
    public static HistoryFrg newInstance() {
        HistoryFrg fragment = new HistoryFrg();

        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public HistoryFrg () {

    }

    /**
     * true starts a support action mode on the host, whose callback inflates the selection menu.
     * false finishes any current mode, which reaches onDestroyActionMode and clears the selection,
     * and resets the flag either way.
     */
    void toSelectMode (boolean set) {
        if (set) {
            _select_action_mode = ((MainActivity)getActivity()).startActionMode(new SelectActionModeCallback());
            _is_selected_mode = true;
        } else {
            if (_select_action_mode != null) {
                _select_action_mode.finish();
            }
            _is_selected_mode = false;
        }
    }

    /**
     * On history, rename is hidden, because renaming goes through updateFavorite, and
     * move-to-favorite is offered.
     */
    final void menuHistory() {
        if (_menu_nav != null) _menu_nav.setVisible(true);
        if (_menu_rename != null) _menu_rename.setVisible(false);
        if (_menu_remove != null) _menu_remove.setVisible(true);
        if (_menu_to_favorite != null) _menu_to_favorite.setVisible(true);
    }

    /**
     * On favorites, rename is offered and move-to-favorite is hidden, since the items are already
     * favorites.
     */
    final void menuFavorite() {
        if (_menu_nav != null) _menu_nav.setVisible(true);
        if (_menu_rename != null) _menu_rename.setVisible(true);
        if (_menu_remove != null) _menu_remove.setVisible(true);
        if (_menu_to_favorite != null) _menu_to_favorite.setVisible(false);
    }

    /**
     * Gives each tab, by page index, a spoken description from the same strings used as page
     * titles.
     */
    private void setSlidingTabLayoutContentDescriptions (Resources res) {
        mSlidingTabLayout.setContentDescription (
                VIEW_HISTORY, res.getString(R.string.page_history));

        mSlidingTabLayout.setContentDescription (
                VIEW_FAVORITE, res.getString(R.string.page_favorite));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must be an ActionBarActivity, or the cast throws; the bar shows a standard
        // title rather than list or tab navigation.
        ActionBar actionBar = ((ActionBarActivity) activity).getSupportActionBar();

        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(R.string.title_section1);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history, container, false);


        _page_adapter = new LocPageAdapter();

        mViewPager = (ViewPager) rootView.findViewById (R.id.pager);
        // The pager gets its adapter before the tab strip is bound to it with setViewPager below.
        mViewPager.setAdapter (_page_adapter);

        mSlidingTabLayout = (SlidingTabLayout) rootView.findViewById (R.id.sliding_tabs);

        Resources resources = this.getResources();

        setSlidingTabLayoutContentDescriptions (resources);

        mSlidingTabLayout.setSelectedIndicatorColors(resources.getColor(R.color.tab_selected_strip));
        mSlidingTabLayout.setCustomTabView (R.layout.nav_drawer_item,
                android.R.id.text1);
        mSlidingTabLayout.setDistributeEvenly(true);

        mSlidingTabLayout.setViewPager (mViewPager);

        // Page changes arrive through the tab strip. Selection is ended while _cur_view still
        // names the old page, then the new page's list is reloaded from the provider every time it
        // is shown.
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                toSelectMode(false);

                _cur_view = i;

                if (_cur_view == VIEW_HISTORY) {
                    menuHistory();
                    freshHistoryList();
                } else {
                    menuFavorite();
                    freshFavoriteList();
                }

                // If the page's ListView is not built yet, the adapter is only stored and
                // instantiateItem attaches it later.
                _page_adapter.updateLocs(i, getAda());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        _mswipe_layout = (MultiSwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);

        // The reload happens inside freshLoc before it returns, so the spinner is stopped straight
        // away.
        _mswipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                freshLoc();
                _mswipe_layout.setRefreshing(false);
            }
        });

        // defaut view is History
        _cur_view = VIEW_HISTORY;
        // Default page is History: set up its menu state and list the same way onPageSelected
        // would.
        menuHistory();
        freshHistoryList();
        _page_adapter.updateLocs(VIEW_HISTORY, getAda());

        return rootView;
    }

    /**
     * Any value other than VIEW_HISTORY maps to favorites. The result is null if that page's list
     * was never refreshed.
     */
    public LocAdapter getAda() {
        if (_cur_view == VIEW_HISTORY) {
            return _loc_his_ada;
        } else {
            return _loc_fav_ada;
        }
    }

    boolean isSelectMode() {
        return _is_selected_mode;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (!isSelectMode()) {
            // position indexes the list of the page on screen, taken through getAda.
            Loc loc = getAda().getLocs().get(position);

            if (loc != null) {
                // modify loc type
                _target_loc = new Loc(loc);
                // The item is copied so retarget stores and appends a new object rather than the
                // list's own entry; the type is set again from the original on the copy.
                _target_loc.setType(loc.getType());

                // popup a dialog for choosing which action to do
                AlertDialog.Builder hist_act_builder = new AlertDialog.Builder(getActivity());

                hist_act_builder.setTitle(R.string.hist_act_title);

                hist_act_builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // OK navigates to the copy; Cancel below does nothing.
                        retarget(_target_loc);
                    }
                });
                hist_act_builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // cancel!!!
                    }
                });

                hist_act_builder.show();

            }

        } else {
            // In selection mode a tap toggles the item instead of asking to navigate.
            processSelectAction(view, position);
        }
    }

    final void freshLoc() {
        if (_cur_view == VIEW_HISTORY) {
            freshHistoryList();
        } else {
            freshFavoriteList();
        }

    }

    /**
     * Drives the selection action mode. Creation binds the four menu fields and sets their
     * visibility for the page on screen; every action ends the mode afterwards.
     */
    public final class SelectActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            getActivity().getMenuInflater().inflate(R.menu.menu_main_select, menu);

            _menu_nav = menu.findItem(R.id.hist_select_retarget);
            _menu_rename = menu.findItem(R.id.hist_select_rename);
            _menu_remove = menu.findItem(R.id.hist_select_remove);
            _menu_to_favorite = menu.findItem(R.id.hist_select_to_favorite);

            if (_cur_view == VIEW_HISTORY) {
                menuHistory();
            } else {
                menuFavorite();
            }

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Nothing to change per prepare; processSelectAction adjusts item visibility as the
            // selection count changes.
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.hist_select_retarget: {
                    // Navigation acts on the first selected item only; processSelectAction hides
                    // this item once more than one is selected.
                    Loc loc = get1stSelectedLoc();

                    if (loc != null) {
                        // For example latitude 48.85 and longitude 2.35 give
                        // "google.navigation:q=48.85,2.35". If no app handles the ACTION_VIEW
                        // intent, ActivityNotFoundException is caught and the action just ends.
                        String nguri = "google.navigation:q=" + String.valueOf(loc.getLatitude()) +
                                "," + String.valueOf(loc.getLongitude());

                        Intent nav_intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse(nguri));
                        try {
                            startActivity(nav_intent);
                        } catch (ActivityNotFoundException e) {

                        }
                    }
                }
                break;

                case R.id.hist_select_to_favorite: {
                    doSaveSelectedFavorite();
                }
                break;

                case R.id.hist_select_remove: {
                    // Removal goes to the favorites or history store depending on the page shown.
                    if (_cur_view == VIEW_FAVORITE)
                        removeSelectedFavorite();
                    else
                        removeSelectedHistory();
                }
                break;

                case R.id.hist_select_rename: {
                    // Rename is only visible with exactly one favorite selected, so the first
                    // selected favorite is the one meant. The hint shows its current note.
                    _loc_for_save = get1stSelectedFavorite();

                    if (_loc_for_save != null) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

                        final EditText text = new EditText(getActivity());
                        text.setHint(_loc_for_save.getNote());

                        dialog.setView(text);

                        dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String mark = text.getText().toString();
                                if (_loc_for_save != null) {
                                    // Empty input keeps the old note. Otherwise the provider row
                                    // is updated and the list redrawn.
                                    if (TextUtils.isEmpty(mark) == false) {
                                        _loc_for_save.setNote (mark);
                                        ((MainActivity) getActivity()).getLocProvider().updateFavorite(_loc_for_save);

                                        getAda().notifyDataSetChanged ();
                                    }
                                }
                            }
                        });

                        dialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        dialog.show();
                    }
                }
                break;
            }

            // Ends the mode for every action, including rename, whose dialog keeps its own
            // reference in _loc_for_save.
            toSelectMode(false);

            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs whenever the mode ends, from toSelectMode(false) or when the user closes it, so
            // selection marks never outlive the mode.
            clearSelected();
        }
    }

    /**
     * Toggles the flag on the Loc and on the row's ViewWrapper tag, so the row redraws without
     * notifying the adapter. The new count decides the menu: 0 ends the mode, 1 allows navigation
     * (and rename on favorites), and more hides both, as they act on one item. For a count of 3,
     * the title is the action_select_title format filled with 3.
     */
    private void processSelectAction (View view, int position) {
        Loc loc = getAda().getLocs().get(position);

        loc.setSelected(!loc.isSelected());

        ViewWrapper wrapper = (ViewWrapper) view.getTag();

        wrapper.setSelected(loc.isSelected());

        int selected_no = getSelectedNo();

        if (selected_no == 0) {
            toSelectMode(false);
        } else {
            if (selected_no == 1) {

                _menu_nav.setVisible (true);

                if (_cur_view == VIEW_FAVORITE) {
                    _menu_rename.setVisible(true);
                } else {
                    _menu_rename.setVisible(false);
                }
            } else {
                _menu_rename.setVisible(false);
                _menu_nav.setVisible(false);
            }

            String title = String.format(getResources().getString(R.string.action_select_title), selected_no);
            _select_action_mode.setTitle(title);
        }
    }

    /**
     * Returns the first selected item in list order on the page shown, or null if none is
     * selected.
     */
    final Loc get1stSelectedLoc () {
        if (_cur_view == VIEW_FAVORITE) {
            return get1stSelectedFavorite();
        } else {
            return get1stSelectedHistory();
        }
    }

    final Loc get1stSelectedFavorite () {
        for (int i = 0; i < _loc_fav_ada.getLocs().size(); i++) {
            Loc loc = _loc_fav_ada.getLocs().get(i);

            if (loc.isSelected()) {
                return loc;
            }
        }

        return null;
    }

    private Loc get1stSelectedHistory() {
        for (int i = 0; i < _loc_his_ada.getLocs().size(); i++) {
            Loc loc = _loc_his_ada.getLocs().get(i);

            if (loc.isSelected()) {
                return loc;
            }
        }

        return null;
    }

    /**
     * Counts by scanning the whole list of the page shown, since selection lives only on the Loc
     * objects.
     */
    private int getSelectedNo() {
       if (_cur_view == VIEW_HISTORY) {
           return getHistorySelectedNo();
       } else {
           return getFavoriteSelectedNo();
       }
    }

    private int getFavoriteSelectedNo() {
        int selected_no = 0;

        for (int i = 0; i < _loc_fav_ada.getLocs().size(); i++) {
            Loc loc = _loc_fav_ada.getLocs().get(i);

            if (loc.isSelected()) {
                selected_no++;
            }
        }

        return selected_no;
    }

    private int getHistorySelectedNo() {
        int selected_no = 0;

        for (int i = 0; i < _loc_his_ada.getLocs().size(); i++) {
            Loc loc = _loc_his_ada.getLocs().get(i);

            if (loc.isSelected()) {
                selected_no++;
            }
        }

        return selected_no;
    }

    /**
     * Returns selected items of the page shown, in list order, as a raw List of Loc.
     */
    private List getSelectedLoc () {
        if (_cur_view == VIEW_HISTORY) {
            return getHistorySelectedLoc();
        } else {
            return getFavoriteSelectedLoc();
        }
    }

    private List getHistorySelectedLoc () {
        List<Loc> loc_list = new ArrayList<Loc> ();

        for (int i = 0; i < _loc_his_ada.getLocs().size(); i++) {
            if (_loc_his_ada.getLocs().get(i).isSelected()) {
                loc_list.add(_loc_his_ada.getLocs().get(i));
            }
        }

        return loc_list;
    }

    private List getFavoriteSelectedLoc () {
        List<Loc> loc_list = new ArrayList<Loc> ();

        for (int i = 0; i < _loc_fav_ada.getLocs().size(); i++) {
            if (_loc_fav_ada.getLocs().get(i).isSelected()) {
                loc_list.add(_loc_fav_ada.getLocs().get(i));
            }
        }

        return loc_list;
    }

    /**
     * Deletes each selected favorite from the provider by id, then from the list. After a removal,
     * i-- makes the item that shifted into index i be checked next: for [A*, B*, C], removing A at
     * 0 moves B to 0, and i returns to 0 to test it. The adapter is notified once at the end.
     */
    final void removeSelectedFavorite () {
        for (int i=0; i < _loc_fav_ada.getLocs().size(); i++) {
            Loc loc = _loc_fav_ada.getLocs().get(i);

            if (loc.isSelected()) {
                ((MainActivity)getActivity()).getLocProvider().deleteFavorite(loc.getId());
                _loc_fav_ada.getLocs().remove(loc);
                // the next item has moved into this index
                i--;
            }
        }

        _loc_fav_ada.notifyDataSetChanged();
    }

    /**
     * Same walk as removeSelectedFavorite, but a NullPointerException from the delete or remove is
     * caught; that item then stays and the loop goes on with the next index.
     */
    final void removeSelectedHistory () {
        for (int i=0; i < _loc_his_ada.getLocs().size(); i++) {
            Loc loc = _loc_his_ada.getLocs().get(i);

            if (loc.isSelected()) {
                try {
                    ((MainActivity)getActivity()).getLocProvider().deleteHistory(loc.getId());
                    _loc_his_ada.getLocs().remove(loc);
                    // the next item has moved into this index
                    i--;
                } catch (NullPointerException e) {

                }

            }
        }

        _loc_his_ada.notifyDataSetChanged();
    }

    /**
     * Averages the selected points and navigates there. For example (10, 20) and (30, 40) give
     * latitude 20 and longitude 30, marked with the treasure type. Nothing happens with no
     * selection.
     */
    private void remap () {
        List loc_ids = getSelectedLoc();

        int no_loc = loc_ids.size();

        if (no_loc > 0) {
            long[] ids = new long[no_loc];
            double x = 0, y = 0;

            for (int i=0; i < no_loc; i++) {
                ids[i] = ((Loc)loc_ids.get(i)).getId();
                x += ((Loc) loc_ids.get(i)).getLatitude();
                y += ((Loc) loc_ids.get(i)).getLongitude();
            }

            // calculate recommend point loc
            Loc loc = new Loc ();
            loc.setType (AppPref.PREF_TYPE_TREASURE);

            x /= no_loc;
            y /= no_loc;

            loc.setLatitude (x);
            loc.setLongitude(y);

            // do navigation
            retarget(loc);
        }
    }

    /**
     * Both branches clear the adapter of the page shown.
     */
    final void clearSelected () {
        if (_cur_view == VIEW_HISTORY) {
            getAda().clearSelected();
        } else {
            getAda().clearSelected();
        }

        _is_selected_mode = false;
    }

    /**
     * Flips the selection state of every favorite, then redraws.
     */
    private void reverseSelectedFavorite() {
        for (int i = 0; i < _loc_fav_ada.getLocs().size(); i++) {
            Loc loc = _loc_fav_ada.getLocs().get(i);

            loc.setSelected(!loc.isSelected());
        }

        _loc_fav_ada.notifyDataSetChanged();
    }

    /**
     * Touches the provider only when the list is non-empty. clearFavorite below does the same for
     * favorites.
     */
    private void clearHistory() {
        if (_loc_his_ada.getLocs().size() > 0) {
            ((MainActivity) getActivity()).getLocProvider().deleteAllHistory();
            _loc_his_ada.getLocs().clear();
            _loc_his_ada.notifyDataSetChanged();
        }
    }

    private void clearFavorite() {
        if (_loc_fav_ada.getLocs().size() > 0) {
            ((MainActivity) getActivity()).getLocProvider().deleteAllFavorite();
            _loc_fav_ada.getLocs().clear();
            _loc_fav_ada.notifyDataSetChanged();
        }
    }

    /**
     * The adapter is built once with the favorites flag false. Its list is replaced only when the
     * host has a provider, so without one the previous contents stay.
     */
    final void freshHistoryList () {
        if (_loc_his_ada == null) {
            _loc_his_ada = new LocAdapter(getActivity(), false, ((MainActivity)getActivity()).getPref());
        }

        if (((MainActivity)getActivity()).getLocProvider() != null) {
            _loc_his_ada.setLocs (((MainActivity) getActivity()).getLocProvider().getAllHistory(), false);
        }
    }

    /**
     * Favorites counterpart of freshHistoryList, with the flag true. It calls the provider without
     * first checking it.
     */
    final void freshFavoriteList () {
        if (_loc_fav_ada == null) {
            _loc_fav_ada = new LocAdapter(getActivity(), true, ((MainActivity)getActivity()).getPref());
        }

        _loc_fav_ada.setLocs (((MainActivity) getActivity()).getLocProvider().getAllFavorite(), true);
    }

    /**
     * Deletes one history row by id and drops the same object from the list. removeFavorite below
     * does the same for favorites.
     */
    private void removeHistory (Loc loc) {
        ((MainActivity) getActivity()).getLocProvider().deleteHistory(loc.getId());
        _loc_his_ada.getLocs().remove(loc);
        _loc_his_ada.notifyDataSetChanged();
    }

    private void removeFavorite (Loc loc) {
        ((MainActivity) getActivity()).getLocProvider().deleteFavorite(loc.getId());
        _loc_fav_ada.getLocs().remove(loc);
        _loc_fav_ada.notifyDataSetChanged();
    }

    /**
     * Stores the location as the selected target and records it in history. It is appended to the
     * visible list only when the insert returned a row and the history page is showing. The
     * compass is then opened.
     */
    final void retarget (Loc loc) {
        ((MainActivity) getActivity()).getPref().setSelectLoc(loc);

        Uri hist = ((MainActivity)getActivity()).getLocProvider().insertHistory (loc);

        if (hist != null) {
            if (_cur_view == VIEW_HISTORY) {
                _loc_his_ada.getLocs().add(loc);
                _loc_his_ada.notifyDataSetChanged();
            }
        }

        ((MainActivity) getActivity()).onNavigationDrawerItemSelected (AppConst.NAVI_SELECT_ID_HOME_PAGE);
    }

    /**
     * The default name is the favorites page title, "#", and the stored count plus one; with 4
     * favorites it ends in "#5". With a dialog, an empty entry rebuilds that name when OK is
     * pressed, reading the count again then. Without one, the item is saved at once with the name
     * computed here.
     */
    private void doSaveFavorite (Loc loc, boolean pop_dialog) {
        _loc_for_save = loc;

        AlertDialog.Builder dialog  = new AlertDialog.Builder(getActivity());
        dialog.setTitle(getResources().getString(R.string.fav_name));

        String gen_name = getString(R.string.page_favorite) + "#" + (((MainActivity)getActivity()).getLocProvider().getFavoriteNum() + 1);

        if (pop_dialog) {
            final EditText text = new EditText(getActivity());

            text.setHint(gen_name);

            dialog.setView(text);

            dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (_loc_for_save != null) {
                        String mark = text.getText().toString();
                        if (TextUtils.isEmpty(mark)) {
                            mark = getString(R.string.page_favorite) + "#" + (((MainActivity)getActivity()).getLocProvider().getFavoriteNum() + 1);
                        }

                        _loc_for_save.setNote (mark);
                        ((MainActivity) getActivity()).getLocProvider().insertFavorite(_loc_for_save);
                        // Switching to the favorites page runs onPageSelected, which reloads that
                        // list and ends selection.
                        mViewPager.setCurrentItem(VIEW_FAVORITE, true);
                    }
                }
            });

            dialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });

            dialog.show();
        } else {
            _loc_for_save.setNote (gen_name);
            ((MainActivity) getActivity()).getLocProvider().insertFavorite(_loc_for_save);
        }
    }

    final void doSaveSelectedFavorite() {
        // The flag comes from the history page's selected count: at most one means the naming
        // dialog is shown.
        boolean is_only_one = (getHistorySelectedNo() > 1) ? false : true;

        for (int i = 0; i < getAda().getLocs().size(); i++) {
            Loc loc_selected = getAda().getLocs().get(i);

            if (loc_selected.isSelected()) {
                // Each selected item is saved as a copy with its type set again, so the list
                // entries themselves are not stored. Without a dialog each save reads the
                // provider's count afresh for its generated name.
                Loc save_loc = new Loc(loc_selected);   // clone one
                save_loc.setType(loc_selected.getType());

                doSaveFavorite(save_loc, is_only_one);
            }
        }
        // Shown once all are saved: the switch ends the selection that the loop reads.
        if (!is_only_one) {
            mViewPager.setCurrentItem(VIEW_FAVORITE, true);
        }

        getAda().notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        if (!isSelectMode ()) {
            // The first long press starts the mode, then the pressed item is toggled so it becomes
            // the first selection.
            toSelectMode(true);
        }

        processSelectAction (view, position);

        return true;
    }

    /**
     * Serves the two pages. Each slot's ListView is built once and kept after destroyItem, so
     * later instantiations reuse it. Adapters are held in _loc_adas, so whether the list or the
     * adapter arrives first, the other path binds them.
     */
    class LocPageAdapter extends PagerAdapter {

        /**
         * Fixed at two, matching the array sizes and the VIEW_ indices.
         */
        int _page_count = 2;

        ListView    [] _loc_lists = new ListView[2];
        LocAdapter  [] _loc_adas = new LocAdapter[2];

        LocPageAdapter () {
        }

        @Override
        public int getCount() {
            return _page_count;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Position 1 is favorites; any other position gets the history title.
            if (position == 1) {
                return getResources().getString (R.string.page_favorite);
            } else {
                return getResources().getString (R.string.page_history);
            }

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ListView loc_list = _loc_lists [position];

            if (loc_list == null) {
                loc_list = new ListView(getActivity());
                loc_list.setLayoutParams(new ViewGroup.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                loc_list.setOnItemClickListener(HistoryFrg.this);
                loc_list.setOnItemLongClickListener(HistoryFrg.this);
                loc_list.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Pull-to-refresh is allowed only while the first row is at the top, so
                        // pulling down elsewhere scrolls the list.
                        if (firstVisibleItem == 0) {
                            _mswipe_layout.setEnabled (true);
                        } else {
                            _mswipe_layout.setEnabled (false);
                        }
                    }
                });
                _loc_lists [position] = loc_list;
            }

            if (_loc_adas[position] != null) {
                loc_list.setAdapter(_loc_adas [position]);
            }

            container.addView(loc_list);

            return loc_list;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the ListView itself as the page key, so identity decides.
            return view == o;
        }

        public void updateLocs (int position, LocAdapter lf) {

            // The adapter is attached and redrawn now only if the page's list exists. It is always
            // stored for instantiateItem.
            if (lf != null && (_loc_lists [position] != null)) {
                _loc_lists[position].setAdapter(lf);
                lf.notifyDataSetChanged();
            }

            _loc_adas [position] = lf;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view only; _loc_lists keeps it for reuse.
            container.removeView((View)object);
        }

    }
}
