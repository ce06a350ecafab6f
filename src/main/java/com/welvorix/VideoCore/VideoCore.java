/*
 * Provides static entry points: Init and Deinit only log begin and end markers, and SetLogLevel
 * forwards to Utils.
 */
package com.welvorix.VideoCore;

public class VideoCore
{
	public static void ClassInfo()
	{
		Utils.LOGD("ClassName: VideoCore");
	}
	
	public static void Init()
	{
		Utils.LOGD("Video_Core_Init +++\n");
		Utils.LOGD("Video_Core_Init ---\n");
	}
	
	public static void Deinit()
	{
		Utils.LOGD("Video_Core_Deinit +++\n");
		Utils.LOGD("Video_Core_Deinit ---\n");
	}
	
	public static void SetLogLevel(int Level)
	{
		// Sets the level to 1 first so the debug line announcing the new level always prints, then
		// applies the requested level.
		Utils.SetLogLevel(1);
		Utils.LOGD("SetLogLevel " + Level);
		Utils.SetLogLevel(Level);
	}
}
