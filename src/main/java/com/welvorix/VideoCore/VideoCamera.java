/*
 * Keeps a single, static camera session. Open hands out a fixed handle while none is open, and
 * Close, Start, Stop and SetRender act only when given that handle. Attach stores the surface that
 * Start uses for preview. Start picks a camera, logs the formats, sizes and frame rates the camera
 * supports, sets a YV12 preview at the requested size, registers one callback buffer and a
 * callback chosen by whether a render is linked, then starts the preview. Stop releases the camera
 * and detaches the callback.
 */
package com.welvorix.VideoCore;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

public class VideoCamera
{
	/**
	 * The value Open hands out; a mDeviceID of 0 means no session is open.
	 */
	final static int	MAGICNUMBER	= 0xCACACACA;
	static int			mMagicNumber= MAGICNUMBER;
	static int			mDeviceID	= 0;
	static int			mRenderID	= 0;
	
	static SurfaceView	mSurfaceView	= null;
	static Camera		mCamera		= null;
	static byte[] 		mBuffer		= null;
	
	static CameraCallBack mCallBack	= null;
	
	public static void ClassInfo()
	{
		Utils.LOGD("ClassName: VideoCamera");
	}
	
	public static void Attach(Context ctx, SurfaceView view)
	{
		mSurfaceView = view;
	}
	
	public static void Detach(Context ctx, SurfaceView view)
	{
		mSurfaceView = null;
	}
	
	public static int Open()
	{
		int ret = 0;
		// Returns 0 while a session is already open.
		if(mDeviceID == 0)
		{
			mDeviceID = mMagicNumber;
			// Open clears any render link, so SetRender must come after Open to take effect.
			mRenderID = 0;
			ret = mDeviceID;
		}
		
		return ret;
	}
	
	public static void Close(int DeviceID)
	{
		if(DeviceID == mDeviceID)
		{
			mDeviceID = 0;
			mRenderID = 0;
		}
	}
	
	public static boolean Start(int DeviceID, int Width, int Height)
	{
		boolean	B = false;
		
		// Width must be 1..1920 and height 1..1080; otherwise the method returns false without
		// touching the camera.
		if(DeviceID == mDeviceID && Width > 0 && Width <= 1920 && Height > 0 && Height <= 1080)
		{
			// A second Start releases the current camera before opening again.
			if(mCamera != null)
			{
				Stop(DeviceID);
			}
			
			int CameraCnt	= Camera.getNumberOfCameras();
			if(CameraCnt >= 1)
			{
				Utils.LOGD("CameraNumber = " + CameraCnt);
				int CameraID	= 0;
				// Keeps the last front-facing index; with no front camera, index 0 is used.
				for(int i = 0; i < CameraCnt; i++)
				{
					Camera.CameraInfo ci = new Camera.CameraInfo();
					Camera.getCameraInfo(i, ci);
					if (ci.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
					{
						CameraID = i;
					}
					
					Utils.LOGD(" [" + i + "] facing=" + ci.facing + ", orient=" + ci.orientation);
				}
				Utils.LOGD("CameraIndex = " + CameraID);
				
				mCamera 		= Camera.open(CameraID);
				Camera.Parameters para	= mCamera.getParameters();
				
				List<Integer> pixFmts = para.getSupportedPreviewFormats();
				if(pixFmts != null && pixFmts.size() > 0)
				{
					Utils.LOGD("CameraSupportedPreviewFormats: ");
					for(int i = 0; i < pixFmts.size(); i++) 
					{
						Integer it = pixFmts.get(i);
						Utils.LOGD(" [" + i + "]  " + String.format("0x%08x", it));
					}
				}
				
				List<Camera.Size> paraFmts = para.getSupportedPreviewSizes();
				if(paraFmts != null && paraFmts.size() > 0)
				{
					Utils.LOGD("CameraSupportedPreviewSizes: ");
					for(int i = 0; i < paraFmts.size(); i++) 
					{
						Camera.Size size = paraFmts.get(i);
						Utils.LOGD(" [" + i + "]  " + size.width + " x " + size.height);
					}
				}
				
				List<int[]> rangeFmts = para.getSupportedPreviewFpsRange();
				if(rangeFmts != null && rangeFmts.size() > 0)
				{
					Utils.LOGD("CameraSupportedPreviewFpsRange: ");
					for(int i = 0; i < rangeFmts.size(); i++) 
					{
						int[] range = rangeFmts.get(i);
						// Ranges are stored in thousandths of a frame per second; for example,
						// 30000 is logged as 30.0.
						Utils.LOGD(" [" + i + "]  " + (float)range[0]/1000.0f + ", " + (float)range[1]/1000.0f);
					}
				}

				para.setPreviewSize(Width, Height);
				para.setPreviewFormat(ImageFormat.YV12);
				try
				{
					// A size or format the camera rejects makes this throw; the camera is released
					// and false is returned.
					mCamera.setParameters(para);
				}
				catch(RuntimeException e)
				{
					e.printStackTrace();
					mCamera.release();
					mCamera = null;
					return B;
				}
				
				// With no attached surface, the preview runs without a display.
				if(mSurfaceView != null)
				{
					try
					{
						mCamera.setPreviewDisplay(mSurfaceView.getHolder());
					}
					catch(IOException e)
					{
						e.printStackTrace();
						mCamera.release();
						mCamera = null;
						return B;
					} 
				}
				
				// YV12 uses 12 bits per pixel, so 640x480 gives 640*480*12/8 = 460800 bytes.
				mBuffer = new byte[Width * Height * ImageFormat.getBitsPerPixel(ImageFormat.YV12) / 8];
				mCamera.addCallbackBuffer(mBuffer);
				// When a render is linked, CameraCallBack is used; otherwise the JNI callback gets
				// the frames, with render id 0.
				if(mRenderID != 0)
				{
					mCallBack = new CameraCallBack();
				}
				else
				{
					mCallBack = new CameraCallBackJni();
				}
				
				mCallBack.Attach(Width, Height, mRenderID);
				mCamera.setPreviewCallbackWithBuffer(mCallBack);
				mCamera.startPreview();
				B = true;
			}
			else
			{
				Utils.LOGE("Cannot found Camera !");
			}
		}
		
		return B;
	}

	public static void Stop(int DeviceID)
	{
		if(DeviceID == mDeviceID && mCamera != null)
		{
			// Callbacks are cleared before stopPreview and release, and the callback is detached
			// only after the camera is gone.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera	= null;
			mBuffer	= null;
			if(mCallBack != null)
			{
				mCallBack.Detach();
			}
			mCallBack = null;
		}
	}
	
	/**
	 * The link takes effect at the next Start, where it picks the callback type.
	 */
	public static void SetRender(int DeviceID, int RenderID)
	{
		if(DeviceID == mDeviceID)
			mRenderID = RenderID;
	}
}
