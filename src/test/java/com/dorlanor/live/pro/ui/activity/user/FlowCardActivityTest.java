/*
 * Robolectric test of FlowCardActivity. It serves a seed whose first device has cardType 3, signs
 * in, and waits for the web view to load a page, expecting an https address with the "m2mwechat."
 * prefix.
 */
package com.dorlanor.live.pro.ui.activity.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.ui.Screens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data card's page, signed in as the seed's user. */
@RunWith(RobolectricTestRunner.class)
public class FlowCardActivityTest {

    @Test
    public void cardOfAnotherTypeOpensItsPaymentPageOverHttps() throws Exception {
        Screens.prepare();
        JsonObject seed = Screens.seed();
        // The change is made to the seed before it is served, so the server answers with this card
        // type from the first request on.
        seed.getAsJsonArray("devices").get(0).getAsJsonObject().addProperty("cardType", 3);
        Screens.serve(seed);
        // Signing in after serve() means the device list the app fetches already carries the
        // changed card type.
        Screens.signIn();
        FlowCardActivity card = Screens.open(Screens.intent(FlowCardActivity.class));
        WebView web = (WebView) card.findViewById(R.id.web);
        assertTrue("payment page loaded", Screens.await(() -> shadowOf(web).getLastLoadedUrl() != null));
        // The loaded address is passed as the assertion message, so a failure shows which page
        // loaded instead.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("https://m2mwechat."));
        // Stopping the server discards the changed seed, so the next test starts from the
        // unchanged one.
        stubs.server.AppServer.stop(); // the next test starts from the seed again
    }
}
