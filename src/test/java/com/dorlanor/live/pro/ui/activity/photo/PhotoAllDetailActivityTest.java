package com.dorlanor.live.pro.ui.activity.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A real-time photo taken by both cameras (a pair), opened from its album: it downloads on a new phone and deletes. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAllDetailActivityTest {

    @Test
    public void aPairedPhotoDownloadsAndDeletes() throws Exception {
        stubs.server.AppServer.stop(); // the seed's album, whose a4 / a5 are one shot of the front and rear cameras
        Screens.prepare();
        Screens.signIn();
        Activity album = Screens.open(Screens.intent(PhotoAlumNewActivity.class).putExtra("type", 11));
        assertTrue(Screens.await(() -> Start.find(album.getWindow().getDecorView(), "iv1") != null));
        Activity detail = Start.tap(album, "iv1");
        assertEquals(PhotoAllDetailActivity.class, detail.getClass());

        Start.tap(detail, "iv_download");
        File cache = new File(detail.getExternalCacheDir(), "LiveApp/cachePic");
        assertTrue(Screens.await(() -> cache.list() != null && cache.list().length == 1));

        Start.tap(detail, "iv_delete");
        Start.tap(detail, detail.getString(R.string.delete)); // in the dialog that asks
        assertTrue(Screens.await(() -> ShadowToast.getLatestToast() != null && Start.texts(ShadowToast.getLatestToast().getView()).contains(detail.getString(R.string.delete_success))));
        stubs.server.AppServer.stop(); // the next test starts from the seed again
    }
}
