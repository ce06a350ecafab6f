/*
 * Appends timestamped messages to log files in an app storage directory. init must run before
 * saveLog, because saveLog puts the directory path stored by init in front of each file name.
 */
package com.test.ad.flutter.plugin_golo

import android.content.Context
import android.os.Environment

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileUtil {
    var PROJECT_FILE_PATH = ""
    val catchLogName = "log_catch.txt"

    fun init(context: Context) {
        PROJECT_FILE_PATH = getExternalStorageState(context) + File.separator
    }

    fun getExternalStorageState(context: Context): String {
        return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            // External files dir when storage is mounted, but getExternalFilesDir can still return
            // null, so it falls back to internal filesDir.
            context.getExternalFilesDir(null)?.absolutePath ?: context.filesDir.absolutePath
        } else {
            context.filesDir.absolutePath
        }
    }

    fun saveLog(fileName: String, message: String) {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val timeStr = format.format(Date(System.currentTimeMillis()))
        // The three newlines leave two blank lines between entries.
        val newMessage = "$timeStr: $message\n\n\n"
        val file = File("$PROJECT_FILE_PATH$fileName")
        // 1024 * 1024 * 10 = 10,485,760 bytes.
        val maxLogSize = 1024 * 1024 * 10
        // Start over once the log grows past 10 MB
        if (file.exists() && file.length() > maxLogSize) {
            file.delete()
        }
        try {
            // Append mode adds each entry after the earlier ones, and use closes the stream even
            // if write throws.
            FileOutputStream(file, true).use { fos ->
                fos.write(newMessage.toByteArray())
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
