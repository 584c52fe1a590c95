/*
 * Keeps a GPS status bar in step with the latest location. processLocationUpdated stores the fix
 * and rebuilds the bar's text, icon and background, reading formatting and the accuracy threshold
 * from the MainActivity that hosts the parent view.
 */
package com.solnofen.BackTrack.view;

import android.location.Location;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnofen.BackTrack.MainActivity;
import com.solnofen.BackTrack.R;

public class GPSInfoView {
	
	View _parent_view = null;
	LinearLayout _gps_info_bar;
	ImageView _gps_status_img;
	TextView _gps_status_txt;
	TextView _gps_status_subtxt;
	
	Location _cur_loc = null;
	
	public GPSInfoView(View parent) {
		_parent_view = parent;
		
		_gps_info_bar = (LinearLayout)_parent_view.findViewById(R.id.gps_info);
		_gps_status_img = (ImageView)_parent_view.findViewById(R.id.gps_status_img);
		_gps_status_txt = (TextView)_parent_view.findViewById(R.id.gps_status_txt);
		_gps_status_subtxt = (TextView)_parent_view.findViewById(R.id.gps_status_txt_sub);
	}
	
	public void processLocationUpdated(Location loc) {
		_cur_loc = loc;
		updateInfo();
	}
	
	/**
	 * With no fix, the bar shows the not-found text and the warning colour. Otherwise it shows the
	 * formatted position and accuracy, and picks the GPS icon on gray when accuracy is within the
	 * threshold, as 12 is within 20; anything above the threshold gets the warning look. The
	 * context cast requires the parent view to belong to MainActivity.
	 */
	void updateInfo() {
		if( _cur_loc == null ) {
			_gps_status_txt.setText(R.string.gps_not_find);
			_gps_status_subtxt.setText("");
			_gps_status_img.setImageResource(R.drawable.no_gps);
			_gps_info_bar.setBackgroundResource(R.color.gps_warning);
		} else {
			String str = ((MainActivity)_parent_view.getContext()).getPref().locationToString(_cur_loc, false);
			_gps_status_txt.setText(str);
			str = ((MainActivity)_parent_view.getContext()).getPref().accuracyToString(_cur_loc);
			_gps_status_subtxt.setText(str);
			
			if( _cur_loc.getAccuracy() <= ((MainActivity)_parent_view.getContext()).getPref().getAccurcyThreshold()  ) {
				_gps_status_img.setImageResource(R.drawable.gps);
				_gps_info_bar.setBackgroundResource(R.color.gray);
			} else {
				_gps_status_img.setImageResource(R.drawable.no_gps);
				_gps_info_bar.setBackgroundResource(R.color.gps_warning);
			}
		}
	}
}
