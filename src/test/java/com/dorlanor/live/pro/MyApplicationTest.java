package com.dorlanor.live.pro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.dorlanor.live.pro.ui.activity.SosDetailActivity;
import com.xj.common_lib.widget.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;

/** The one Application object serves the callers of MyLiveApplication and BaseApplication, and its set-up service runs. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void oneApplicationServesAllItsCallersAndSetsUpTheSdks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.prepare(app);

        assertTrue(app instanceof MyApplication);
        assertSame(app, MyLiveApplication.getInstance());
        assertSame(app, BaseApplication.getAppContext());
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
        assertTrue(BaseApplication.userId.equals(JPushInterface.getRegistrationID(app)));
    }

    @Test
    public void itKeepsTheListOfLiveActivities() {
        ActivityController<SosDetailActivity> screen = Robolectric.buildActivity(SosDetailActivity.class).setup();
        Activity shown = screen.get();
        assertTrue(MyLiveApplication.activityList.contains(shown));

        screen.pause().stop().destroy();
        assertFalse(MyLiveApplication.activityList.contains(shown));
    }
}
