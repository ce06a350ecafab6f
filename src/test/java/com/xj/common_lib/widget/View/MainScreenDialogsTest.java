/*
 * With the agreement not yet accepted and location switched off, starts the main screen against
 * the local app server and lets two seconds of main-loop time pass. It then finds the agreement
 * dialog and the GPS dialog among the dialogs shown. Confirming the agreement has to store the
 * acceptance, close that dialog and leave the main screen running. find() picks the first shown
 * dialog of a given type.
 */
package com.xj.common_lib.widget.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.dorlanor.live.pro.Host;
import com.dorlanor.live.pro.ui.activity.MainActivity;
import com.xj.common_lib.R;
import com.xj.common_lib.widget.Utils.PhoneUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The dialogs the main screen opens at the program's start: the user agreement and the GPS prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenDialogsTest {

    /**
     * Starts the app server and prepares the host before each test, so that the main screen has a
     * server to talk to.
     */
    @Before
    public void server() throws Exception {
        stubs.server.AppServer.start(stubs.server.AppServer.configuredPort());
        Host.prepare(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstStartAsksForTheAgreementAndForGps() {
        PhoneUtils.setAgreeProtocol(false);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both the location switch and the GPS provider are turned off, which is the state the GPS
        // prompt is checked for.
        shadowOf(location).setLocationEnabled(false);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted and delayed main-thread tasks up to two seconds of virtual time, so that
        // dialogs opened after setup are showing before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        List<Dialog> shown = ShadowDialog.getShownDialogs();
        XieyiDialog agreement = find(shown, XieyiDialog.class);
        GpsDialog gps = find(shown, GpsDialog.class);
        assertTrue(agreement.isShowing());
        assertTrue(gps.isShowing());
        assertTrue(((TextView) gps.findViewById(R.id.tv_gps_content)).getText().toString().contains("GPS"));

        agreement.findViewById(R.id.tv_xieyi_confirm).performClick();
        // Lets the work posted by the click run before the stored agreement and the dialog's state
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PhoneUtils.isAgreeProtocol());
        assertFalse(agreement.isShowing());
        // Confirming the agreement must not finish the main screen.
        assertFalse(main.isFinishing());
    }

    /**
     * Returns the first dialog of the given type in list order. If none is found it throws
     * AssertionError, so the test fails with the missing type's name.
     */
    private static <T extends Dialog> T find(List<Dialog> dialogs, Class<T> type) {
        for (Dialog dialog : dialogs) {
            if (type.isInstance(dialog)) {
                return type.cast(dialog);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
