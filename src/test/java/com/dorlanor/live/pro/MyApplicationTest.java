/*
 * Opens SosDetailActivity through Start.launch, starts DialogActivity on top of it, then taps its
 * tv_ok view, which gives the activity started next. The test checks that this is LoginActivity,
 * that both earlier screens are finishing, and that the login is not.
 */
package com.dorlanor.live.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dorlanor.live.pro.ui.activity.DialogActivity;
import com.dorlanor.live.pro.ui.activity.SosDetailActivity;
import com.dorlanor.live.pro.ui.activity.binding.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signed in on another phone: confirming the notice opens the login, which closes the screens left open behind it. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void forcedLoginClosesTheScreensLeftOpen() throws Exception {
        Activity sos = Start.launch(SosDetailActivity.class.getName(), "", 0);
        Activity notice = Start.start(new Intent(sos, DialogActivity.class));
        Activity login = Start.tap(notice, "tv_ok");

        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(sos.isFinishing());
        assertTrue(notice.isFinishing());
        assertFalse(login.isFinishing());
    }
}
