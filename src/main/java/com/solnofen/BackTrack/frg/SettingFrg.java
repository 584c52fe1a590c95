/*
 * Shows and edits the app's location settings: an accuracy limit, an around distance, a
 * network-provider flag, a distance unit and a screen-on flag, all read from and written to an
 * AppPref created when the fragment attaches. onAttach must run before the view is built, because
 * it supplies the AppPref and the meter and feet suffixes that the label methods append. Tapping a
 * row opens a CustomViewDlg holding a NumberPicker or a UnitSelectView, and its OK callback writes
 * the preference and then refreshes the label. Changing the unit goes through updateDisplayUnit
 * into doUnitChange, which rewrites both stored thresholds in the new unit before the labels are
 * redrawn.
 */
package com.solnofen.BackTrack.frg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnofen.BackTrack.R;
import com.solnofen.BackTrack.dlg.CustomViewDlg;
import com.solnofen.BackTrack.util.AppPref;
import com.solnofen.BackTrack.view.number_picker.NumberPicker;

public class SettingFrg extends Fragment {
	LinearLayout _loc_for_acc_layout;
	TextView _loc_for_acc_val_txt;

	LinearLayout _distance_around_layout;
	TextView _dist_for_around_val_txt;

	CheckBox _network_provider_chk;

	LinearLayout _display_unit_layout;
	TextView _display_unit_val_txt;
	
	CheckBox _disable_screen_on_chk;

	/**
	 * Created in onAttach; every listener and label method dereferences it without a null check,
	 * so they depend on attach having already run.
	 */
	AppPref _pref;
	
	/**
	 * Unit suffixes appended by updateAccVal and updateAroundVal; they stay null until onAttach
	 * loads them.
	 */
	private String _m_str = null;
	private String _ft_str = null;

	/**
	 * Casts the host to ActionBarActivity, so the fragment must be attached to one or the cast
	 * throws ClassCastException.
	 */
	private ActionBar getActionBar() {
		return ((ActionBarActivity) getActivity()).getSupportActionBar();
	}

	/**
	 * Builds the fragment with no arguments bundle; all of its state comes from preferences at
	 * attach time.
	 */
	public static SettingFrg newInstance() {

		SettingFrg f = new SettingFrg();

		return f;
	}

