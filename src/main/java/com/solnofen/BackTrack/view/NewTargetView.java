/*
 * Builds a popup form for saving a known location as a target. The constructor shows the given
 * location as text, formatted through the hosting MainActivity's preferences, and selects the
 * starting type in an icon-only spinner. getTarget combines the current location with the selected
 * 1-based type into a Loc.
 */
package com.solnofen.BackTrack.view;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solnofen.BackTrack.MainActivity;
import com.solnofen.BackTrack.R;
import com.solnofen.BackTrack.data.Loc;

public class NewTargetView {

	int _target_type = 1;
	// icons per target type; index 0 is unused
	int[] _target_resources = {
			0,
			R.drawable.home,
			R.drawable.car,
			R.drawable.way_point
	};
	String[] _target_strs = {
		"Home",
		"Car",
		"Treasure",
	};
	Context _ctx;
	View _parent_view = null;
	Spinner _target_type_spinner;
	TextView _target_loc_txt = null;
	Location _loc = null;
	
	public NewTargetView(Context ctx, int target_type, Location loc) {
		_ctx = ctx;
		_target_type = target_type;
		_loc = loc;
		_parent_view = LayoutInflater.from(_ctx).inflate(R.layout.popup_window, null);
		_target_type_spinner = (Spinner)_parent_view.findViewById(R.id.target_type_spinner);
		_target_loc_txt = (TextView)_parent_view.findViewById(R.id.target_loc_txt);
		_target_type_spinner.setAdapter(new TargetTypeAdapter(_parent_view.getContext(), R.layout.loc_target_type_item, _target_strs));
		setTargetLoc(_loc);
		_target_type_spinner.setSelection(_target_type - 1);
	}
	
	/**
	 * Unlike the typed-in form, this always builds a Loc, from whatever location was set last.
	 */
	public Loc getTarget() {
		Loc ret = new Loc();
		ret.setType(getTargetType());
		ret.set(_loc);
		
		return ret;
	}
	
	/**
	 * Spinner position 0 maps to type 1, matching the type - 1 selection made in the constructor.
	 */
	public int getTargetType() {
		if( _target_type_spinner == null ) {
			return _target_type;
		}
		return _target_type_spinner.getSelectedItemPosition() + 1;
	}
	
	public View getView() {
		return _parent_view;
	}
	
	/**
	 * Replaces the location and refreshes its text at once; the context cast requires the view to
	 * be inflated from MainActivity.
	 */
	public void setTargetLoc(Location loc) {
		_loc = loc;
		_target_loc_txt.setText(((MainActivity)_parent_view.getContext()).getPref().locationToString(_loc, false));
	}
	
	/**
	 * Changes only the fallback value; the spinner keeps its current selection.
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
		 * Each call inflates a fresh row showing icon position + 1, skipping the unused slot 0; it
		 * serves both the closed spinner and its dropdown.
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
