/*
 * Splits each camera preview frame into Y, V and U planes and passes them to VideoRender.Update
 * under the render id set by Attach. Frames are skipped until Attach sets positive sizes and a
 * non-zero id, and Detach zeroes them again.
 */
package com.welvorix.VideoCore;

import android.hardware.Camera;

import java.util.Arrays;

public class CameraCallBack implements Camera.PreviewCallback {

	public int mWidth = 0;
	public int mHeight = 0;
	public int mRenderID = 0;
	
	public void Attach(int width, int height, int renderID)
	{
		mWidth = width;
		mHeight = height;
		mRenderID = renderID;
	}
	
	public void Detach()
	{
		mWidth = 0;
		mHeight = 0;
		mRenderID = 0;
	}
	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		
		// The buffer is returned to the camera's queue on the early exit too, so it is reused even
		// for skipped frames.
		if (mWidth <= 0 || mHeight <= 0 || mRenderID == 0)
		{
			camera.addCallbackBuffer(data);
			return;
		}
		
		int ySize = mWidth * mHeight;
		int QuaterSize = ySize / 4;
		byte[] yData = Arrays.copyOfRange(data, 0, ySize);
		// The block right after Y is taken as V and the next one as U. For 640x480, V is bytes
		// 307200..383999 and U is 384000..460799.
		byte[] vPlane = Arrays.copyOfRange(data, ySize, ySize + QuaterSize);
		byte[] uPlane = Arrays.copyOfRange(data, ySize + QuaterSize, ySize + QuaterSize + QuaterSize);
		camera.addCallbackBuffer(data);
		VideoRender.Update(mRenderID, yData, uPlane, vPlane);
	}

}
