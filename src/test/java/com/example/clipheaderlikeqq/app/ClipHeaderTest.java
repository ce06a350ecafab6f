/*
 * Checks, under Robolectric with native graphics, that a 400x300 PNG written to the cache
 * directory goes from UserInfoActivity to ClipHeaderActivity through an activity-for-result
 * intent. Confirming the clip must return a file that holds the centred square at 200 pixels a
 * side. The test builds the picture and captures the started intent from the shadow. It then
 * launches the clip screen with that same intent, clicks the confirm button found by a recursive
 * view search, and decodes the result file.
 */
package com.example.clipheaderlikeqq.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.clipheaderlikeqq.app.clip.ClipHeaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** A picked picture goes to the clip screen, whose centred square comes back at the side asked for (the result the picking screen shows). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipHeaderTest {

    @Test
    public void pickedPictureIsClippedToItsCentreSquareAndShown() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // The centred square of a 400x300 image spans x 50 to 349 at full height, so painting
        // exactly that band red means any green in the result shows that a side strip leaked in.
        Bitmap wide = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.GREEN); // the side strips the square leaves out
        for (int x = 50; x < 350; x++) {
            for (int y = 0; y < 300; y++) {
                wide.setPixel(x, y, Color.RED);
            }
        }
        try (FileOutputStream out = new FileOutputStream(picture)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        UserInfoActivity userInfo = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        userInfo.startClipActivity(Uri.fromFile(picture));
        ShadowActivity.IntentForResult toClip = shadowOf(userInfo).getNextStartedActivityForResult();
        assertEquals(ClipHeaderActivity.class.getName(), toClip.intent.getComponent().getClassName());

        // Reusing the captured intent gives the clip screen the same data the picking screen put
        // into it.
        Activity clip = Robolectric.buildActivity(ClipHeaderActivity.class, toClip.intent).setup().get();
        button(clip.getWindow().getDecorView(), "确定").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        Uri clipped = shadowOf(clip).getResultIntent().getData();
        // The result is a file Uri, so its path is read as raw bytes and decoded.
        byte[] jpeg = java.nio.file.Files.readAllBytes(new File(clipped.getPath()).toPath());
        Bitmap square = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        // Corners inset by two pixels sit near the edges, where an off-centre crop would pick up
        // green; the 300-pixel square scaled to 200 should stay red there.
        assertRed(square.getPixel(2, 2));
        assertRed(square.getPixel(197, 197));
    }

    /**
     * Allows 16 levels either way on red and green because lossy compression shifts exact values;
     * blue is not checked.
     */
    private static void assertRed(int pixel) { // JPEG: near red
        assertEquals(255, Color.red(pixel), 16);
        assertEquals(0, Color.green(pixel), 16);
    }

    /**
     * Depth-first search of the view tree for the first Button whose text equals the label;
     * returns null when none matches.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
