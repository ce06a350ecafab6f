/*
 * Robolectric test of PhotoSearchActivity. It stores one picture whose address contains the
 * keyword and fills the search history with fifteen rows, the keyword among them. It then searches
 * before any location fix and checks three things: one result shows, the keyword's history row
 * takes the picture's thumbnail, and the row count stays at fifteen.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.bean.SearchHistoryInfo;
import com.dorlanor.live.pro.dao.SearchHistoryDao;
import com.dorlanor.live.pro.ui.Screens;
import com.xj.common_lib.widget.bean.PictureInfo;
import com.xj.common_lib.widget.dao.PictureDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The album search: a stored picture found by its address, with no location fix yet. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSearchActivityTest {

    /** The result shows although the nearby list (made on a fix) is not there; a full history keeps its rows when the keyword has one. */
    @Test
    public void aSearchBeforeTheFirstFixShowsItsResultAndKeepsTheHistory() throws Exception {
        Screens.prepare();
        PictureInfo picture = new PictureInfo();
        picture.dataId = "search-1";
        picture.pictureType = "3";
        // The typed keyword 深圳 is part of this address, which is what the search finds the picture
        // by.
        picture.address = "广东省深圳市南山区";
        picture.thumbnailUrl = "http://127.0.0.1/thumb.jpg";
        BaseDaoFactory.getInstance().createDao(PictureDao.class, PictureInfo.class).insert(picture);
        SearchHistoryDao history = BaseDaoFactory.getInstance().createDao(SearchHistoryDao.class, SearchHistoryInfo.class);
        // delete() with no condition empties the history table, so the count below starts from a
        // known zero.
        history.delete();
        // Fourteen numbered keywords plus the 深圳 row inserted after them make fifteen rows before
        // the search.
        for (int i = 0; i < 14; i++) {
            history.insert(new SearchHistoryInfo("keyword" + i, "1", ""));
        }
        history.insert(new SearchHistoryInfo("深圳", "1", ""));

        Activity search = Screens.open(Screens.intent(PhotoSearchActivity.class));
        // Uses the Start helper with "et_search=深圳" to put the keyword into the search field
        // before the search tap.
        Start.tap(search, "et_search=深圳");
        Start.tap(search, "tv_search");
        RecyclerView list = (RecyclerView) Start.find(search.getWindow().getDecorView(), "rl");
        assertTrue(Screens.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        // Polls until the history row for the keyword holds the found picture's thumbnail address
        // as its fileUrl.
        assertTrue(Screens.await(() -> history.where("name=?", "深圳").findFirst().fileUrl.equals(picture.thumbnailUrl)));
        // Still 15 rows: searching a keyword already in the history adds no row and removes none.
        assertEquals(15, history.count());
    }
}
