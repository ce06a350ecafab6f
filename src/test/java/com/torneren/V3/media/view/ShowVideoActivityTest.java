/*
 * Checks that deleting a card video from ShowVideoActivity removes the downloaded copy of the same
 * name in CCGlobal.VIDEO_DIR and sets RESULT_OK. The intent names the card path, the copy is a
 * one-byte file written beforehand, and the two taps go through the delete button and then the
 * dialog's confirm.
 */
package com.torneren.V3.media.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorlanor.live.pro.Start;
import com.meltelin.un.tool.util.CCGlobal;
import com.torneren.V3.model.X1File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** A card video that was downloaded to the phone plays from its copy; deleting it there deletes that copy. */
@RunWith(RobolectricTestRunner.class)
public class ShowVideoActivityTest {

    @Test
    public void deletingADownloadedCardVideoDeletesThePhonesCopy() throws Exception {
        CCGlobal.initDirs();
        String name = "2024-05-01_08-33-00_F.ts";
        // The copy shares the card file's name, which is the only link between it and the card
        // path in the intent.
        File copy = new File(CCGlobal.VIDEO_DIR, name);
        Files.write(copy.toPath(), new byte[]{1});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowVideoActivity.class)
                .putExtra("param_urls", new X1File("/mnt/extsd/video/" + name));
        ShowVideoActivity activity = Robolectric.buildActivity(ShowVideoActivity.class, intent).setup().get();

        Start.tap(activity, "video_por_delete");
        Start.tap(activity, "dialog_button_confirm");

        // The card path itself is never a local file here, so a missing copy can only come from
        // the delete.
        assertFalse(copy.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
