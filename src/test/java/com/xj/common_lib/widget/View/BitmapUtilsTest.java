package com.xj.common_lib.widget.View;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bitmaps turned into the renderer's byte layouts. */
@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Test
    public void aBitmapOfOddSizeGivesAYPlaneAndOneChromaPairPerTwoByTwoBlock() {
        Bitmap bitmap = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);

        // 9 Y bytes, then a U,V pair for each of the 2x2 blocks (partial ones at the edges included)
        assertEquals(9 + 2 * 2 * 2, BitmapUtils.toYuvBytes(bitmap).length);
    }
}
