/*
 * Finds the app's media files in four folders under external storage and maps local paths to
 * thumbnail URLs on a camera at BaseApplication.cameraHost. countMediaFiles and listMediaFiles
 * both create and scan the photo, video, sos and wonderful folders in that order. countMediaFiles
 * also stores the first entry it finds in currentFilePath, which getCurrentFilePath returns.
 * listMediaFiles wraps entries in X2File, gives each a URL through toPlayUrl, toRemoteUrl and
 * getThumbPath, and groups them into numbered sections by the date that formatDateFromName reads
 * from the name. mergeParts and deleteFile join split parts into one file and remove them.
 */
package com.xj.common_lib.widget.Utils;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.xj.common_lib.widget.application.BaseApplication;

import com.xj.common_lib.widget.bean.X2File;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 文件操作
 *
 */
public class FileUtils {
    /**
     * Camera base URL on port 80. It is built from BaseApplication.cameraHost once, when the class
     * loads.
     */
    public static final String remoteBaseUrl = "http://" + BaseApplication.cameraHost + ":80";

    /**
     * toRemoteUrl rewrites local paths under storageRoot onto this prefix.
     */
    public static final String remoteExtsdUrl = remoteBaseUrl + "/mnt/extsd";
    private static final String databaseName = "file_database.db";
    private static final String blankValue = "";
    /**
     * Computed at class load. The folder fields below are built from it at the same moment, so
     * assigning storageRoot later does not move them.
     */
    public static String storageRoot = Environment.getExternalStorageDirectory() + "";
    public static String videoDir = storageRoot + "/video";
    public static String thumbDir = storageRoot + "/.thumb";
    public static String downloadDir = storageRoot + "/download";
    public static String rootDir = storageRoot + "/sos";
    public static String wonderfulDir = storageRoot + "/wonderful";
    public static String adasDir = storageRoot + "/adas";
    public static String databaseDir = storageRoot + "/database";
    public static String photoDir = storageRoot + "/photo";

    /**
     * Shared state written only by countMediaFiles. It is "" until a scan finds an entry, and it
     * keeps its last value when a later scan finds nothing.
     */
    private static String currentFilePath = "";

    public static String getCurrentFilePath() {
        return currentFilePath;
    }

    /**
     * Counts every entry listFiles returns, subfolders included. The folder order photo, video,
     * sos, wonderful decides which entry comes first. Within one folder, listFiles gives no
     * guaranteed order.
     */
    public static int countMediaFiles() {
        int num = 0;
        //do not create auto storageRoot + "/.thumb";
        FileUtils.ensureDir(videoDir);
        FileUtils.ensureDir(rootDir);
        FileUtils.ensureDir(wonderfulDir);
        FileUtils.ensureDir(photoDir);
        File videoFolder = new File(videoDir);
        File rootFolder = new File(rootDir);
        File wonderfulFolder = new File(wonderfulDir);
        File photoFolder = new File(photoDir);
        List<File> videos = null;
        List<File> files = null;
        List<File> wonderfuls = null;
        List<File> photos = null;

        List<File> mediaFiles = new ArrayList<File>();
        if (photoFolder.exists()) {
            File[] photoFiles = photoFolder.listFiles();
            photos = Arrays.asList(photoFiles);
        }

        if (videoFolder.exists()) {
            File[] videoFiles = videoFolder.listFiles();
            videos = Arrays.asList(videoFiles);
        }

        if (rootFolder.exists()) {
            File[] rootFiles = rootFolder.listFiles();
            files = Arrays.asList(rootFiles);
        }

        if (wonderfulFolder.exists()) {
            File[] wonderfulFiles = wonderfulFolder.listFiles();
            wonderfuls = Arrays.asList(wonderfulFiles);
        }

        List<File> thumbFiles = new ArrayList<File>();
        if (photos != null && photos.size() > 0) {
            mediaFiles.addAll(photos);
        }
        if (videos != null && videos.size() > 0) {
            mediaFiles.addAll(videos);
        }
        if (files != null && files.size() > 0) {
            mediaFiles.addAll(files);
        }
        if (wonderfuls != null && wonderfuls.size() > 0) {
            mediaFiles.addAll(wonderfuls);
        }

        // Example: 3 photos and 2 videos give num = 5, and currentFilePath is set to the first
        // photo's absolute path.
        if (mediaFiles != null && mediaFiles.size() != 0) {
            num = mediaFiles.size();
            currentFilePath = mediaFiles.get(0).getAbsolutePath();
        }
        return num;
    }