	/**
	 * Sets the settings title during onAttach, and does nothing when the activity has no support
	 * action bar.
	 */
	private void showGlobalContextActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			actionBar.setTitle(R.string.action_settings);
		}
	}

	// setting: PREF_UNIT_KM for meters, else feet; save converts the stored thresholds to the new unit
	void doUnitChange(int setting, boolean save) {
		// setting indexes the unit-name array; callers pass only PREF_UNIT_KM or PREF_UNIT_MI.
		_display_unit_val_txt.setText(getResources().getStringArray(
				R.array.pref_distance_unit_values)[setting]);

		// Both reads happen before any write, so the conversion below starts from values still in
		// the previous unit.
		int accuracy_thres = _pref.getAccurcyThreshold();
		int distance_threshold = _pref.getAroundThreshold();

		// The stored thresholds are still in the old unit, so PREF_UNIT_KM here means converting feet
		// to meters. The preset pairs 300/100 and 30/10 map exactly so they round-trip.
		if (setting == AppPref.PREF_UNIT_KM) {

			if (save) {
				// check for pre-defined choices
				if (accuracy_thres == 300) {// 300 ft

					accuracy_thres = 100;// to meter
				} else if (accuracy_thres == 30) {// 30 ft

					accuracy_thres = 10;// to meter

				} else {
					// just convert
					accuracy_thres = (int) (accuracy_thres * AppPref.FT_TO_METER);
				}

				if (distance_threshold == 300) {// 300 ft

					distance_threshold = 100;

				} else if (distance_threshold == 30) {// 30 ft
					distance_threshold = 10;

				} else {

					// The (int) cast drops any fraction of the product, so a value that is not a
					// preset can lose part of a unit on each switch.
					distance_threshold = (int) (distance_threshold * AppPref.FT_TO_METER);

				}

				// Stored only when save is true; with save false the method just redraws the
				// labels from the current values.
				_pref.setAccuracyThreshold(accuracy_thres);
				_pref.setAroundThreshold(distance_threshold);
			}

			// The labels reread the unit from preferences, so the caller must have stored the new
			// unit first, as the unit dialog's OK handler does.
			updateAccVal();
			updateAroundVal();

		} else {

			// Example: switching to feet with accuracy 100 and around 50 stores 300 for accuracy
			// and (int)(50 * METER_TO_FT) for around.
			if (save) {

				// check for pre-defined choices
				if (accuracy_thres == 100) {// 100 m

					accuracy_thres = 300;
				} else if (accuracy_thres == 10) {// 10 m

					accuracy_thres = 30;

				} else {
					// just convert
					accuracy_thres = (int) (accuracy_thres * AppPref.METER_TO_FT);
				}

				if (distance_threshold == 100) {// 100 m

					distance_threshold = 300;

				} else if (distance_threshold == 10) {// 10 m

					distance_threshold = 30;

				} else {
					// just convert
					distance_threshold = (int) (distance_threshold * AppPref.METER_TO_FT);
				}

				_pref.setAccuracyThreshold(accuracy_thres);
				_pref.setAroundThreshold(distance_threshold);
			}

			updateAccVal();
			updateAroundVal();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		showGlobalContextActionBar();

		// Built here rather than in onCreateView so it exists before the view is created and
		// before any listener can run.
		_pref = new AppPref(activity);
		
		_m_str = activity.getResources().getString(R.string.meter_str);
		_ft_str = activity.getResources().getString(R.string.feet_str);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without attaching to container, because the fragment framework adds the
		// returned view itself.
		View view = inflater.inflate(R.layout.frg_setting, container, false);

		_loc_for_acc_layout = (LinearLayout) view
				.findViewById(R.id.loc_for_acc_layout);
		_loc_for_acc_val_txt = (TextView) view
				.findViewById(R.id.loc_for_acc_seek_txt);

		_distance_around_layout = (LinearLayout) view
				.findViewById(R.id.dist_for_around_layout);
		_dist_for_around_val_txt = (TextView) view
				.findViewById(R.id.dist_for_around_seek_txt);

		_network_provider_chk = (CheckBox) view.findViewById(R.id.use_network);

		_display_unit_layout = (LinearLayout) view
				.findViewById(R.id.display_unit_layout);
		_display_unit_val_txt = (TextView) view
				.findViewById(R.id.display_unit_val);
		
		_disable_screen_on_chk = (CheckBox) view.findViewById(R.id.disable_screen_on);

		// Initial values are set before any listener is registered below, so these setChecked
		// calls do not write back to preferences.
		if (_pref != null) {

			// initialize values
			updateAccVal();
			updateAroundVal();

			_network_provider_chk.setChecked(_pref.getNetworkedUsed());

			// show the current unit without converting
			updateDisplayUnit(false);


			_disable_screen_on_chk.setChecked(_pref.isDisableScreenOn());
		}

		_loc_for_acc_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker's range comes from AppPref and its start value is the stored
				// threshold, so the user edits in the current unit.
				final NumberPicker picker = new NumberPicker(getActivity());
				picker.setTag(R.string.location_for_accuracy_label);
				picker.setMinValue(_pref.getAccuracyMinValue());
				picker.setMaxValue(_pref.getAccuracyMaxValue());
				picker.setValue(_pref.getAccurcyThreshold());
				picker.setPadding(0, 0, 10, 0);
				picker.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);

				FragmentTransaction ft = getActivity()
						.getSupportFragmentManager().beginTransaction();
				// A dialog already shown under simple_dlg_tag is removed in the same transaction,
				// so opening a row replaces one left under that tag.
				Fragment prev = getActivity().getSupportFragmentManager()
						.findFragmentByTag("simple_dlg_tag");
				if (prev != null) {
					ft.remove(prev);
				}
				// Recording the transaction on the back stack lets the Back key undo it and close
				// the dialog.
				ft.addToBackStack(null);

				// Create and show the dialog.
				CustomViewDlg newFragment = new CustomViewDlg();
				newFragment.setTitle(R.string.location_for_accuracy_label);
				newFragment.setView(picker);

				newFragment.setOnOkClick(new CustomViewDlg.onOKClick() {

					@Override
					public void okClick(View view) {
						// The picker is captured as final so the callback reads its value when OK
						// is pressed, not when the dialog opened.
						int val = picker.getValue();
						_pref.setAccuracyThreshold(val);
						
						updateAccVal();
					}
				});

				newFragment.show(ft, "simple_dlg_tag");
			}
		});

		_distance_around_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow as the accuracy row, but bound to the around threshold and its own
				// minimum and maximum.
				final NumberPicker picker = new NumberPicker(getActivity());
				picker.setTag(R.string.distance_around_label);
				picker.setMinValue(_pref.getAroundMinValue());
				picker.setMaxValue(_pref.getAroundMaxValue());
				picker.setValue(_pref.getAroundThreshold());
				picker.setPadding(0, 0, 10, 0);
				picker.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);

				FragmentTransaction ft = getActivity()
						.getSupportFragmentManager().beginTransaction();
				Fragment prev = getActivity().getSupportFragmentManager()
						.findFragmentByTag("simple_dlg_tag");
				if (prev != null) {
					ft.remove(prev);
				}
				ft.addToBackStack(null);

				// Create and show the dialog.
				CustomViewDlg newFragment = new CustomViewDlg();
				newFragment.setTitle(R.string.distance_around_label);
				newFragment.setView(picker);

				newFragment.setOnOkClick(new CustomViewDlg.onOKClick() {

					@Override
					public void okClick(View view) {
						int val = picker.getValue();
						_pref.setAroundThreshold(val);
						
						updateAroundVal();
					}
				});

				newFragment.show(ft, "simple_dlg_tag");
			}
		});

		_network_provider_chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Written on every toggle; checkboxes have no OK step.
						_pref.setNetworkedUsed(isChecked);
					}
				});

		_display_unit_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					int unit = _pref.getDistanceUnit();

					// PREF_UNIT_KM checks the km button; any other stored unit checks the mi button.
					boolean isKm = unit == AppPref.PREF_UNIT_KM ? true : false;

					// The view starts with the stored unit's button checked and then tracks later
					// taps itself.
					final UnitSelectView unitView = new UnitSelectView(
							getActivity(), isKm);

					FragmentTransaction ft = getActivity()
							.getSupportFragmentManager().beginTransaction();

					Fragment prev = getActivity().getSupportFragmentManager()
							.findFragmentByTag("simple_dlg_tag");
					if (prev != null) {
						ft.remove(prev);
					}
					ft.addToBackStack(null);

					// Create and show the dialog.
					CustomViewDlg newFragment = new CustomViewDlg();
					newFragment.setTitle(R.string.display_unit_label);
					newFragment.setView(unitView.getView());

					newFragment.setOnOkClick(new CustomViewDlg.onOKClick() {

						@Override
						public void okClick(View view) {
							boolean sel_km = unitView.isKMSelected();

							// km maps to meters, the mi button to feet.
							int new_unit = sel_km ? AppPref.PREF_UNIT_KM : AppPref.PREF_UNIT_MI;
							// convert the thresholds only when the unit really changes
							boolean changed = new_unit != _pref.getDistanceUnit();

							// The unit is stored before updateDisplayUnit so that doUnitChange and
							// the label methods, which reread it, see the new unit; changed was
							// computed from the old value just above.
							_pref.setDistanceUnit(new_unit);

							// Example: choosing km while already on km gives changed false, so the
							// thresholds stay as they are and only the labels are redrawn.
							updateDisplayUnit(changed);
						}
					});

					newFragment.show(ft, "simple_dlg_tag");
			}
		});
		
		_disable_screen_on_chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only stores the flag; nothing in this fragment applies it to the window.
				_pref.setDisableScreenOn(isChecked);
			}
		});

		return view;
	}
	
	/**
	 * Formats as " <=" plus threshold plus suffix, so 100 with the meter unit becomes " <=100"
	 * followed by the meter string.
	 */
	void updateAccVal() {
		// Any unit other than PREF_UNIT_KM is shown in feet.
		switch (_pref.getDistanceUnit()){
			case AppPref.PREF_UNIT_KM:
				_loc_for_acc_val_txt.setText(" <=" + String.valueOf(_pref.getAccurcyThreshold()) + _m_str);

				break;
			default:
				_loc_for_acc_val_txt.setText(" <=" + String.valueOf(_pref.getAccurcyThreshold()) + _ft_str);

				break;
		}
	}
	
	/**
	 * Mirrors updateAccVal for the around threshold; any unit other than PREF_UNIT_KM gets the
	 * feet suffix.
	 */
	void updateAroundVal() {
		
		switch (_pref.getDistanceUnit()){
			case AppPref.PREF_UNIT_KM:
				_dist_for_around_val_txt.setText(" <=" + String.valueOf(_pref.getAroundThreshold()) + _m_str);

				break;
			default:
				_dist_for_around_val_txt.setText(" <=" + String.valueOf(_pref.getAroundThreshold()) + _ft_str);

				break;
		}
	}

	/**
	 * Reads the stored unit and forwards it to doUnitChange; is_update true converts the saved
	 * thresholds, false only refreshes the unit name and both labels.
	 */
	void updateDisplayUnit(boolean is_update) {
		if (_pref.getDistanceUnit() == AppPref.PREF_UNIT_KM) {
			doUnitChange(AppPref.PREF_UNIT_KM, is_update);
		} else {
			doUnitChange(AppPref.PREF_UNIT_MI, is_update);
		}
	}

	/**
	 * Builds the km/mi radio group shown in the unit dialog and remembers which button is checked
	 * so the OK handler can read it when OK is pressed.
	 */
	public static class UnitSelectView {
		Context _ctx;
		
		boolean _select_km = true;
		
		LinearLayout _parent_view;
		
		RadioGroup _unit_rgrp;
		RadioButton _unit_km_rbtn;
		RadioButton _unit_mi_rbtn;
		
		public UnitSelectView(Context ctx, boolean select_km) {
			_ctx = ctx;
			_select_km = select_km;
			// create parent
			_parent_view = (LinearLayout) LayoutInflater.from(_ctx).inflate(R.layout.unit_radio_layout, null);
			
			_unit_rgrp = (RadioGroup) _parent_view.findViewById(R.id.unit_rgrp_id);
			
			_unit_km_rbtn = (RadioButton) _parent_view.findViewById(R.id.km_rbtn_id);
			_unit_mi_rbtn = (RadioButton) _parent_view.findViewById(R.id.mi_rbtn_id);
			
			// Tagging the root with this object lets code holding only the view reach its
			// controller.
			_parent_view.setTag(this);
			
			// initView runs after all lookups because it uses both buttons and the group.
			initView();
		}

		public LinearLayout getView() {
			return _parent_view;
		}
		
		void initView() {
			// Buttons are set before the listener is attached, so _select_km keeps the
			// constructor's value until the user taps.
			if(_select_km) {
				_unit_km_rbtn.setChecked(true);
				_unit_mi_rbtn.setChecked(false);
			} else {
				_unit_km_rbtn.setChecked(false);
				_unit_mi_rbtn.setChecked(true);
			}
			
			_unit_rgrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Any checked id other than the km button, including -1 from a cleared group,
					// counts as not km.
					if(checkedId == R.id.km_rbtn_id) {
						_select_km = true;
					} else {
						_select_km = false;
					}
				}
			});
		}
		
		public boolean isKMSelected() {
			return _select_km;
		}
		
	}

}
