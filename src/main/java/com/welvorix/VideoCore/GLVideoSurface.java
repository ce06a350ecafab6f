/*
 * GLSurfaceView that switches back to render-on-demand each time it is attached to a window, so
 * drawing waits for requestRender.
 */
package com.welvorix.VideoCore;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GLVideoSurface extends GLSurfaceView {

	public GLVideoSurface(Context context) {
		super(context);
	}
	
	public GLVideoSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		Utils.LOGD("surface onAttachedToWindow()");
		super.onAttachedToWindow();
		// Runs after super, so it overrides any mode set earlier, such as continuous mode from
		// GLVideoRenderer.setMode.
		this.setRenderMode(RENDERMODE_WHEN_DIRTY);
    	Utils.LOGD("surface setRenderMode RENDERMODE_WHEN_DIRTY");
	}
}
