package com.dorlanor.live.pro.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The car of EditMyCarNewActivity: brand list, then the brand's series, and the series shows as the car's model. */
@RunWith(RobolectricTestRunner.class)
public class CarChainTest {

    @Test
    public void brandThenSeriesSetsTheCarModel() throws Exception {
        Screens.prepare();
        Screens.signIn();
        EditMyCarNewActivity edit = Screens.open(Screens.intent(EditMyCarNewActivity.class));
        edit.findViewById(R.id.lay_car_info).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again once the looper runs
        Intent brands = shadowOf(edit).getNextStartedActivity();
        assertEquals(SelectCarInfoActivity.class.getName(), brands.getComponent().getClassName());

        Activity brandScreen = Screens.open(brands);
        Intent series = click((ListView) brandScreen.findViewById(R.id.list), 0, brandScreen);
        assertEquals(SelectCarSysActivity.class.getName(), series.getComponent().getClassName());

        Activity seriesScreen = Screens.open(series);
        click((ListView) seriesScreen.findViewById(R.id.list), 1, seriesScreen);
        assertEquals("X3", ((TextView) edit.findViewById(R.id.tv_select_carinfo)).getText().toString());
        assertTrue(seriesScreen.isFinishing() && brandScreen.isFinishing());
    }

    /** Waits for the server's rows, taps the row and returns the screen it opens (if any). */
    private static Intent click(final ListView list, int row, Activity screen) {
        assertTrue(Screens.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > row));
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return shadowOf(screen).getNextStartedActivity();
    }
}
