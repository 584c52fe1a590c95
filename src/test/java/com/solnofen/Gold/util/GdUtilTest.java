/*
 * Robolectric tests that use the Gold utilities the way a caller does and check the results. Pixel
 * tests lay a view out, draw it into a bitmap and read chosen pixels. File tests write real PNG or
 * JPEG files with ImageIO into the temporary folder and hand their paths to GdFile and GdPicture.
 * The tests share no state besides the folder rule, so they can run in any order.
 */
package com.solnofen.Gold.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.solnofen.Gold.R;
import com.solnofen.Gold.TestView;
import com.solnofen.Gold.hw.GdWifi;
import com.solnofen.Gold.util.io.GdFile;
import com.solnofen.Gold.util.io.GdPicture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * TestView, GdWifi, GdFile, GdPicture and GdDebug as a caller uses them.
 */
@RunWith(RobolectricTestRunner.class)
public class GdUtilTest {
    /**
     * JUnit gives each test a fresh directory under this rule and deletes it afterwards, so files
     * from one test never reach another.
     */
    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    /**
     * NATIVE graphics mode makes Robolectric render real pixels into the bitmap; the pixel
     * assertions below depend on that.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void testViewDrawsItsIconAndLabel() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("Test view", ctx.getString(R.string.test_view_test));
        TestView view = new TestView(ctx);
        // Without a layout the view has zero size and draw paints nothing, so it is given the
        // bitmap's full 120 by 120 bounds.
        view.layout(0, 0, 120, 120);
        Bitmap shot = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        // the icon's colour inside it, the label's white above it
        assertEquals(0xFF6A1B9A, shot.getPixel(44, 64));
        // The label is found by scanning the band x 20 to 99, y 12 to 29 for any opaque white
        // pixel, so the check does not depend on where exactly a glyph lands.
        boolean white = false;
        for (int x = 20; x < 100; x++) {
            for (int y = 12; y < 30; y++) {
                // The OR keeps the flag true once any white pixel is seen; the loops run to the
                // end without breaking.
                white |= shot.getPixel(x, y) == 0xFFFFFFFF;
            }
        }
        assertTrue(white);
    }

    @Test
    public void wifiTurnsOnAndOff() {
        GdWifi wifi = new GdWifi(RuntimeEnvironment.getApplication());
        // Turning wifi off first means the later on() is a real change, whatever state the wifi
        // started in.
        wifi.off();
        assertFalse(wifi.isOn());
        wifi.on();
        assertTrue(wifi.isOn());
    }

    @Test
    public void filesAndPictureScales() throws Exception {
        // newFile creates an empty file, and ImageIO then overwrites it with a black 50 by 40 PNG.
        File png = _folder.newFile("small.png");
        ImageIO.write(new BufferedImage(50, 40, BufferedImage.TYPE_INT_RGB), "png", png);

        assertTrue(GdFile.isFileExist(png.getPath()));
        // The folder root is a directory, and the test expects false for it and for a null path,
        // not an exception.
        assertFalse(GdFile.isFileExist(_folder.getRoot().getPath()));
        assertFalse(GdFile.isFileExist(null));

        // getScale's result is compared with a delta of 0. It is expected to give 0 for a missing
        // file and 0 for a zero target width, 1 for a 100 by 100 target larger than the picture,
        // and 4 for a 10 by 10 target on the 50 by 40 picture.
        assertEquals(0, GdPicture.getScale(new File(_folder.getRoot(), "missing.png").getPath(), 10, 10), 0);
        assertEquals(0, GdPicture.getScale(png.getPath(), 0, 10), 0);
        assertEquals(1, GdPicture.getScale(png.getPath(), 100, 100), 0);
        assertEquals(4, GdPicture.getScale(png.getPath(), 10, 10), 0);

        // a region as large as the whole picture comes back usable
        Bitmap whole = GdPicture.getBitmap(png.getPath(), new Rect(0, 0, 100, 100));
        // The 100 by 100 region is larger than the picture, and the bitmap is expected to be only
        // the picture's 50 px wide and not recycled.
        assertEquals(50, whole.getWidth());
        assertFalse(whole.isRecycled());
    }

    @Test
    public void aTurnedPictureGivesTheRegionsSize() throws Exception {
        File jpg = _folder.newFile("turned.jpg");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        // The 400 by 300 JPEG is written first, and the orientation tag is then added;
        // saveAttributes rewrites the file so that GdPicture reads the rotation.
        ExifInterface exif = new ExifInterface(jpg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        // The rect is 100 wide and 200 tall, and the bitmap must keep those sizes rather than swap
        // them because of the 90-degree tag.
        Bitmap region = GdPicture.getBitmap(jpg.getPath(), new Rect(100, 100, 200, 300));
        assertEquals(100, region.getWidth());
        assertEquals(200, region.getHeight());
    }

    @Test
    public void debugErrorsThrowWhileLoggingIsOn() {
        // d is only expected to log. e must throw IllegalArgumentException, and fail() makes the
        // test fail if e returns normally.
        GdDebug.d("GdUtilTest", "logged");
        try {
            GdDebug.e("GdUtilTest", "failed");
            fail();
        } catch (IllegalArgumentException e) {
            // The check sits inside the catch, so the throw is tied to logging being enabled.
            assertTrue(GdDebug.ENABLED);
        }
    }
}
