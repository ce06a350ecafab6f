/*
 * Robolectric test of the province picker on EditMyCarNewActivity. A tap on the province field
 * opens a popup whose grid holds the plate prefixes. Picking the third cell is expected to put 沪
 * into the province field and close the popup.
 */
package com.dorlanor.live.pro.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plate's province: a tap on the province field opens the prefixes, and the one picked heads the plate. */
@RunWith(RobolectricTestRunner.class)
public class ProvincePopWindowTest {

    @Test
    public void thePickedProvinceShowsInThePlate() throws Exception {
        Screens.prepare();
        EditMyCarNewActivity edit = Screens.open(Screens.intent(EditMyCarNewActivity.class));
        TextView province = (TextView) edit.findViewById(R.id.tv_select_province);
        province.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again once the looper runs
        // The popup is found through the application's shadow, which records the most recently
        // shown PopupWindow.
        PopupWindow window = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView grid = (RecyclerView) window.getContentView().findViewById(R.id.rl_province);
        // AT_MOST lets the grid take its content's height, capped at 1920, so the layout below
        // uses exactly that measured height.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());

        // Child 2 is the third cell of the laid-out grid; the test expects it to read 沪.
        TextView shanghai = (TextView) grid.getChildAt(2);
        shanghai.performClick();
        assertEquals("沪", shanghai.getText().toString());
        assertEquals("沪", province.getText().toString());
        // The popup must close once a province is picked.
        assertFalse(window.isShowing());
    }
}
