/*
 * File and stream helpers that share one 4096-byte copy loop. saveBitmap writes a bitmap as a JPEG
 * and deletes the partial file on failure. createFile makes a file together with its parent
 * directories. copyFile(String, String) calls createFile and then the stream-level copyFile(File,
 * File). readBytes and readString drain an InputStream into memory. None of the helpers throws for
 * a missing source; they report failure through a false or empty result, except where IOException
 * is declared.
 */
package com.torneren.V3.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.torneren.V3.util.guava.Closeables;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class FileUtils {
	
	public static final String TAG = FileUtils.class.getSimpleName();
	
	/**
	 * Throws so the class can never be instantiated, even through reflection.
	 */
	private FileUtils() {
		throw new IllegalArgumentException();
	}
	
	/**
	 * Writes at JPEG quality 100. A null or recycled bitmap or an empty path returns false before
	 * any file is touched. If compression or the write throws, the half-written file is deleted so
	 * no truncated image is left behind.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null || bitmap.isRecycled() || TextUtils.isEmpty(path)) {
			return false;
		}
		BufferedOutputStream out = null;
		File file = new File(path);
		try {
			out = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			return true;
		} catch (Exception e) {
			deleteFile(path);
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static boolean fileExists(String filepath) {
		return filepath != null && new File(filepath).exists();
	}
	
	/**
	 * Both overloads return true when no regular file is left at the path afterwards, which
	 * includes a path that never existed. A directory is not deleted and still counts as success.
	 */
	private static boolean deleteFile(String filepath) {
		return filepath != null && deleteFile(new File(filepath));
	}
	
	private static boolean deleteFile(File file) {
		if (file == null) {
			return false;
		}
		if (file.isFile()) {
			file.delete();
		}
		return !file.isFile();
	}
	
	/**
	 * create file, if it's exists return true,
	 * 
	 * @return true if the file exists after the call
	 */
	public static boolean createFile(File file) {
		if (file == null) {
			return false;
		} else if (!file.isFile()) {
			// Missing parent directories are created first, because createNewFile would otherwise
			// throw. The result is still judged by isFile, so a directory at the path yields
			// false.
			File parent = file.getParentFile();
			if (parent != null && !parent.isDirectory()) {
				parent.mkdirs();
			}
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file.isFile();
	}
	
	/**
	 * Copies until end of stream and then flushes the output. Neither stream is closed; that stays
	 * with the caller. If either stream is null, nothing happens.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		if (input == null || output == null) {
		    return;
        }
		byte[] buffer = new byte[4096];
		int length;
		while ((length = input.read(buffer)) != -1) {
			output.write(buffer, 0, length);
		}
		output.flush();
	}
	
	/**
	 * 把输入流中的byte信息转化为一个byte数组
	 */
	public static final byte[] readBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int readNum;
		// Stops on a read result of 0 as well as -1. The stream is not closed here.
		while ((readNum = inputStream.read(buffer, 0, buffer.length)) > 0) {
			data.write(buffer, 0, readNum);
		}
		return data.toByteArray();
	}
	
	/**
	 * 把输入流中的字符串信息读出
	 */
	public static String readString(InputStream inputStream) throws IOException {
		// Decodes with the platform default charset. Every line, including the last one, is ended
		// with "\n", whatever terminator it had before. The input stream is closed in every case,
		// and the IOException is rethrown after it is logged.
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		StringBuilder stringBuilder = new StringBuilder();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				stringBuilder.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			Closeables.close(inputStream, false);
		}
		return stringBuilder.toString();
	}
	
	public static boolean copyFile(String fromFilepath, String toFilepath) {
		File fromFile = new File(fromFilepath);
		if (!fromFile.isFile()) {
			return false;
		}
		File toFile = new File(toFilepath);
		// An existing target is treated as already copied: it returns true without comparing
		// contents or overwriting the file.
		if (toFile.exists()) {
			return true;
		}
		if (createFile(toFile)) {
			try {
				copyFile(fromFile, toFile);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public static void copyFile(File fromFile, File toFile) throws IOException {
		BufferedInputStream bufInputStream = null;
		BufferedOutputStream bufOutputStream = null;
		try {
			bufInputStream = new BufferedInputStream(new FileInputStream(fromFile));
			bufOutputStream = new BufferedOutputStream(new FileOutputStream(toFile));
			byte[] buffer = new byte[4096];
			int length;
			while ((length = bufInputStream.read(buffer)) != -1) {
				bufOutputStream.write(buffer, 0, length);
			}
			bufOutputStream.flush();
		} finally {
			// The output is closed before the input, and close errors are swallowed so they cannot
			// hide an exception from the copy itself.
			Closeables.close(bufOutputStream, false);
			Closeables.close(bufInputStream, false);
		}
	}
	
}
