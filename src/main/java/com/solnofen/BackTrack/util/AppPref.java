/*
 * Wraps the app's default SharedPreferences and turns its stored values into typed settings and
 * display strings. Each getter falls back to a built-in default when the preference store is null,
 * and each setter writes and commits one key at once. The distance unit is stored as a display
 * string, matched against a resource array. That unit decides which bounds, defaults and
 * conversions the threshold methods and the distance and accuracy formatters use. The selected
 * location is kept as five separate keys (type, id, latitude, longitude, time), and type NONE
 * means nothing is selected. Stored threshold numbers carry no unit of their own and are read in
 * whichever unit is current.
 */
package com.solnofen.BackTrack.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;
import android.text.format.Time;

import com.solnofen.BackTrack.R;
import com.solnofen.BackTrack.data.Loc;

import java.text.DecimalFormat;

public class AppPref {
	// keys
	public static final String PREF_DISTANCE_UNIT = "distance_unit";
	/**
	 * Key shared by getAroundThreshold, getAroundMeter and setAroundThreshold.
	 */
	public static final String PREF_DISTANCE_ARROUND = "arround_distance";
	public static final String PREF_ACCURACY_THRESHOLD = "accuracy_threshold";
	public static final String PREF_RECORD_VIEW = "record_view";
	public static final String PREF_NAVI_VIEW = "navi_view";
	public static final String PREF_SELECT_ID = "select_id";
	public static final String PREF_SELECT_LAT = "select_lat";
	/**
	 * Saved values are filed under this exact key text, so changing it leaves values saved earlier
	 * unreachable.
	 */
	public static final String PREF_SELECT_LON = "selcet_lon";
	public static final String PREF_SELECT_TIME = "select_time";
	public static final String PREF_SELECT_TYPE = "select_type";
	public static final String PREF_DISABLE_SCREEN_ON = "disable_screen_on";
	
	public static final String PREF_NETWORK_USED = "network_used";
	
	// constants
	public final static long TUTORIAL_DISPLAY_TIMEOUT = 5000;
	public static final long TUTORIAL_INIT_TIMEOUT = 2000;

	public static final int PREF_NAVI_COMPASS_VIEW = 0;
	public static final int PREF_NAVI_MAP_VIEW = 1;
	public static final int PREF_HISTORY_VIEW = 0;
	public static final int PREF_FAVORITE_VIEW = 1;

	public static final int PREF_UNIT_KM = 0;
	public static final int PREF_UNIT_MI = 1;

	public static final double KM_TO_M = 1000.0;
	/**
	 * Distances below 1 km are shown in metres instead.
	 */
	public static final double KM_TO_M_THRESHOLD = 1.0;
	public static final double KM_TO_MI = 0.621371192;
	public static final double MI_TO_FT = 5280.0;
	/**
	 * Distances below 0.1 mi are shown in feet instead.
	 */
	public static final double MI_TO_FT_THRESHOLD = 0.1;
	public static final double FT_TO_METER = 0.3047999;
	public static final double METER_TO_FT = 3.2808399;
	
	/**
	 * Around-threshold bounds for the mile unit are in feet; the KM set below is in metres,
	 * because getAroundMeter returns those values unconverted.
	 */
	public static final int PREF_AROUND_THRESHOLD_DEF_FT_VALUE = 300;
	public static final int PREF_AROUND_THRESHOLD_MAX_FT_VALUE = 300;
	public static final int PREF_AROUND_THRESHOLD_MIN_FT_VALUE = 30;

	public static final int PREF_AROUND_THRESHOLD_DEF_KM_VALUE = 100;
	public static final int PREF_AROUND_THRESHOLD_MAX_KM_VALUE = 100;
	public static final int PREF_AROUND_THRESHOLD_MIN_KM_VALUE = 10;
	
