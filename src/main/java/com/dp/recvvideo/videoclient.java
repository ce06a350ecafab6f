/*
 * Java side of a bridge to the native library "VideoClient", loaded once when the class
 * initializes. getIns lazily builds the one shared instance and starts native messaging on the
 * given port, and del stops messaging and drops the instance, so messaging runs only while an
 * instance exists. Incoming video frames go through RecvVideoCallBack to static per-channel
 * listeners. Text messages and send failures go through DPMsgRecvCallBack and
 * DPMsgSendFailCallBack to the single msgCallBack.
 */
package com.dp.recvvideo;

import android.util.Log;

public class videoclient {
	public static final String TAG = "videoclient";
	// Used to load the 'native' library on application startup.
	static {
		// Catching UnsatisfiedLinkError lets the class still load when the library is absent; in
		// that case every later native call throws UnsatisfiedLinkError instead.
		try {
	       System.loadLibrary("VideoClient");
	       Log.i(TAG, "loadLibrary libVideoClient.so ok");
		} catch(UnsatisfiedLinkError e) {
	       Log.e(TAG, "loadLibrary UnsatisfiedLinkError: " + e.getMessage());
		}
    }

	public native boolean Connect(String ip, int port, int channel);
	public native void    DisConnect(int channel);
	public native int     getStatus(int channel);
	public native boolean checkLastShowTime(int seconds, int channel);
	public native void    SendAck(int channel);

	public native void    SetDecSize(int channel, int type, int width, int height);
	public native void    SetDisplayArea(int x, int y, int width, int height);
	
	public static native void VideoInit(boolean decodeEnable);  //初始化视频编解码环境
	public native int getCache(int vchannel);
	public static native void setMaxFrame(int maxFrame);
	
	/**
	 * Whether this is null decides whether getIns runs DPMsgInit and whether del runs DPMsgUnInit.
	 */
	private static videoclient jni_vc;
	/**
	 * vport is used only on the call that creates the instance; later calls ignore it, so
	 * getIns(5000) followed by getIns(6000) leaves messaging on port 5000.
	 */
	public static videoclient getIns(int vport) {
		if(jni_vc == null){
			jni_vc = new videoclient();
			DPMsgInit(vport);
		}
		return jni_vc;
	}
	/**
	 * Messaging is shut down only while an instance exists, so a second del does nothing native;
	 * the next getIns initializes messaging again.
	 */
	public static void del() {
		if(jni_vc != null)
			DPMsgUnInit();
		jni_vc = null;
	}

	public interface MsgCallBack{
		void onRecv(String ip, int port, String strData);

		void onSendFail(String ip);
	}
	/**
	 * One process-wide message listener; while it is null, incoming messages and send failures are
	 * only logged.
	 */
	public static MsgCallBack msgCallBack = null;
	public static void setMsgCallBack(MsgCallBack cb){
		msgCallBack = cb;
	}

	public interface VideoCallBack{
		void onRecv(int videoid, boolean keyFrame, byte[] frame, int frameLen, int channel);
	}
	public static VideoCallBack frontH264CallBack; // 前置摄像头
	public static VideoCallBack backH264CallBack; // 后置摄像头
	public static VideoCallBack thridH264CallBack; // 第三路摄像头
	public static VideoCallBack mVideocb = null;
	/**
	 * Per-channel listener table indexed directly by channel, so valid channels are 0 to 499 and
	 * any other value throws ArrayIndexOutOfBoundsException in setVideoCallBacks or
	 * RecvVideoCallBack.
	 */
	public static VideoCallBack[] videoCallBacks = new VideoCallBack[500];

	public static native boolean DPMsgInit(int port);
	public static native void    DPMsgUnInit();
	public static native boolean DPMsgSend(String strip, int port, String strData);
	
	
	public static native int     DPMsgSendHeartBeat(String strip, int port, int type, int second);

	public static void setVideoCallBack(VideoCallBack cb){
		mVideocb = cb;
	}
	public static void setVideoCallBacks(VideoCallBack cb,int channel){
		videoCallBacks[channel] = cb;
	}
	
	
	/**
	 * A frame can reach two listeners: first the table entry for its channel, then one fixed
	 * listener chosen by channel. For example, channel 1 goes to videoCallBacks[1] and then
	 * backH264CallBack, and channel 5 goes to videoCallBacks[5] and then mVideocb.
	 */
	public static void RecvVideoCallBack(int type, boolean keyFrame, byte[] data, int length,int channel){
		Log.w(TAG,"RecvVideoCallBack seq = " + type);
		if(videoCallBacks[channel] != null){
			videoCallBacks[channel].onRecv(type, keyFrame, data, length, channel);
		}
		if(channel == 0){
			if(frontH264CallBack !=null){
				frontH264CallBack.onRecv(type, keyFrame, data, length, channel);
			}

		}else if(channel == 1){
			if(backH264CallBack !=null){
				backH264CallBack.onRecv(type, keyFrame, data, length, channel);
			}
		}else if(channel == 2){
			if(thridH264CallBack !=null){
				thridH264CallBack.onRecv(type, keyFrame, data, length, channel);
			}
		}else{
			if(mVideocb !=null){
				mVideocb.onRecv(type, keyFrame, data, length, channel);
			}
		}
	}
	
	/**
	 * Logs the full payload before forwarding it, so large messages also appear whole in the log.
	 */
	public static void DPMsgRecvCallBack(String  strip, int port, String strData){
		Log.w(TAG,"DPMsgRecvCallBack strip = " + strip + ",port = " + port + ",strData = " + strData);
		if(msgCallBack != null)
			msgCallBack.onRecv(strip, port, strData);
	}
	
	/**
	 * The error string is passed on as onSendFail's only argument.
	 */
	public static void DPMsgSendFailCallBack(String errStr){
		Log.w(TAG,"DPMsgSendFailCallBack strData = " + errStr);
		if(msgCallBack != null)
			msgCallBack.onSendFail(errStr);
	}
	
	public static void    setFrontH264CallBack(VideoCallBack frontH264CallBack) {
		videoclient.frontH264CallBack = frontH264CallBack;
	}
	public static void setBackH264CallBack(VideoCallBack backH264CallBack) {
		videoclient.backH264CallBack = backH264CallBack;
	}
	/**
	 * Sets the third-channel callback.
	 */
	public static void setThirdH264CallBack(VideoCallBack thirdH264CallBack) {
		videoclient.thridH264CallBack = thirdH264CallBack;
	}
	

}
