/*
 * Builds small archives with ZipOutputStream in fresh temp directories and checks ZipUtil against
 * them. One test extracts a folder entry under a new name. Three tests compare the open-file count
 * before and after a call, with files counted by listing /proc/self/fd, so those checks need a
 * Linux process file table.
 */
package com.torneren.V3.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Archives are made, extracted under a given name, and read a line or an entry at a time. */
@RunWith(RobolectricTestRunner.class)
public class ZipUtilTest {

    @Test
    public void aFolderExtractedWithANameKeepsEachOfItsFiles() throws Exception {
        File dir = Files.createTempDirectory("zip").toFile();
        File zip = new File(dir, "guide.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("guide/"));
            out.putNextEntry(new ZipEntry("guide/a.txt"));
            out.write("A".getBytes());
            out.putNextEntry(new ZipEntry("guide/b.txt"));
            out.write("B".getBytes());
        }

        // The folder entry guide/ is renamed to pages on extraction, so each file lands under
        // pages.
        ZipUtil.unzipWithName(zip.getPath(), dir.getPath(), "pages");

        assertEquals("A", new String(Files.readAllBytes(new File(dir, "pages/a.txt").toPath())));
        assertEquals("B", new String(Files.readAllBytes(new File(dir, "pages/b.txt").toPath())));
    }

    @Test
    public void readingALineLeavesNoFileOpen() throws Exception {
        File zip = new File(Files.createTempDirectory("zip").toFile(), "version.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("version.txt"));
            out.write("1.2.3\n".getBytes());
        }
        // The count is taken after try-with-resources closed the writer, so only ZipUtil's own
        // handles can change it.
        int open = new File("/proc/self/fd").list().length;

        // The entry is asked for without its .txt suffix, and the line comes back without its
        // trailing newline.
        assertEquals("1.2.3", ZipUtil.readEntryLine(zip.getPath(), "version"));
        assertEquals(open, new File("/proc/self/fd").list().length);
    }

    @Test
    public void closingAnEntryStreamLeavesNoFileOpen() throws Exception {
        File zip = new File(Files.createTempDirectory("zip").toFile(), "guide.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("A".getBytes());
        }
        int open = new File("/proc/self/fd").list().length;

        InputStream in = ZipUtil.getZipEntryStream(zip.getPath(), "a.txt");
        assertEquals('A', in.read());
        // Closing the returned stream must also release the archive, since the count must return
        // to its earlier value.
        in.close();
        assertEquals(open, new File("/proc/self/fd").list().length);
    }

    @Test
    public void zippingAFolderLeavesNoFileOpen() throws Exception {
        File dir = new File(Files.createTempDirectory("zip").toFile(), "logs");
        dir.mkdirs();
        Files.write(new File(dir, "a.txt").toPath(), "A".getBytes());
        Files.write(new File(dir, "b.txt").toPath(), "B".getBytes());
        int open = new File("/proc/self/fd").list().length;

        // The archive goes beside the folder, not inside it.
        ZipUtil.zipFile(dir.getPath(), dir.getPath() + ".zip");
        assertEquals(open, new File("/proc/self/fd").list().length);
    }
}