	/**
	 * Accuracy-threshold bounds follow the same split: feet for the mile unit, metres for the KM
	 * unit.
	 */
	public static final int PREF_ACCURACY_THRESHOLD_DEF_FT_VALUE = 300;
	public static final int PREF_ACCURACY_THRESHOLD_MAX_FT_VALUE = 300;
	public static final int PREF_ACCURACY_THRESHOLD_MIN_FT_VALUE = 30;

	public static final int PREF_ACCURACY_THRESHOLD_DEF_KM_VALUE = 100;
	public static final int PREF_ACCURACY_THRESHOLD_MAX_KM_VALUE = 100;
	public static final int PREF_ACCURACY_THRESHOLD_MIN_KM_VALUE = 10;
	
	public static final int DB_OPEN_FAIL = 1;
	/**
	 * The 1000l literal makes the product a long before it is boxed, so the multiplication cannot
	 * overflow int.
	 */
	public static final Long DAY_MILLIS = 24 * 60 * 60 * 1000l;
	public static final Long HOUR_MILLIS = 60 * 60 * 1000l;
	public static final Long MIN_MILLIS = 60 * 1000l;

	/**
	 * Only the starting value in getAccurcyThreshold; every switch branch there overwrites it.
	 */
	public static final int ACCURACY_THRESHOLD_DEF = 50;

	public static final int PREF_TYPE_NONE = 0;
	public static final int PREF_TYPE_HOME = 1;
	public static final int PREF_TYPE_CAR = 2;
	public static final int PREF_TYPE_TREASURE = 3;

	public static final String BUNDLE_ACTION = "bundle_action";
	public static final int BUNDLE_ACTION_TARGET = 0;
	public static final int BUNDLE_ACTION_MAP_HISTORY = 1;
	public static final int BUNDLE_ACTION_MAP_FAVORITE = 2;

	public static final String BUNDLE_ACTION_LOC_IDS = "bundle_action_loc_ids";
	public static final String BUNDLE_LAT = "bundle_lat";
	public static final String BUNDLE_LON = "bundle_lon";

	/**
	 * May be null; every accessor checks it before use.
	 */
	private SharedPreferences sPref;
	/**
	 * Indexed by PREF_UNIT_KM (0) and PREF_UNIT_MI (1), so the resource array must list the km
	 * string first and the mi string second.
	 */
	private String[] mDisplayUnits;
	private Context mCtx;
	
	public AppPref(Context context) {
		super();
		mCtx = context;
		sPref = PreferenceManager.getDefaultSharedPreferences(mCtx);
		mDisplayUnits = mCtx.getResources().getStringArray(R.array.dispunitlist_value);
	}

	/**
	 * Takes metres. The mile unit converts to feet and rounds to a whole number, so 10 m gives
	 * 32.8 ft and " ±33ft". The leading space is part of the result.
	 */
	public String accuracyToString(double accuracy) {
		String str = "";
		if (getDistanceUnit() == PREF_UNIT_MI) {
			double feet = accuracy * METER_TO_FT;
			DecimalFormat df = new DecimalFormat("0");
			str = " ±" + df.format(feet) + "ft";
		} else {
			DecimalFormat df = new DecimalFormat("0");
			str = " ±" + df.format(accuracy) + "m";
		}
		return str;
	}
	
	public String accuracyToString(Location loc) {
		double accuracy = loc.getAccuracy();
		return accuracyToString(accuracy);
	}

