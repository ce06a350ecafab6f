package com.dorlanor.live.pro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.bean.CityBeen;
import com.dorlanor.live.pro.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** The city list on an English phone: scrolled to the N cities, Nanjing shows once and Nanning after it. */
@RunWith(RobolectricTestRunner.class)
public class CityChooseActivityTest {

    @Test
    public void theNGroupListsNanningAfterNanjing() throws Exception {
        CityChooseActivity screen = Screens.open(Screens.intent(CityChooseActivity.class));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.city_rl);
        // as the letter bar scrolls to N (row 0 holds the hot cities)
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(CityBeen.lettersBeans.get(CityBeen.letters.indexOf("N")).position + 1, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> texts = Start.texts(list);
        int nanjing = texts.indexOf("Nanjing city");
        assertTrue(texts.toString(), nanjing >= 0);
        assertEquals(texts.toString(), "Nanning city", texts.get(nanjing + 1));
    }
}
