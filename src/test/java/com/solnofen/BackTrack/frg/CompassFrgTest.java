/*
 * Robolectric tests of the compass screen as the app opens on it, with native graphics so the
 * compass view can be drawn and its pixels read. Location arrives through TestApp.send, and the
 * heading through fake accelerometer and magnetometer events sent by heading. A stored target
 * comes either through startWithTarget, which writes it to AppPref before the activity starts, or
 * through the add-target and select-target dialogs. Results are read from the GPS bar and the
 * target bar's text, icons and colours, and from private CompassView fields read by reflection.
 */
package com.solnofen.BackTrack.frg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solnofen.BackTrack.MainActivity;
import com.solnofen.BackTrack.R;
import com.solnofen.BackTrack.TestApp;
import com.solnofen.BackTrack.data.Loc;
import com.solnofen.BackTrack.util.AppPref;
import com.solnofen.BackTrack.view.CompassView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The compass screen, from the start of the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompassFrgTest {
    /**
     * 25.0425 is 25° plus 0.0425 × 60 = 2.550 minutes, and 121.56 is 121° plus 0.56 × 60 = 33.600
     * minutes: the N 25°02.550, E 121°33.600 the screens show.
     */
    static final double LAT = 25.0425, LNG = 121.56;

    Sensor _accelerometer;
    Sensor _magnetometer;

    @Before
    public void addSensors() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        _accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        _magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sm).addSensor(_accelerometer);
        shadowOf(sm).addSensor(_magnetometer);
    }

    /**
     * The device lies flat; its top points north, or east.
     */
    void heading(MainActivity activity, boolean east) {
        SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Gravity straight along z means the device lies flat and face up.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(_accelerometer).setValues(new float[]{0, 0, 9.81f}).setTimestamp(1).build());
        // Device axes have x to the right and y to the top: 22 along y puts magnetic north at the
        // top, while -22 along x puts north to the left, which leaves the top facing east; the z
        // part is the same in both.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(_magnetometer).setValues(east ? new float[]{-22, 0, -42} : new float[]{0, 22, -42})
                .setTimestamp(2).build());
        TestApp.idle();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int barColor(MainActivity activity) {
        // The bar's background must be a plain ColorDrawable; any other drawable makes the cast
        // fail.
        return ((ColorDrawable) activity.findViewById(R.id.gps_info).getBackground()).getColor();
    }

    static int icon(MainActivity activity, int id) {
        // The resource id the image's drawable was loaded from, so icons can be compared with
        // R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static CompassView compass(MainActivity activity) {
        // Expects the CompassView to be the panel's first child.
        return (CompassView) ((ViewGroup) activity.findViewById(R.id.compass_panel)).getChildAt(0);
    }

    static float field(CompassView compass, String name) throws Exception {
        // Reads a private field by name; going through Number lets int and float fields both come
        // back as float.
        Field f = CompassView.class.getDeclaredField(name);
        f.setAccessible(true);
        return ((Number) f.get(compass)).floatValue();
    }

    static View dialogView(MainActivity activity, int id) {
        DialogFragment dlg = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("simple_dlg_tag");
        // Throws unless a dialog fragment tagged simple_dlg_tag is present, since
        // findFragmentByTag then returns null.
        return dlg.getDialog().findViewById(id);
    }

    /**
     * The colour of the compass's inner ring, at the bottom of the drawn view.
     */
    static int innerRingColor(CompassView compass) {
        // Draws the view into a bitmap of its own size and samples the pixel straight below the
        // centre, at the inner ring's radius.
        Bitmap shot = Bitmap.createBitmap(compass.getWidth(), compass.getHeight(), Bitmap.Config.ARGB_8888);
        compass.draw(new Canvas(shot));
        float density = compass.getResources().getDisplayMetrics().density;
        // Half the smaller side less 30 dp rounded to pixels: a 400 × 300 view at density 1 gives
        // 150 − 30 = 120, so the pixel read is (200, 270).
        int radiusIn = Math.min(compass.getWidth(), compass.getHeight()) / 2 - (int) (30 * density + 0.5f);
        return shot.getPixel(compass.getWidth() / 2, compass.getHeight() / 2 + radiusIn);
    }

    /**
     * Starts the app with a target at LAT, LNG stored by an earlier run.
     */
    static MainActivity startWithTarget(int type) {
        Loc target = new Loc();
        target.setType(type);
        target.setLatitude(LAT);
        target.setLongitude(LNG);
        // Written before the activity exists, so it is the stored target when the compass screen
        // opens.
        new AppPref(RuntimeEnvironment.getApplication()).setSelectLoc(target);
        return TestApp.start();
    }

    @Test
    public void gpsFixesUpdateTheGpsBar() {
        MainActivity activity = TestApp.start();
        // The warning colour, compared against the bar both before any location and after a poor
        // one.
        int warning = activity.getResources().getColor(0x7f080058);
        assertEquals(warning, barColor(activity));
        // With no location yet, there is nothing to add as a target.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.add_target_panel).getVisibility());

        TestApp.send(activity, TestApp.fix(LocationManager.GPS_PROVIDER, LAT, LNG, 8));
        // An accuracy of 8 m is within the threshold, so the bar goes gray, the icon shows GPS and
        // the add panel appears.
        assertEquals("N 25°02.550, E 121°33.600", text(activity, R.id.gps_status_txt));
        assertEquals(" ±8m", text(activity, R.id.gps_status_txt_sub));
        assertEquals(R.drawable.gps, icon(activity, R.id.gps_status_img));
        assertEquals(activity.getResources().getColor(R.color.gray), barColor(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_target_panel).getVisibility());

        // above the threshold of 100 m: poor, and the add panel stays
        TestApp.send(activity, TestApp.fix(LocationManager.GPS_PROVIDER, -LAT, -LNG, 150));
        // Negative coordinates flip the hemisphere letters, while the degrees and minutes stay
        // those of LAT and LNG.
        assertEquals("S 25°02.550, W 121°33.600", text(activity, R.id.gps_status_txt));
        assertEquals(" ±150m", text(activity, R.id.gps_status_txt_sub));
        assertEquals(R.drawable.no_gps, icon(activity, R.id.gps_status_img));
        assertEquals(warning, barColor(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_target_panel).getVisibility());

        // both providers off: not found
        shadowOf(TestApp.locationManager(activity)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Once both providers are off and the looper has run, the status line falls back to not
        // found and the accuracy text empties.
        shadowOf(TestApp.locationManager(activity)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        TestApp.idle();
        assertEquals("GPS not found", text(activity, R.id.gps_status_txt));
        assertEquals("", text(activity, R.id.gps_status_txt_sub));
    }

    @Test
    public void networkFixesCountOnlyWithTheSettingAndUntilGpsReports() {
        // The network provider is switched on before the activity starts.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MainActivity activity = TestApp.start();
        // With no GPS reading yet, a network reading at 40 m is shown.
        TestApp.send(activity, TestApp.fix(LocationManager.NETWORK_PROVIDER, LAT, LNG, 40));
        assertEquals(" ±40m", text(activity, R.id.gps_status_txt_sub));
        TestApp.send(activity, TestApp.fix(LocationManager.GPS_PROVIDER, LAT, LNG, 8));
        // Once GPS has reported, a later network reading no longer replaces it, so ±8m stays.
        TestApp.send(activity, TestApp.fix(LocationManager.NETWORK_PROVIDER, LAT, LNG, 40));
        assertEquals(" ±8m", text(activity, R.id.gps_status_txt_sub));

        // With the network setting off, a newly started activity ignores network readings and
        // still shows not found.
        new AppPref(activity).setNetworkedUsed(false);
        MainActivity gpsOnly = TestApp.start();
        TestApp.send(gpsOnly, TestApp.fix(LocationManager.NETWORK_PROVIDER, LAT, LNG, 40));
        assertEquals("GPS not found", text(gpsOnly, R.id.gps_status_txt));
    }

    @Test
    public void headingWithoutTargetTurnsTheCompass() throws Exception {
        MainActivity activity = TestApp.start();
        // East heading, with no target stored.
        heading(activity, true);
        // the view draws 360 - (bearing + 360) = 90, "E"
        assertEquals(-90, field(compass(activity), "mBearing"), 0.5);
        // 0 while no target is stored.
        assertEquals(0, field(compass(activity), "mTargetId"), 0);
    }

    @Test
    public void addTargetHereStoresItAndShowsTheTargetBar() {
        MainActivity activity = TestApp.start();
        TestApp.send(activity, TestApp.fix(LocationManager.GPS_PROVIDER, LAT, LNG, 8));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.target_info_panel).getVisibility());

        // Opens the add-target dialog for the current GPS position.
        activity.findViewById(R.id.add_target_btn).performClick();
        TestApp.idle();
        Spinner types = (Spinner) dialogView(activity, 0x7f0a008f);
        // Three types in the spinner; index 0 is stored as the home type.
        assertEquals(3, types.getCount());
        assertEquals("N 25°02.550, E 121°33.600", ((TextView) dialogView(activity, 0x7f0a0090)).getText().toString());
        types.setSelection(0);
        dialogView(activity, R.id.custom_view_dlg_ok).performClick();
        TestApp.idle();

        Loc target = activity.getPref().getSelectLoc();
        assertEquals(AppPref.PREF_TYPE_HOME, target.getType());
        assertEquals(LAT, target.getLatitude(), 1e-5);
        // Adding a target also writes one history row.
        assertEquals(1, activity.getLocProvider().getHistoryNum());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.target_info_panel).getVisibility());
        assertEquals(R.drawable.loc_bt, icon(activity, R.id.target_type_img));
        assertEquals("N 25°02.550, E 121°33.600", text(activity, R.id.target_info_txt));

        // 0.001° further north is about 110 m at this latitude, so the text reads 110.x m,
        // followed by a time under ten seconds.
        TestApp.send(activity, TestApp.fix(LocationManager.GPS_PROVIDER, LAT + 0.001, LNG, 8));
        assertTrue(text(activity, R.id.target_stay_time_txt), text(activity, R.id.target_stay_time_txt).matches("110\\.\\d m - 00:00:0\\d"));
    }

    @Test
    public void targetByCoordinatesNeedsAValidPair() throws Exception {
        MainActivity activity = TestApp.start();
        // The select-target menu item opens the by-coordinates dialog, whose OK stays disabled
        // until the text is a valid pair.
        shadowOf(activity).clickMenuItem(R.id.action_select_target);
        TestApp.idle();
        EditText edit = (EditText) dialogView(activity, R.id.by_loc_location_edit);
        View ok = dialogView(activity, R.id.custom_view_dlg_ok);
        assertFalse(ok.isEnabled());
        for (String bad : new String[]{"", "25.04", "25 75, 121"}) {
            // Each bad value is typed right after a good one, so OK must turn disabled again
            // rather than merely stay off.
            edit.setText("N 25 2 33, E 121 33 36");
            edit.setText(bad);
            assertFalse(bad, ok.isEnabled());
        }
        // Degrees, minutes and seconds: 25 + 2/60 + 33/3600 = 25.0425 and 121 + 33/60 + 36/3600 =
        // 121.56, matching LAT and LNG.
        edit.setText("N 25 2 33, E 121 33 36");
        assertTrue(ok.isEnabled());
        ok.performClick();
        TestApp.idle();

        Loc target = activity.getPref().getSelectLoc();
        assertEquals(25.0425, target.getLatitude(), 1e-4);
        assertEquals(121.56, target.getLongitude(), 1e-4);
        assertEquals(1, activity.getLocProvider().getHistoryNum());

        // a fix 0.01 degree south of it, the device facing east: about 1.1 km, to the left
        TestApp.send(activity, TestApp.fix(LocationManager.GPS_PROVIDER, 25.0325, 121.56, 8));
        heading(activity, true);
        CompassView compass = compass(activity);
        assertEquals(2, field(compass, "mTargetId"), 0);
        // 0.01° of latitude is about 1.11 km, and mDistance holds it in kilometres.
        assertEquals(1.11, field(compass, "mDistance"), 0.01);
        // The target lies due north; with the top facing east, north is 90° to the left.
        assertEquals(-90, field(compass, "mDirect"), 1);
    }

    @Test
    public void resetClearsTheTargetAndHidesTheBar() {
        MainActivity activity = startWithTarget(AppPref.PREF_TYPE_HOME);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.target_info_panel).getVisibility());

        // The reset takes effect at once, with no looper run needed.
        activity.findViewById(R.id.reset_target_img).performClick();
        assertNull(activity.getPref().getSelectLoc());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.target_info_panel).getVisibility());
    }

    @Test
    public void gpsOffOffersTheLocationSettings() {
        // GPS is off before the start, so on opening the activity asks whether to open the
        // location settings.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = TestApp.start();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("GPS is disabled. Open the location settings?", shadowOf(alert).getMessage().toString());
        assertEquals("Cancel", alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        // The positive button starts the system location settings screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next.getAction());
    }

    @Test
    public void aTargetWithinTheAroundDistanceTurnsTheInnerRing() {
        MainActivity activity = startWithTarget(AppPref.PREF_TYPE_CAR);

        // 5 km away: the plain ring
        TestApp.send(activity, TestApp.fix(LocationManager.GPS_PROVIDER, LAT + 0.045, LNG, 8));
        // The reading just sent is 0.045° north, about 5 km, far outside the 100 m setting.
        heading(activity, false);
        assertEquals(activity.getResources().getColor(R.color.compass_ci_color), innerRingColor(compass(activity)));

        // 50 m away, within the 100 m of Settings: the warning colour
        TestApp.send(activity, TestApp.fix(LocationManager.GPS_PROVIDER, LAT + 0.00045, LNG, 8));
        // The reading just sent is 0.00045° north, about 50 m, inside the setting, so the inner
        // ring takes the warning colour.
        heading(activity, false);
        assertEquals(activity.getResources().getColor(0x7f080058), innerRingColor(compass(activity)));
    }

    @Test
    public void theScreenStaysOnUnlessDisabled() {
        MainActivity activity = TestApp.start();
        // The compass screen keeps the display on through FLAG_KEEP_SCREEN_ON on the window.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        TestApp.pick(activity, 2);
        // Leaving for Settings clears the flag.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        activity.getPref().setDisableScreenOn(true);
        // With the setting on, returning to the compass does not set the flag again.
        TestApp.pick(activity, 0);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
