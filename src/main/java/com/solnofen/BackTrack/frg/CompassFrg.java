/*
 * Drives a compass screen that points toward a saved target. GdOrientation callbacks feed
 * processCompassUpdated, which combines the heading with the latest fix in _cur_loc and the target
 * in _target_loc to redraw the CompassView. GdLocation callbacks feed processLocationUpdated,
 * which updates the compass, the target and GPS info views, and shows the add-target panel once
 * the fix is accurate enough. The target is loaded from preferences on attach. It is replaced
 * through either of two dialogs or cleared by the reset image, and each of these writes the change
 * back to preferences. Both sources are built in onCreate, started in onResume after the provider
 * mode is chosen, and stopped in onPause.
 */
package com.solnofen.BackTrack.frg;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solnofen.BackTrack.MainActivity;
import com.solnofen.BackTrack.R;
import com.solnofen.BackTrack.data.Loc;
import com.solnofen.BackTrack.dlg.CustomViewDlg;
import com.solnofen.BackTrack.util.AppPref;
import com.solnofen.BackTrack.view.CompassView;
import com.solnofen.BackTrack.view.GPSInfoView;
import com.solnofen.BackTrack.view.NewTargetByLocView;
import com.solnofen.BackTrack.view.NewTargetView;
import com.solnofen.BackTrack.view.TargetInfoView;
import com.solnofen.Gold.hw.GdLocation;
import com.solnofen.Gold.hw.GdOrientation;

public class CompassFrg extends Fragment {

