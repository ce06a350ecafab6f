/*
 * Checks that a video refresh still hands a list to its listener when the database folder cannot
 * be created. The listener queues every list it gets, and the test waits up to 30 seconds for the
 * first one.
 */
package com.torneren.V3.media.refresh;

import static org.junit.Assert.assertNotNull;

import com.meltelin.un.tool.util.CCGlobal;
import com.torneren.V3.model.X1File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RefreshFileListManagerTest {

    /** A refresh whose database download keeps failing (it can't be written) ends, and the list hears of it. */
    @Test
    public void aRefreshWhoseDownloadKeepsFailingEndsWithAList() throws Exception {
        BlockingQueue<List<X1File>> lists = new LinkedBlockingQueue<>();
        RefreshFileListManager.OnRefreshListListener listener = (type, list) -> lists.add(list);
        RefreshFileListManager.getInstance().addListener("test", listener);
        String databaseDir = CCGlobal.DATABASE_DIR;
        // A path under a regular file, so no folder can be made there and every write of the
        // downloaded database fails.
        CCGlobal.DATABASE_DIR = File.createTempFile("plain", ".file").getPath() + "/database";
        try {
            RefreshFileListManager.getInstance().startRefresh(RefreshFileListManager.TYPE_VIDEO);
            assertNotNull(lists.poll(30, TimeUnit.SECONDS));
        } finally {
            CCGlobal.DATABASE_DIR = databaseDir;
            // Puts back the static folder and removes the listener object, so the singleton keeps
            // nothing from this test.
            RefreshFileListManager.getInstance().removeListener(listener);
        }
    }
}
