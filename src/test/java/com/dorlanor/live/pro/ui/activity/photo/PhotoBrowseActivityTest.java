/*
 * Robolectric test of PhotoBrowseActivity on the featured album. It stores three favourited
 * pictures in the local database under one account, opens the browser and hands it the list over
 * EventBus as the album screen does. It then pages to the second picture and unfavourites twice in
 * a row, checking that each tap removes the picture shown at the time.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.ui.Screens;
import com.xj.common_lib.widget.View.WGallery;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.PictureInfo;
import com.xj.common_lib.widget.dao.PictureDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The featured album's browser over three loved photos. */
@RunWith(RobolectricTestRunner.class)
public class PhotoBrowseActivityTest {

    /** Paged to the second photo, two quick unfavourites remove the second photo, then the one moved into its place. */
    @Test
    public void twoQuickUnfavouritesAfterPagingRemoveTheShownPhotos() throws Exception {
        Screens.prepare();
        // The stored rows carry this same number as their account, which ties them to the current
        // phone user.
        PhoneUtils.setPhoneNum("13800138000");
        PictureDao dao = BaseDaoFactory.getInstance().createDao(PictureDao.class, PictureInfo.class);
        List<PictureInfo> pictures = new ArrayList<>();
        for (String id : new String[]{"p1", "p2", "p3"}) {
            PictureInfo picture = new PictureInfo();
            picture.dataId = id;
            picture.love = "1";
            picture.account = "13800138000";
            picture.pictureType = "3";
            picture.thumbnailUrl = picture.fileUrl = "http://127.0.0.1/" + id + ".jpg";
            dao.insert(picture);
            pictures.add(picture);
        }
        Activity browse = Screens.open(Screens.intent(PhotoBrowseActivity.class).putExtra("position", 0).putExtra("SearchType", 4)
                .putExtra("title", RuntimeEnvironment.getApplication().getString(R.string.Featured_album)));
        // The list is posted after the screen is open, so the screen must already be subscribed to
        // EventBus to receive it.
        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_44, pictures)); // as the album screen hands its list
        WGallery gallery = (WGallery) Start.find(browse.getWindow().getDecorView(), "gallery");
        gallery.setSelection(1); // the user pages to the second photo
        // Paging settles asynchronously, so the test waits until index 1 is selected before
        // tapping.
        assertTrue(Screens.await(() -> gallery.getSelectedItemPosition() == 1));
        browse.findViewById(R.id.iv_love).performClick();
        browse.findViewById(R.id.iv_love).performClick(); // tapped again before the screen redraws
        // Trace: [p1, p2, p3] showing index 1. The first tap removes p2, giving [p1, p3], so p3
        // moves to index 1. The second tap removes p3, leaving only p1.
        assertEquals(1, gallery.getAdapter().getCount());
        assertEquals("p1", ((PictureInfo) gallery.getAdapter().getItem(0)).dataId);
    }
}
