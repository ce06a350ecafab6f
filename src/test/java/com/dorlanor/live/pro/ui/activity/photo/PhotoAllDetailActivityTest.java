package com.dorlanor.live.pro.ui.activity.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.ui.Screens;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.xj.common_lib.widget.bean.PhotoTwoBean;
import com.xj.common_lib.widget.bean.PictureBeen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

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

    /** The same pair in PhotoAllNewActivity, each shot listed with the other one of its task, as the albums group them: one deletes. */
    @Test
    public void onePictureOfAPairDeletesInPhotoAllNew() throws Exception {
        stubs.server.AppServer.stop();
        Screens.prepare();
        Screens.signIn();
        JsonArray album = Screens.seed().getAsJsonArray("album");
        PictureBeen a5 = new Gson().fromJson(album.get(4), PictureBeen.class);
        PictureBeen a4 = new Gson().fromJson(album.get(3), PictureBeen.class);
        PhotoTwoBean front = new Gson().fromJson(album.get(3), PhotoTwoBean.class);
        PhotoTwoBean rear = new Gson().fromJson(album.get(4), PhotoTwoBean.class);
        a5.setMtype(1); // photos, the kind this screen shows
        a4.setMtype(1);
        a5.setPhotoTwoBeans(new ArrayList<>(Arrays.asList(rear, front)));
        a4.setPhotoTwoBeans(new ArrayList<>(Arrays.asList(front, rear)));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoAllNewActivity.launchWithPictures(host, 0, "", 0, new ArrayList<>(Arrays.asList(a5, a4)));
        Activity detail = Screens.open(shadowOf(host).getNextStartedActivity());

        Start.tap(detail, "iv_delete");
        Start.tap(detail, detail.getString(R.string.delete)); // in the dialog that asks
        assertTrue(Screens.await(() -> ShadowToast.getLatestToast() != null && Start.texts(ShadowToast.getLatestToast().getView()).contains(detail.getString(R.string.delete_success))));
        stubs.server.AppServer.stop(); // the next test starts from the seed again
    }
}
