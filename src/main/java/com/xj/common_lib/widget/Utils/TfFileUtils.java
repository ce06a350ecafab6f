/*
 * Static helpers for media files. They save a bitmap as a JPEG in the app's external cache, copy a
 * file into DCIM/Tuyun and ask the media scanner to index it, and read an HLS-style playlist from
 * a URL or a local file, where lines ending in "ts" are segments and lines starting with "#" are
 * tags. mergeTsSegments joins numbered .ts parts into one file, then removes the parts through
 * deleteFileAtUri. Most errors are printed and swallowed, so callers still get a path, list or
 * string when the work failed.
 */
package com.xj.common_lib.widget.Utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.xj.common_lib.widget.application.BaseApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class TfFileUtils {
    /**
     * Writes bitmap at JPEG quality 100 to <external cache>/AppData/UserInfoBg/<current
     * millis>.jpg, creating the folders as needed. The path is returned even when writing failed,
     * so the file may be absent. Two calls in the same millisecond get the same name, and the
     * later one replaces the earlier.
     */
    public static String saveBitmapToCache(Bitmap bitmap) {
        // 首先保存图片
        String path = BaseApplication.getAppContext().getExternalCacheDir().getAbsolutePath() + File.separator + "AppData" + File.separator + "UserInfoBg";
        File appDir = new File(path);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    public static void copyToGalleryAndScan(File file,String title){

        // mkdir creates only the last level, so DCIM must already exist for Tuyun to be made.
        File bitmapFile = new File(Environment.getExternalStorageDirectory()+File.separator+Environment.DIRECTORY_DCIM,"Tuyun");
        if(!bitmapFile.exists()){
            bitmapFile.mkdir();
        }
        // title is the whole file name inside Tuyun, extension included; an existing file with
        // that name is overwritten.
        File desFile = new File(bitmapFile,title);
        // A source that is missing, is a directory or is unreadable is skipped with no copy and no
        // broadcast.
        if(file.exists()&&file.isFile()&&file.canRead()){
            try (FileInputStream fis = new FileInputStream(file);
                 FileOutputStream fos = new FileOutputStream(desFile)) {
                byte[] buffer = new byte[1024];
                int len = 0;
                while((len=fis.read(buffer))>0){
                    fos.write(buffer,0,len);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // The scan broadcast is sent only when the copy succeeded.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(desFile));
            BaseApplication.getAppContext().sendBroadcast(intent);

        }

    }

    /**
     * Returns prefix + line for each line that is non-empty, does not start with "#" and ends with
     * "ts"; e.g. prefix "P" and line "seg0.ts" give "Pseg0.ts". Returns null if the URL or
     * connection cannot be created, and the segments gathered so far (possibly none) if a later
     * step throws. Only the connect timeout is set, to 2000 ms.
     */
    public static List<String> fetchSegmentUrls(String url, String prefix) {
        HttpURLConnection  conn = null;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        List<String> segmentUrls = null;
        try {
            conn  = (HttpURLConnection)new URL(url).openConnection();
            conn.setConnectTimeout(2000); //设置连接超时
            segmentUrls = new ArrayList<>();
            String line;
            inputStream = conn.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = bufferedReader.readLine()) != null) {
                LogUtils.debug("下载==line=="+line.toString());
                if (!line.startsWith("#") && line.length()>0 && line.endsWith("ts")) {
                    segmentUrls.add(prefix + line);
                }
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return segmentUrls;
    }

//    使用文件读取回放流
    public static  String readPlaylistWithPrefix(String localPlaylistFilePath) {
        // Each segment line ending in "ts" and not already starting with "http" gets the base from
        // BaseApplication.appServer prepended; other lines are kept as they are. Every line ends
        // with "\r\n". On a read error the text gathered so far is returned, or "" if the file
        // could not be opened.
        StringBuffer buffer = new StringBuffer();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(localPlaylistFilePath));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.length() > 0 && line.endsWith("ts") && !line.startsWith("http")) {
                    buffer.append(BaseApplication.appServer("http://vod.media.example") + line + "\r\n");
                } else {
                    buffer.append(line + "\r\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {

                }
            }
        }
        return buffer.toString();
    }

    /**
     * FileWriter without append replaces the file's contents and uses the default charset;
     * failures are printed and ignored.
     */
    public static void writeTextFile(String filePath,String text){
        BufferedWriter buffWriter = null;
        try {
            buffWriter = new BufferedWriter(new FileWriter(filePath));
            buffWriter.write(text);
        } catch ( Exception e) {
            e.printStackTrace();
        } finally {
            if (buffWriter != null) {
                try {
                    buffWriter.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * 用于直播回放,通过本地的m3u8文件以及剪切结束的ts文件,拼装成一个完整的ts文件
     * @param localPath
     * @param videoPath
     * @param videoName
     * @param tsCounts
     * @throws IOException
     */
    public static void mergeTsSegments(String localPath, String videoPath, String videoName,int tsCounts) throws IOException {
        // Reads localPath + videoName + "_" + i + ".ts" and appends it to videoPath + videoName +
        // ".ts", so both folders need a trailing separator. For example, localPath "/a/",
        // videoName "v" and tsCounts 2 read /a/v_0.ts, then /a/v_1.ts. A part that cannot be
        // opened throws to the caller, leaves the output partly written and deletes nothing.
        // tsCounts 0 creates only an empty output file.
        try (FileOutputStream fileOutputStream = new FileOutputStream(videoPath + videoName + ".ts")) {
            for (int i = 0; i < tsCounts; i++) {
                String mFile = localPath + videoName + "_" + i + ".ts";
                File file = new File(mFile);
                try (FileInputStream fileInputStream = new FileInputStream(file)) {
                    byte[] buf = new byte[1024];
                    int len = 0;
                    while ((len = fileInputStream.read(buf)) > 0) {
                        fileOutputStream.write(buf, 0, len);
                    }
                }
                // Parts are deleted only after the last one has been copied, so a failure midway
                // leaves every part on disk.
                if (i == tsCounts-1) {
                    for (int j = 0; j < tsCounts; j++) {
                        deleteFileAtUri(localPath + videoName + "_" + j + ".ts");
                    }
                }
            }
        }
    }

    /**
     * 处理本地视频存储路径
     * @param uri
     */
    public static void  deleteFileAtUri(String uri) {
        // Uri.parse of a plain path such as "/a/v_0.ts" yields that same path, and a file: URI
        // yields its path part. When no path can be taken out, the raw string is used. The file is
        // deleted only if it exists and is writable; otherwise nothing happens and nothing is
        // reported.
        File file = null;
            Uri mediaUri =Uri.parse(uri);
            if (mediaUri.getPath() != null) {
                file = new File(mediaUri.getPath());
                if (file.getAbsoluteFile().exists()) {
                    if (file.canWrite()) {
                        file.delete();
                    }
                }
            } else {
                file = new File(mediaUri.toString());
                if (file.getAbsoluteFile().exists()) {
                    if (file.canWrite()) {
                        file.delete();
                    }
                }
            }

    }

}
