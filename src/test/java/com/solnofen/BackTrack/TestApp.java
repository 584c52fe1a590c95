/*
 * Shared helpers for the Robolectric tests: start builds and resumes MainActivity, send delivers a
 * location through the shadow location manager, pick taps a drawer row, and shown returns the
 * fragment in the main container. Every step that changes state ends with idle, so the main
 * looper's posted and delayed work has run before a test looks at the views.
 */
package com.solnofen.BackTrack;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the app as a device does and hands it what the device would.
 */
public class TestApp {

    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs what the main looper holds, animations included.
     */
    public static void idle() {
        // The paused looper runs everything due within the next two seconds of simulated time,
        // which also moves the simulated clock forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    public static LocationManager locationManager(Context ctx) {
        return (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
    }

    public static Location fix(String provider, double lat, double lng, float accuracy) {
        Location fix = new Location(provider);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(accuracy);
        // Uses the simulated clock, so this time advances with each idle call.
        fix.setTime(ShadowSystem.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    public static void send(Context ctx, Location fix) {
        shadowOf(locationManager(ctx)).simulateLocation(fix);
        idle();
    }

    /**
     * Taps row `row` of the navigation drawer.
     */
    public static void pick(MainActivity activity, int row) {
        ListView list = (ListView) activity.findViewById(R.id.navigation_drawer);
        // The row view comes from the adapter, and the row index doubles as the item id, as it
        // does for an ArrayAdapter.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
    }

    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
