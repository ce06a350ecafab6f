/*
 * Forwards the renderer's draw hook to native code, tagging it with the device id stored by
 * Attach; onCreated and onChanged only log.
 */
package com.welvorix.VideoCore;

import java.nio.ByteBuffer;

public class RenderCallBackJni implements RenderCallBack {
	
	public int mDeviceID = 0;
	public RenderCallBackJni()
	{
		
	}

	@Override
	public void Attach(int deviceId) {
		Utils.LOGD("RenderCallBackJni Attach");
		// Set before JniAttach runs; Detach clears it to 0 before JniDetach.
		mDeviceID = deviceId;
		JniAttach();		
	}

	@Override
	public void Detach() {
		Utils.LOGD("RenderCallBackJni Detach");
		mDeviceID = 0;
		JniDetach();
	}

	@Override
	public void onChanged(int width, int height) {
		Utils.LOGD("RenderCallBackJni onChanged " + width + "x" + height);		
	}

	@Override
	public void onCreated() {
		Utils.LOGD("RenderCallBackJni onCreated");		
	}

	@Override
	public int onDrawFrame(ByteBuffer yDataBuffer, ByteBuffer uDataBuffer,
			ByteBuffer vDataBuffer, int Width, int Height) {
		
		// The planes stay null until the renderer's first valid updateSize, and native code then
		// receives three nulls.
		if (yDataBuffer == null || uDataBuffer == null || vDataBuffer == null)
			return JniDrawFrame(mDeviceID, Width, Height, null, null, null);
		
		// array() passes the whole backing arrays regardless of buffer position, so their lengths
		// equal the capacities set in updateSize. GLVideoRenderer ignores the int result.
		return JniDrawFrame(mDeviceID, Width, Height, yDataBuffer.array(), uDataBuffer.array(), vDataBuffer.array());
	}
	
	public native void JniAttach();
	public native void JniDetach();
	public native int JniDrawFrame(int deviceId, int Width, int Height,
			byte[] yDataBuffer, byte[] uDataBuffer, byte[] vDataBuffer);

}
