/*
 * Builds a form where the user types a target position as "lat, lng" and picks its type from an
 * icon-only spinner. Every edit re-parses the text, keeps a Location only when both parts parse,
 * shows the parsed numbers, and enables or disables the dialog's OK button passed in through
 * setDlg. getTarget then turns the parsed location and the selected type into a Loc.
 */
package com.solnofen.BackTrack.view;

import android.content.Context;
import android.location.Location;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solnofen.BackTrack.R;
import com.solnofen.BackTrack.data.Loc;
import com.solnofen.BackTrack.dlg.CustomViewDlg;
import com.solnofen.BackTrack.util.LatLngFormater;

public class NewTargetByLocView {

	/**
	 * Target types are 1-based: spinner position 0 is type 1, so the constructor selects type - 1
	 * and getTargetType adds 1 back.
	 */
	int _target_type = 1;
	// icons per target type; index 0 is unused
	int[] _target_resources = {
			0,
			R.drawable.home,
			R.drawable.car,
			R.drawable.way_point
	};
	/**
	 * Only the count of these labels matters on screen, because the adapter's rows show icons
	 * only.
	 */
	String[] _target_strs = {
		"Home",
		"Car",
		"Treasure",
	};
	
	static final String loc_provider = "DUMMY_PROVIDER"; 
	
	Context _ctx = null;
	View _root_view = null;
	Spinner _target_type_spinner;
	TextView _target_loc_txt = null;
	EditText _target_loc_edit = null;
	Location _loc = null;
	CustomViewDlg _dlg = null;
	
	public NewTargetByLocView(Context ctx, int target_type) {
		_ctx = ctx;
		_target_type = target_type;
		_root_view = LayoutInflater.from(_ctx).inflate(R.layout.by_loc_target, null);
		_target_type_spinner = (Spinner)_root_view.findViewById(R.id.target_type_spinner);
		_target_loc_edit = (EditText)_root_view.findViewById(R.id.by_loc_location_edit);
		_target_loc_txt = (TextView)_root_view.findViewById(R.id.target_loc_txt);
		_target_loc_txt.setText("");
		_target_type_spinner.setAdapter(new TargetTypeAdapter(_root_view.getContext(), R.layout.loc_target_type_item, _target_strs));
		_target_type_spinner.setSelection(_target_type - 1);
		// parse "lat, lng" input and enable OK only for a valid location
		_target_loc_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				boolean valid = true;
				// Clearing first ensures that failed input leaves no earlier location behind.
				_loc = null;
				_target_loc_txt.setText("");
				String txt = s.toString().trim();
				// The input needs exactly two comma-separated parts: "48.85, 2.35" passes, "1,2,3"
				// fails, and "48.85," fails too because split drops the trailing empty part.
				String[] strs = txt.split(",");
				if( strs.length == 2 ) {
					LatLngFormater lat = new LatLngFormater(strs[0].trim(), LatLngFormater.eLatLng.LL_LAT);
					LatLngFormater lng = new LatLngFormater(strs[1].trim(), LatLngFormater.eLatLng.LL_LNG);
					if( (!lat.isError()) && (!lng.isError()) ) {
						_loc = new Location(loc_provider);
						_loc.setLatitude(lat.getValue());
						_loc.setLongitude(lng.getValue());
						_target_loc_txt.setText(String.valueOf(lat.getValue()) + ", " + String.valueOf(lng.getValue()));
					} else {
						valid = false;
					}
				} else {
					valid = false;
				}
				
				// Before setDlg is called, validity is tracked only through _loc and no button is
				// changed.
				if( _dlg != null ) {
					_dlg.enableOK(valid);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
		});
		
	}
	
	/**
	 * Returns null until the text holds a valid location.
	 */
	public Loc getTarget() {
		Loc ret = null;
		if( _loc == null ) {
			ret = null;
		} else {
			ret = new Loc();
			ret.setType(getTargetType());
			ret.set(_loc);
		}
		
		return ret;
	}
	
	public int getTargetType() {
		if( _target_type_spinner == null ) {
			return _target_type;
		}
		return _target_type_spinner.getSelectedItemPosition() + 1;
	}

	public View getView() {
		return _root_view;
	}
	
	public boolean hasTarget() {
		return _loc != null;
	}
	
	public void setDlg(CustomViewDlg dlg) {
		_dlg = dlg;
	}
	
	/**
	 * Only updates the fallback field; the spinner's selection does not move.
	 */
	public void setTargetType(int target_type) {
		_target_type = target_type;
	}

	public class TargetTypeAdapter extends ArrayAdapter {

		public TargetTypeAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
		}

		/**
		 * Inflates a new row on every call without reusing the recycled view, and shows icon
		 * position + 1, so position 0 shows the home icon. The closed spinner and its dropdown
		 * share these rows.
		 */
		public View getCustomView(int position, View v, ViewGroup parent)
		{
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View row = inflater.inflate(R.layout.loc_target_type_item, null);
			ImageView icon = (ImageView) row.findViewById(R.id.loc_target_type_icon);
			icon.setImageResource(_target_resources[position + 1]);
			return row;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}
		
	}
}
