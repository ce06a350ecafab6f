/*
 * Each test restarts the app server, prepares the host, grants the phone-state permission, opens
 * LoginActivity, enters the phone number, asks for a code and waits for the toast that confirms it
 * was sent. The tests then enter the right or a wrong code, press register and check the toast,
 * the token and IMEI that PhoneUtils holds, and whether the screen finishes. toast reads the
 * latest toast's message text.
 */
package com.dorlanor.live.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.ui.Screens;
import com.dorlanor.live.pro.ui.activity.binding.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-in by phone number and SMS code on LoginActivity, against the app-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static final String PHONE = "13800138000";
    private static final String SMS_CODE = "246810"; // the code the stand-in's seed texts

    private Activity login;

    @Before
    public void openLogin() throws Exception {
        stubs.server.AppServer.stop(); // a fresh server: the seed's data
        // Stopped before started, so each test gets a newly started server with the seed's data.
        stubs.server.AppServer.start(stubs.server.AppServer.configuredPort());
        Host.prepare(RuntimeEnvironment.getApplication());
        // Granted before LoginActivity opens, so the screen starts with READ_PHONE_STATE already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        login = Start.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        login.findViewById(R.id.btn_get_code).performClick();
        assertTrue("the code is asked for", Screens.await(() -> toast().equals(login.getString(R.string.Successfully_obtained_verification_code))));
    }

    @Test
    public void theRightCodeSignsInAndKeepsTheToken() {
        ((EditText) login.findViewById(R.id.et_code)).setText(SMS_CODE);
        login.findViewById(R.id.register).performClick();

        assertTrue(Screens.await(() -> toast().equals(login.getString(R.string.login_successful))));
        // The token begins with "tok-" followed by the phone number signed in.
        assertTrue(PhoneUtils.getToken().startsWith("tok-" + PHONE));
        assertEquals("860000000000001", PhoneUtils.getImei());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheAppsMessage() {
        ((EditText) login.findViewById(R.id.et_code)).setText("000000");
        login.findViewById(R.id.register).performClick();

        assertTrue(Screens.await(() -> toast().equals(login.getString(R.string.login_fail))));
        // An empty token means no session was kept after the refusal.
        assertEquals("", PhoneUtils.getToken());
        assertTrue(!login.isFinishing());
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // No toast, or one without a view, gives "" so the awaited condition keeps polling instead
        // of throwing.
        if (toast == null || toast.getView() == null) return "";
        // A view without R.id.message also gives "".
        TextView text = toast.getView().findViewById(R.id.message);
        return text == null ? "" : text.getText().toString();
    }
}
