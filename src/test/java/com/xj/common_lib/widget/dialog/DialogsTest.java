/*
 * Shows each shared dialog over a plainly built screen and records the callbacks it makes in the
 * calls list, which the tests compare in order. ShadowDialog supplies the latest shown dialog and
 * its cancelable flag. The main looper is idled wherever a click or a cancel posts its work. The
 * tests cover the loading dialog's message, cancel and busy state, the two confirm dialogs, the
 * app's own confirm dialog, the unbind dialog's appended notice and the date wheel's leap day.
 */
package com.xj.common_lib.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.xj.common_lib.R;
import com.xj.common_lib.widget.widget.time_selector.DateChooseWheelViewDialog;
import com.xj.common_lib.widget.widget.time_selector.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The shared dialogs: they show over a screen and call the screen back. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * The callback log starts empty in each test, because JUnit builds a new instance for each
     * test method.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void loadingDialogShowsItsMessageAndReportsACancel() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog loading = new LoadingDialog(screen);
        loading.setOnCancelListener(dialog -> calls.add("cancel"));
        // showWithMessage both sets the message and shows the dialog, so the label is read from
        // the dialog shown.
        loading.showWithMessage("Switching...");
        assertTrue(loading.isShowing());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Switching...", ((TextView) shown.findViewById(R.id.lab_message)).getText().toString());

        shown.cancel();                     // the back key, while cancelable
        // The cancel listener is dispatched through the main looper, so the log stays empty until
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancel"), calls);
        assertFalse(loading.isShowing());

        loading.toggled = true;             // busy: no cancel while shown
        loading.show();
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        loading.dismiss();
        assertFalse(loading.isShowing());
        // Dismissing the dialog makes it cancelable again, so the busy state affects only the
        // showing it was set for.
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }

    @Test
    public void confirmDialogsCallBackOnConfirmOnly() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        IosDialog ios = new IosDialog(screen, "Unbind", "Unbind this camera?", true);
        ios.setClickListener(() -> calls.add("ios ok"));
        ios.show();
        // The shown dialog is the IosDialog instance itself, so findViewById on it reaches the
        // buttons.
        assertSame(ios, ShadowDialog.getLatestDialog());
        // Cancel closes the dialog without calling the listener; the final log holds only "ios ok"
        // from this dialog.
        ios.findViewById(R.id.tv_cancle).performClick();
        assertFalse(ios.isShowing());
        ios.show();
        ios.findViewById(R.id.tv_ok).performClick();
        assertFalse(ios.isShowing());

        UnBindDeviceDialog unbind = new UnBindDeviceDialog(screen);
        unbind.setContent("Unbind Dash-cam A?");
        unbind.setConfirmClickListener(() -> calls.add("unbind confirm"));
        unbind.setCancelClickListener(() -> calls.add("unbind cancel"));
        unbind.show();
        assertEquals("Unbind Dash-cam A?", ((TextView) unbind.findViewById(R.id.tv_content)).getText().toString());
        unbind.findViewById(R.id.tv_confirm).performClick();
        // Lets the posted confirm callback run before the dialog's state and the log are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(unbind.isShowing());
        // "unbind cancel" is absent, so confirming calls only the confirm listener.
        assertEquals(List.of("ios ok", "unbind confirm"), calls);
    }

    @Test
    public void anAppConfirmDialogMadeNonCancelableStaysSoWhenShown() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog notice = new com.dorlanor.live.pro.supprt.view.dialog.IosDialog(screen, "", "Logged in elsewhere", false);
        // The flag is set after construction, and showing the dialog has to keep it.
        notice.setCancelable(false);
        notice.show();
        assertFalse(shadowOf(notice).isCancelable());
    }

    @Test
    public void aLoadingDialogClosesWithItsFinishingScreen() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog loading = new LoadingDialog(screen);
        loading.show();
        screen.finish();
        // The screen finishing first must not stop dismiss from closing the dialog.
        loading.dismiss();
        assertFalse(loading.isShowing());
    }

    @Test
    public void theUnbindDialogShowsTheNoticeAppendedBeforeItOpens() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // appendNotice returns the dialog itself, so it can be chained. Its text is added after
        // the unbind_notice string.
        UnBindDeviceDialog wifi = new UnBindDeviceDialog(screen).appendNotice(" Check the camera's Wi-Fi.");
        wifi.show();
        String notice = ((TextView) wifi.findViewById(R.id.tv_notice)).getText().toString();
        assertEquals(screen.getString(R.string.unbind_notice) + " Check the camera's Wi-Fi.", notice);
    }

    @Test
    public void theDateWheelFollowsTheLeapYearChosen() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DateChooseWheelViewDialog dates = new DateChooseWheelViewDialog(screen, (date, start) -> calls.add(date));
        dates.setDateOnly(true);
        dates.showDialog();
        Dialog shown = ShadowDialog.getLatestDialog();
        // leap is the next multiple of four strictly after now: for 2025, 2025 % 4 is 1, so 2025 +
        // 4 - 1 gives 2028, and 2024 also gives 2028. The item index is leap - (now - 30), so 2028
        // - 2025 + 30 gives 33.
        int now = Calendar.getInstance().get(Calendar.YEAR), leap = now + 4 - now % 4; // the wheel lists now-30 .. now+69
        ((WheelView) shown.findViewById(R.id.year_wv)).setCurrentItem(leap - now + 30);
        ((WheelView) shown.findViewById(R.id.date_wv)).setCurrentItem(31 + 28); // the day after February 28th
        shown.findViewById(R.id.sure_btn).performClick();
        // Index 59, counted from zero, passes 31 January days and 28 February days, which lands on
        // the 29th. The reported date must start with the leap year and end in 2-29. The assertion
        // message shows the actual date on failure.
        assertTrue(calls.get(0), calls.get(0).startsWith("" + leap) && calls.get(0).endsWith("2-29"));
    }
}