	/**
	 * Takes kilometres. In miles, 0.05 km becomes 0.0311 mi, which is below 0.1, so it is shown as
	 * 164.0 ft. In km, 0.5 becomes "500.0 m" and 2.34 becomes "2.3 km".
	 */
	public String distanceToString(double dis) {
		double distance = dis;
		String str = "";
		String unit = "";
		DecimalFormat df = new DecimalFormat("0.0");
		if (getDistanceUnit() == PREF_UNIT_MI) {
			distance = distance * KM_TO_MI;
			if (distance < MI_TO_FT_THRESHOLD) {
				str = df.format(distance * MI_TO_FT);
				unit = mCtx.getResources().getString(R.string.ft);
			} else {
				str = df.format(distance);
				unit = mCtx.getResources().getString(R.string.mi);
			}
		} else {
			if (distance < KM_TO_M_THRESHOLD) {
				str = df.format(distance * KM_TO_M);
				unit = mCtx.getResources().getString(R.string.m);
			} else {
				str = df.format(distance);
				unit = mCtx.getResources().getString(R.string.km);
			}
		}

		return str + " " + unit;
	}
	
	public int getAccuracyMaxValue() {
		int max = 0;
		// getDistanceUnit returns only KM or MI, so the default label merely shares the MI branch.
		switch (getDistanceUnit()) {
		default:
		case PREF_UNIT_MI:
			max = PREF_ACCURACY_THRESHOLD_MAX_FT_VALUE;
			break;
		case PREF_UNIT_KM:
			max = PREF_ACCURACY_THRESHOLD_MAX_KM_VALUE;
			break;
		}
		return max;
	}

	public int getAccuracyMinValue() {
		int min = 0;
		switch (getDistanceUnit()) {
		default:
		case PREF_UNIT_MI:
			min = PREF_ACCURACY_THRESHOLD_MIN_FT_VALUE;
			break;
		case PREF_UNIT_KM:
			min = PREF_ACCURACY_THRESHOLD_MIN_KM_VALUE;
			break;
		}
		return min;
	}

	/**
	 * Returns the raw stored number: feet under the mile unit and metres under km. A value saved
	 * under one unit is read unchanged after the unit switches.
	 */
	public int getAccurcyThreshold() {
		int result = ACCURACY_THRESHOLD_DEF;
		switch (getDistanceUnit()) {
		default:
		case PREF_UNIT_MI:
			if (sPref != null)
				result = sPref.getInt(PREF_ACCURACY_THRESHOLD, PREF_ACCURACY_THRESHOLD_DEF_FT_VALUE);
			else
				result = PREF_ACCURACY_THRESHOLD_DEF_FT_VALUE;
			break;
		case PREF_UNIT_KM:
			if (sPref != null)
				result = sPref.getInt(PREF_ACCURACY_THRESHOLD, PREF_ACCURACY_THRESHOLD_DEF_KM_VALUE);
			else
				result = PREF_ACCURACY_THRESHOLD_DEF_KM_VALUE;
			break;
		}

		return result;
	}

	public int getAroundMaxValue() {
		int max = 0;
		switch (getDistanceUnit()) {
		default:
		case PREF_UNIT_MI:
			max = PREF_AROUND_THRESHOLD_MAX_FT_VALUE;
			break;
		case PREF_UNIT_KM:
			max = PREF_AROUND_THRESHOLD_MAX_KM_VALUE;
			break;
		}
		return max;
	}

	/**
	 * Always returns metres. A stored 300 ft gives 300 × 0.3047999 ≈ 91.44 m, while a km-unit
	 * value is already in metres.
	 */
	public double getAroundMeter() {
		double result = 0;
		switch (getDistanceUnit()) {
		default:
		case PREF_UNIT_MI:
			if (sPref != null)
				result = sPref.getInt(PREF_DISTANCE_ARROUND, PREF_AROUND_THRESHOLD_DEF_FT_VALUE) * FT_TO_METER;
			else
				result = PREF_AROUND_THRESHOLD_DEF_FT_VALUE * FT_TO_METER;
			break;
		case PREF_UNIT_KM:
			if (sPref != null)
				result = sPref.getInt(PREF_DISTANCE_ARROUND, PREF_AROUND_THRESHOLD_DEF_KM_VALUE);
			else
				result = PREF_AROUND_THRESHOLD_DEF_KM_VALUE;
			break;
		}
		return result;
	}

