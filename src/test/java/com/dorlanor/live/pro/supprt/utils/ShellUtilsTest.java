package com.dorlanor.live.pro.supprt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Shell commands run through "sh" and hand back their exit status and output. */
public class ShellUtilsTest {

    @Test(timeout = 30_000)
    public void aCommandWithLongOutputFinishesWithAllOfIt() {
        ShellUtils.CommandResult result = ShellUtils.execCommand("seq 1 100000", false); // more than a pipe holds

        assertEquals(0, result.result);
        assertTrue(result.successMsg.endsWith("100000"));
    }
}
