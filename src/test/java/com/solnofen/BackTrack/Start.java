/*
 * Runs the app once under Robolectric from a plain main method and reports what it shows. main
 * hands the class to JUnitCore, so the single start method runs in the Robolectric runner with
 * native graphics, which the screenshot needs for real pixels. start launches MainActivity and
 * feeds its location manager one GPS reading built from system properties. It then runs the main
 * looper, prints the toolbar title and status line, and saves the whole window as a PNG.
 */
package com.solnofen.BackTrack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric, the host, starts MainActivity as a device does, its location manager
 * hands the app one GPS fix (-Dlat, -Dlng, -Dacc), and this prints what the screen shows and
 * writes target/screenshot.png. Not a test; its name keeps surefire from running it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        // Failures are printed as full stack traces, and the exit status is 0 only when the run
        // succeeded, so a script can test it.
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Each property falls back to a built-in default, so the run works without any -D option;
        // a value that is not a number makes parseDouble or parseFloat throw, and the run fails.
        fix.setLatitude(Double.parseDouble(System.getProperty("lat", "25.0425")));
        fix.setLongitude(Double.parseDouble(System.getProperty("lng", "121.56")));
        fix.setAccuracy(Float.parseFloat(System.getProperty("acc", "8")));
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Lets the location callback run and the views update before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("title: " + activity.getToolbar().getTitle());
        System.out.println("GPS:   " + ((TextView) activity.findViewById(R.id.gps_status_txt)).getText()
                + ((TextView) activity.findViewById(R.id.gps_status_txt_sub)).getText());

        View decor = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream cannot be opened; the quality argument has no effect for PNG, which is
        // lossless.
        File file = new File("target/screenshot.png");
        FileOutputStream out = new FileOutputStream(file);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
