/*
 * Checks GdLocation's static helpers and mode filter and GdOrientation's angle and smoothing rules
 * under Robolectric, so the text helpers read their strings from the app's resources. The mode
 * test records each Event callback as a string. It feeds fixes and provider events across setMode
 * changes, then compares the whole sequence.
 */
package com.solnofen.Gold.hw;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * GdLocation's helpers, its mode filter and provider mapping, and GdOrientation's rules,
 * with the texts from the app's resources at Gold's ids.
 */
@RunWith(RobolectricTestRunner.class)
public class GdLocationTest {

    @Test
    public void coordinatesReadAsDegreesAndMinutes() {
        Context ctx = RuntimeEnvironment.getApplication();
        // 0.5° is 30 minutes; latitude has a space after the letter, longitude none.
        assertEquals("S 33°30.000", GdLocation.latToString(ctx, -33.5, 3));
        assertEquals("N 25°02.550", GdLocation.latToString(ctx, 25.0425, 3));
        assertEquals("E121°15.000", GdLocation.lonToString(ctx, 121.25, 3));
        // 0.1° west is 6 minutes with a zero degree part.
        assertEquals("W0°06.000", GdLocation.lonToString(ctx, -0.1, 3));
    }

    @Test
    public void bearingsFallInEightSectors() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Sectors are 45° wide; 22.5, 157.5, 247.5 and 337.5 fall in the sector before them, 22.6
        // and 337.6 in the next, and -10 reads as N.
        float[] bearings = {-10, 22.5f, 22.6f, 100, 157.5f, 180, 247.5f, 270, 337.5f, 337.6f};
        String[] names = {"N", "N", "NE", "E", "SE", "S", "SW", "W", "NW", "N"};
        for (int i = 0; i < bearings.length; i++) {
            assertEquals(String.valueOf(bearings[i]), names[i], GdLocation.getBearingString(ctx, bearings[i]));
        }
    }

    @Test
    public void distanceToOfOneDegreeOfLatitude() {
        // 6371 km × π / 180 ≈ 111195 m per degree of latitude.
        assertEquals(111195, GdLocation.distanceTo(new LatLng(25, 121), new LatLng(26, 121)), 1);
        assertEquals(0, GdLocation.distanceTo(new LatLng(25, 121), new LatLng(25, 121)), 0);
        // a millionth of a degree apart: rounding lifts the cosine just above one
        assertEquals(0, GdLocation.distanceTo(new LatLng(48.2941, 46.6988), new LatLng(48.2941, 46.698801)), 0.1);
    }

    @Test
    public void theModeFiltersFixesAndProvidersMapToModes() {
        final List<String> seen = new ArrayList<String>();
        GdLocation location = new GdLocation(new GdLocation.Event() {
            public void onLocationChanged(int mode, Location lokasi) { seen.add("fix " + mode); }
            public void onStatusChanged(int mode, int status, Bundle bundle) { seen.add("status " + mode); }
            public void onProviderEnabled(int mode) { seen.add("on " + mode); }
            public void onProviderDisabled(int mode) { seen.add("off " + mode); }
            public void onGPSStatusEvent(int event) { }
        });
        Location gps = new Location("gps");
        Location network = new Location("network");
        Location passive = new Location("passive");

        // Before any setMode both gps and network fixes pass, giving the first two entries.
        location.onLocationChanged(gps);
        location.onLocationChanged(network);
        location.setMode(GdLocation.MODE_GPS);
        location.onLocationChanged(network);
        location.onLocationChanged(passive);
        location.setMode(GdLocation.MODE_NETWORK);
        location.onLocationChanged(gps);
        location.onLocationChanged(network);
        location.setMode(GdLocation.MODE_NONE);
        location.onLocationChanged(network);
        location.onProviderDisabled("network");
        location.onProviderEnabled("gps");
        location.onStatusChanged("passive", 0, null);

        // Of the five fixes sent after setMode, only two pass; provider events still arrive in
        // MODE_NONE, and passive maps to mode 1.
        assertEquals("[fix 1, fix 2, fix 1, fix 2, off 2, on 1, status 1]", seen.toString());
        assertEquals(network, location.getLastLocation());
    }

    @Test
    public void orientationAnglesWrapAndReadingsAreSmoothed() {
        // 190 wraps to -170; -540 lands on -180, while 180 stays 180.
        assertEquals(-170, GdOrientation.normAngle(190), 0);
        assertEquals(-180, GdOrientation.normAngle(-540), 0);
        assertEquals(180, GdOrientation.normAngle(180), 0);

        GdOrientation orientation = new GdOrientation(RuntimeEnvironment.getApplication(), null);
        float[] first = {10, 20};
        // With no previous reading the same array comes back.
        assertEquals(first, orientation.lowPass(first, null));
        float[] out = orientation.lowPass(new float[]{20, 20}, new float[]{10, 20});
        // 10 + 0.15 × (20 − 10) = 11.5, so each reading moves 15% toward the new value.
        assertEquals(11.5, out[0], 1e-5);
        assertEquals(20, out[1], 1e-5);
    }
}
