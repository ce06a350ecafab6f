/*
 * Runs native video test cases from two buttons. onCreate wires the buttons and a status label,
 * sets the log level, creates the JNI test object and render callback, and attaches the render and
 * camera surfaces. Start launches test number mTestCnt if none is running. Stop ends a running
 * test, or when idle moves the selection to the next of nine cases. onDestroy stops any running
 * test before detaching the surfaces.
 */
package com.welvorix.VideoCore;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorlanor.live.pro.R;

public class TestVideoCoreJni extends Activity implements View.OnClickListener
{
	Button				ButtonStart;
	Button				ButtonStop;
	TextView			mTextView;
	JniVideoClass		mVideoJni;				//Just For Jni Test
	RenderCallBack		mRenderCB;				//Just For Jni Test
	/**
	 * Index of the case passed to TestStart and into StrCase; it starts at 1 and wraps modulo the
	 * nine labels.
	 */
	int					mTestCnt = 1;
	/**
	 * True between TestStart and TestStop, so a repeated click of either button does not issue a
	 * second native call.
	 */
	boolean				mRunning = false;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		Utils.LOGI("onCreate");
		
        super.onCreate(savedInstanceState);
        setContentView(R.mipmap.activity_welcome_default_bg);
		ButtonStart	= (Button)findViewById(android.support.design.R.animator.design_appbar_state_list_animator);
		ButtonStop	= (Button)findViewById(2131099651);
		mTextView	= (TextView)findViewById(2131099652);
		ButtonStart.setOnClickListener(this);
		ButtonStop.setOnClickListener(this);

		VideoCore.SetLogLevel(1);
		
		//Just For Jni Test
		mVideoJni	= new JniVideoClass();
		mRenderCB	= new RenderCallBackJni();
		VideoRender.Attach(this, (GLVideoSurface)findViewById(R.animator.anim_out), "MainVideoSurface", mRenderCB);
		VideoCamera.Attach(this, (SurfaceView)findViewById(R.animator.anim_in));
    }
	
	@Override
	protected void onDestroy()
	{
		Utils.LOGI("onDestroy");
		// The native test is stopped before its render and camera surfaces are detached.
		if(mRunning)
		{
			mRunning = false;
			mVideoJni.TestStop();
		}
		
		//Just For Jni Test
		VideoRender.Detach(this, (GLVideoSurface)findViewById(R.animator.anim_out));
		VideoCamera.Detach(this, (SurfaceView)findViewById(R.animator.anim_in));
		
		mRenderCB	= null;
		mVideoJni	= null;
		
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case android.support.design.R.animator.design_appbar_state_list_animator:
		if(!mRunning)
		{
			mRunning = true;
			mTextView.setText("TestStart...");
			Utils.LOGI("TestStart " + mTestCnt);
			mVideoJni.TestStart(mTestCnt);
		}
		break;
		
		case 2131099651:
		if(mRunning)
		{
			mRunning = false;
			mTextView.setText("TestStop");
			Utils.LOGI("TestStop");
			mVideoJni.TestStop();
		}
		else
		{
			// Labels indexed by mTestCnt; their count sets the wrap point of the selection below.
			String	 StrCase[] = {
				"Preview & Encoder & Decoder & OSD",
				"Preview",
				"Encoder",
				"Decoder",
				"Preview & Encoder",
				"Encoder & Decoder",
				"Transcode",
				"JPEG Encoder",
				"JPEG Decoder" 
			};
			mTestCnt++;
			// Example: at 8 the increment gives 9, and 9 % 9 = 0, so the selection cycles 1
			// through 8, then 0, then back to 1.
			mTestCnt %= StrCase.length;
			Utils.LOGI("TestCnt=" + mTestCnt );
			mTextView.setText("Test " + mTestCnt + " : " + StrCase[mTestCnt]);
		}
		break;
		}
	}
}
