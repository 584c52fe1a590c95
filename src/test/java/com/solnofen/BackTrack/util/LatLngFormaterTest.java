/*
 * Checks LatLngFormater as a plain JUnit test, parsing each string as a latitude; value asserts
 * that there is no error before reading the result. The cases cover the sign rules,
 * degree-minute-second forms and which inputs flag an error.
 */
package com.solnofen.BackTrack.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The parser behind the target-by-coordinates dialog.
 */
public class LatLngFormaterTest {

    static double value(String text) {
        LatLngFormater f = new LatLngFormater(text, LatLngFormater.eLatLng.LL_LAT);
        assertFalse(text, f.isError());
        return f.getValue();
    }

    static boolean error(String text) {
        return new LatLngFormater(text, LatLngFormater.eLatLng.LL_LAT).isError();
    }

    @Test
    public void hemisphereLettersAndALeadingMinusGiveTheSign() {
        assertEquals(25.0425, value("25.0425"), 1e-9);
        // 30 minutes add 0.5, and S makes the value negative.
        assertEquals(-25.5, value("25 30 S"), 1e-9);
        assertEquals(-121, value("w121"), 1e-9);
        assertEquals(121, value("E 121"), 1e-9);
        assertEquals(-25.5, value("-25.5"), 1e-9);
        // a letter wins over the minus
        assertEquals(25.5, value("-25.5 N"), 1e-9);
    }

    @Test
    public void degreesMinutesSecondsAndTextAfterTheThirdNumber() {
        // 25 + 2/60 + 33/3600 = 25.0425.
        assertEquals(25.0425, value("N 25 2 33"), 1e-9);
        // 33/60 + 36/3600 = 0.55 + 0.01, giving 121.56.
        assertEquals(121.56, value("121°33'36\" E"), 1e-9);
        // A fourth number is ignored.
        assertEquals(25 + 2 / 60.0 + 33 / 3600.0, value("25 2 33 44"), 1e-9);
    }

    @Test
    public void outOfRangeEmptyAndUnparsablePartsAreErrors() {
        assertTrue(error(""));
        // Minutes of 75, 181 degrees and seconds of 60.5 each flag an error.
        assertTrue(error("25 75"));
        assertTrue(error("181"));
        assertTrue(error("25 2 60.5"));
        // An error leaves the value at 0.
        assertEquals(0, new LatLngFormater("25 75", LatLngFormater.eLatLng.LL_LAT).getValue(), 0);
        // an unparsable part counts as 0
        assertEquals(0.5, value("1.2.3 30"), 1e-9);
        // A lone letter is not an error and gives 0.
        assertEquals(0, value("N"), 0);
    }
}
