package com.xj.common_lib.widget.Utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** A trip's track kept in the phone's gps folder. */
@RunWith(RobolectricTestRunner.class)
public class FileDownUtilsTest {

    @Test
    public void aTrackSavedBeforeAnyDownloadIsKept() {
        File dir = new File(FileDownUtils.gpsDir);
        File[] old = dir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        dir.delete(); // no download has made the folder yet

        FileDownUtils.saveToFile("22.5431,114.0579,1797493200000,0", "j1");

        assertEquals("22.5431,114.0579,1797493200000,0\n", FileDownUtils.readFile(FileDownUtils.gpsDir + "/j1"));
    }
}
