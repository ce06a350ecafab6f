/*
 * Creates one empty clip in the video folder and checks that it is counted as the only media file
 * and is reported as the current file path.
 */
package com.xj.common_lib.widget.Utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The media files kept in the phone's storage folders. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void oneClipIsCountedAsOneMediaFile() throws Exception {
        FileUtils.ensureDir(FileUtils.videoDir);
        // createNewFile needs the folder to exist, which is why ensureDir runs first.
        new File(FileUtils.videoDir, "20240501_083300_F.mp4").createNewFile();

        assertEquals(1, FileUtils.countMediaFiles());
        assertEquals(new File(FileUtils.videoDir, "20240501_083300_F.mp4").getAbsolutePath(), FileUtils.getCurrentFilePath());
    }
}