	public int getAroundMinValue() {
		int min = 0;
		switch (getDistanceUnit()) {
		default:
		case PREF_UNIT_MI:
			min = PREF_AROUND_THRESHOLD_MIN_FT_VALUE;
			break;
		case PREF_UNIT_KM:
			min = PREF_AROUND_THRESHOLD_MIN_KM_VALUE;
			break;
		}
		return min;
	}

	/**
	 * Same stored number as getAroundMeter, but in the current unit's scale with no conversion.
	 */
	public int getAroundThreshold() {
		int result = 0;
		switch (getDistanceUnit()) {
		default:
		case PREF_UNIT_MI:
			if (sPref != null)
				result = sPref.getInt(PREF_DISTANCE_ARROUND, PREF_AROUND_THRESHOLD_DEF_FT_VALUE);
			else
				result = PREF_AROUND_THRESHOLD_DEF_FT_VALUE;
			break;
		case PREF_UNIT_KM:
			if (sPref != null)
				result = sPref.getInt(PREF_DISTANCE_ARROUND, PREF_AROUND_THRESHOLD_DEF_KM_VALUE);
			else
				result = PREF_AROUND_THRESHOLD_DEF_KM_VALUE;
			break;
		}

		return result;
	}

	/**
	 * Only an exact match with the mi display string yields MI. A missing key or any other string
	 * yields KM.
	 */
	public int getDistanceUnit() {
		if (sPref != null) {
			String str = sPref.getString(PREF_DISTANCE_UNIT, null);
			if (str != null && str.compareTo(mDisplayUnits[PREF_UNIT_MI]) == 0) {
				return PREF_UNIT_MI;
			}
		}
		return PREF_UNIT_KM;
	}

	public int getNaviView() {
		if (sPref != null)
			return sPref.getInt(PREF_NAVI_VIEW, PREF_NAVI_COMPASS_VIEW);
		else
			return PREF_NAVI_COMPASS_VIEW;
	}
	
	public boolean getNetworkedUsed() {
		if (sPref != null)
			return sPref.getBoolean(PREF_NETWORK_USED, true);
		else
			return true;
	}
	
	public int getRecordView() {
		if (sPref != null)
			return sPref.getInt(PREF_RECORD_VIEW, PREF_HISTORY_VIEW);
		else
			return PREF_HISTORY_VIEW;
	}

	public long getSelectId() {
		if (sPref != null)
			return sPref.getLong(PREF_SELECT_ID, 0);
		else
			return 0;
	}

	/**
	 * The value was saved as a float, so only about seven significant digits survive the round
	 * trip.
	 */
	public double getSelectLat() {
		if (sPref != null)
			return sPref.getFloat(PREF_SELECT_LAT, 0);
		else
			return 0;
	}

	/**
	 * Returns null when the stored type is NONE. Otherwise it builds a new Loc from the five
	 * separate keys.
	 */
	public Loc getSelectLoc() {
		Loc loc = null;
		int type = this.getSelectType();
		if (type != PREF_TYPE_NONE) {
			loc = new Loc();
			loc.setType(type);
			loc.setId(this.getSelectId());
			loc.setLatitude(this.getSelectLat());
			loc.setLongitude(this.getSelectLon());
			loc.setTime(this.getSelectTime());
		}
		return loc;
	}

	public double getSelectLon() {
		if (sPref != null)
			return sPref.getFloat(PREF_SELECT_LON, 0);
		else
			return 0;
	}

	public long getSelectTime() {
		if (sPref != null)
			return sPref.getLong(PREF_SELECT_TIME, 0);
		else
			return 0;
	}

	public int getSelectType() {
		if (sPref != null)
			return sPref.getInt(PREF_SELECT_TYPE, PREF_TYPE_NONE);
		else
			return PREF_TYPE_NONE;
	}
	
