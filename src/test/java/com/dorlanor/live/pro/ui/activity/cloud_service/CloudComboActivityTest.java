/*
 * Robolectric tests of the cloud-service purchase screens against the stubbed server, each
 * starting with Screens.prepare and then signIn. The first lists the combos and follows a tap to
 * PurchaseDetailsActivity. The second renders the usage header under a German default locale. The
 * third orders the seed's first package through the Alipay row and then asks the server's order
 * records whether an Alipay order now exists.
 */
package com.dorlanor.live.pro.ui.activity.cloud_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.TaoCanBeen;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.ui.Screens;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** The package purchase list: the server's combos under the user's usage, each opening its purchase page. */
@RunWith(RobolectricTestRunner.class)
public class CloudComboActivityTest {

    @Test
    public void theCombosListUnderTheUsageAndAComboOpensItsPurchasePage() throws Exception {
        Screens.prepare();
        Screens.signIn();
        CloudComboActivity combos = Screens.open(Screens.intent(CloudComboActivity.class).putExtra("type", 1));
        RecyclerView list = (RecyclerView) combos.findViewById(R.id.rl);
        // The adapter is attached only once the server's answer arrives, so the test polls with
        // Screens.await instead of checking straight after the screen opens.
        assertTrue(Screens.await(() -> list.getAdapter() != null));
        assertEquals(3, list.getAdapter().getItemCount()); // the usage header and the seed's two combos

        // A RecyclerView creates no rows until it is measured and laid out; without these two
        // calls findViewHolderForAdapterPosition returns null. The 1080 by 1920 frame stands in
        // for a phone screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1080, list.findViewHolderForAdapterPosition(2).itemView.getWidth()); // both combos show, each row the list's width
        // Position 0 is the usage header, so position 1 is the first combo.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // getNextStartedActivity hands back the intent the tap started and removes it from the
        // shadow's queue.
        Intent next = shadowOf(combos).getNextStartedActivity();
        assertEquals(PurchaseDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Opening the intent shows that the purchase page starts from the extras the list put in
        // it.
        Screens.open(next);
    }

    @Test
    public void theCloudStorageUsageShowsInALocaleWithADecimalComma() throws Exception {
        Locale locale = Locale.getDefault();
        // Under Locale.GERMANY a number formatted with the default locale uses a decimal comma,
        // e.g. 1,5 instead of 1.5, so this run takes the usage header through that formatting.
        Locale.setDefault(Locale.GERMANY);
        try {
            Screens.prepare();
            Screens.signIn();
            CloudComboActivity combos = Screens.open(Screens.intent(CloudComboActivity.class).putExtra("type", 2));
            RecyclerView list = (RecyclerView) combos.findViewById(R.id.rl);
            assertTrue(Screens.await(() -> list.getAdapter() != null));
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // isShown is true only when the bar and every one of its ancestors are visible and
            // attached, so a header that failed to bind or was hidden fails here.
            assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cloudPlateBar).isShown());
        } finally {
            // Restoring the default locale in finally keeps later tests in the same JVM from
            // running under German formatting, even when an assertion fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void theAlipayRowOrdersThePackageWithAlipay() throws Exception {
        Screens.prepare();
        Screens.signIn();
        // The package is built from the seed's own JSON, so the pay screen orders a package the
        // server stub knows.
        TaoCanBeen pack = new Gson().fromJson(Screens.seed().getAsJsonArray("packages").get(0), TaoCanBeen.class);
        PayDetailActivity pay = Screens.open(Screens.intent(PayDetailActivity.class).putExtra("current_type", 1).putExtra("taoCanBeen", pack));
        ((CheckBox) pay.findViewById(R.id.btn_cb)).setChecked(true);
        pay.findViewById(R.id.ll_ali_pay).performClick();

        // This waits for the latest dialog to be dismissed rather than for a toast or another
        // screen.
        assertTrue(Screens.await(() -> !ShadowDialog.getLatestDialog().isShowing())); // the order is made

        // A one-element array lets the anonymous handler store the body, since a captured local
        // variable cannot be reassigned from inside it.
        String[] orders = {""};
        // The order is checked by reading the server's records afterwards, not by reading anything
        // off the pay screen.
        ApiUtils.fetchOrderRecords(1, "", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                orders[0] = new String(body);
            }

            // On failure orders[0] stays empty, so the await below times out and the assertion
            // fails.
            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
            }
        });
        // This matches the exact text "pay_type":"alipay", so JSON written with spaces around the
        // colon would not match.
        assertTrue(Screens.await(() -> orders[0].contains("\"pay_type\":\"alipay\"")));
    }
}
