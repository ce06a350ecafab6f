/*
 * Draws YUV 4:2:0 video into a GLSurfaceView with OpenGL ES 2.0 through GLProgram. Caller threads
 * set the frame size with updateSize, which allocates the three planes, then copy pixels in with
 * updateData or setData and request a render. The GL thread then uploads the planes as textures in
 * onDrawFrame, and synchronizing on this renderer guards the planes. updateWindow and
 * setAspectRatio choose the quad vertices through updateScaler. An optional RenderCallBack sees
 * each GL event first, and updateSize and updateState forward notices to the GLVideoPlayer.
 */
package com.welvorix.VideoCore;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLVideoRenderer implements GLSurfaceView.Renderer  {

	/**
	 * Receives onPlayStart and onReceiveState; it may be null and is checked before each call.
	 */
	private GLVideoPlayer mParentAct;
    private GLSurfaceView mTargetSurface;   
    private GLProgram prog = new GLProgram(0);
    
    /**
     * The screen size starts from the view's current size, which is 0 before layout; updateScaler
     * does nothing until both sizes are positive.
     */
    private int mScreenWidth, mScreenHeight;
    private int mVideoWidth, mVideoHeight;
    private boolean mKeepAspectRatio;
    
    /**
     * Heap buffers, since array() is used on them. They are null until the first updateSize with a
     * positive size and are replaced, not resized, when the size changes.
     */
    private ByteBuffer yPlane, uPlane, vPlane;
    
    /**
     * Optional hook called before the renderer's own work in each GL callback; onDrawFrame hands
     * it the live planes.
     */
    private RenderCallBack mCallBack;
    
    public GLVideoRenderer(GLVideoPlayer parent, GLSurfaceView view) {
		mParentAct = parent;
    	mTargetSurface = view;
    	
    	mScreenWidth = view.getWidth();
        mScreenHeight = view.getHeight();
        mVideoWidth = 0;
        mVideoHeight = 0;
        mKeepAspectRatio = true;
        mCallBack = null;
        
        // GLSurfaceView needs the client version set before setRenderer, and render-when-dirty
        // means a frame is drawn only after requestRender.
        view.setEGLContextClientVersion(2);
        view.setRenderer(this);
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        Utils.LOGD("GLVideoRenderer :: onSurfaceCreated");
        if (mCallBack != null) {
        	mCallBack.onCreated();
        }
        // The program is built once; later surface creations reuse prog as long as it reports
        // itself built.
        if (!prog.isProgramBuilt()) {
        	prog.buildProgram();
        	Utils.LOGD("GLVideoRenderer :: buildProgram done");
        }
    }

    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        Utils.LOGD("GLVideoRenderer :: onSurfaceChanged " + width + "x"+ height);     
        if (mCallBack != null) {
        	mCallBack.onChanged(width, height);
        }
        // The viewport always covers the whole surface; letterboxing comes from the vertices
        // chosen in updateScaler.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 glUnused) {
    	if (mCallBack != null) {
    		// Called before the lock is taken, and its return value is ignored.
    		mCallBack.onDrawFrame(yPlane, uPlane, vPlane, mVideoWidth, mVideoHeight);
        }
        synchronized (this) {
	        if (yPlane != null) {
	        	((Buffer) yPlane).position(0);
	            ((Buffer) uPlane).position(0);
	            ((Buffer) vPlane).position(0);
	            prog.buildTextures(yPlane, uPlane, vPlane, mVideoWidth, mVideoHeight);	                
			    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
			    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			    prog.drawFrame();
	        }
        }
        // While no frame size is known, a 20 ms pause keeps the GL thread from spinning at full
        // speed in continuous mode.
        if (yPlane == null) {
		    try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag that catching the exception cleared.
				Thread.currentThread().interrupt();
				e.printStackTrace();
			}
        }        
    }    
    
    /**
     * Fills each whole plane with one value, for example (0, 0x80, 0x80) for black. Planes that
     * are still null are skipped, but a render is requested anyway.
     */
    public void setData(byte Y, byte U, byte V) {
    	Utils.LOGD("setData E = "+ Y + "," + U + ","+ V);
    	synchronized (this) {
	    	if (yPlane != null)
	    		Arrays.fill(yPlane.array(), Y);
	    	if (uPlane != null)
	    		Arrays.fill(uPlane.array(), U);
	    	if (vPlane != null)
	    		Arrays.fill(vPlane.array(), V);
    	}
        mTargetSurface.requestRender();
    	Utils.LOGD("setData X");
    }
    
    public void setCallback(RenderCallBack callback) {
		Utils.LOGD("setCallback E = "+ (callback != null));
    	// Takes effect on the next GL callback; passing null removes the hook.
    	mCallBack = callback;
		Utils.LOGD("setCallback X");
    }
    
    public void setMode(boolean Continuously) {
    	Utils.LOGD("setMode E = "+ Continuously);
		if (Continuously) {			
			mTargetSurface.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);			
		} else {
			mTargetSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);			
        }
		Utils.LOGD("setMode X");
    }
    
    public void setVisible(boolean Visible) {
    	Utils.LOGD("setVisible E = "+ Visible);
		if (Visible) {
			mTargetSurface.setVisibility(GLSurfaceView.VISIBLE);
		} else {
			mTargetSurface.setVisibility(GLSurfaceView.INVISIBLE);
        }
		Utils.LOGD("setVisible X");
    }
    
    public void setAspectRatio(float ratioX, float ratioY) {
    	Utils.LOGD("setAspectRatio E = "+ ratioX + ", " + ratioY);
		// Only (1, 1) keeps the aspect ratio; (0, 0) and every other pair stretch, and the values
		// are not used otherwise.
		if (ratioX == 0 && ratioY == 0) { // use scale size
			mKeepAspectRatio = false;
		} else if (ratioX == 1 && ratioY ==1) { // use fit size
			mKeepAspectRatio = true;
		} else { // use custom size
			mKeepAspectRatio = false;
		}
		// Applies at once; updateScaler skips the change while either size is still unknown.
		updateScaler(mVideoWidth, mVideoHeight, mScreenWidth, mScreenHeight);
		Utils.LOGD("setAspectRatio X");
    }
    
    private void updateScaler(int VideoWidth, int VideoHeight, int ScreenWidth, int ScreenHeight) {
    	if (VideoWidth <= 0 || VideoHeight <= 0 || 
    		ScreenWidth <= 0 || ScreenHeight <= 0)
    		return;
    	
    	// Ratios are height over width. A 1920x1080 window gives 0.5625 and 640x480 video gives
    	// 0.75, so the first branch below yields ratio 0.75, with x spanning -0.75..0.75 at full
    	// height and bars left and right.
    	float mScreenRatio = ScreenHeight*1.0f/ScreenWidth;
        float mVideoRatio = VideoHeight*1.0f/VideoWidth;
        
    	// Exact float equality; a tiny difference goes through the branches below, which then
    	// produce a ratio of about 1.
    	if (mScreenRatio == mVideoRatio) {
    		prog.createBuffers(GLProgram.squareVertices);
    	} else if (mKeepAspectRatio) {
    		if (mScreenRatio < mVideoRatio) { // line up the top and bottom edge of the window
    			float ratio = mScreenRatio/mVideoRatio;
    	        // Corners in the order bottom-left, bottom-right, top-left, top-right, in
    	        // normalized device coordinates.
    	        float presetVerticesData[] = { -ratio, -1, ratio, -1, -ratio, 1, ratio, 1 };
    	        prog.createBuffers(presetVerticesData);    	        
    	    } else {  // line up the left and right edge of the window
    	    	// A 1080x1920 window (about 1.778) with 640x480 video (0.75) gives a ratio of
    	    	// about 0.42, so y spans -0.42..0.42 at full width.
    	    	float ratio = mVideoRatio/mScreenRatio;
    	        float presetVerticesData[] = { -1, -ratio, 1, -ratio, -1, ratio, 1, ratio };
    	        prog.createBuffers(presetVerticesData);    	        
    	    }
    	} else { // scale
    		// Full-window quad that stretches the video.
    		float presetVerticesData[] = { -1, -1, 1, -1, -1, 1, 1, 1 };
	        prog.createBuffers(presetVerticesData);	        
    	}
    }
    
    public void updateWindow(int l, int t, int width, int height) {
    	Utils.LOGD("updateWindow E = ("+ l + "," + t +")  "+ width + "x"+ height);
    	// Non-positive sizes are ignored entirely, including the layout call.
    	if (width > 0 && height > 0) {
	    	mScreenWidth = width;
	    	mScreenHeight = height;
	    	if (mVideoWidth > 0 && mVideoHeight > 0) {
	    		updateScaler(mVideoWidth, mVideoHeight, mScreenWidth, mScreenHeight);
	    	}
	    	// Places the surface at (l, t) with the given size inside its parent.
	    	mTargetSurface.layout(l, t, l+width, t+height);
    	}
		Utils.LOGD("updateWindow X");
    }

    public void updateSize(int width, int height) {
    	Utils.LOGD("updateSize E = "+ width + "x"+ height);
    	if (width > 0 && height > 0) {
	    	if (mScreenWidth > 0 && mScreenHeight > 0) {
	    		// Uses the new size before the fields are updated, so the vertices are recomputed
	    		// even when the plane size stays the same.
	    		updateScaler(width, height, mScreenWidth, mScreenHeight);
	    	}
	    	// Planes are reallocated only on a real size change; the same size keeps the buffers
	    	// and their pixels.
	    	if (width != mVideoWidth || height != mVideoHeight) {
		    	// 640x480 gives 307200 Y bytes and 76800 bytes each for U and V; integer division
		    	// truncates odd products.
		    	int ySize = width * height;
		    	int QuaterSize = ySize / 4;
		        
		    	synchronized (this) {
		    		mVideoWidth = width;
		    		mVideoHeight = height;
		    		yPlane = ByteBuffer.allocate(ySize);
		    		uPlane = ByteBuffer.allocate(QuaterSize);
		    		vPlane = ByteBuffer.allocate(QuaterSize);
		        
		    		// Y 0 with U and V at 0x80 is black, which is drawn until the first
		    		// updateData.
		    		Arrays.fill(yPlane.array(), (byte)(0x00));
		    		Arrays.fill(uPlane.array(), (byte)(0x80));
		    		Arrays.fill(vPlane.array(), (byte)(0x80));
		    	}
	    	}
    	}
    	// Notifies on every call, even when the size was invalid or unchanged.
    	if(mParentAct != null)
    		mParentAct.onPlayStart();
		Utils.LOGD("updateSize X");
    }
    
    public void updateData(byte[] Ydata, byte[] Udata, byte[] Vdata) {   	
    	// updateSize must have allocated the planes first. Each array must also fit its plane's
    	// capacity, or put throws BufferOverflowException before any render is requested.
    	synchronized (this) {
    		((Buffer) yPlane).clear();
    		((Buffer) uPlane).clear();
    		((Buffer) vPlane).clear();    	
    		yPlane.put(Ydata, 0, Ydata.length);
            uPlane.put(Udata, 0, Udata.length);
            vPlane.put(Vdata, 0, Vdata.length);
    	}
        mTargetSurface.requestRender();
    }
    
    /**
     * Only forwards the code to the player; the renderer keeps nothing from it.
     */
    public void updateState(int state) {
    	Utils.LOGD("updateState E = "+ state);    	
    	if(mParentAct != null)
    		mParentAct.onReceiveState(state);
		Utils.LOGD("updateState X");
    }

}
