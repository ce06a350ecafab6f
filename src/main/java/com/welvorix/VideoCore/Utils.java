/*
 * Logs under the tag "VideoCore" with a level filter. Each method writes only when mLogLevel is at
 * or below its own rank, which runs from 0 for LOGV up to 5 for LOGF, so raising the level
 * silences the lower ranks.
 */
package com.welvorix.VideoCore;

import android.util.Log;

public class Utils
{
	static String	TAG					= "VideoCore";
	static int		mLogLevel			= 2;
	
	/**
	 * Clamps to 0..5. For example, 7 becomes 5, where only LOGF still writes.
	 */
	public static void SetLogLevel(int Level)
	{
		mLogLevel	= Level;
		if(mLogLevel < 0)
		{
			mLogLevel = 0;
		}
		
		if(mLogLevel > 5)
		{
			mLogLevel = 5;
		}
	}

	public static void LOGV(String msg)
	{
		if(mLogLevel <= 0)
			Log.v(TAG, msg);
	}

	public static void LOGD(String msg)
	{
		if(mLogLevel <= 1)
			Log.w(TAG, msg);
	}

	public static void LOGI(String msg)
	{
		if(mLogLevel <= 2)
			Log.w(TAG, msg);
	}

	public static void LOGW(String msg)
	{
		if(mLogLevel <= 3)
			Log.w(TAG, msg);
	}

	public static void LOGE(String msg)
	{
		if(mLogLevel <= 4)
			Log.e(TAG, msg);
	}

	public static void LOGF(String msg)
	{
		if(mLogLevel <= 5)
			Log.wtf(TAG, msg);
	}
}
