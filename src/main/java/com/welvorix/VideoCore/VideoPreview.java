/*
 * Couples VideoRender and VideoCamera into one camera preview, keyed by the render handle. Open
 * opens both and returns the render handle, or 0 if a preview is already open. Start configures
 * the render at 640x480, links the camera to it and starts both. Stop stops the camera before the
 * render, and Close closes both and clears the handles, so the calls go Open, Start, Stop, Close.
 */
package com.welvorix.VideoCore;

public class VideoPreview
{
	static int	mWidth		= 640;		// Default Preview Width
	static int	mHeight		= 480;		// Default Preview Height
	static int	mCameraID	= 0;
	static int	mRenderID	= 0;
	
	public static void ClassInfo()
	{
		Utils.LOGD("ClassName: VideoPreview");
	}
	
	public static int Open()
	{
		int	ret = 0;
		if(mRenderID == 0)
		{
			mRenderID = VideoRender.Open();
			mCameraID = VideoCamera.Open();
			
			ret = mRenderID;
		}
		return ret;
	}
	
	public static void Close(int RenderID)
	{
		if(RenderID == mRenderID)
		{
			VideoCamera.Close(mCameraID);
			VideoRender.Close(mRenderID);
			
			mCameraID = 0;
			mRenderID = 0;
		}
		
	}
	
	public static boolean Start(int RenderID, int x, int y, int w, int h)
	{
		boolean	B = false;
		if(RenderID == mRenderID)
		{
			VideoRender.SetMode(mRenderID, false);
			VideoRender.SetSize(mRenderID, mWidth, mHeight);
			VideoRender.Start(mRenderID, x, y, w, h);
			
			// Linking before VideoCamera.Start makes the camera choose CameraCallBack bound to
			// this render.
			VideoCamera.SetRender(mCameraID, mRenderID);
			VideoCamera.Start(mCameraID, mWidth, mHeight);
			
			// The camera's own result is not checked, so true means only that the handle matched.
			B = true;
		}
		
		return B;
	}
	
	public static void Stop(int RenderID)
	{
		if(RenderID == mRenderID)
		{
			VideoCamera.Stop(mCameraID);
			VideoRender.Stop(mRenderID);
		}
	}
}
