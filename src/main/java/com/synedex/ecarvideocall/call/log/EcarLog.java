/*
 * Writes log lines to Android Log and appends chosen lines to a per-day text file on external
 * storage. Each public level method funnels into log(), which picks the Log call from the message
 * level and MYLOG_TYPE, then decides whether to write to file. writeLogtoFile and delFile are
 * static synchronized, so they share the class monitor. That also guards the shared date
 * formatters.
 */
package com.synedex.ecarvideocall.call.log;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import com.synedex.ecarvideocall.call.utils.FilesUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class EcarLog {
    /**
     * LogUtil.switchLog toggles this flag, and LogUtil.writeExMsg reads it.
     */
    static Boolean MYLOG_WRITE_TO_FILE = true;//日志写入文件开关
    /**
     * Sets both which levels reach their matching Log call and which single level is written to
     * file.
     */
    private static char MYLOG_TYPE = 'e';//日志输出级别，同级别的日志才写入文件

    private static String Directory = "/DrivingSOS/log/EcarLog";

    /**
     * Read by getDateBefore. At 0, delFile targets the file named with today's date.
     */
    private static int SDCARD_LOG_FILE_SAVE_DAYS = 0;//sd卡中日志文件的最多保存天数

    /**
     * SimpleDateFormat is not thread-safe. Both formatters are used only inside the synchronized
     * writeLogtoFile and delFile.
     */
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//日期格式

    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");//日志文件格式


    /**
     * The Object overloads call msg.toString(), so a null msg throws NullPointerException before
     * anything is logged.
     */
    public static void w(String tag, Object msg) {
        // 警告信息
        log(tag, msg.toString(), 'w');
    }

    public static void e(String tag, Object msg) {
        // 错误信息
        log(tag, msg.toString(), 'e');
    }

    public static void d(String tag, Object msg) {
        //调试信息
        log(tag, msg.toString(), 'd');
    }

    public static void i(String tag, Object msg) {
        //一般信息
        log(tag, msg.toString(), 'i');
    }

    public static void v(String tag, Object msg) {
        log(tag, msg.toString(), 'v');
    }

    public static void w(String tag, String msg) {
        log(tag, msg, 'w');
    }

    public static void e(String tag, String msg) {
        log(tag, msg, 'e');
    }

    public static void d(String tag, String msg) {
        log(tag, msg, 'd');
    }

    public static void i(String tag, String msg) {
        log(tag, msg, 'i');
    }

    public static void v(String tag, String msg) {
        log(tag, msg, 'v');
    }

    private static void log(String tag, String msg, char level) {
        // Example with MYLOG_TYPE 'e': an 'e' message goes to Log.e, while 'w', 'd' and 'i'
        // messages match no branch and fall through to Log.v.
        if ('e' == level && ('e' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) { // 输出错误信息
            Log.e(tag, msg);
        } else if ('w' == level && ('w' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
            Log.w(tag, msg);
        } else if ('d' == level && ('d' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
            Log.d(tag, msg);
        } else if ('i' == level && ('d' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
            Log.i(tag, msg);
        } else {
            Log.v(tag, msg);
        }

        // With the switch on, only messages whose level equals MYLOG_TYPE are written. A tag
        // containing "SessionWebSocket" is written at any level, even with the switch off.
        if (MYLOG_WRITE_TO_FILE && level == MYLOG_TYPE) {
            writeLogtoFile(String.valueOf(level), tag, msg);
        } else if (tag.contains("SessionWebSocket"))
            writeLogtoFile(String.valueOf(level), tag, msg);
    }

    /**
     * Appends one line, made of timestamp, level, tag and text separated by four spaces, to a file
     * named yyyy-MM-dd.txt. Write failures are printed and not rethrown.
     */
    static synchronized void writeLogtoFile(String mylogtype, String tag, String text) {// 新建或打开日志文件
        // The write is skipped without notice unless FilesUtil.getSDFreeSize() returns at least 1.
        if (FilesUtil.getSDFreeSize() >= 1) {
            // One Date feeds both the file name and the line timestamp, so a line written near
            // midnight lands in the file matching its own timestamp.
            Date nowtime = new Date();
            String needWriteFiel = logfile.format(nowtime);
            String needWriteMessage = myLogSdf.format(nowtime) + "    " + mylogtype
                    + "    " + tag + "    " + text;
            String SDpath = Environment.getExternalStorageDirectory().getPath();

            File dirFile = new File(SDpath + Directory);
            File file = new File(dirFile, needWriteFiel + ".txt");
            FileWriter filerWriter = null;
            BufferedWriter bufWriter = null;
            try {
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                // The append flag true keeps the earlier lines of the day's file.
                filerWriter = new FileWriter(file, true);//后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
                bufWriter = new BufferedWriter(filerWriter);
                bufWriter.write(needWriteMessage);
                bufWriter.newLine();
                // These closes can be skipped when write throws, so finally closes again. Closing
                // an already closed writer has no effect.
                bufWriter.close();
                filerWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bufWriter != null) {
                        bufWriter.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                try {
                    if (filerWriter != null) {
                        filerWriter.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除指定天数前的日志文件.
     */
    public static synchronized void delFile() {
        // Deletes only the one file dated exactly SDCARD_LOG_FILE_SAVE_DAYS days ago. Files older
        // than that are not touched.
        String needDelFile = logfile.format(getDateBefore());
        String SDpath = Environment.getExternalStorageDirectory().getPath();
        File dirFile = new File(SDpath + Directory, needDelFile + ".txt");
        if (dirFile.exists()) {
            dirFile.delete();
        }
    }

    /**
     * 得到SDCARD_LOG_FILE_SAVE_DAYS天前的时间.
     */
    private static Date getDateBefore() {
        Date nowtime = new Date();
        Calendar now = Calendar.getInstance();
        now.setTime(nowtime);
        // Calendar is lenient by default, so an out-of-range day rolls back. For example, the 3rd
        // minus 5 days gives day -2, which becomes a date late in the previous month.
        now.set(Calendar.DATE, now.get(Calendar.DATE)
                - SDCARD_LOG_FILE_SAVE_DAYS);
        return now.getTime();
    }

}
