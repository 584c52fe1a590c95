/*
 * Feeds a list of Loc objects to an Android list view, inflating one loc_item row per entry and
 * filling it through a per-row ViewWrapper kept in the view's tag. setLocs supplies the list and
 * the favorite flag and refreshes the view. AppPref formats each row's position and accuracy text.
 * In a favorite list the top line shows the note and the bottom line shows the date. In a normal
 * list the top line shows the date and the bottom line shows the accuracy. Selection is stored in
 * each Loc, so clearSelected changes the data and then redraws.
 */
package com.solnofen.BackTrack.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnofen.BackTrack.R;
import com.solnofen.BackTrack.util.AppPref;

import java.util.List;

public class LocAdapter extends BaseAdapter {
	private boolean _favorite = false;
	private boolean _select_mode = false;
	private AppPref _pref = null;
	/**
	 * Raw list: getView and clearSelected cast each element to Loc, so only Loc objects may be
	 * stored here.
	 */
	private List _locs = null;
	Drawable _homeD = null;
	Drawable _carD = null;
	Drawable _favoriteD = null;

	private Context _ctx = null;

	public LocAdapter(Context ctx, boolean isFavoriteList, AppPref pref) {
		_favorite = isFavoriteList;
		_pref = pref;
		_ctx = ctx;
		// Icons are loaded once here and shared by every row's ViewWrapper through setLocType.
		_homeD = ctx.getResources().getDrawable(R.drawable.home);
		_carD = ctx.getResources().getDrawable(R.drawable.car);
		_favoriteD = ctx.getResources().getDrawable(R.drawable.way_point);
	}

	public void clearSelected() {
		boolean need_update = false;
		if (_locs != null) {
			for (int i = 0; i < _locs.size(); i++) {
				if (((Loc) _locs.get(i)).isSelected()) {
					((Loc) _locs.get(i)).setSelected(false);
					need_update = true;
				}
			}
		}
		// Redraws only when at least one flag was actually cleared, so calling this on a list with
		// nothing selected triggers no refresh.
		if (need_update == true) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A null list, as before the first setLocs call, shows as empty rather than throwing.
		return _locs == null ? 0 : _locs.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<Loc> getLocs() {
		return _locs;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewWrapper wrapper = null;
		// Rows are recycled: a new row is inflated and tagged with its wrapper only once, and
		// later calls take the wrapper from the tag instead of repeating findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.loc_item, null);
			wrapper = new ViewWrapper(convertView);
			convertView.setTag(wrapper);
		} else {
			wrapper = (ViewWrapper) convertView.getTag();
		}
		Loc loc = (Loc) _locs.get(position);
		if (_favorite == false) {
			wrapper.setSelectMode(_select_mode);
			wrapper.setSelected(loc.isSelected());
			wrapper.setLocType(loc.getType());
			wrapper.setLocDateTime(loc.getTime());
			wrapper.setLocText(_pref.locationToString(loc, false));
			wrapper.setAccText(_pref.accuracyToString(loc));
		} else {
			wrapper.setSelectMode(_select_mode);
			wrapper.setSelected(loc.isSelected());
			wrapper.setLocType(loc.getType());
			wrapper.setLocDateTimeString(loc.getNote());
			// Favorite rows join position and accuracy with one space, which leaves the bottom
			// line free for the formatted date.
			wrapper.setLocText(_pref.locationToString(loc, false) + " "
					+ _pref.accuracyToString(loc));
			String dt = DateUtils.formatDateTime(convertView.getContext(),
					loc.getTime(), DateUtils.FORMAT_SHOW_YEAR
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_NUMERIC_DATE);
			wrapper.setAccText(dt);
		}

		return convertView;
	}

	public boolean isSelectMode() {
		return _select_mode;
	}

	/**
	 * Keeps the caller's list by reference, so later changes to that list appear on the next
	 * redraw; the flag decides which of the two row layouts getView fills.
	 */
	public void setLocs(List locs, boolean isFavoriteList) {
		this._locs = locs;
		_favorite = isFavoriteList;
		notifyDataSetChanged();
	}

	/**
	 * Does not call notifyDataSetChanged, so visible rows keep their old mode until something else
	 * redraws them.
	 */
	public void setSelectMode(boolean b) {
		this._select_mode = b;
	}

	public class ViewWrapper {
		CheckBox _select_box;
		ImageView _loc_type_img;
		TextView _loc_datetime_text;
		TextView _loc_text;
		TextView _loc_acc_text;
		View _base;

		public ViewWrapper(View base) {
			_base = base;
			_select_box = (CheckBox) base.findViewById(R.id.checkBox1);
			_loc_type_img = (ImageView) base.findViewById(R.id.imageView1);
			_loc_datetime_text = (TextView) base.findViewById(R.id.textView1);
			_loc_text = (TextView) base.findViewById(R.id.textView2);
			_loc_acc_text = (TextView) base.findViewById(R.id.textView3);
		}

		public void setAccText(String s) {
			_loc_acc_text.setText(s);
		}

		public void setLocDateTime(long time) {
			String dt = DateUtils.formatDateTime(_base.getContext(), time,
					DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_NUMERIC_DATE);
			_loc_datetime_text.setText(dt);
		}

		public void setLocDateTimeString(String dt) {
			_loc_datetime_text.setText(dt);
		}

		public void setLocText(String s) {
			_loc_text.setText(s);
		}

		public void setLocType(int type) {
			// Any other type, including PREF_TYPE_NONE, shows no image.
			switch (type) {
			case AppPref.PREF_TYPE_HOME:
				_loc_type_img.setImageDrawable(_homeD);
				break;
			case AppPref.PREF_TYPE_CAR:
				_loc_type_img.setImageDrawable(_carD);
				break;
			case AppPref.PREF_TYPE_TREASURE:
				_loc_type_img.setImageDrawable(_favoriteD);
				break;
			default:
				_loc_type_img.setImageDrawable(null);
				break;
			}
		}

		public void setSelectMode(boolean selected) {
		}

		public void setSelected(boolean selected) {
			_select_box.setChecked(selected);
		}
	}

}
