package com.solnofen.Gold.widget;

import android.util.AttributeSet;

import com.solnofen.Gold.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 16: the Gold bars built from their attributes, and the checkable layout.
 */
@RunWith(RobolectricTestRunner.class)
public class GdWidgetTest {

    static AttributeSet bounds(String min, String max) {
        return Robolectric.buildAttributeSet()
                .addAttribute(R.attr.valueThumb, "@drawable/gps")
                .addAttribute(R.attr.minBound, min)
                .addAttribute(R.attr.maxBound, max)
                .addAttribute(R.attr.text, "Level")
                .addAttribute(R.attr.textSize, "12dp")
                .addAttribute(R.attr.boundColor, "#ff00ff00")
                .addAttribute(R.attr.showValue, "true")
                .build();
    }

    @Test
    public void valueBarTakesBoundsInEitherOrderAndClampsItsValue() {
        GdValueBar bar = new GdValueBar(RuntimeEnvironment.getApplication(), bounds("80", "20"));
        assertEquals(20, bar.getMinBound());
        assertEquals(80, bar.getMaxBound());
        assertEquals(50, bar.getValue());

        bar.setValue(200);
        assertEquals(80, bar.getValue());
        bar.incValue();
        assertEquals(80, bar.getValue());
        bar.setValue(-5);
        bar.decValue();
        assertEquals(20, bar.getValue());

        AttributeSet withDefault = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.valueThumb, "@drawable/gps")
                .addAttribute(R.attr.defValue, "500")
                .build();
        assertEquals(100, new GdValueBar(RuntimeEnvironment.getApplication(), withDefault).getValue());
    }

    @Test
    public void boundBarOrdersAndClampsItsMinAndMax() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.valueThumb, "@drawable/gps")
                .addAttribute(R.attr.minBound, "100")
                .addAttribute(R.attr.maxBound, "0")
                .addAttribute(R.attr.minDefValue, "30")
                .addAttribute(R.attr.maxDefValue, "150")
                .addAttribute(R.attr.valueScaleUnit, "0.5")
                .build();
        GdBoundBar bar = new GdBoundBar(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(0, bar.getMinBound());
        assertEquals(100, bar.getMaxBound());
        assertEquals(30, bar.getMin());
        assertEquals(100, bar.getMax());

        bar.setMinMax(90, -10);
        assertEquals(0, bar.getMin());
        assertEquals(90, bar.getMax());
        bar.setMinMax(120, 110);
        assertEquals(100, bar.getMin());
        assertEquals(100, bar.getMax());
    }

    @Test
    public void checkableLayoutCarriesTheCheckedState() {
        GdCheckableLinearLayout layout = new GdCheckableLinearLayout(RuntimeEnvironment.getApplication());
        layout.setChecked(true);
        assertTrue(layout.isChecked());
        assertTrue(contains(layout.getDrawableState(), android.R.attr.state_checked));
        layout.toggle();
        assertFalse(layout.isChecked());
        assertFalse(contains(layout.getDrawableState(), android.R.attr.state_checked));
    }

    static boolean contains(int[] states, int state) {
        return Arrays.stream(states).anyMatch(s -> s == state);
    }
}
