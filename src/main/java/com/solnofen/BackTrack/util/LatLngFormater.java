/*
 * Parses a coordinate text into signed decimal degrees while the object is being built; callers
 * then read getValue and isError. A hemisphere letter, or else a leading '-', sets the sign, and a
 * hemisphere letter also fixes whether the value is a latitude or a longitude. Up to three runs of
 * digits and dots are read in order as degrees, minutes and seconds. A range check can switch the
 * object into the error state, which clears the text and the value.
 */
package com.solnofen.BackTrack.util;

public class LatLngFormater {
	/**
	 * Starts as the caller's type, may be replaced by ParseHemisphere, and becomes LL_ERROR on
	 * failure.
	 */
	eLatLng _ll_type = eLatLng.LL_UNKNOWN;
	double _ll_value = 0;
	String _ll_str;
	
	public LatLngFormater(String str, eLatLng type) {
		_ll_type = type;
		_ll_str = str.trim();
		ConvertStringToDouble();
	}
	
	public void ConvertStringToDouble() {
        int _ll_pos = 0;
        double _deg = 0.0, _min = 0.0, _sec = 0.0;
        double _sign = 1.0;
        int _ll_begin = 0, _ll_end = 0;

        if (_ll_str.isEmpty()) {
			_ll_type = eLatLng.LL_ERROR;
			_ll_value = 0.0;
        } else {
        	// Only the first hemisphere letter anywhere in the text counts.
        	_ll_pos = findFirstOf(_ll_str, "NSEWnsew", 0);
            if (_ll_pos != -1) {
                _sign = ParseHemisphere(_ll_str.charAt(_ll_pos));
            } else {
                // A minus sign counts only as the first character after trimming, and only when no
                // hemisphere letter was found.
                if (_ll_str.charAt(0) == '-') {
                    _sign = -1;
                }
            }
            // degrees
            _deg = 0.0;
            _ll_begin = 0;
            if (_ll_begin < _ll_str.length()) {
                // '-' is not in this set, so numbers are always parsed unsigned and the sign comes
                // from _sign alone.
                _ll_begin = findFirstOf(_ll_str, "0123456789.", _ll_begin);
                if (_ll_begin != -1) {
                    _ll_end = findFirstNotOf(_ll_str, "0123456789.", _ll_begin);
                    if (_ll_end == -1) {
                        _ll_end = _ll_str.length();
                    }
                    // A run such as "12.5.3" passes the character scan but fails Double.valueOf.
                    String _s = _ll_str.substring(_ll_begin, _ll_end);
                    try {
                        _deg = Double.valueOf(_s);
                    } catch (NumberFormatException e) {
                        // an unparsable part counts as 0
                    }
					_ll_begin = _ll_end;
				} else {
					// With no digits left, moving to the end makes the minutes and seconds stages
					// skip.
					_ll_begin = _ll_str.length();
				}
			}
            // minutes
            _min = 0.0;
            if (_ll_begin < _ll_str.length()) {
                _ll_begin = findFirstOf(_ll_str, "0123456789.", _ll_begin);
                if (_ll_begin != -1) {
                    _ll_end = findFirstNotOf(_ll_str, "0123456789.", _ll_begin);
                    if (_ll_end == -1) {
                        _ll_end = _ll_str.length();
                    }
                    String _s = _ll_str.substring(_ll_begin, _ll_end);
                    try {
                        _min = Double.valueOf(_s);
                    } catch (NumberFormatException e) {
                        // an unparsable part counts as 0
                    }
					_ll_begin = _ll_end;
				} else {
					_ll_begin = _ll_str.length();
				}
			}
            // seconds
            _sec = 0.0;
            if (_ll_begin < _ll_str.length()) {
                _ll_begin = findFirstOf(_ll_str, "0123456789.", _ll_begin);
                if (_ll_begin != -1) {
                    _ll_end = findFirstNotOf(_ll_str, "0123456789.", _ll_begin);
                    if (_ll_end == -1) {
                        _ll_end = _ll_str.length();
                    }
                    String _s = _ll_str.substring(_ll_begin, _ll_end);
                    try {
                        _sec = Double.valueOf(_s);
                    } catch (NumberFormatException e) {
                        // an unparsable part counts as 0
                    }
				} else {
					_ll_begin = _ll_str.length();
				}
			}

            // "N 35 15 30" gives 35 + 15/60 + 30/3600 ≈ 35.2583, and "W 121 30" gives -121.5.
            _ll_value = (_deg + _min / 60.0 + _sec / 60.0 / 60.0) * _sign;

            // Degrees are limited to 90 only when the type is LL_LAT; an unknown type allows 180.
            // The bounds are inclusive. The || stops at the first failing check, which has already
            // set the error state.
            if (checkRange(_deg, 0, _ll_type == eLatLng.LL_LAT ? 90 : 180)
                    || checkRange(_min, 0, 60)
                    || checkRange(_sec, 0, 60)) {
           }
        }
	}
	
    /**
     * Besides returning the sign, it sets the coordinate type; any other character leaves the type
     * alone and returns +1.
     */
    public double ParseHemisphere(char _pos) {
        double _sign = 1.0;
        switch (_pos) {
            case 'n':
            case 'N':
                _ll_type = eLatLng.LL_LAT;
                break;
            case 's':
            case 'S':
                _ll_type = eLatLng.LL_LAT;
                _sign = -1.0;
                break;
            case 'E':
            case 'e':
                _ll_type = eLatLng.LL_LNG;
                break;
            case 'W':
            case 'w':
                _ll_type = eLatLng.LL_LNG;
                _sign = -1.0;
                break;
            default:
                break;
        }
        return _sign;
    }
	
    /**
     * On failure it resets the type, text and value. It returns the overall error state, so it is
     * also true when an earlier step already failed.
     */
    public boolean checkRange(double val, double _min, double _max) {
        if (val < _min || val > _max) {
            _ll_type = eLatLng.LL_ERROR;
            _ll_str = "";
            _ll_value = 0.0;
        }
        return isError();
    }
    
    /**
     * Returns -1 when every character from pos onward is in the set.
     */
    public int findFirstNotOf(String str, String compareStr, int pos) {
    	for (int i = pos; i < str.length(); i++) {
    		if (!compareStr.contains(Character.toString(str.charAt(i))))
    		return i;
    	}
    	return -1;
    }
    
    public int findFirstOf(String str, String compareStr, int pos) {
    	for (int i = pos; i < str.length(); i++) {
    		if (compareStr.contains(Character.toString(str.charAt(i))))
    		return i;
    	}
    	return -1;
	}
    
	public double getValue() {
		return _ll_value;
	}
	
	public boolean isError() {
		return _ll_type == eLatLng.LL_ERROR;
	}

	public enum eLatLng {
		LL_UNKNOWN,
		LL_LAT,
		LL_LNG,
		LL_ERROR
	}
}
