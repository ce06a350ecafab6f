/*
 * Only logs its class name at debug level.
 */
package com.welvorix.VideoCore;

public class VideoEncoder
{
	public static void ClassInfo()
	{
		Utils.LOGD("ClassName: VideoEncoder");
	}
}
