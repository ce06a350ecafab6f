/*
 * Static front end for drawing YUV video through one GLVideoRenderer on a GLSurfaceView, kept in
 * static fields for the whole process. Attach checks for OpenGL ES 2.0 and builds the renderer and
 * a main-looper Handler. Open then hands out the device id that every later call must pass. When
 * both a callback and the handler exist, each setter packs its arguments into a Message for the
 * handler to apply on the main thread; otherwise it calls the renderer directly. Update passes
 * frame planes only in that direct mode.
 */
package com.welvorix.VideoCore;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class VideoRender {	
	static final int	MSG_SET_MODE		= 9000;
	static final int	MSG_SET_SIZE		= 9001;
	static final int	MSG_SET_WINDOW		= 9002;
	static final int	MSG_SET_VISIBLE		= 9003;
	static final int	MSG_SET_DATA		= 9004;
	static final int	MSG_SET_RATIO		= 9005;

	static final int MAGICNUMBER = 98766789;
	static int		mMagicNumber = MAGICNUMBER;
	/**
	 * A non-null callback switches every setter to the queued Message path and makes Update refuse
	 * frames.
	 */
	static RenderCallBack	mCallBack = null;
	static Context	mContext = null; 
	static boolean	mAttached = false; 
	static int		mDeviceID = 0;
	private static GLSurfaceView glSurfaceView = null;
	private static GLVideoRenderer glRenderer = null;
	static Handler	mHandler = null;
	
	public static void ClassInfo() {
		Utils.LOGD("ClassName: VideoRender");
	}
	
	/**
	 * Must run before Open. Without OpenGL ES 2.0 it only clears mAttached and leaves the other
	 * static fields as they were.
	 */
	public static void Attach(Context context, GLSurfaceView glView, String str, RenderCallBack callback) {
		if (!detectOpenGLES20(context)) {
			Utils.LOGE("VideoRender detect OpenGLES20 FAILED");
			mAttached = false;
			return;
		}
		VideoRender.glSurfaceView = glView;
		glRenderer = new GLVideoRenderer(null, glSurfaceView);
		glRenderer.setAspectRatio((float)0, (float)0);
		mCallBack = callback; 
		if (mCallBack != null) {
			mCallBack.Attach(mMagicNumber);
			glRenderer.setCallback(mCallBack); 
		}
		mContext = context;
		mAttached = true;
		// Bound to the main looper, so queued setters run on the UI thread whatever thread sent
		// them. A message arriving after glRenderer is cleared is skipped.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (glRenderer != null)
				switch (msg.what) {
				case MSG_SET_MODE:
					glRenderer.setMode(msg.arg1 != 0);
					break;
				case MSG_SET_SIZE:
					glRenderer.updateSize(msg.arg1, msg.arg2);
					break;
				case MSG_SET_WINDOW:
					// position in the high 16 bits, size in the low 16 bits
					glRenderer.updateWindow(msg.arg1 >> 16, msg.arg2 >> 16, msg.arg1 & 0xFFFF, msg.arg2 & 0xFFFF);
					break;
				case MSG_SET_VISIBLE:
					glRenderer.setVisible(msg.arg1 != 0);
					break;
				case MSG_SET_DATA:
					// For Stop's values (0, 0x80, 0x80), arg1 is 0x8080, which unpacks back to 0,
					// 0x80 and 0x80.
					glRenderer.setData((byte)((msg.arg1 >> 16) & 0xFF), 
							(byte)((msg.arg1 >> 8) & 0xFF), 
							(byte)((msg.arg1 >> 0) & 0xFF));
					break;
				case MSG_SET_RATIO:
					// ratios are sent as 16.16 fixed point
					glRenderer.setAspectRatio((float)msg.arg1 / 65536, (float)msg.arg2 / 65536);
					break;
				}
			}
		};
	}
	
	public static void Detach(Context context, GLSurfaceView glView) {
		glSurfaceView.onPause();
		glRenderer = null;
		glSurfaceView = null;
		if (mCallBack != null) mCallBack.Detach(); 
		mCallBack = null;
		mHandler = null;
		mContext = null;
		mAttached = false; 
		mDeviceID = 0;
	}
	
	public static boolean detectOpenGLES20(Context context) {
		ActivityManager am =
				(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		Utils.LOGD("info.reqGlEsVersion = " + info.reqGlEsVersion);
		// reqGlEsVersion holds the major version in the upper 16 bits and the minor in the lower
		// bits, so 0x20000 is 2.0 and 0x30000 (3.0) also passes.
		return info.reqGlEsVersion >= 0x20000;
	}

	public static int Open() {
		int ret = 0;
		// Only one open at a time: a second Open before Close returns 0, as does any Open before a
		// successful Attach.
		if (mDeviceID == 0 && mAttached && glRenderer != null && glSurfaceView != null) {
			mDeviceID = mMagicNumber;
			Utils.LOGD("VideoRender::Open " + mDeviceID);
			ret = mDeviceID;
		}
		return ret; 
	}
	
	public static void Close(int id) {
	    Utils.LOGD("VideoRender::Close " + id);
		if (id == mDeviceID) mDeviceID = 0;
	}
	
	public static boolean Start(int id, int left, int top, int width, int height) {
		boolean ret = false;
		Utils.LOGD("VideoRender::Start " + id);
		if (id == mDeviceID) {
			SetWindow(id, left, top, width, height); 
			// Mode turns true only when a callback exists. Start returns true on a matching id
			// even when SetWindow refused a size above 3840 by 2160.
			SetMode(id, mCallBack != null); 
			ret = true;
		}
		return ret; 
	}
	
	public static void Stop(int id) {
	    Utils.LOGD("VideoRender::Stop " + id);
		if (id == mDeviceID) {
			SetMode(id, false); 
			SetData(id, (byte)0, (byte)0x80, (byte)0x80); 
		}
	}

	public static boolean Update(int id, byte[] y, byte[] u, byte[] v) {
		boolean ret = false;
		// With both a callback and a handler present, this returns false and the frame is not
		// drawn.
		if (id == mDeviceID && y != null && u != null && v != null && (mCallBack == null || mHandler == null)) {
			glRenderer.updateData(y, u, v);
			ret = true;
		}
		return ret;
	}

	public static boolean SetData(int id, byte y, byte u, byte v) {
		boolean ret = false;
		if (id == mDeviceID) {
			if (mCallBack != null && mHandler != null) {
				Message m = Message.obtain();
				m.what = MSG_SET_DATA;
				// Masking each byte with 0xFF keeps a negative byte such as (byte)0x80 from
				// sign-extending over the other two fields.
				m.arg1 = ((y & 0xFF) << 16) | ((u & 0xFF) << 8) | (v & 0xFF);
				mHandler.sendMessage(m);
			} else {
				glRenderer.setData(y, u, v);
			}
			ret = true;
		}
		return ret;
	}
	
	public static boolean SetMode(final int id, final boolean mode) {
	    Utils.LOGD("VideoRender::SetMode " + id);
		boolean ret = false;
		if (id == mDeviceID) {
			if (mCallBack != null && mHandler != null) {
			    Utils.LOGD("VideoRender::SetMode sendMessage");
				Message m = Message.obtain();
				m.what = MSG_SET_MODE;
				m.arg1 = (mode ? 1 : 0);
				mHandler.sendMessage(m);
			} else {
			    Utils.LOGD("VideoRender::SetMode setMode");
				glRenderer.setMode(mode);
			}
			ret = true;
		}
		return ret;
	}
	
	public static boolean SetVisible(int id, boolean visible) {
		boolean ret = false;
		if (id == mDeviceID) {
			if (mCallBack != null && mHandler != null) {
				Message m = Message.obtain();
				m.what = MSG_SET_VISIBLE;
				m.arg1 = (visible ? 1 : 0);
				mHandler.sendMessage(m);
			} else {
				glRenderer.setVisible(visible);
			}
			ret = true;
		}
		return ret;
	}
	
	public static boolean SetWindow(int id, int left, int top, int width, int height) {
		boolean ret = false;
		// Both limits stay below 65536, so width and height fit the low 16 bits of the packed
		// message.
		if (id == mDeviceID && 0 < width && width <= 3840 && 0 < height && height <= 2160) {
			if (mCallBack != null && mHandler != null) {
				Message m = Message.obtain();
				m.what = MSG_SET_WINDOW;
				m.arg1 = (left<<16) | width;
				m.arg2 = (top<<16) | height;
				mHandler.sendMessage(m);
			} else {
				glRenderer.updateWindow(left, top, width, height);
			}
			ret = true;
		}
		return ret;
	}
	
	public static boolean SetSize(int id, int width, int height) {
		boolean ret = false;
		if (id == mDeviceID && 0 < width && width <= 1920 && 0 < height && height <= 1080) {
			if (mCallBack != null && mHandler != null) {
				Message m = Message.obtain();
				m.what = MSG_SET_SIZE;
				m.arg1 = width;
				m.arg2 = height;
				mHandler.sendMessage(m);
			} else {
				glRenderer.updateSize(width, height);
			}
			ret = true;
		}
		return ret;
	}
	
	public static boolean SetAspectRatio(int id, float width, float height) {
		boolean ret = false;
		// The negated tests also reject NaN, since every comparison with NaN is false.
		if (id == mDeviceID && !(width <= 0) && !(height <= 0)) {
			if (mCallBack != null && mHandler != null) {
				Message m = Message.obtain();  
				m.what = MSG_SET_RATIO;
				// Example: 1.5 becomes 98304, which the handler divides back to 1.5; fractions
				// finer than 1/65536 are lost.
				m.arg1 = (int)(width  * 65536);
				m.arg2 = (int)(height * 65536);
				mHandler.sendMessage(m); 
			} else {
				glRenderer.setAspectRatio(width, height);
			}
			ret = true;
		}
		return ret; 
	}
}
