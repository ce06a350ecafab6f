/*
 * Downloads one UNDLFile on the calling thread and reports each stage through report. It makes
 * sure the target folder exists, opens the connection and fails at once on a non-200 answer. It
 * takes the length from the response, or otherwise from the UNDLFile, announces the start, then
 * copies in 16 KB chunks while sending progress updates. A cancel flag set from another thread
 * stops the copy and deletes the partial file. The UNDLFile's size and progress are updated along
 * the way.
 */
package com.meltelin.un.tool.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one UNDLFile over HTTP into its folder and reports to the listener:
 * 103 started, 104 progress, 100 done, 101 failed, 102 cancelled.
 */
public class UNDLRunnable implements Runnable {
    public static final int DL_SUCCESS = 100;
    public static final int DL_FAIL = 101;
    public static final int DL_CANCEL = 102;
    public static final int DL_START = 103;
    public static final int DL_PROGRESS = 104;

    private final UNDLFile dlFile;
    private final UNDLRunnableListener listener;
    /**
     * volatile because cancelDownload is called from another thread while run loops on the
     * download thread.
     */
    private volatile boolean cancelled;

    public UNDLRunnable(UNDLFile dlFile, UNDLRunnableListener listener) {
        this.dlFile = dlFile;
        this.listener = listener;
    }

    public UNDLFile getDlFile() {
        return dlFile;
    }

    public void cancelDownload() {
        cancelled = true;
    }

    /**
     * Listener calls happen on the download thread, not on the thread that started it.
     */
    private void report(int status) {
        if (listener != null) {
            listener.downloadRtn(status, this);
        }
    }

    @Override
    public void run() {
        File target = dlFile.getFile();
        HttpURLConnection conn = null;
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            conn = (HttpURLConnection) new URL(dlFile.getUrl()).openConnection();
            // Connect waits at most 10 s and each read at most 20 s. A stall beyond that throws an
            // IOException and is reported as a failure.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // A non-200 answer fails before DL_START, so the listener can see a failure with no
            // start event.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                report(DL_FAIL);
                return;
            }
            // getContentLength is -1 when the server sends no length. In that case the size given
            // to the UNDLFile is used; if that is also 0, no progress events are sent.
            long total = conn.getContentLength();
            if (total > 0) {
                dlFile.setSize(total);
            } else {
                total = dlFile.getSize();
            }
            report(DL_START);
            long done = 0;
            int lastPercent = -1;
            byte[] buf = new byte[16 * 1024];
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                int n;
                while ((n = in.read(buf)) != -1) {
                    // The flag is checked after each read, so the chunk just read is discarded
                    // once a cancel is seen.
                    if (cancelled) {
                        break;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // Progress is reported only when the whole percent changes, at most about
                        // 101 times. Example: total 1,000,000 and done 16,384 gives percent 1.
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            dlFile.setProgress(done / (float) total);
                            report(DL_PROGRESS);
                        }
                    }
                }
            }
            if (cancelled) {
                // A cancelled transfer removes the partial file before DL_CANCEL is reported.
                target.delete();
                report(DL_CANCEL);
            } else {
                dlFile.setProgress(1f);
                report(DL_SUCCESS);
            }
        } catch (IOException e) {
            // Closing the stream during a cancel can surface as an IOException; the flag makes
            // that a cancel rather than a failure.
            report(cancelled ? DL_CANCEL : DL_FAIL);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
