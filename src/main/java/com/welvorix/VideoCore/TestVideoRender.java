/*
 * Shows one raw planar YUV 4:2:0 frame, read from a file, through VideoRender. onCreate takes the
 * GL surface from the layout, or builds a GLVideoSurface if none is found, and attaches it with no
 * callback. Start reads the file, splits it into Y, U and V planes with copyFrom, copies each
 * plane into a byte array, then opens a render, sizes it to 640x480, starts it over a 1280x800
 * area and pushes the frame. Stop stops and closes the render that the last start opened; RenderID
 * is the only state the two clicks share.
 */
package com.welvorix.VideoCore;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorlanor.live.pro.R;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class TestVideoRender extends Activity implements View.OnClickListener
{
	Button				ButtonStart;
	Button				ButtonStop;
	/**
	 * Handle from VideoRender.Open on start; stop uses it, so stop is meaningful only after a
	 * start.
	 */
	private int			RenderID;
    /**
     * Y, U and V direct buffers, allocated on the first copyFrom and reused; their sizes come from
     * that first call's width and height.
     */
    public ByteBuffer[]	yuvPlanes;
    private GLSurfaceView glSurfaceView;
    
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		Utils.LOGI("onCreate");
		
        super.onCreate(savedInstanceState);
        setContentView(R.mipmap.activity_welcome_default_bg);
        ButtonStart = (Button)findViewById(android.support.design.R.animator.design_appbar_state_list_animator);
        ButtonStop  = (Button)findViewById(2131099651);
        ButtonStart.setOnClickListener(this);
        ButtonStop.setOnClickListener(this);
        
        VideoCore.SetLogLevel(1);

        glSurfaceView = (GLSurfaceView)findViewById(R.animator.anim_out);
        if (glSurfaceView == null) {
        	glSurfaceView = new GLVideoSurface(this);
        }
		VideoRender.Attach(this, glSurfaceView, "MainVideoSurface", null);
    }
	
	/**
	 * Sizes the buffer from available() when the file is opened and fills it with one read; any
	 * exception, such as a missing file, yields null.
	 */
	public byte[] getFromFile(String filename) {  
	    byte[] buffer = null;  
	    InputStream fis = null;
	    try {  
	      fis = new FileInputStream(filename);  
	      buffer = new byte[fis.available()];   
	      fis.read(buffer);  
	      fis.close();  
	    } catch(Exception e) {  
	      e.printStackTrace();  
	      buffer = null;  
	    } finally {
	      // Also covers the exception path, where the close inside the try was never reached.
	      if (fis != null) {
	        try { fis.close(); } catch (Exception e) { }
	      }
	    }
	    
	    return buffer;  
	  }  
	
	
	/**
	 * Expects Y as w*h bytes, then U and V as w*h/4 bytes each. For 640x480: Y is 307200 bytes, U
	 * starts at 307200, V starts at 384000, each chroma plane is 76800 bytes, and the total is
	 * 460800 = w*h*3/2.
	 */
	public void copyFrom(byte[] byteData, int w, int h)
	{
        // Each chroma row is half the width, and there are half as many chroma rows.
        int[] strides = {w, w/2, w/2};
        // Later calls must use the same or a smaller size, or put throws BufferOverflowException.
        if (yuvPlanes == null)
        {
            yuvPlanes = new ByteBuffer[3];
            yuvPlanes[0] = ByteBuffer.allocateDirect(strides[0] * h);
            yuvPlanes[1] = ByteBuffer.allocateDirect(strides[1] * h/2);
            yuvPlanes[2] = ByteBuffer.allocateDirect(strides[2] * h/2);
        }

        ByteBuffer[] yuvBytes = new ByteBuffer[3];
        
        // Rejects a short array before wrapping, so the plane slices never run past its end.
        if (byteData.length < w*h*3/2)
        {
            throw new RuntimeException("Wrong arrays size: " + (byteData.length));
        }
        final int frameSize = w * h;
        
        yuvBytes[0] = ByteBuffer.wrap(byteData, 0, frameSize);                      // Y
        yuvBytes[1] = ByteBuffer.wrap(byteData, frameSize, frameSize / 4);          // U
        yuvBytes[2] = ByteBuffer.wrap(byteData, frameSize + frameSize / 4, frameSize / 4);  // V
        
        for (int i = 0; i < 3; i++)
        {
        	// Rewinds before each copy so the plane is rewritten from its start on every call.
        	yuvPlanes[i].position(0);
        	yuvPlanes[i].put(yuvBytes[i]);
        	// Rewind and full limit leave remaining() equal to the plane size for the reader.
        	yuvPlanes[i].position(0);
        	yuvPlanes[i].limit(yuvPlanes[i].capacity());
        }
        
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    
	}
	
	@Override
	protected void onDestroy()
	{
		Utils.LOGI("onDestroy");
		VideoRender.Detach(this, glSurfaceView);
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case android.support.design.R.animator.design_appbar_state_list_animator:
			// An unreadable or missing file leaves start with no effect.
			byte[]  buf = getFromFile("/mnt/sdcard/YUV420_640_480.yuv");
			if (buf == null)
				break;
			copyFrom(buf, 640, 480);
		
			// After copyFrom each remaining() covers the whole plane: 307200, 76800 and 76800
			// bytes for 640x480.
			byte[]  yuv0 = new byte[yuvPlanes[0].remaining()];
		    yuvPlanes[0].get(yuv0, 0, yuv0.length);
		    byte[]  yuv1 = new byte[yuvPlanes[1].remaining()];
		    yuvPlanes[1].get(yuv1, 0, yuv1.length);
		    byte[]  yuv2 = new byte[yuvPlanes[2].remaining()];
		    yuvPlanes[2].get(yuv2, 0, yuv2.length);
			
			Utils.LOGI("TestStart");
			
			// Every start click opens a new render; only the newest handle is kept for stop.
			RenderID = VideoRender.Open();
			VideoRender.SetAspectRatio(RenderID, 1.0f, 1.0f);
			VideoRender.SetSize(RenderID, 640, 480);
			VideoRender.Start(RenderID, 0, 0, 1280, 800);
			
			VideoRender.Update(RenderID, yuv0, yuv1, yuv2);
			
			break;
			
		case 2131099651:
			Utils.LOGI("TestStop");
			VideoRender.Stop(RenderID);
			VideoRender.Close(RenderID);
			break;
		}
	}
}
