package com.xj.common_lib.widget.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorlanor.live.pro.ui.activity.GuideActivity;
import com.dorlanor.live.pro.ui.activity.MainActivity;
import com.xj.common_lib.widget.Utils.PhoneUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The guide pages (the program's GuideActivity on NaviActivity): paging moves the red dot, the last page offers the way in. */
@RunWith(RobolectricTestRunner.class)
public class NaviActivityTest {

    @Test
    public void pagingToTheLastPageMovesTheDotAndTheEnterButtonOpensTheMainScreen() {
        PhoneUtils.setToken("");
        PhoneUtils.setRecordMirrorImei("");
        NaviActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().visible().get();
        View root = guide.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, guide.pagerAdapter.getCount());
        assertEquals(4, guide.pointGroup.getChildCount());
        assertEquals(View.GONE, guide.enterButton.getVisibility());

        for (int page = 1; page <= 3; page++) {
            guide.viewPager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE == guide.enterButton.getVisibility(), page < 3);
        }
        int margin = ((RelativeLayout.LayoutParams) guide.redPoint.getLayoutParams()).leftMargin;
        assertEquals(3 * guide.pageOffset, margin);
        assertEquals(true, guide.pageOffset > 0);

        guide.enterButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
