/*
 * Robolectric test of FlowWebberActivity's save-picture path. A long press opens the dialog, its
 * keep button is tapped, and the test expects a single failure toast.
 */
package com.dorlanor.live.pro.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The data card's picture, kept to the phone's gallery from a long press. */
@RunWith(RobolectricTestRunner.class)
public class FlowWebberActivityTest {

    @Test
    public void keepingThePictureOnAStorageWithoutItsFolderSaysItFailed() throws Exception {
        // The screen is opened without Screens.prepare or signIn; only the picture view and its
        // dialog are used.
        Activity card = Screens.open(Screens.intent(FlowWebberActivity.class)); // the host's storage has no DCIM folder
        card.findViewById(R.id.img_pub).performLongClick();
        // The keep button's id comes from the com.torneren.V3.R class rather than the app's own R,
        // because the dialog's layout defines it there.
        ShadowDialog.getLatestDialog().findViewById(com.torneren.V3.R.id.tv_keep).performClick();
        assertTrue(Screens.await(() -> ShadowToast.getLatestToast() != null));
        // The expected failure text is compared as a whole list, as in the other save tests.
        assertEquals(Collections.singletonList("图片保存失败"), Start.texts(ShadowToast.getLatestToast().getView()));
    }
}