    // ActionBar
    private ActionBar getActionBar() {
        // Casts the host to ActionBarActivity and can return null, which
        // showGlobalContextActionBar checks for.
        return ((ActionBarActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Takes no arguments, so it is equivalent to calling the public constructor.
     */
    public static CompassFrg newInstance() {
        CompassFrg fragment = new CompassFrg();
        return fragment;
    }

    /**
     * Looked up in onCreateView and null if the layout lacks the id; the code checks each one
     * before it uses it.
     */
    RelativeLayout _compass_panel;
    RelativeLayout _gps_info_panel;
    RelativeLayout _target_info_panel;
    RelativeLayout _add_target_panel;
    ImageView _reset_target_img;
    ImageButton _add_target_btn;

    /**
     * Stay null until onCreateView builds them, so location and orientation callbacks that arrive
     * earlier must skip them.
     */
    TargetInfoView _target_info_view = null;
    GPSInfoView _gps_info_view = null;
    CompassView _compass = null;
    /**
     * A null target makes the compass receive type 0, distance 0 and bearing 0. _cur_loc is the
     * last accepted fix and is null before the first fix, after every provider is disabled, and
     * after onPause.
     */
    Loc _target_loc = null;
    Location _cur_loc = null;

    GdOrientation _orientation;
    GdLocation _location_m;

    /**
     * _gps_use_network is reread from preferences in each onResume. The two status flags record
     * which providers have delivered a fix or reported being enabled.
     */
    boolean _gps_use_network = false;
    boolean _gps_status_on = false;
    boolean _network_status_on = false;

    public CompassFrg() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        showGlobalContextActionBar();
        // Without preferences the target stays null until the user picks one.
        if (((MainActivity) activity).getPref() != null) {
            _target_loc = ((MainActivity) activity).getPref().getSelectLoc();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both sources are only constructed here; they deliver nothing until their onResume calls
        // in this fragment's onResume.
        _orientation = new GdOrientation(getActivity(), new GdOrientation.Event() {
            @Override
            public void onOrientationChanged(float angle) {
                processCompassUpdated(angle);
            }
        });
        _location_m = new GdLocation(getActivity(), new GdLocation.Event() {

            @Override
            public void onLocationChanged(int provider, Location location) {
                // GPS fixes take precedence over network fixes
                if (provider == GdLocation.MODE_NETWORK)
                {
                    // A network fix is used only while GPS is not marked on. For example, once a
                    // GPS fix sets _gps_status_on, network fixes are dropped until
                    // onProviderDisabled(MODE_GPS) clears it.
                    _network_status_on = true;
                    if (!_gps_status_on) {
                        processLocationUpdated(location);
                    }
                }
                else
                {
                    _gps_status_on = true;
                    processLocationUpdated(location);
                }
            }

            @Override
            public void onGPSStatusEvent(int event_code) {

            }

            @Override
            public void onProviderDisabled(int provider) {
                if (provider == GdLocation.MODE_GPS) {
                    _gps_status_on = false;
                } else if (provider == GdLocation.MODE_NETWORK) {
                    _network_status_on = false;
                }

                // Only when both providers are off is the fix discarded and the GPS panel switched
                // to its no-location state.
                if (!_gps_status_on && !_network_status_on) {
                    _cur_loc = null;
                    updateGPSOffInfo();
                }
            }

            @Override
            public void onProviderEnabled(int provider) {
                if (provider == GdLocation.MODE_GPS) {
                    // Enabling GPS sets the flag before any GPS fix arrives, so from then on
                    // network fixes are ignored.
                    _gps_status_on = true;
                } else if (provider == GdLocation.MODE_NETWORK) {
                    _network_status_on = true;
                }
            }

            @Override
            public void onStatusChanged(int mode, int status, Bundle bundle) {

            }
        });
    }

    final void updateGPSOffInfo() {

        // Passes null so the GPS info view shows its no-location state, and does so only while no
        // fix is held.
        if (_cur_loc == null) {
            _gps_info_view.processLocationUpdated(null);
        }
    }

    final void processCompassUpdated(float angle) {

        // The sensor angle is negated. The target arrow is the target's bearing plus this azimuth:
        // a bearing of 90 and a sensor angle of 30 give an azimuth of -30 and deg_to_target 60.
        float azimuth = -angle;

        float accuracy = 0.0f;
        double dis = 0;
        float deg_to_target = 0;
        if (_cur_loc != null) {
            accuracy = _cur_loc.getAccuracy();
            if (_target_loc != null) {
                // calculate the distance based on latitude and longitude coordinate system
                dis = _cur_loc.distanceTo(_target_loc) / 1000.0;

                // calculate the bearing based on latitude and longitude coordinate system
                // -180 <= bearing <= 180, 0 for north
                deg_to_target = _cur_loc.bearingTo(_target_loc) + azimuth;
            }
        }
        if (_compass != null) {
            // Type 0 stands in when there is no target; accuracy stays 0 when there is no fix.
            _compass.setBearing(azimuth, _target_loc != null ? _target_loc.getType() : 0, deg_to_target, (float) dis, accuracy);
            // Forces a redraw on every orientation event so the needle tracks the sensor.
            _compass.invalidate();
        }
    }

    final void processLocationUpdated(Location location) {
        if (location != null) {
            // A null location goes to the else branch, which hides the panel and leaves _cur_loc
            // unchanged; the GPS info view still receives the null below.
            _cur_loc = location;
            if (_compass != null) {
                _compass.setLocation(_cur_loc);
            }

            if (_target_info_view != null) {
                _target_info_view.processLocationUpdated(location);
            }

            AppPref pref = null;
            if (getActivity() != null) {
                pref = ((MainActivity) getActivity()).getPref();
            }

            if (_add_target_panel != null && pref != null) {
                // Accuracy is compared with the preference threshold. With a threshold of 20 and a
                // fix accuracy of 35, the panel stays hidden. Within this method a worse later fix
                // never hides it again; only a null location does.
                if (_cur_loc.getAccuracy() <= pref.getAccurcyThreshold()) {
                    if (_add_target_panel.getVisibility() != View.VISIBLE) {
                        _add_target_panel.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            if (_add_target_panel != null && _add_target_panel.getVisibility() != View.INVISIBLE) {
                _add_target_panel.setVisibility(View.INVISIBLE);
            }
        }

        if (_gps_info_view != null) {
            _gps_info_view.processLocationUpdated(location);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Reapplies the title and navigation mode each time the menu is rebuilt.
        showGlobalContextActionBar();

        inflater.inflate(R.menu.menu_main, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean rtn = false;
        if (item.getItemId() == R.id.action_select_target) {

            final NewTargetByLocView targetByLocView = new NewTargetByLocView(getActivity(), AppPref.PREF_TYPE_CAR);
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            // Both dialogs share this tag, so removing the previous one keeps a single dialog of
            // this kind on screen.
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("simple_dlg_tag");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            // Create and show the dialog
            CustomViewDlg newFragment = new CustomViewDlg();
            newFragment.setTitle(R.string.select_target_page_title);
            newFragment.setView(targetByLocView.getView());
            newFragment.setOnOkClick(new CustomViewDlg.onOKClick() {
                @Override
                public void okClick(View v) {
                    // Stores the choice in preferences, appends it to history, and updates the
                    // info view and _target_loc so the next orientation event aims at it.
                    Loc target = targetByLocView.getTarget();
                    ((MainActivity) getActivity()).getPref().setSelectLoc(target);
                    ((MainActivity) getActivity()).getLocProvider().insertHistory(target);
                    if (_target_info_view != null) {
                        _target_info_view.setTarget(target);
                    }
                    _target_loc = target;
                }
            });

            // Display the dialog
            newFragment.show(ft, "simple_dlg_tag");
            // This dialog opens with OK disabled, and the location view receives the dialog
            // through setDlg; the add-target dialog leaves OK in its default state.
            newFragment.enableOK(false);
            targetByLocView.setDlg(newFragment);
            rtn = true;
        } else {
            // Any other item falls through to the default handling and its result.
            rtn = super.onOptionsItemSelected(item);
        }
        return rtn;
    }


    /**
     * Init ActionBar for this context.
     */
    private void showGlobalContextActionBar() {

        // Called from onAttach and onCreateOptionsMenu; does nothing when there is no action bar.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // Show the title
            actionBar.setDisplayShowTitleEnabled(true);

            // Set the navigation mode
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

            // Set the title
            actionBar.setTitle(R.string.app_name);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates without attaching; the fragment manager adds the returned view to the
        // container.
        View rootView = inflater
                .inflate(R.layout.fragment_compass, container, false);

        _compass_panel = (RelativeLayout) rootView.findViewById(R.id.compass_panel);
        _gps_info_panel = (RelativeLayout) rootView.findViewById(R.id.gps_info_panel);
        _target_info_panel = (RelativeLayout) rootView.findViewById(R.id.target_info_panel);

        _add_target_panel = (RelativeLayout) rootView.findViewById(R.id.add_target_panel);
        _add_target_btn = (ImageButton) rootView.findViewById(R.id.add_target_btn);

        _reset_target_img = (ImageView) rootView.findViewById(R.id.reset_target_img);

        if (_compass_panel != null) {

            FragmentActivity activity = getActivity();
            // The compass is created only when the host is MainActivity, because it needs that
            // activity's preferences; otherwise _compass stays null and compass updates are
            // skipped.
            if (activity instanceof MainActivity) {
                _compass = new CompassView(getActivity(), ((MainActivity) activity).getPref());
                _compass_panel.addView(_compass);
            }
        }

        if (_gps_info_panel != null) {
            _gps_info_view = new GPSInfoView(_gps_info_panel);
        }

        if (_add_target_btn != null) {
            _add_target_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clicks do nothing without a fix, because the new target is built from the
                    // current fix.
                    if (_cur_loc != null) {
                        final NewTargetView targetView = new NewTargetView(getActivity(), AppPref.PREF_TYPE_CAR, _cur_loc);
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("simple_dlg_tag");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);

                        // Create and show the dialog
                        CustomViewDlg newFragment = new CustomViewDlg();
                        newFragment.setTitle(R.string.add_new_target);
                        newFragment.setView(targetView.getView());
                        newFragment.setOnOkClick(new CustomViewDlg.onOKClick() {
                            @Override
                            public void okClick(View v) {

                                Loc target = targetView.getTarget();
                                ((MainActivity) getActivity()).getPref().setSelectLoc(target);
                                ((MainActivity) getActivity()).getLocProvider().insertHistory(target);
                                if (_target_info_view != null) {
                                    _target_info_view.setTarget(target);
                                }
                                _target_loc = target;
                            }
                        });
                        // Display the dialog
                        newFragment.show(ft, "simple_dlg_tag");
                    }
                }
            });
        }

        if (_target_info_panel != null) {
            // Receives the target loaded in onAttach, which runs before this method.
            _target_info_view = new TargetInfoView(_target_info_panel, _target_loc);
        }

        if (_reset_target_img != null) {
            _reset_target_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the target in the field, in preferences and in the view; from the
                    // next orientation event the compass receives type 0 and distance 0.
                    _target_loc = null;
                    ((MainActivity) getActivity()).getPref().setSelectLoc(null);
                    if (_target_info_view != null) {
                        _target_info_view.setTarget(null);
                    }
                }
            });
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops location updates first, then the orientation sensor.
        if (_location_m != null) {
            _location_m.onPause();
        }

        if (_location_m != null) {
            _orientation.onPause();
        }

        // Dropping the fix means a stale position is not shown after resume; the compass shows no
        // fix until a new location arrives.
        _cur_loc = null;
        if (_gps_info_view != null) {
        }
        // Undoes the keep-screen-on flag that onResume may have added.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A disabled GPS only triggers the alert; resume continues and still starts the sources.
        if (!_location_m.isGPSEnable()) {

            _location_m.createGpsDisabledAlert();
        }

        // Re-read on every resume so a change in preferences takes effect: MODE_BOTH when network
        // use is allowed, otherwise MODE_GPS.
        _gps_use_network = ((MainActivity) getActivity()).getPref().getNetworkedUsed();
        if (_gps_use_network) {
            _location_m.setMode(GdLocation.MODE_BOTH);
        } else {
            _location_m.setMode(GdLocation.MODE_GPS);
        }
        // Set before onResume, which hands on the last known fix through the mode filter.
        _location_m.onResume();

        if (_compass != null) {
            // The around-metre preference is reapplied to the compass on every resume.
            _compass.setInsideInstance((float) ((MainActivity) getActivity()).getPref().getAroundMeter());
        }
        // The screen is kept on while this fragment is resumed unless preferences disable it.
        if (!((MainActivity) getActivity()).getPref().isDisableScreenOn()) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // The display rotation defaults to 0 if the lookup throws, and the value is passed to the
        // orientation source as it restarts.
        int orientation = 0;
        try {
            orientation = getActivity().getWindowManager()
                    .getDefaultDisplay().getRotation();
        } catch (Throwable e) {
        }

        _orientation.onResume(orientation);
    }
}
