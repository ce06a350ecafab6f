package com.synedex.ecarvideocall.call.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The membership check that lets a rescue call start (an expired one is reported to the caller instead). */
public class TimeUtilTest {

    @Test
    public void membershipRunsUntilItsValidityHasPassed() {
        long now = System.currentTimeMillis();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        assertTrue(TimeUtil.isMembershipAvailable("2099-12-31"));
        assertTrue("a day is valid to its end", TimeUtil.isMembershipAvailable(day.format(new Date(now))));
        assertTrue(TimeUtil.isMembershipAvailable(time.format(new Date(now + 3600_000L))));

        assertFalse(TimeUtil.isMembershipAvailable(day.format(new Date(now - 2 * 24 * 3600_000L))));
        assertFalse(TimeUtil.isMembershipAvailable(time.format(new Date(now - 60_000L))));
        assertFalse(TimeUtil.isMembershipAvailable(""));
        assertFalse(TimeUtil.isMembershipAvailable(null));
        assertFalse(TimeUtil.isMembershipAvailable("never"));
    }
}
