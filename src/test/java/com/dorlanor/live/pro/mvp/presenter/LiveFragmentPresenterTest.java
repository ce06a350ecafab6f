/*
 * Wires a PLMediaPlayer through LiveFragmentPresenter.initPlayer to a view that records the name
 * of each callback. It then prepares a local stream and drains the main looper. The recorded list
 * shows what the presenter told the view while the player prepared, started and drew its first
 * frame, and the test expects hideEmpty alone.
 */
package com.dorlanor.live.pro.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dorlanor.live.pro.mvp.view.LiveFragmentView;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The live stream's player as the presenter wires it: what the view is told as playback goes. */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentPresenterTest {

    @Test
    public void theFirstFrameClearsTheEmptyStateAndShowsNoNetworkError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Callback names in order of arrival, compared as a whole, so an extra call such as
        // showNetworkError or showLoading fails the test.
        List<String> told = new ArrayList<>();
        LiveFragmentView view = new LiveFragmentView() {
            public void showLoading() { told.add("showLoading"); }
            public void showPlayUrl(String playUrl, int leftTime) { told.add("showPlayUrl"); }
            public void hideLoading() { told.add("hideLoading"); }
            public void showEmpty() { told.add("showEmpty"); }
            public void showNetworkError() { told.add("showNetworkError"); }
            public void hideEmpty() { told.add("hideEmpty"); }
            public void refreshUi() { told.add("refreshUi"); }
        };
        PLMediaPlayer player = new PLMediaPlayer(context);
        // The presenter attaches its listeners to this player, so events from the player below go
        // through it to the recording view.
        new LiveFragmentPresenter(context, view).initPlayer(player, new PLVideoTextureView(context), null);

        player.setDataSource("rtmp://127.0.0.1/live/front");
        player.prepareAsync(); // prepared: the presenter starts it, and the first frame shows
        // Player events are posted to the main looper, so idling runs the presenter's listeners
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // The list's toString gives the exact sequence, so both the order and the count of calls
        // matter.
        assertEquals("[hideEmpty]", told.toString());
    }
}
