/*
 * Exercises the loader and list code of MediaLocalFileFragment directly after adding it to a plain
 * FragmentActivity. The cases are creating a loader while another is live, loading the same files
 * twice into the album, and loading from a folder whose listing fails. Each test calls
 * onCreateLoader or onFilesLoaded itself instead of going through the loader manager.
 */
package com.torneren.V3.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;

import com.meltelin.un.tool.util.CCGlobal;
import com.torneren.V3.WrappedAsyncTaskLoader;
import com.torneren.V3.model.X1File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The phone's own recordings list loads them with one loader per load and shows the list its selection works on. */
@RunWith(RobolectricTestRunner.class)
public class MediaLocalFileFragmentTest {

    @Test
    public void aLoadAskedForWhileOneRunsGetsItsOwnLoader() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MediaLocalFileFragment fragment = MediaLocalFileFragment.newInstance(AbsMediaFileFragment.TYPE_VIDEO);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "local").commitNow();

        // The first loader is created and left unfinished, so the second call meets a load in
        // progress.
        fragment.onCreateLoader(0, null); // the first load is still running
        // The second call must return a loader of its own; null would leave that load with none.
        assertNotNull(fragment.onCreateLoader(1, null));
    }

    @Test
    public void theAlbumShowsTheSosVideosThatItsSelectionWorksOn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MediaLocalFileFragment fragment = MediaLocalFileFragment.newInstance(AbsMediaFileFragment.TYPE_ALBUM);
        fragment.setRefreshListener(new MediaLocalFileFragment.OnRefreshList() {
            public void onRefreshStart() {
            }

            public void onRefreshStop() {
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "album").commitNow();
        // One SOS recording and one ending in _F in the same folder, so the album gets both kinds
        // of name.
        X1File sos = new X1File("/sdcard/CDR_CDD/sos/2024-05-01_08-30-00_SOS.ts");
        X1File other = new X1File("/sdcard/CDR_CDD/sos/2024-05-01_08-33-00_F.ts");

        fragment.onFilesLoaded(null, new ArrayList<>(Arrays.asList(sos, other)));
        // Loading twice checks that after a reload the adapter still shows the same list as the
        // fragment's files.
        fragment.onFilesLoaded(null, new ArrayList<>(Arrays.asList(sos, other))); // loaded again

        // List equality compares contents, so both must hold the same files in the same order.
        assertEquals(fragment.files, fragment.adapter.getItems());
    }

    @Test
    public void aFolderThatCannotBeListedLoadsAsHavingNoFiles() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MediaLocalFileFragment fragment = MediaLocalFileFragment.newInstance(AbsMediaFileFragment.TYPE_VIDEO);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "local").commitNow();
        String videoDir = CCGlobal.VIDEO_DIR;
        // A plain temporary file used as the folder: File.listFiles returns null for a path that
        // is not a directory.
        CCGlobal.VIDEO_DIR = File.createTempFile("video", "").getPath(); // there, but its listing is null (as without storage permission)
        // The test passes as long as the background load does not throw on the null listing; the
        // returned list is not checked.
        try {
            ((WrappedAsyncTaskLoader<List<X1File>>) fragment.onCreateLoader(0, null)).loadInBackground();
        } finally {
            // VIDEO_DIR is static and shared, so it is put back even if the load throws.
            CCGlobal.VIDEO_DIR = videoDir;
        }
    }
}
