/*
 * Shares one camera picture to WeChat through HistoryShareDialog and checks that the PictureInfo
 * handed in holds the same thumbnail and file addresses afterwards, so a later share starts from
 * unchanged values.
 */
package com.dorlanor.live.pro.supprt.view.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xj.common_lib.widget.bean.PictureInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The share sheet of a camera picture. */
@RunWith(RobolectricTestRunner.class)
public class HistoryShareDialogTest {

    @Test
    public void sharingLeavesThePicturesAddressesAsTheyWereForTheNextShare() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PictureInfo picture = new PictureInfo();
        picture.lat = "22.5431";
        picture.lon = "114.0579";
        picture.thumbnailUrl = ""; // no thumbnail: the app icon
        // The address already holds an escaped percent sign, so any decoding or re-encoding
        // written back during the share would show as a changed value.
        picture.fileUrl = "http://127.0.0.1/a%2520b.jpg";

        // SHARE_MEDIA.WEIXIN selects the WeChat share path.
        new HistoryShareDialog(activity).share(SHARE_MEDIA.WEIXIN, picture);

        assertEquals("", picture.thumbnailUrl);
        assertEquals("http://127.0.0.1/a%2520b.jpg", picture.fileUrl);
    }
}
