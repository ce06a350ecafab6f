/*
 * After the parent's handling, passes every raw preview frame and the attached size to native
 * PushFrame, even while detached.
 */
package com.welvorix.VideoCore;

import android.hardware.Camera;

public class CameraCallBackJni extends CameraCallBack {

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		super.onPreviewFrame(data, camera);
		
		PushFrame(mWidth, mHeight, data);
	}
	
	private native int PushFrame(int inputWidth, int inputHeight, byte[] inputBuffer);

}