    /**
     * Returns null rather than an empty list when the four folders hold no entries.
     */
    public static List<X2File> listMediaFiles() {
        //do not create auto storageRoot + "/.thumb";
        ensureDir(videoDir);
        ensureDir(rootDir);
        ensureDir(wonderfulDir);
        ensureDir(photoDir);
        File videoFolder = new File(videoDir);
        File rootFolder = new File(rootDir);
        File wonderfulFolder = new File(wonderfulDir);
        File photoFolder = new File(photoDir);
        List<File> videos = null;
        List<File> files = null;
        List<File> wonderfuls = null;
        List<File> photos = null;

        List<File> mediaFiles = new ArrayList<File>();
        if (photoFolder.exists()) {
            File[] photoFiles = photoFolder.listFiles();
            photos = Arrays.asList(photoFiles);
        }

        if (videoFolder.exists()) {
            File[] videoFiles = videoFolder.listFiles();
            videos = Arrays.asList(videoFiles);
        }

        if (rootFolder.exists()) {
            File[] rootFiles = rootFolder.listFiles();
            files = Arrays.asList(rootFiles);
        }

        if (wonderfulFolder.exists()) {
            File[] wonderfulFiles = wonderfulFolder.listFiles();
            wonderfuls = Arrays.asList(wonderfulFiles);
        }

        List<X2File> xFiles = new ArrayList<X2File>();
        if (photos != null && photos.size() > 0) {
            mediaFiles.addAll(photos);
        }
        if (videos != null && videos.size() > 0) {
            mediaFiles.addAll(videos);
        }
        if (files != null && files.size() > 0) {
            mediaFiles.addAll(files);
        }
        if (wonderfuls != null && wonderfuls.size() > 0) {
            mediaFiles.addAll(wonderfuls);
        }

        if (mediaFiles == null || mediaFiles.size() == 0) {
            return null;
        }

        for (File file : mediaFiles) {
            if (!file.getPath().contains("")) {
                X2File xFile = new X2File(file);
                // toPlayUrl chooses between a local file URL and the camera thumbnail URL, based
                // on the file's location and type.
                xFile.setThumbUrl(toPlayUrl(xFile.getLocation(), xFile.getType()));
                xFile.getType();
                xFiles.add(xFile);
            }
        }
        // Sections are numbered from 1 in the order each date first appears. For example, names
        // dated 20190101, 20190102, 20190101 get sections 1, 2, 1.
        int sectionCount = 1;
        Map<String, Integer> sectionList = new HashMap<String, Integer>();
        for (int i = 0, l = xFiles.size(); i < l; i++) {
            X2File xFile = xFiles.get(i);
            String time = xFile.getName();
            time = formatDateFromName(time);
            xFile.setCreateTime(time);
            if (!sectionList.containsKey(time)) {
                xFile.setSection(sectionCount);
                sectionList.put(time, sectionCount);
                sectionCount++;
            } else {
                xFile.setSection(sectionList.get(time));
            }
        }

        return xFiles;
    }

