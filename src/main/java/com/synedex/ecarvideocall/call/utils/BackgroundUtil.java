/*
 * Reports whether this app's package owns the top activity of the most recent running task,
 * returning false for a null context, an empty task list or an empty package name.
 */
package com.synedex.ecarvideocall.call.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class BackgroundUtil {

    /**
     * 判断程序是否在前台
     */
    public static boolean getRunningTask(Context context) {
		boolean result = false;
		if (context != null) {
			String packageName =context.getPackageName();
			// Asking for one task is enough, since only the topmost task decides the answer.
			List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE))
					.getRunningTasks(1);
			if (tasks == null || tasks.isEmpty()) {
				return false;
			}
			ComponentName componentInfo = tasks.get(0).topActivity;
			if (packageName == null || packageName.isEmpty()
					|| !packageName.equals(componentInfo.getPackageName())) {
				result = false;
			} else {
				result = true;
			}
		}
		return result;

	}
}
