/*
 * Builds WeChat pay responses with the WeChat open SDK and sends each one with MMessageActV2 to
 * the app's wxapi.WXPayEntryActivity. The test then sets up that activity from the intent the send
 * started. The test instance registers itself on the default EventBus around each test and
 * collects the pay codes the activity posts.
 */
package com.dorlanor.live.pro.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.xj.common_lib.widget.bean.EventBusMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** WeChat's pay answer, sent back the way WeChat sends it (the served SDK's channel), handled by WXPayEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private final List<Integer> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusMsg msg) {
        if (msg.code >= 4 && msg.code <= 6) { // the pay outcomes; other screens' events may still arrive
            posted.add(msg.code);
        }
    }

    @Before
    public void listen() {
        // Registering before any answer is sent means no post is missed. Unregistering afterwards
        // keeps the default bus from holding this instance into later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    /** WeChat answers the app's pay request: its pay entry activity is started with the answer. */
    private Activity answer(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx-prepay-1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // Robolectric records the send as an activity started on the application; the test reads
        // it back and builds the activity from it.
        MMessageActV2.send(app, args);
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WXPayEntryActivity.class, started).setup().get();
    }

    @Test
    public void eachPayOutcomeIsPassedOnAndTheScreenCloses() {
        Activity paid = answer(0);
        Activity cancelled = answer(-2);
        Activity failed = answer(-1);

        // The answers go out as 0, -2 and -1 and the events arrive as 4, 6 and 5, so success maps
        // to 4, failure (-1) to 5 and cancel (-2) to 6.
        assertEquals(List.of(4, 6, 5), posted);
        assertTrue(paid.isFinishing() && cancelled.isFinishing() && failed.isFinishing());
    }
}
