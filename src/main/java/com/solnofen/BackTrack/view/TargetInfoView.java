/*
 * Shows the current target's type icon, description and distance, plus time elapsed since its
 * recorded time. setTarget stores the target and shows or hides the parent view.
 * processLocationUpdated keeps the latest fix and rewrites the distance line. Both text updates
 * cast the view's context to MainActivity, so the view must live in that activity.
 */
package com.solnofen.BackTrack.view;

import android.location.Location;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnofen.BackTrack.MainActivity;
import com.solnofen.BackTrack.R;
import com.solnofen.BackTrack.data.Loc;
import com.solnofen.BackTrack.util.AppPref;

public class TargetInfoView {

	View _parent_view;
	
	LinearLayout _target_info_bar;
	ImageView _target_type_img;
	TextView _target_info_txt;
	TextView _target_stay_time_txt;
	
	Loc _target_loc;
	Location _cur_loc;

	public TargetInfoView(View view, Loc target_loc) {
		
		_parent_view = view;
		
		_target_info_bar = (LinearLayout) _parent_view.findViewById(R.id.target_info_bar);
		_target_type_img = (ImageView) _parent_view.findViewById(R.id.target_type_img);
		_target_info_txt = (TextView) _parent_view.findViewById(R.id.target_info_txt);
		_target_stay_time_txt = (TextView) _parent_view.findViewById(R.id.target_stay_time_txt);
		
		// Applies visibility and icon at once; the distance line stays empty until the first
		// location update.
		setTarget(target_loc);
	}
		
	public void processLocationUpdated(Location loc) {
		
		_cur_loc = loc;
		updateTargetStayTime();
	}

	public void setTarget(Loc target_loc) {
		_target_loc = target_loc;
		updateTargetInfo();
	}

	void updateTargetInfo() {

		if(_target_loc == null)	{
			// INVISIBLE hides the bar but keeps its layout space.
			if(_parent_view.getVisibility() != View.INVISIBLE) _parent_view.setVisibility(View.INVISIBLE);
		} else {
			if(_parent_view.getVisibility() != View.VISIBLE) _parent_view.setVisibility(View.VISIBLE);
			
			// type 1: back track, 2: mark, 3: POI
			switch (_target_loc.getType()) {
			case AppPref.PREF_TYPE_HOME:
				_target_type_img.setImageResource(R.drawable.loc_bt);
				break;
			case AppPref.PREF_TYPE_CAR:
				_target_type_img.setImageResource(R.drawable.loc_pin);
				break;
			case AppPref.PREF_TYPE_TREASURE:
				_target_type_img.setImageResource(R.drawable.loc_poi);
				break;
			// Unknown types keep whichever image was shown before.
			default:
			}

			_target_info_txt.setText(((MainActivity) _parent_view.getContext()).getPref().locationToString(_target_loc, false));
		}
	}
	
	void updateTargetStayTime() {
		
		// With a target set, a null location here would fail at distanceTo.
		if(_target_loc != null) {
			double int_part;
			// distanceTo yields meters, so 2500 m becomes 2.5 before formatting.
			double dist = _cur_loc.distanceTo(_target_loc) / 1000.0;
			String txt = ((MainActivity) _parent_view.getContext()).getPref().distanceToString(dist);
			
			// A time of zero or less means none was recorded, so only the distance is shown.
			if(_target_loc.getTime() > 0) {
								
				int days, hours, mins, secs;
				Time now = new Time();
				now.setToNow();
				
				days = (int) ((now.toMillis(false) - _target_loc.getTime()) / AppPref.DAY_MILLIS);
				
				// Each unit takes the remainder below the next larger unit, then divides by its
				// own size.
				int_part = ((now.toMillis(false) - _target_loc.getTime()) % AppPref.DAY_MILLIS) / AppPref.HOUR_MILLIS;
				hours = (int) int_part;
				
				int_part = ((now.toMillis(false) - _target_loc.getTime()) % AppPref.HOUR_MILLIS) / AppPref.MIN_MILLIS;				
				mins = (int) int_part;
				
				int_part = ((now.toMillis(false) - _target_loc.getTime()) % AppPref.MIN_MILLIS) / 1000;
				secs = (int) int_part;
				
				// Once a day has passed, seconds are dropped in favour of days.
				String time_txt = days > 0 ? 
						String.format(_parent_view.getContext().getResources().getString(R.string.target_info_days), days, hours, mins) :
						String.format(_parent_view.getContext().getResources().getString(R.string.target_info_dur), hours, mins, secs);
						
				txt += " - " + time_txt;
			}
			
			_target_stay_time_txt.setText(txt);
		}
	}	

}
