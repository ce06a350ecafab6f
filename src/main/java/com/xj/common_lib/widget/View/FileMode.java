/*
 * Stores a string as UTF-8 bytes in a file and reads it back whole. FILE_PATH joins DIR_PATH and
 * FILE_NAME into the default location under the external storage root.
 */
package com.xj.common_lib.widget.View;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Keeps one text value in a small file on external storage: writeFile stores it, readFile reads
 * it back ("" when the file is missing or unreadable).
 */
public class FileMode {

    /**
     * Computed once, when the class is first loaded, from the external storage root at that
     * moment.
     */
    public static final String DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Dorlanor/";
    public static final String FILE_NAME = "panorama.txt";
    public static final String FILE_PATH = DIR_PATH + FILE_NAME;

    public static void writeFile(String content, String dirPath, String fileName) {
        File dir = new File(dirPath);
        // If the folder is missing and cannot be created, the method returns without writing
        // anything or reporting an error.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // FileOutputStream truncates an existing file, so each write replaces the previous text; a
        // null content throws NullPointerException at getBytes.
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readFile(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The array is sized from the file length. The loop keeps reading because one read may
            // return fewer bytes than asked. It stops early at end of stream, and only the bytes
            // actually read are decoded.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
