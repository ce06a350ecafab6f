/*
 * Keeps one session id in a static field and persists it as a Java-serialized String in the file
 * mrecognizer_sessionid under the path prefix held in StorageHelper.a. saveSessionId updates
 * memory and then rewrites the file, while loadSessionId reads the file back into memory.
 * getSessionId returns only the in-memory copy, so loadSessionId has to run first after startup
 * for a stored id to be seen. All three methods are synchronized on the class, so a read never
 * interleaves with a save.
 */
package com.alibaba.idst.nls.internal.config;

import com.alibaba.idst.nls.internal.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 用于存储session id
 *
 */
public class SessionConfig {
	/**
	 * Null until a save runs or a load succeeds, and still null if the file is missing.
	 */
	private static String sessionId = null;
	/**
	 * 保存session id
	 * @param id session id
	 */
	public synchronized static void saveSessionId(String id) {
		String path = StorageHelper.a;
		// With no prefix, both the in-memory id and the file are left unchanged.
		if (path == null) {
			return;
		}
		sessionId = id;
		// The file name is appended with no separator inserted.
		path += "mrecognizer_sessionid";
		File f = new File(path);
		if (!f.exists()) {
			try {
				// A creation failure is only reported; the write below still runs, and
				// FileOutputStream creates the file itself when it can.
				f.createNewFile();
			} catch (IOException e) {
				L.a("File creation error", e);
			}
		}
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
             fos = new FileOutputStream(f);
             oos = new ObjectOutputStream(fos);
             oos.writeObject(sessionId);
             // Closing here flushes the serialized bytes into the file before the finally block
             // runs.
             oos.close();
		} catch (Exception e) {
			L.a("File write error", e);
		} finally {
		    try {
		        if (fos != null) fos.close();
		    	if (oos !=null) oos.close();
			} catch (IOException e) {
				L.a("Failed to close file", e);
			}
		}
	}

	/**
	 * 获取session id
	 * @return 当前session id
	 */
	public synchronized static String getSessionId() {
		return sessionId;
	}

	/**
	 * 加载session id
	 */
	public synchronized static void loadSessionId() {
		String path = StorageHelper.a;
		if (path == null) {
			return;
		}
		path += "mrecognizer_sessionid";
		File f = new File(path);
		// When no file exists, the in-memory id keeps its current value.
		if(f.exists()){
			FileInputStream fis = null;
		    ObjectInputStream ois = null;
		    try {
		    	fis = new FileInputStream(f);
		    	ois = new ObjectInputStream(fis);
		    	// If the file does not hold a String, the cast throws and is caught, so the
		    	// previous id stays in place.
		    	sessionId = (String) ois.readObject();
			} catch (Exception e) {
				L.a("File read error", e);
			} finally {
				try {
					if (fis != null) fis.close();
					if (ois != null) ois.close();
				} catch (IOException e) {
					L.a("Failed to close file", e);
				}
			}
		}
	}
}