    /**
     * Creates the whole missing directory chain. A null or empty path, or a failed mkdirs, is
     * ignored without notice.
     */
    public static void ensureDir(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                if (file.mkdirs()) {
                    return;
                }
            }
        }
    }

    private static String toPlayUrl(String local, int type) {
        if (type == 0 && local.contains("_local")) {
            return "file:///" + local;
        }
        return toRemoteUrl(local);
    }

    /**
     * 本地路径转换为设备端的缩略图地址
     */
    private static String toRemoteUrl(String local) {
        // Every occurrence of storageRoot is swapped for the camera prefix. For example,
        // storageRoot + "/video/a.mp4" becomes remoteExtsdUrl + "/video/a.mp4", which becomes
        // remoteExtsdUrl + "/video/.thumb/a_net.jpg".
        String url = local.replace(storageRoot, remoteExtsdUrl);
        return getThumbPath(url);
    }

    /**
     * 在文件名前插入 .thumb/ 目录，并把扩展名换成 _net.jpg
     */
    public static String getThumbPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return blankValue;
        }
        // Trace for ".../video/20190101_1200.mp4": position points just after the last '/', and
        // dot points at ".mp4". The extension is cut, ".thumb/" goes in before the name, and
        // "_net.jpg" is appended, giving ".../video/.thumb/20190101_1200_net.jpg".
        int position = path.lastIndexOf("/") + 1;
        int dot = path.lastIndexOf(".");
        StringBuilder urlBuilder = new StringBuilder(path);
        // The cut must happen before the insert, because inserting ".thumb/" first would shift the
        // dot index by 7 characters.
        urlBuilder.delete(dot, path.length());
        urlBuilder.insert(position, ".thumb/");
        urlBuilder.append("_net.jpg");
        return urlBuilder.toString();
    }

    /**
     * Takes the text before the first '_' and hyphenates its first eight digits. For example,
     * "20190101_120000.mp4" becomes "2019-01-01", and "20190101.jpg" with no '_' becomes
     * "2019-01-01.jpg".
     */
    public static String formatDateFromName(String name) {
        String date = null;
        String[] splitDate = null;
        if (!TextUtils.isEmpty(name)) {
            splitDate = name.split("_");
            if (splitDate != null && splitDate.length > 0) {
                date = splitDate[0];
            }
        }
        // If the first token has fewer than 8 characters it comes back unchanged, and a null or
        // empty name gives null.
        if (date != null && date.length() >= 8) {
            date = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, date.length());
        }
        return date;
    }

    /**
     * 文件合并
     *
     * @param sdPath     sd卡sdcard路径
     * @param path       路径
     * @param fileName   文件名
     * @param totalCount 文件总数
     * @throws IOException
     */
    public static void mergeParts(String sdPath, String path, String fileName, int totalCount) throws IOException {
        // The output is path + fileName and each part is sdPath + fileName + "_" + i, joined as
        // plain strings, so both folders need a trailing separator. FileOutputStream overwrites
        // any existing output file.
        File outFileName = new File(path + fileName + "");// 指定输出文件的名称和路径
        FileOutputStream outWriter = new FileOutputStream(outFileName);// 准备将数据输出到该文件夹中
        FileInputStream inReader = null;
        // Parts are appended in index order 0 to totalCount-1, in 1024-byte blocks. A part with
        // index totalCount or higher is neither read nor deleted.
        for (int i = 0; i < totalCount; i++) {
            File inFileName = new File(sdPath + fileName + "_" + i + "");
            inReader = new FileInputStream(inFileName);
            byte[] b = new byte[1024];
            int len = 0;
            while ((len = inReader.read(b)) > 0) {
                // 将读取到的数据写入到指定的文件中
                outWriter.write(b, 0, len);
            }
            // 最后一个分片读完后删除全部分片
            if (i == totalCount - 1) {
                for (int j = 0; j < totalCount; j++) {
                    String deletePath = sdPath + fileName + "_" + j + "";
                    deleteFile(deletePath);
                }
            }
        }
        inReader.close();
        outWriter.close();
    }

    /**
     * 删除临时文件
     *
     * @param sd_path
     */
    public static void deleteFile(String sd_path) {
        Uri fileUri = Uri.parse(sd_path);
        File file;
        if (fileUri.getPath() != null) {
            file = new File(fileUri.getPath());
            if (file.getAbsoluteFile().exists() && file.canWrite()) {
                file.delete();
            }
        } else {
            file = new File(fileUri.toString());
            if (file.getAbsoluteFile().exists() && file.canWrite()) {
                file.delete();
            }
        }
    }
}
