/*
 * Test screen that wires up the video pipeline. On create it sets log level 1 and attaches a
 * GLVideoSurface to VideoRender and a SurfaceView to VideoCamera; onDestroy stops and closes a
 * preview still open, then detaches both before calling super. The start button opens a preview device and starts it with 0, 0, 1280, 720, and
 * the stop button stops and then closes that same device.
 */
package com.welvorix.VideoCore;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.dorlanor.live.pro.R;

public class TestVideoCore extends Activity implements View.OnClickListener {

    Button ButtonStart, ButtonStop;

	/**
	 * Holds the id returned by VideoPreview.Open. It is 0 until start is pressed, so pressing stop
	 * first passes 0.
	 */
	int mDeviceID = 0;
	boolean mPreviewOpen = false;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
		Utils.LOGI("onCreate");
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_test_video_core);
        
        ButtonStart = (Button)findViewById(R.id.start);
        ButtonStop = (Button)findViewById(R.id.stop);
        ButtonStart.setOnClickListener(this);
        ButtonStop.setOnClickListener(this);
        
        VideoCore.SetLogLevel(1);
        
        VideoRender.Attach(this, (GLVideoSurface)findViewById(R.id.gl_video_surface), "MainVideoSurface", null);
        VideoCamera.Attach(this, (SurfaceView)findViewById(R.id.camera_surface));
    }
    
    @Override
    protected void onDestroy() {
    	Utils.LOGI("onDestroy");
    	if (mPreviewOpen) {
    		VideoPreview.Stop(mDeviceID);
    		VideoPreview.Close(mDeviceID);
    		mPreviewOpen = false;
    	}
    	// Mirrors the Attach calls in onCreate, using the same view lookups.
    	VideoRender.Detach(this, (GLVideoSurface)findViewById(R.id.gl_video_surface));
    	VideoCamera.Detach(this, (SurfaceView)findViewById(R.id.camera_surface));
    	super.onDestroy();
    }

    
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.start:
			Utils.LOGI("TestStart");
			mDeviceID = VideoPreview.Open();
			VideoPreview.Start(mDeviceID, 0, 0, 1280, 720);
			mPreviewOpen = true;
			break;
		case R.id.stop:
			Utils.LOGI("TestStop");
			// Stop comes before Close, the reverse of Open then Start.
			VideoPreview.Stop(mDeviceID);
			VideoPreview.Close(mDeviceID);
			mPreviewOpen = false;
			break;
		default:
			break;
		}
	}

}
