/*
 * Only logs its class name at debug level.
 */
package com.welvorix.VideoCore;

public class VideoDecoder
{
	public static void ClassInfo()
	{
		Utils.LOGD("ClassName: VideoDecoder");
	}
}
