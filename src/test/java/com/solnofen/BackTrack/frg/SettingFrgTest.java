/*
 * Drives the settings screen of a started MainActivity by tapping its rows and working the dialog
 * each row opens. It then reads back both the on-screen texts and the stored AppPref values. The
 * dialog helpers find the dialog fragment by tag and take the first child of its custom content as
 * the row's control. That control is a number picker or the unit choices, and the helpers then
 * press OK or cancel. The unit tests check how a unit change converts and clamps both thresholds.
 */
package com.solnofen.BackTrack.frg;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnofen.BackTrack.MainActivity;
import com.solnofen.BackTrack.R;
import com.solnofen.BackTrack.TestApp;
import com.solnofen.BackTrack.util.AppPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFrgTest {

    /**
     * Navigation entry 2 is expected to show SettingFrg.
     */
    static SettingFrg openSettings(MainActivity activity) {
        TestApp.pick(activity, 2);
        return (SettingFrg) TestApp.shown(activity);
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static DialogFragment dialog(MainActivity activity) {
        // A dialog shown under another tag gives null here, and the helpers that follow fail.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("simple_dlg_tag");
    }

    static View content(MainActivity activity) {
        // Child 0 of the content container is the dialog's own control: a NumberPicker for
        // threshold rows, the unit buttons for the unit row.
        return ((RelativeLayout) dialog(activity).getDialog().findViewById(R.id.custom_view_dlg_content)).getChildAt(0);
    }

    static void press(MainActivity activity, int button) {
        dialog(activity).getDialog().findViewById(button).performClick();
        TestApp.idle();
    }

    /**
     * Taps a threshold row and picks a value in its dialog.
     */
    static NumberPicker pick(MainActivity activity, int row, int value) {
        activity.findViewById(row).performClick();
        TestApp.idle();
        // The picked value counts only once OK is pressed; cancel keeps the stored threshold.
        NumberPicker picker = (NumberPicker) content(activity);
        picker.setValue(value);
        return picker;
    }

    static void chooseUnit(MainActivity activity, boolean km) {
        activity.findViewById(R.id.display_unit_layout).performClick();
        TestApp.idle();
        // Picks km or mi and confirms, which stores the unit and converts the thresholds.
        content(activity).findViewById(km ? R.id.km_rbtn_id : R.id.mi_rbtn_id).performClick();
        press(activity, R.id.custom_view_dlg_ok);
    }

    @Test
    public void thresholdDialogsStoreTheValueWithinTheUnitsRange() {
        MainActivity activity = TestApp.start();
        openSettings(activity);
        // The default accuracy threshold is 100 metres.
        assertEquals(" <=100 m", text(activity, R.id.loc_for_acc_seek_txt));

        NumberPicker picker = pick(activity, R.id.loc_for_acc_layout, 50);
        // In km the picker runs from 10 to 100.
        assertEquals(10, picker.getMinValue());
        assertEquals(100, picker.getMaxValue());
        press(activity, R.id.custom_view_dlg_ok);
        assertEquals(50, activity.getPref().getAccurcyThreshold());
        assertEquals(" <=50 m", text(activity, R.id.loc_for_acc_seek_txt));

        pick(activity, R.id.loc_for_acc_layout, 20);
        press(activity, R.id.custom_view_dlg_cancel);
        assertEquals(50, activity.getPref().getAccurcyThreshold());

        pick(activity, R.id.dist_for_around_layout, 30);
        press(activity, R.id.custom_view_dlg_ok);
        assertEquals(30, activity.getPref().getAroundThreshold());
        assertEquals(" <=30 m", text(activity, R.id.dist_for_around_seek_txt));
    }

    @Test
    public void togglesPersistAcrossARestart() {
        MainActivity activity = TestApp.start();
        openSettings(activity);
        // Each click flips the stored value at once.
        activity.findViewById(R.id.use_network).performClick();
        activity.findViewById(R.id.disable_screen_on).performClick();
        assertFalse(activity.getPref().getNetworkedUsed());
        assertTrue(activity.getPref().isDisableScreenOn());

        // A second start reads the same preferences, so both checkboxes come back as left.
        MainActivity restarted = TestApp.start();
        openSettings(restarted);
        assertFalse(((CheckBox) restarted.findViewById(R.id.use_network)).isChecked());
        assertTrue(((CheckBox) restarted.findViewById(R.id.disable_screen_on)).isChecked());
    }

    @Test
    public void switchingTheUnitConvertsBothThresholds() {
        MainActivity activity = TestApp.start();
        activity.getPref().setAccuracyThreshold(50);
        openSettings(activity);
        assertEquals("Kilometers (km)", text(activity, R.id.display_unit_val));

        // 50 m / 0.3048 = 164.04 ft, shown as 164; the around default of 100 m, the top of the km
        // range, maps to 300 ft, the top of the mi range.
        chooseUnit(activity, false);
        assertEquals(AppPref.PREF_UNIT_MI, activity.getPref().getDistanceUnit());
        assertEquals("Miles (mi)", text(activity, R.id.display_unit_val));
        assertEquals(" <=164 ft", text(activity, R.id.loc_for_acc_seek_txt));
        assertEquals(" <=300 ft", text(activity, R.id.dist_for_around_seek_txt));

        // the same unit again converts nothing
        chooseUnit(activity, false);
        // Picking miles while already in miles leaves 164 unconverted.
        assertEquals(164, activity.getPref().getAccurcyThreshold());

        // 164 ft × 0.3048 = 49.99 m, shown as 49, so the result is cut rather than rounded; 300 ft
        // maps back to 100 m.
        chooseUnit(activity, true);
        assertEquals(" <=49 m", text(activity, R.id.loc_for_acc_seek_txt));
        assertEquals(" <=100 m", text(activity, R.id.dist_for_around_seek_txt));
    }

    @Test
    public void unitConversionKeepsThePresetPairs() {
        MainActivity activity = TestApp.start();
        SettingFrg settings = openSettings(activity);
        AppPref pref = activity.getPref();

        // the unit is stored first, as the dialog does
        pref.setAccuracyThreshold(100);
        pref.setAroundThreshold(10);
        pref.setDistanceUnit(AppPref.PREF_UNIT_MI);
        // Range ends map to each other: 100 m becomes 300 ft and 10 m becomes 30 ft, where plain
        // conversion would give 328 and 33.
        settings.doUnitChange(1, true);
        assertEquals(300, pref.getAccurcyThreshold());
        assertEquals(30, pref.getAroundThreshold());

        pref.setDistanceUnit(AppPref.PREF_UNIT_KM);
        // Back in km both return exactly to 100 and 10.
        settings.doUnitChange(0, true);
        assertEquals(100, pref.getAccurcyThreshold());
        assertEquals(10, pref.getAroundThreshold());
    }
}
