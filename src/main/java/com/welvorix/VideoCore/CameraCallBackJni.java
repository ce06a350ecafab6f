/*
 * Before the parent's handling, which hands the buffer back to the camera, passes every raw
 * preview frame and the attached size to native PushFrame, even while detached.
 */
package com.welvorix.VideoCore;

import android.hardware.Camera;

public class CameraCallBackJni extends CameraCallBack {

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		PushFrame(mWidth, mHeight, data);
		
		super.onPreviewFrame(data, camera);
	}
	
	private native int PushFrame(int inputWidth, int inputHeight, byte[] inputBuffer);

}
