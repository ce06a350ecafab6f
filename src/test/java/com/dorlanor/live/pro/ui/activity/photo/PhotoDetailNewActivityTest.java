package com.dorlanor.live.pro.ui.activity.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.ui.Screens;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.xj.common_lib.widget.View.WGallery;
import com.xj.common_lib.widget.bean.PictureBeen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The album's detail screen over three photos. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailNewActivityTest {

    /** Paged to the second item, two deletes remove the items the gallery showed: the second, then the one moved into its place. */
    @Test
    public void deletesAfterPagingRemoveTheShownItems() throws Exception {
        stubs.server.AppServer.stop();
        Screens.prepare();
        Screens.signIn();
        JsonArray album = Screens.seed().getAsJsonArray("album");
        List<PictureBeen> pictures = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            PictureBeen picture = new Gson().fromJson(album.get(0), PictureBeen.class); // the seed's photo, under three ids
            picture.set_id(album.get(i).getAsJsonObject().get("_id").getAsString());
            picture.setPhotoTwoBeans(new ArrayList<>());
            pictures.add(picture);
        }
        String first = pictures.get(0).get_id(); // the screen removes from the list it is handed
        Activity detail = Screens.open(Screens.intent(PhotoDetailNewActivity.class).putExtra("position", 0)
                .putExtra("pictureBeans", (Serializable) pictures));
        WGallery gallery = (WGallery) Start.find(detail.getWindow().getDecorView(), "gallery");
        gallery.setSelection(1); // the user pages to the second item
        Screens.await(() -> gallery.getSelectedItemPosition() == 1);
        for (int i = 0; i < 2; i++) {
            Start.tap(detail, "iv_delete");
            Start.tap(detail, detail.getString(R.string.delete));
            int left = 2 - i;
            assertTrue(Screens.await(() -> gallery.getAdapter().getCount() == left));
        }
        assertEquals(first, ((PictureBeen) gallery.getAdapter().getItem(0)).get_id());
        stubs.server.AppServer.stop(); // the next test starts from the seed again
    }
}
