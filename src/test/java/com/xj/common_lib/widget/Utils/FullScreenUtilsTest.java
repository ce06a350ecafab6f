/*
 * Builds a plain AppCompat screen, enters full screen through FullScreenUtils and then leaves it,
 * checking that the support action bar hides and then shows again.
 */
package com.xj.common_lib.widget.Utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;

import com.dorlanor.live.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Full screen entered and left with the activity itself as the context. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenUtilsTest {

    @Test
    public void leavingFullScreenShowsTheActionBarAgain() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup() creates the window, because AppCompatActivity refuses to
        // create it without an AppCompat theme, and getSupportActionBar() below relies on that
        // theme.
        controller.get().setTheme(R.style.Theme_AppCompat_Light);
        AppCompatActivity activity = controller.setup().get();

        FullScreenUtils.applyFullScreen(activity, true, true);
        assertFalse(activity.getSupportActionBar().isShowing());
        FullScreenUtils.clearFullScreen(activity, true, true);
        assertTrue(activity.getSupportActionBar().isShowing());
    }
}
