/*
 * Copies this process's logcat output into a timestamped file in a log directory. A lazily created
 * singleton picks the directory and records the process id. start2 launches a LogDumper thread
 * that runs a logcat command and writes every line containing the pid string to the file. stop
 * asks the thread to end, and the thread then closes the process, the reader and the file.
 */
package com.torneren.V3.util;

import android.content.Context;
import android.os.Environment;

import com.meltelin.un.tool.util.CCGlobal;
import com.meltelin.un.tool.util.UNLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class SaveLogHelper {


	private static SaveLogHelper instance = null;
	private LogDumper dumper = null;
	private int pid;
	/**
	 * Static, so the directory picked by the last initLogDir call applies to every later dumper.
	 */
	private static String logDir;
	public final String TAG = SaveLogHelper.class.getSimpleName();

	/**
	 *
	 * 
	 * 初始化一些系统参数
	 * 
	 */
	private SaveLogHelper(Context cntxct) {
		initLogDir(cntxct);
		pid = android.os.Process.myPid();
	}

	/**
	 * Uses the shared main directory when external storage is mounted and otherwise uses the app's
	 * private files directory. The directory is created if it is missing.
	 */
	public void initLogDir(Context cntxct) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			logDir = CCGlobal.MAIN_DIR + "/log";
		} else {
			logDir = cntxct.getFilesDir().getAbsolutePath() + File.separator + "/log";
		}
		File fileLocation = new File(logDir);
		if (!fileLocation.exists())
			fileLocation.mkdirs();
	}

	/**
	 * The context is used only on the first call; later calls return the existing instance.
	 */
	public static SaveLogHelper getInstance(Context ctcs) {
		if (instance == null) {
			instance = new SaveLogHelper(ctcs);
		}
		return instance;
	}

	/**
	 * A Thread can be started only once. Calling stop between two start2 calls clears dumper, so
	 * the next call builds a fresh thread.
	 */
	public void start2() {
		UNLog.debug_print(0,TAG, "-->start()");
		if (dumper == null)
			dumper = new LogDumper(String.valueOf(pid), logDir);
		dumper.start();
	}

	public void stop() {
		if (dumper != null) {
			dumper.stopDumping();
			dumper = null;
		}
	}

	/**
	 * 
	 * 
	 * logcat进程类
	 * 
	 */
	private class LogDumper extends Thread {

		private Process process;
		private BufferedReader reader = null;
		private boolean running = true;
		String command = null;
		private FileOutputStream outputStream = null;
		private String filterTag;

		public LogDumper(String tag, String outputDir) {
			filterTag = tag;
			try {
				// A new file is opened for each dumper, named from MyDate.getFileDate(). If the
				// open fails, outputStream stays null and lines are read but not written.
				outputStream = new FileOutputStream(new File(outputDir, "Aw_V3s-" + MyDate.getFileDate() + ".log"));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			command = "logcat  | grep \"(" + filterTag + ")\""; // logcat 日志过滤
			UNLog.debug_print(0,TAG, "cmd-->" + command);
		}

		public void stopDumping() {
			running = false;
		}

		@Override
		public void run() {
			try {
				process = Runtime.getRuntime().exec(command);
				reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
				String line = null;
				// readLine blocks, so a stopDumping call takes effect only once the next line
				// arrives or the stream ends.
				while (running && (line = reader.readLine()) != null) {
					if (!running) { // 停止线程
						break;
					}

					if (line.length() == 0) {
						continue;
					}
					// Only lines containing the pid string are kept. Each one is written with a
					// MyDate timestamp, two spaces and a newline.
					if (outputStream != null && line.contains(filterTag)) {
						outputStream.write(((MyDate.getTimestamp() + "  " + line + "\n").getBytes()));
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (process != null) {
					process.destroy();
					process = null;
				}
				if (reader != null) {
					try {
						reader.close();
						reader = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					outputStream = null;
				}
			}
		}
	}

}