	public boolean isDisableScreenOn() {
		if (sPref != null)
			return sPref.getBoolean(PREF_DISABLE_SCREEN_ON, false);
		else
			return false;
	}
	
	/**
	 * Formats as hemisphere, whole degrees and decimal minutes, e.g. longitude -121.5 gives "W
	 * 121" + split + "30.000". When withAccuracy is set, it appends the same accuracy suffix as
	 * accuracyToString.
	 */
	public String locationToString(Location loc, boolean withAccuracy) {
		String str = "";
		// Separator placed between the whole degrees and the minutes.
		String split = mCtx.getResources().getString(R.string.split_degree);
		// Pads minutes to two integer digits: 5.5 minutes prints as "05.500".
		DecimalFormat form = new DecimalFormat("00.000");

		// Latitude．
		double latitude = loc.getLatitude();
		String latstr;

		if (latitude >= 0) {
			latstr = "N ";
		} else {
			latstr = "S ";
			// The sign goes into the hemisphere letter, so floor below always works on a
			// non-negative value.
			latitude *= -1;
		}

		// Whole degrees come off first and the fraction times 60 gives minutes: 35.25 becomes "N
		// 35" + split + "15.000".
		double latitude_u = Math.floor(latitude);
		latitude -= latitude_u;
		latitude *= 60.0;
		latstr += String.valueOf((int) latitude_u) + split
				+ form.format(latitude);

		// Longitude．
		double longitude = loc.getLongitude();
		String lonstr;

		if (longitude >= 0) {
			lonstr = "E ";
		} else {
			lonstr = "W ";
			longitude *= -1;
		}

		double longitude_u = Math.floor(longitude);
		longitude -= longitude_u;
		longitude *= 60.0;
		lonstr += String.valueOf((int) longitude_u) + split
				+ form.format(longitude);

		str = latstr + ", " + lonstr;

		if (withAccuracy) {
			double accuracy = loc.getAccuracy();
			if (getDistanceUnit() == PREF_UNIT_MI) {
				double feet = accuracy * METER_TO_FT;
				DecimalFormat df = new DecimalFormat("0");
				str += " ±" + df.format(feet) + "ft";
			} else {
				DecimalFormat df = new DecimalFormat("0");
				str += " ±" + df.format(accuracy) + "m";
			}
		}

		return str;
	}

	/**
	 * Clamps to the current unit's bounds before saving. Under mi, 500 becomes 300 and 10 becomes
	 * 30; under km, 5 becomes 10.
	 */
	public void setAccuracyThreshold(int value) {
		int result = 0;
		switch (getDistanceUnit()) {
		default:
		case PREF_UNIT_MI:
			if (value > PREF_ACCURACY_THRESHOLD_MAX_FT_VALUE) {
				result = PREF_ACCURACY_THRESHOLD_MAX_FT_VALUE;
			} else if (value < PREF_ACCURACY_THRESHOLD_MIN_FT_VALUE) {
				result = PREF_ACCURACY_THRESHOLD_MIN_FT_VALUE;
			} else {
				result = value;
			}
			break;
		case PREF_UNIT_KM:
			if (value > PREF_ACCURACY_THRESHOLD_MAX_KM_VALUE) {
				result = PREF_ACCURACY_THRESHOLD_MAX_KM_VALUE;
			} else if (value < PREF_ACCURACY_THRESHOLD_MIN_KM_VALUE) {
				result = PREF_ACCURACY_THRESHOLD_MIN_KM_VALUE;
			} else {
				result = value;
			}
			break;
		}
		if (sPref != null)
			sPref.edit().putInt(PREF_ACCURACY_THRESHOLD, result).commit();
	}

