package com.dorlanor.live.pro.ui.activity;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera's live history list. */
@RunWith(RobolectricTestRunner.class)
public class HistoryLiveNewActivityTest {

    /** The seed holds one history clip: deleting it leaves the list empty. */
    @Test
    public void deletingTheOnlyClipEmptiesTheList() throws Exception {
        stubs.server.AppServer.stop(); // a fresh server: the seed's one history clip
        Screens.prepare();
        Screens.signIn();
        HistoryLiveNewActivity history = Screens.open(Screens.intent(HistoryLiveNewActivity.class));
        RecyclerView list = (RecyclerView) history.findViewById(R.id.rl);
        assertTrue(Screens.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        RecyclerView day = (RecyclerView) list.getChildAt(0).findViewById(R.id.rl_grid);
        assertTrue(Screens.await(() -> day.getChildCount() == 1));
        day.getChildAt(0).performLongClick();
        Start.tap(history, "tv_ok");
        assertTrue(Screens.await(() -> list.getChildCount() == 0)); // no row shows the deleted clip
        stubs.server.AppServer.stop(); // the next test starts from the seed again
    }
}
