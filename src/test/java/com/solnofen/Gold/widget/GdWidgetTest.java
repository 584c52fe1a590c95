/*
 * Robolectric tests that build GdValueBar and GdBoundBar from attribute sets and check their
 * bounds, clamping, touch drags and drawing, along with the checked state of
 * GdCheckableLinearLayout. bounds() builds the attributes the bars share, touch() sends one
 * MotionEvent at a fixed height, and contains() searches a drawable-state array. Drag and drawing
 * tests need layout() before use, because pixel positions map to values only once the bar has a
 * width.
 */
package com.solnofen.Gold.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solnofen.Gold.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Gold bars built from their attributes, and the checkable layout.
 */
@RunWith(RobolectricTestRunner.class)
public class GdWidgetTest {

    /**
     * Every attribute set in this class names a valueThumb, and this one also sets a label, text
     * size, bound colour and showValue. The bounds are passed as strings, so reversed pairs can be
     * tested.
     */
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
        // The bounds are given reversed, 80 then 20, and come back ordered. With no defValue the
        // value is expected to be 50, halfway between 20 and 80.
        GdValueBar bar = new GdValueBar(RuntimeEnvironment.getApplication(), bounds("80", "20"));
        assertEquals(20, bar.getMinBound());
        assertEquals(80, bar.getMaxBound());
        assertEquals(50, bar.getValue());

        // Values are clamped at both ends. setValue(200) gives 80 and incValue stays at 80, while
        // setValue(-5) followed by decValue stays at 20.
        bar.setValue(200);
        assertEquals(80, bar.getValue());
        bar.incValue();
        assertEquals(80, bar.getValue());
        bar.setValue(-5);
        bar.decValue();
        assertEquals(20, bar.getValue());

        // No bounds are given here, and a defValue of 500 is expected back as 100.
        AttributeSet withDefault = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.valueThumb, "@drawable/gps")
                .addAttribute(R.attr.defValue, "500")
                .build();
        assertEquals(100, new GdValueBar(RuntimeEnvironment.getApplication(), withDefault).getValue());
    }

    @Test
    public void boundBarOrdersAndClampsItsMinAndMax() {
        // The bounds 100 and 0 are reversed. minDefValue 30 lies inside them and is kept, while
        // maxDefValue 150 is expected to be clamped to 100.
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

        // setMinMax(90, -10) is ordered and then clamped, giving min 0 and max 90; (120, 110) puts
        // both at the upper bound of 100.
        bar.setMinMax(90, -10);
        assertEquals(0, bar.getMin());
        assertEquals(90, bar.getMax());
        bar.setMinMax(120, 110);
        assertEquals(100, bar.getMin());
        assertEquals(100, bar.getMax());
    }

    /**
     * The event has down and event times of 0, y fixed at 30 and no meta state. It goes through
     * dispatchTouchEvent like a real touch and is recycled back to the pool afterwards.
     */
    static void touch(android.view.View bar, int action, float x) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 30, 0);
        bar.dispatchTouchEvent(event);
        event.recycle();
    }

    // 232 px wide with a 32 px thumb: the track is the 200 px between the thumb's half-widths
    @Test
    public void dragsFollowTheTrack() {
        GdValueBar value = new GdValueBar(RuntimeEnvironment.getApplication(), bounds("0", "100"));
        value.layout(0, 0, 232, 100);
        // x = 16 + 150 is 150 of the 200 track pixels, and 150 / 200 × 100 = 75.
        touch(value, MotionEvent.ACTION_DOWN, 16 + 150);
        assertEquals(75, value.getValue());

        GdBoundBar bound = new GdBoundBar(RuntimeEnvironment.getApplication(), bounds("0", "100"));
        bound.layout(0, 0, 232, 100);
        // With max at 80, the max thumb sits at 16 + 80 × 2 = 176, the x of the down event below.
        // Moving it to 16 + 190 gives 190 / 2 = 95, while min stays at 30.
        bound.setMinMax(30, 80);
        // down on the max thumb's centre grabs it, and the drag carries it
        touch(bound, MotionEvent.ACTION_DOWN, 16 + 160);
        touch(bound, MotionEvent.ACTION_MOVE, 16 + 190);
        touch(bound, MotionEvent.ACTION_UP, 16 + 190);
        assertEquals(30, bound.getMin());
        assertEquals(95, bound.getMax());
    }

    // laid out taller than they need, the bars sit centred with their thumbs
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tallBarsDrawTheTrackBehindTheThumbs() {
        GdValueBar value = new GdValueBar(RuntimeEnvironment.getApplication(), bounds("0", "100"));
        // In a 200 px tall layout, the track is expected in grey at the vertical middle, y 100.
        value.layout(0, 0, 232, 200);
        Bitmap shot = Bitmap.createBitmap(232, 200, Bitmap.Config.ARGB_8888);
        value.draw(new Canvas(shot));
        assertEquals(Color.GRAY, shot.getPixel(200, 100));

        GdBoundBar bound = new GdBoundBar(RuntimeEnvironment.getApplication(), bounds("0", "100"));
        bound.layout(0, 0, 232, 200);
        bound.setMinMax(30, 100);
        // Clearing to transparent stops the first bar's pixels from satisfying the second check.
        shot.eraseColor(0);
        bound.draw(new Canvas(shot));
        // x 40 lies left of the min thumb centred at 16 + 30 × 2 = 76, so it falls on bare track,
        // 8 px below the middle.
        assertEquals(Color.GRAY, shot.getPixel(40, 108));
    }

    @Test
    public void checkableLayoutCarriesTheCheckedState() {
        GdCheckableLinearLayout layout = new GdCheckableLinearLayout(RuntimeEnvironment.getApplication());
        layout.setChecked(true);
        assertTrue(layout.isChecked());
        // The checked flag must also appear in the drawable state, and toggle must remove it
        // again.
        assertTrue(contains(layout.getDrawableState(), android.R.attr.state_checked));
        layout.toggle();
        assertFalse(layout.isChecked());
        assertFalse(contains(layout.getDrawableState(), android.R.attr.state_checked));
    }

    /**
     * Linear scan of the state array for an exact match.
     */
    static boolean contains(int[] states, int state) {
        return Arrays.stream(states).anyMatch(s -> s == state);
    }
}
