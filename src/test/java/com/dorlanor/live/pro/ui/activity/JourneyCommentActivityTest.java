package com.dorlanor.live.pro.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** A post's comment page, signed in as the seed's user. */
@RunWith(RobolectricTestRunner.class)
public class JourneyCommentActivityTest {

    @Test
    public void likeOfAPostOpenedWithoutItsCountSucceeds() throws Exception {
        stubs.server.AppServer.stop(); // a fresh server: Wu's post not liked yet
        Screens.prepare();
        Screens.signIn();
        Activity post = Screens.open(Screens.intent(JourneyCommentActivity.class).putExtra("pub_id", "1002"));
        Start.tap(post, "ll_praise");
        assertEquals(Collections.singletonList(post.getString(R.string.like_success)), Start.texts(ShadowToast.getLatestToast().getView()));
        stubs.server.AppServer.stop(); // the next test starts from the seed again
    }
}
