/*
 * Static file helpers for media. They save a bitmap to the external cache, fetch or rewrite
 * playlists of .ts segment lines, join numbered .ts segments into one file, delete files and copy
 * a file into the DCIM gallery. readPlaylistWithHost returns null on a read error, and writeFile
 * takes that null as nothing to write. mergeTsFiles calls deleteFile to remove its inputs once
 * they are joined. No method keeps state between calls.
 */
package com.dorlanor.live.pro.supprt.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.dorlanor.live.pro.MyLiveApplication;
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

public class FileUtils {
    /**
     * Writes the bitmap as a full-quality JPEG into the app's external cache and returns the path,
     * or null when writing failed.
     */
    public static String saveBitmap(Bitmap b){
        // mkdirs creates both LiveApp and UserInfoBg when missing, and its result is not checked.
        // If it fails, the FileOutputStream below throws FileNotFoundException and the method
        // returns null.
        String path= MyLiveApplication.getInstance().getExternalCacheDir().getAbsolutePath() + File.separator +"LiveApp"+ File.separator +"UserInfoBg";
        File folder = new File(path);
        if(!folder.exists()){
            folder.mkdirs();
        }
        // The file is named after the current millisecond count, so each call normally gets a new
        // name in the same folder, and no older file is removed.
        long dataTake = System.currentTimeMillis();
        File result=new File(folder,dataTake+".jpg");
        try {
            FileOutputStream fout = new FileOutputStream(result);
            b.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return result.getAbsolutePath();
    }
    /**
     * Reads a playlist over HTTP and returns host plus each non-comment line ending in "ts".
     * Returns null if the URL, connection or reading fails.
     */
    public static List<String> fetchTsUrls(String strUrl, String host) {
        // The list stays null until the connection is configured and is set back to null in the
        // catch, so on any failure the caller gets null, not a partial list.
        List < String > tsUrlList = null;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            URL url = new URL(strUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            int nOutTime = 2000;
            // Both the connect and each read have a 2000 ms limit.
            urlConnection.setConnectTimeout(nOutTime);
            urlConnection.setReadTimeout(nOutTime);

            tsUrlList = new ArrayList < String > ();
            // For HTTP error statuses HttpURLConnection.getInputStream throws, which lands in the
            // catch and yields null.
            inputStream = urlConnection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                LogUtils.error("下载==line==" + line.toString());
                if (!line.startsWith("#") && line.length() > 0 && line.endsWith("ts")) {
                    tsUrlList.add(host + line);
                }
            }
            inputStream.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            tsUrlList = null;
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
        return tsUrlList;
    }
    /**
     * Rewrites a local playlist so relative segment lines get a fixed host prefix, keeping every
     * other line as is with CRLF endings. On a read error it returns null.
     */
    public static String readPlaylistWithHost(String strPath) {
        String strPlayList = null;
        StringBuffer playList = new StringBuffer();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(strPath));
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.length() > 0 && line.endsWith("ts") && !line.startsWith("http"))
                    playList.append(BaseApplication.appServer("http://vod.media-host.example") + line + "\r\n");
                else
                    playList.append(line + "\r\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
        strPlayList = playList.toString();
        return strPlayList;
    }
    /**
     * Overwrites the file with content; null content (a playlist that could not be read) leaves
     * the file as is. Errors are only printed, so callers cannot tell whether the write succeeded.
     */
    public static void writeFile(String path, String content) {
        if (content == null) {
            return;
        }
        BufferedWriter output = null;
        try {
            // FileWriter truncates an existing file, so content replaces it entirely, written in
            // the platform default encoding.
            output = new BufferedWriter(new FileWriter(path));
            output.write(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }
        }
    }
    /**
     * Joins folder+prefix_0.ts up to prefix_(nCount-1).ts into dstFile+prefix.ts, e.g. nCount 3
     * reads _0, _1, _2. With nCount 0 the output is created empty.
     */
    public static void mergeTsFiles(String folder, String dstFile, String strPrefix, int nCount) throws IOException {
        FileInputStream fileInputStream = null;
        // The output is opened before the loop, so any existing file of that name is truncated
        // even when a segment later fails.
        FileOutputStream fileOutputStream = new FileOutputStream(dstFile + strPrefix + ".ts");
        try {
        for (int i = 0; i < nCount; i++) {
            // Paths are plain concatenation, so folder must end with a separator. For example,
            // folder "/d/", prefix "v" and nCount 2 read /d/v_0.ts and /d/v_1.ts and write dstFile
            // + "v.ts".
            String fileName = folder + strPrefix + "_" + i + ".ts";
            File file = new File(fileName);
            // Each input stream is closed once its segment has been copied.
            fileInputStream = new FileInputStream(file);
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = fileInputStream.read(buf)) > 0) {
                fileOutputStream.write(buf, 0, len);
            }
            fileInputStream.close();
            // delete collected ts files
            if (i == nCount - 1) {
                for (int j = 0; j < nCount; j++) {
                    deleteFile(folder + strPrefix + "_" + j + ".ts");
                }
            }
        }
        } finally {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            fileOutputStream.close();
        }
    }
    public static void deleteFile(String strFile) {
        Uri uri = Uri.parse(strFile);
        if (uri.getPath() != null) {
            File delFile = new File(uri.getPath());
            // Missing or read-only files are skipped without notice, and the result of delete is
            // not checked.
            if ((delFile.getAbsoluteFile().exists()) && (delFile.canWrite())) {
                delFile.delete();
            }
        } else {
            File delFile = new File(uri.toString());
            if ((delFile.getAbsoluteFile().exists()) && (delFile.canWrite())) {
                delFile.delete();
            }
        }
    }
    public static void copyToGallery(File src, String fileName) {
        // mkdir creates only the Tuyun folder, so DCIM itself must already exist. If the folder
        // cannot be made, opening the destination throws FileNotFoundException and the method
        // returns.
        File dirPic = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM, "Tuyun");
        if (!dirPic.exists()) {
            dirPic.mkdir();
        }
        File desStr = new File(dirPic, fileName);
        // A missing, unreadable or non-regular source makes the method do nothing, and a file
        // already named fileName in Tuyun is overwritten.
        if (src.exists() && src.isFile() && src.canRead()) {
            try (FileInputStream fis = new FileInputStream(src);
                 FileOutputStream fos = new FileOutputStream(desStr)) {
                byte[] buf = new byte[1024];
                int len = 0;
                while ((len = fis.read(buf)) > 0) {
                    fos.write(buf, 0, len);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // Sent only when the copy succeeded.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(desStr);
            intent.setData(uri);
            BaseApplication.getAppContext().sendBroadcast(intent);// 这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了！
        }
    }
}
