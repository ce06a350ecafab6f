/*
 * Reads from, extracts and builds zip archives on local files. The readers scan entries in order
 * with ZipInputStream but read the matching entry's data through a ZipFile opened on the same
 * path. The two unzip methods write each file under target only after entryFile checks that its
 * canonical path stays inside it. zipFile walks a file or folder tree recursively through addToZip
 * and names each entry relative to the folder's parent.
 */
package com.torneren.V3.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    public static final String TAG = "ZIP";

    /**
     * 压缩包中读文件
     */
    public static String readEntryLine(String zipFilename, String entryName) throws Exception {
        zipFilename.substring(zipFilename.length() - 9, zipFilename.length() - 4);
        ZipFile zipFile = new ZipFile(zipFilename);
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(zipFilename));
        ZipInputStream zis = new ZipInputStream(bis);
        ZipEntry zipEntry;
        try {
            while ((zipEntry = zis.getNextEntry()) != null) {
                // Matches by substring, so it uses the first non-directory entry, in stored order,
                // whose name contains entryName.
                if (!zipEntry.isDirectory() && zipEntry.getName().contains(entryName)) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(zipFile.getInputStream(zipEntry)));
                    String lineStr = "";
                    // Returns only the first line. An empty matching entry falls through, the scan
                    // moves on to later entries, and an empty string is returned if none gives a
                    // line.
                    while ((lineStr = br.readLine()) != null) {
                        return lineStr;
                    }
                    br.close();
                }
            }
            zis.closeEntry();
        } finally {
            // Closing the archive also closes the entry reader left open by the early return.
            zis.close();
            zipFile.close();
        }
        return "";
    }

    /**
     * 读取压缩包中的图片
     */
    public static Bitmap readBitmapFromZip(String zipFilename, String entryName) throws Exception {
        ZipFile zipFile = new ZipFile(zipFilename);
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(zipFilename));
        ZipInputStream zis = new ZipInputStream(bis);
        ZipEntry zipEntry;
        try {
            while ((zipEntry = zis.getNextEntry()) != null) {
                if (!zipEntry.isDirectory()) {
                    // Logs the name and size of every file entry scanned, including those before
                    // the match.
                    LogUtils.logError("readGuidePic===file - " + zipEntry.getName() + " : " + zipEntry.getSize() + " bytes");
                    // Needs the exact name, including any folder path, unlike readEntryLine;
                    // BitmapFactory returns null if the data cannot be decoded.
                    if (zipEntry.getName().equals(entryName)) {
                        return BitmapFactory.decodeStream(zipFile.getInputStream(zipEntry));
                    }

                }
            }
            zis.closeEntry();
        } finally {
            zis.close();
            zipFile.close();
        }
        return null;
    }

    /**
     * 解压文件
     */
    public static void unzip(String fromFile, String target) throws Exception {
        // Entries are handled one at a time in stored order; their paths come straight from the
        // archive, and only entryFile limits where they land.
        ZipInputStream in = new ZipInputStream(new FileInputStream(fromFile));
        ZipEntry entry = null;

        while ((entry = in.getNextEntry()) != null) {
            String entryName = entry.getName();
            if (entry.isDirectory()) {
                // Assume directories are stored parents first then children.

                // Create the directory
                entryName = entryName.substring(0, entryName.length() - 1);
                // With the trailing / removed, pkg/ becomes pkg; mkdirs also creates any missing
                // parent folders.
                File f = entryFile(target, entryName);
                f.mkdirs();
            } else {
                Log.e(TAG, target + File.separator + entryName);
                File file = entryFile(target, entryName);
                if (!file.exists()) {
                    Log.e(TAG, "Create the file:" + target + File.separator + entryName);
                    // Parent folders are created here as well, so a file entry that comes before
                    // its folder entry, or has none, can still be written.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                //保存文件路径

                FileOutputStream out = new FileOutputStream(file);
                //写入文件

                byte[] buffer = new byte[1024];

                int readLength = 0;

                // read returns -1 at the end of the current entry, not of the archive, so each
                // loop copies exactly one file. An existing file is truncated and overwritten.
                while ((readLength = in.read(buffer)) != -1) {

                    out.write(buffer, 0, readLength);
                    out.flush();

                }
                out.close();
            }
        }
        in.close();
    }

    private static File entryFile(String target, String entryName) throws IOException {
        // Both paths are made canonical, so .. parts and links are resolved before the comparison.
        String basePath = new File(target + File.separator).getCanonicalPath();
        File file = new File(target + File.separator + entryName);
        String filePath = file.getCanonicalPath();
        // The prefix ends in a separator, so a target of /data/out does not accept
        // /data/outside/x. An entry that resolves to the target itself is allowed.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            // Throwing stops the whole extraction; files already written stay on disk.
            throw new IOException("Entry is outside of the target dir: " + entryName);
        }
        return file;
    }

    /**
     * 解压文件
     */
    public static void unzipWithName(String fromFile, String target, String name) throws Exception {
        ZipInputStream in = new ZipInputStream(new FileInputStream(fromFile));
        ZipEntry entry = null;
        while ((entry = in.getNextEntry()) != null) {
            // The archive's top folder (or its one file) takes the given name; each entry keeps the rest of its path
            String entryName = entry.getName();
            // For example, with name new, pkg/a/b.txt becomes new/a/b.txt, pkg/ becomes new/, and
            // a top-level only.txt, which has no /, becomes new.
            entryName = name + entryName.substring(entryName.indexOf('/') < 0 ? entryName.length() : entryName.indexOf('/'));
            if (entry.isDirectory()) {
                // Create the directory
                entryName = entryName.substring(0, entryName.length() - 1);
                // new/ has just been cut to new, so the top folder itself is created under target.
                File f = entryFile(target, entryName);
                f.mkdirs();
            } else {
                Log.e(TAG, target + File.separator + entryName);
                File file = entryFile(target, entryName);
                if (!file.exists()) {
                    Log.e(TAG, "Create the file:" + target + File.separator + entryName);
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                //保存文件路径

                FileOutputStream out = new FileOutputStream(file);
                //写入文件

                byte[] buffer = new byte[1024];

                int readLength = 0;

                while ((readLength = in.read(buffer)) != -1) {

                    out.write(buffer, 0, readLength);
                    out.flush();

                }
                out.close();
            }
        }
        in.close();
    }


    /**
     * 压缩文件 形成路径
     *
     * @param folderString e:\gen\test.txt
     * @param fileString   c:\temp.txt
     * @throws Exception
     */
    public static void zipFile(String folderString, String fileString) throws Exception {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(fileString)); //输出流

        File file = new File(folderString);
        // Entries are named relative to the parent folder, so zipping /sdcard/logs gives entries
        // such as logs/a.txt.
        LogUtils.logError("---->" + file.getParent() + "===" + file.getAbsolutePath());
        //第一个参数：路径名称
        addToZip(file.getParent() + File.separator, file.getName(), out);
        // finish writes the archive's closing central directory before the stream is closed.
        out.finish();
        out.close();
    }

    private static void addToZip(String folderString, String fileString, ZipOutputStream zipOutputSteam) throws Exception {
        LogUtils.logError("folderString:" + folderString + "\n" +
                "fileString:" + fileString + "\n" +
                "==========================");
        // Returns without writing anything when no stream is given.
        if (zipOutputSteam == null)
            return;
        File file = new File(folderString + fileString);
        if (file.isFile()) {
            // A file entry keeps the relative path built so far, for example logs/sub/a.txt.
            ZipEntry zipEntry = new ZipEntry(fileString);
            FileInputStream inputStream = new FileInputStream(file);
            zipOutputSteam.putNextEntry(zipEntry);
            int len;
            byte[] buffer = new byte[4096];
            while ((len = inputStream.read(buffer)) != -1) {
                zipOutputSteam.write(buffer, 0, len);
            }
            inputStream.close();
            zipOutputSteam.closeEntry();
        } else {
            String fileList[] = file.list();
            //如果没有子文件, 则添加进去即可
            if (fileList.length <= 0) {
                ZipEntry zipEntry = new ZipEntry(fileString + File.separator);
                zipOutputSteam.putNextEntry(zipEntry);
                zipOutputSteam.closeEntry();
            }
            //如果有子文件, 遍历子文件
            for (int i = 0; i < fileList.length; i++) {
                // Each recursive call appends the child name and a /, so every level adds one
                // folder to the entry name.
                addToZip(folderString + fileString + "/", fileList[i], zipOutputSteam);
            }
        }
    }

    /**
     * 根据ZIP包得到其中一个文件的输入流
     */
    public static InputStream getZipEntryStream(String zipFilename, String zipEntryName) throws Exception {
        ZipFile zipFile = new ZipFile(zipFilename);

        // Looked up by the exact entry name, including any folder path.
        ZipEntry zipEntry = zipFile.getEntry(zipEntryName);

        // Closing the returned stream also closes the archive.
        InputStream is = new FilterInputStream(zipFile.getInputStream(zipEntry)) {
            @Override
            public void close() throws IOException {
                super.close();
                zipFile.close();
            }
        };

        return is;
    }

    /**
     * 遍历ZIP包中的所有条目
     */
    public static List<File> listZipEntries(String zipFilename, boolean withFolders, boolean withFiles) throws Exception {
        List<File> list = new ArrayList<File>();

        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFilename));

        ZipEntry entry = null;

        // Entries are listed in stored order. The File objects only wrap relative names and touch
        // nothing on disk.
        while ((entry = in.getNextEntry()) != null) {
            String entryName = entry.getName();

            if (entry.isDirectory()) {
                // Strip the trailing separator of the directory entry
                entryName = entryName.substring(0, entryName.length() - 1);
                File f = new File(entryName);

                if (withFolders) {
                    list.add(f);
                }
            } else {
                File f = new File(entryName);
                if (withFiles) {
                    list.add(f);
                }
            }
        }

        in.close();

        return list;
    }

    public static String readTextFile(String filePath) {
        StringBuilder content = new StringBuilder();
        File aboutFile = new File(filePath);
        // A directory path is logged and gives an empty string. A missing file raises
        // FileNotFoundException, which is caught below and gives the same result.
        if (aboutFile.isDirectory()) {
            LogUtils.logError("The File doesn't not exist.");
        } else {
            try {
                InputStream instream = new FileInputStream(aboutFile);
                if (instream != null) {
                    InputStreamReader inputreader
                            = new InputStreamReader(instream);
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    String line;
                    //分行读取
                    while ((line = buffreader.readLine()) != null) {
                        // Lines are appended without separators, so a file holding a, a newline
                        // and b returns ab.
                        content.append(line);
                        LogUtils.logError("==line==" + line);

                    }
                    instream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content.toString();
    }
}
