package com.dorlanor.live.pro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.supprt.view.Refresh.listener.RefreshListenerAdapter;
import com.dorlanor.live.pro.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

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

    /** Loading page 2 fails (no server): the list stays, and the next load-more asks for page 2 again. */
    @Test
    public void aFailedLoadMoreKeepsTheListAndItsPage() throws Exception {
        stubs.server.AppServer.stop();
        Screens.prepare();
        Screens.signIn();
        HistoryLiveNewActivity history = Screens.open(Screens.intent(HistoryLiveNewActivity.class));
        RecyclerView list = (RecyclerView) history.findViewById(R.id.rl);
        assertTrue(Screens.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        stubs.server.AppServer.stop();
        ReflectionHelpers.<RefreshListenerAdapter>getField(history, "refreshListener").onLoadMore();
        assertTrue(Screens.await(() -> ReflectionHelpers.<Integer>getField(history, "pageNumber") == 1));
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
