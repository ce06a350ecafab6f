/*
 * Image helpers: getBitMap fetches and decodes a picture over HTTP on a worker thread and blocks
 * until it ends, and the other methods turn a decoded Bitmap into raw bytes. getPixelsBGRA copies
 * the bitmap's own pixel memory, bitmap2RGBData packs three bytes per pixel, and getYUVByBitmap
 * feeds ARGB ints into rgb2YCbCr420 for a full luma plane followed by interleaved chroma. One
 * shared instance comes from getInstance; the conversion methods are static and keep no state.
 */
package com.elraro.xj_dp_video_plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;

public class BitmapUtils {

    /**
     * Set by the worker thread in getBitMap once a stream opens, even to null when decoding fails.
     */
    private Bitmap bitmap;

    private BitmapUtils(){}

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static BitmapUtils instance = new BitmapUtils();


    public static BitmapUtils getInstance() {
        return instance;
    }


    /**
     * 在后台线程下载图片并等待其结束；返回本次下载得到的结果（可能为空）
     * @param url
     * @return
     */
    public Bitmap getBitMap(final String url) {
        // One-slot array, because a local captured by the anonymous Runnable must be effectively
        // final and so can't be reassigned.
        final Bitmap[] result = new Bitmap[1];
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                URL myFileUrl = null;
                try {
                    myFileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // A bad URL ends the worker with nothing stored, so the caller gets null.
                    return;
                }
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    // Try-with-resources closes the stream before the finally block disconnects.
                    try (InputStream is = conn.getInputStream()) {
                        result[0] = BitmapFactory.decodeStream(is);
                        bitmap = result[0];
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
        worker.start();
        try {
            // join makes the call synchronous and makes the worker's write to result visible here;
            // if interrupted, the flag is restored and whatever result holds so far, often null,
            // is returned while the worker may still run.
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        return result[0];
    }

    /**
     * 获取BGRA 数据
     * @param bitmap
     * @return
     */
    public byte[] getPixelsBGRA(Bitmap bitmap) {
        // Copies the bitmap's pixel memory byte for byte, so the channel order is whatever the
        // bitmap's config stores; no channels are swapped here.
        int bytes = bitmap.getByteCount();
        ByteBuffer buffer = ByteBuffer.allocate(bytes);
        bitmap.copyPixelsToBuffer(buffer);
        byte[] temp = buffer.array();
        return temp;
    }

    public static byte[] bitmap2RGBData(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = width * height;
        int pixels[] = new int[size];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int R, G, B;

        byte[] data = new byte[size * 3];

        int c = 0;
        // Alpha is dropped: pixel 0xFF336699 yields bytes 0x33, 0x66, 0x99.
        for (int i = 0; i < size; i++) {
            // 获取rgb三种颜色色值
            R = (pixels[i] >> 16) & 0xff;
            G = (pixels[i] >> 8) & 0xff;
            B = (pixels[i]) & 0xff;

            // 连续存放
                data[c++] = (byte) R;
                data[c++] = (byte) G;
                data[c++] = (byte) B;
        }

        return data;
    }

    public static byte[] getYUVByBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);

        byte[] yuv = rgb2YCbCr420(argb, width, height);
        return yuv;
    }

    public static byte[] rgb2YCbCr420(int[] pixels, int width, int height) {
        int len = width * height;
        //yuv格式数组大小，y亮度占len长度，u,v各占len/4长度。
        byte[] yuv = new byte[len * 3 / 2];
        int y, u, v;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                //屏蔽ARGB的透明度值
                int rgb = pixels[i * width + j] & 0x00FFFFFF;
                //像素的颜色顺序为rgb，移位运算。
                int r = (rgb >> 16) & 0xFF;
                int g = (rgb >> 8) & 0xFF;
                int b = rgb & 0xFF;
                //套用公式
                y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                //调整
                y = y < 16 ? 16 : (y > 255 ? 255 : y);
                u = u < 0 ? 0 : (u > 255 ? 255 : u);
                v = v < 0 ? 0 : (v > 255 ? 255 : v);
                yuv[i * width + j] = (byte) y;

                // U then V sit after the luma plane, one pair per 2x2 block, and later pixels in a
                // block overwrite earlier ones. Width and height must be even: for 3x2, len 6 and
                // the array has 9 bytes, but i=1, j=2 gives index 8, so V lands at 9.
                int indexUV = len + i/2*width + j/2*2;
                yuv[indexUV+0] = (byte) u;
                yuv[indexUV+1] = (byte) v;

            }
        }
        return yuv;
    }


}
