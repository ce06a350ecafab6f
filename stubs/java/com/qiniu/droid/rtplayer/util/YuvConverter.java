// Stand-in for the Qiniu RTC player SDK public API (com.qiniu.droid.rtplayer; not served on Maven Central).
// Turns a decoded video frame into NV21 bytes (from its I420 planes) and NV21 bytes into a Bitmap (via JPEG).
package com.qiniu.droid.rtplayer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import org.qnwebrtc.NV21Buffer;
import org.qnwebrtc.VideoFrame;

public class YuvConverter {
    public NV21Buffer convertToNv21(VideoFrame.Buffer buffer) {
        VideoFrame.I420Buffer i420 = buffer.toI420();
        int width = i420.getWidth();
        int height = i420.getHeight();
        byte[] nv21 = new byte[width * height * 3 / 2];
        ByteBuffer y = i420.getDataY();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                nv21[row * width + col] = y.get(row * i420.getStrideY() + col);
            }
        }
        ByteBuffer u = i420.getDataU();
        ByteBuffer v = i420.getDataV();
        int chromaHeight = (height + 1) / 2;
        int chromaWidth = (width + 1) / 2;
        int offset = width * height;
        for (int row = 0; row < chromaHeight; row++) {
            for (int col = 0; col < chromaWidth; col++) {
                int index = offset + row * width + col * 2;
                if (index + 1 < nv21.length) {
                    nv21[index] = v.get(row * i420.getStrideV() + col);
                    nv21[index + 1] = u.get(row * i420.getStrideU() + col);
                }
            }
        }
        i420.release();
        return new NV21Buffer(nv21, width, height, null);
    }

    public Bitmap toBitmap(byte[] nv21, int width, int height) {
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, width, height), 100, out);
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }
}
