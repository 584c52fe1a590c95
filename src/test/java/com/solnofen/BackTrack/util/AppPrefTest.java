/*
 * Checks AppPref on its own, with a fresh instance on the test application context before each
 * test. It covers the coordinate, distance and accuracy texts in km and mi, the per-unit threshold
 * ranges and clamping, and storing and clearing the selected target. The at helper builds plain
 * android Location fixes.
 */
package com.solnofen.BackTrack.util;

import android.location.Location;

import com.solnofen.BackTrack.data.Loc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The rules the screens rest on: AppPref's texts, ranges and defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPrefTest {
    AppPref _pref;

    @Before
    public void open() {
        _pref = new AppPref(RuntimeEnvironment.getApplication());
    }

    static Location at(double lat, double lng, float accuracy) {
        Location loc = new Location("gps");
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        loc.setAccuracy(accuracy);
        return loc;
    }

    @Test
    public void locationToStringGivesHemispheresAndMinutes() {
        // 0.0425° × 60 = 2.55 minutes, written 02.550; 0.56° × 60 = 33.6 minutes.
        assertEquals("N 25°02.550, E 121°33.600", _pref.locationToString(at(25.0425, 121.56, 8), false));
        // Negative values turn into S and W, and true appends the accuracy.
        assertEquals("S 33°30.000, W 121°30.000 ±10m", _pref.locationToString(at(-33.5, -121.5, 10), true));
        _pref.setDistanceUnit(AppPref.PREF_UNIT_MI);
        // 10 m is 32.8 ft, rounded to 33.
        assertEquals("N 0°00.000, E 0°00.000 ±33ft", _pref.locationToString(at(0, 0, 10), true));
    }

    @Test
    public void distancesSwitchToTheSmallUnitBelowTheThreshold() {
        // The argument is in km; 0.5 km is below 1 km and reads as 500.0 m.
        assertEquals("500.0 m", _pref.distanceToString(0.5));
        assertEquals("1.0 km", _pref.distanceToString(1.0));
        _pref.setDistanceUnit(AppPref.PREF_UNIT_MI);
        // 0.1 km = 328.1 ft; 0.161 km is just over 0.1 mi, so it stays in miles.
        assertEquals("328.1 ft", _pref.distanceToString(0.1));
        assertEquals("0.1 mi", _pref.distanceToString(0.161));
    }

    @Test
    public void accuracyIsRoundedInEitherUnit() {
        // 7.6 rounds up to 8.
        assertEquals(" ±8m", _pref.accuracyToString(7.6));
        _pref.setDistanceUnit(AppPref.PREF_UNIT_MI);
        assertEquals(" ±33ft", _pref.accuracyToString(at(0, 0, 10)));
    }

    @Test
    public void thresholdsAreClampedToTheUnitsRangeWithItsDefaults() {
        assertEquals(100, _pref.getAccurcyThreshold());
        assertEquals(100, _pref.getAroundThreshold());
        assertEquals(100, _pref.getAroundMeter(), 1e-9);
        // Values above the range are clamped down, and values below it up.
        _pref.setAccuracyThreshold(150);
        assertEquals(100, _pref.getAccurcyThreshold());
        _pref.setAroundThreshold(5);
        assertEquals(10, _pref.getAroundThreshold());
        assertEquals(10, _pref.getAroundMinValue());

        _pref.setDistanceUnit(AppPref.PREF_UNIT_MI);
        // In miles the range is 30 to 300.
        assertEquals(30, _pref.getAccuracyMinValue());
        assertEquals(300, _pref.getAccuracyMaxValue());
        _pref.setAccuracyThreshold(500);
        assertEquals(300, _pref.getAccurcyThreshold());
        _pref.setAroundThreshold(300);
        // 300 ft × 0.3048 = 91.44 m.
        assertEquals(91.44, _pref.getAroundMeter(), 0.01);

        // a stored unit that is not the miles entry reads as km
        _pref.setDistanceUnit(7);
        assertEquals(AppPref.PREF_UNIT_KM, _pref.getDistanceUnit());
    }

    @Test
    public void theTargetIsStoredUntilItsTypeIsCleared() {
        Loc car = new Loc();
        car.setType(AppPref.PREF_TYPE_CAR);
        car.setId(4);
        car.setLatitude(25.0425);
        car.setLongitude(121.56);
        _pref.setSelectLoc(car);
        Loc stored = _pref.getSelectLoc();
        assertEquals(AppPref.PREF_TYPE_CAR, stored.getType());
        assertEquals(4, stored.getId());
        assertEquals(121.56, stored.getLongitude(), 1e-4);

        // Clearing the target with null still leaves the last id readable as 4.
        _pref.setSelectLoc(null);
        assertNull(_pref.getSelectLoc());
        assertEquals(4, _pref.getSelectId());
    }
}
