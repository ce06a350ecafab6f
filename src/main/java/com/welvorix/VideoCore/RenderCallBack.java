/*
 * Hooks that GLVideoRenderer runs on its GL thread before its own work, plus Attach and Detach for
 * a device id.
 */
package com.welvorix.VideoCore;

import java.nio.ByteBuffer;

public interface RenderCallBack {

	public void Attach(int deviceId);	
	public void Detach();
	public void onCreated();	
	public void onChanged(int width, int height);	
	public int onDrawFrame(ByteBuffer yDataBuffer, ByteBuffer uDataBuffer, ByteBuffer vDataBuffer, int Width, int Height);
}
