// Stand-in for the QR scan library's CaptureFragment (com.uuzuche.lib_zxing, not served on Maven Central): a
// camera preview whose frames are decoded one by one (com.google.zxing:core, through CodeUtils) until a code is
// found; the text goes to the AnalyzeCallback and scanning pauses until scanHandler.restartScan().
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

public class CaptureFragment extends Fragment implements SurfaceHolder.Callback {
    private static final String TAG = "CaptureFragment";

    /** Results are handed on only while this is true (the screen may turn it off). */
    public boolean isScanEnabled = true;
    public ScanHandler scanHandler = new ScanHandler();

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private Camera camera;
    private boolean decoding;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SurfaceView surfaceView = new SurfaceView(getActivity());
        surfaceView.getHolder().addCallback(this);
        return surfaceView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "no camera: " + e);
            camera = null;
        }
        if (camera == null) {
            return;
        }
        camera.startPreview();
        scanHandler.restartScan();
    }

    @Override
    public void onPause() {
        super.onPause();
        decoding = false;
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "preview: " + e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /** Asks the camera for frames to decode, one at a time. */
    public class ScanHandler extends Handler {
        ScanHandler() {
            super(Looper.getMainLooper());
        }

        /** Scans again after a code was found (or a scan failed). */
        public void restartScan() {
            decoding = true;
            requestFrame();
        }

        private void requestFrame() {
            if (camera == null || !decoding) {
                return;
            }
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    onFrame(data, cam);
                }
            });
        }
    }

    private void onFrame(byte[] data, Camera cam) {
        if (!decoding || data == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        String text = CodeUtils.decodeFrame(data, size.width, size.height);
        if (text == null) {
            scanHandler.requestFrame();
            return;
        }
        decoding = false;
        if (analyzeCallback != null) {
            analyzeCallback.onAnalyzeSuccess((Bitmap) null, text);
        }
    }
}