	/**
	 * Clamps in the same way as setAccuracyThreshold, but stores under the around-distance key.
	 */
	public void setAroundThreshold(int value) {
		int result = 0;
		switch (getDistanceUnit()) {
		default:
		case PREF_UNIT_MI:
			if (value > PREF_AROUND_THRESHOLD_MAX_FT_VALUE) {
				result = PREF_AROUND_THRESHOLD_MAX_FT_VALUE;
			} else if (value < PREF_AROUND_THRESHOLD_MIN_FT_VALUE) {
				result = PREF_AROUND_THRESHOLD_MIN_FT_VALUE;
			} else {
				result = value;
			}
			break;
		case PREF_UNIT_KM:
			if (value > PREF_AROUND_THRESHOLD_MAX_KM_VALUE) {
				result = PREF_AROUND_THRESHOLD_MAX_KM_VALUE;
			} else if (value < PREF_AROUND_THRESHOLD_MIN_KM_VALUE) {
				result = PREF_AROUND_THRESHOLD_MIN_KM_VALUE;
			} else {
				result = value;
			}
			break;
		}
		if (sPref != null)
			sPref.edit().putInt(PREF_DISTANCE_ARROUND, result).commit();
	}

	public void setDisableScreenOn(boolean b) {
		if (sPref != null)
			sPref.edit().putBoolean(PREF_DISABLE_SCREEN_ON, b).commit();
	}
	
	/**
	 * Stores the display string, not the int, because getDistanceUnit compares strings. Any
	 * unknown unit stores the km string.
	 */
	public void setDistanceUnit(int unit) {
		String str;
		str = mDisplayUnits[PREF_UNIT_KM];
		switch (unit) {
		case PREF_UNIT_MI:
			str = mDisplayUnits[PREF_UNIT_MI];
			break;
		case PREF_UNIT_KM:
		default:
			break;
		}
		if (sPref != null)
			sPref.edit().putString(PREF_DISTANCE_UNIT, str).commit();
	}

	public void setNaviView(int naviView) {
		if (sPref != null)
			sPref.edit().putInt(PREF_NAVI_VIEW, naviView).commit();
	}
	
	public void setNetworkedUsed(boolean b) {
		if (sPref != null)
			sPref.edit().putBoolean(PREF_NETWORK_USED, b).commit();
	}

	public void setRecordView(int value) {
		if (sPref != null)
			sPref.edit().putInt(PREF_RECORD_VIEW, value).commit();
	}

	public void setSelectId(long id) {
		if (sPref != null)
			sPref.edit().putLong(PREF_SELECT_ID, id).commit();
	}

	/**
	 * Narrowed to float for storage; getSelectLat reads it back widened.
	 */
	public void setSelectLat(double lat) {
		if (sPref != null)
			sPref.edit().putFloat(PREF_SELECT_LAT, (float) lat).commit();
	}

	/**
	 * Each field setter commits on its own, so this is five separate writes. The saved time is
	 * when this method runs, not the Loc's own time. A null or NONE input writes only the type,
	 * leaving the old id and coordinates in place; getSelectLoc ignores them.
	 */
	public void setSelectLoc(Loc loc) {
		if (loc != null && loc.getType() != PREF_TYPE_NONE) {
			Time time = new Time();
			time.setToNow();
			this.setSelectType(loc.getType());
			this.setSelectId(loc.getId());
			this.setSelectLat(loc.getLatitude());
			this.setSelectLon(loc.getLongitude());
			// toMillis(true) ignores the Time's daylight-saving flag when computing milliseconds.
			this.setSelectTime(time.toMillis(true));
		} else {
			this.setSelectType(PREF_TYPE_NONE);
		}
	}

	public void setSelectLon(double lon) {
		if (sPref != null)
			sPref.edit().putFloat(PREF_SELECT_LON, (float) lon).commit();
	}

	public void setSelectTime(long time) {
		if (sPref != null)
			sPref.edit().putLong(PREF_SELECT_TIME, time).commit();
	}

	public void setSelectType(int value) {
		if (sPref != null)
			sPref.edit().putInt(PREF_SELECT_TYPE, value).commit();
	}
}
