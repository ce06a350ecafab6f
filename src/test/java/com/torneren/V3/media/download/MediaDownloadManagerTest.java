/*
 * Runs one download through the MediaDownloadManager singleton from the camera server on loopback
 * into CCGlobal.VIDEO_DIR. A listener is registered under a key, one X1File is enqueued, and the
 * test waits until nothing is queued or current. It then compares the saved bytes with the card
 * file on disk and checks the last progress value. The listener is removed by the same key at the
 * end, as the singleton outlives the test.
 */
package com.torneren.V3.media.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dorlanor.live.pro.ui.Screens;
import com.meltelin.un.tool.util.CCGlobal;
import com.torneren.V3.OnCameraWifi;
import com.torneren.V3.model.X1File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A card file is fetched from the camera over HTTP into the video folder, with progress reported to the listeners. */
@RunWith(RobolectricTestRunner.class)
public class MediaDownloadManagerTest {

    @Test
    public void downloadsACardVideoWithProgress() throws Exception {
        OnCameraWifi.join();
        // Gives external storage stats with half of its 1,000,000 blocks free, so a free-space
        // check reads a filled-in StatFs.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
        CCGlobal.initDirs();
        String name = "2024-05-01_08-33-00_F.ts";
        X1File file = new X1File();
        file.setName(name);
        file.setType(X1File.TYPE_VIDEO);
        file.setUrl("http://127.0.0.1/Video/Normal/" + name);
        // A copy-on-write list, as progress may be added from the download thread while the test
        // reads it.
        List<Float> progress = new CopyOnWriteArrayList<>();
        MediaDownloadManager manager = MediaDownloadManager.getInstance();
        manager.addListener("test", new MediaDownloadManager.DownloadStatusChangedListener() {
            @Override
            public void onDownloadProgress(String currentFileName, float p, float speed) {
                progress.add(p);
            }

            @Override
            public void onDownloadListChanged(List<X1File> files) {
            }

            @Override
            public void onStorageInsufficient() {
            }
        });

        manager.enqueue(file);

        File saved = new File(CCGlobal.VIDEO_DIR, name);
        // Done means both no queued files and no current file; either alone could hold between two
        // downloads.
        assertTrue("download finished", Screens.await(() -> !manager.hasQueuedFiles() && manager.getCurrentFile() == null));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/dashcam/card/Video/Normal", name)), Files.readAllBytes(saved.toPath()));
        // The last progress report must be exactly 1, the whole file.
        assertEquals(1f, progress.get(progress.size() - 1), 0f);
        manager.removeListener("test");
    }
}
