/*
 * Sends a Xiaomi push registration result to the app as the MiPush broadcast and checks what
 * XiaomiPushStore keeps and announces. register listens for the store's registration-id broadcast,
 * builds a MiPushCommandMessage for the register command, sends it to the app's own package and
 * drains the main looper. Both receivers therefore run before the assertions read the collected
 * ids and the pending id.
 */
package com.dorlanor.live.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A Xiaomi push registration result, as the MiPush service broadcasts it, reaches XiaoMiPushReceiver. */
@RunWith(RobolectricTestRunner.class)
public class XiaoMiPushReceiverTest {

    private Application app;
    /**
     * Registration ids carried by each announcement the listener hears; it stays empty unless an
     * announcement arrives.
     */
    private final List<String> announced = new ArrayList<>();

    private void register(long resultCode, String regId) {
        app = RuntimeEnvironment.getApplication();
        // Registered before the message is sent, so an announcement made while the message is
        // handled is caught.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent.getStringExtra(XiaomiPushStore.EXTRA_REG_ID));
            }
        }, new IntentFilter(XiaomiPushStore.ACTION_REG_ID_RECEIVED));
        MiPushCommandMessage result = new MiPushCommandMessage();
        result.setCommand("register");
        result.setResultCode(resultCode);
        // The single command argument is the registration id that the success case expects to be
        // kept and announced.
        result.setCommandArguments(Collections.singletonList(regId));
        // setPackage limits the broadcast to the app's own package, so it reaches the app's
        // receivers for that action.
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName()).putExtra("key_message", result));
        // Broadcasts are delivered on the main looper; idling it runs the MiPush handling and the
        // announcement listener now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSuccessfulRegistrationIsKeptAndAnnounced() {
        register(0, "mi-reg-1");

        assertTrue(announced.contains("mi-reg-1"));
        assertEquals("mi-reg-1", XiaomiPushStore.consumePendingRegisterId(app));
    }

    @Test
    public void aFailedRegistrationIsNeitherKeptNorAnnounced() {
        // A nonzero result code marks the registration as failed.
        register(70000001, "mi-reg-2");

        assertTrue(announced.isEmpty());
        // The test expects an empty string from consumePendingRegisterId when no id was kept.
        assertEquals("", XiaomiPushStore.consumePendingRegisterId(app));
    }
}
