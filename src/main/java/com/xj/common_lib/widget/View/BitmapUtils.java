package com.xj.common_lib.widget.View;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;

/**
 * Singleton holding the most recent bitmap decoded by loadBitmap; that field is shared across all
 * callers and threads.
 */
public class BitmapUtils {
    private static BitmapUtils instance = new BitmapUtils();
    private Bitmap decodedBitmap;

    private BitmapUtils() {
    }

    public static BitmapUtils getInstance() {
        return instance;
    }


    // Loads on a worker thread and waits for it; returns the bitmap decoded by this call, or null
    public Bitmap loadBitmap(final String urlString){
        final Bitmap[] result = new Bitmap[1];
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                try {
                    url = new URL(urlString);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return;
                }
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    try (InputStream inputStream = conn.getInputStream()) {
                        result[0] = BitmapFactory.decodeStream(inputStream);
                        decodedBitmap = result[0];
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
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        // Waits for the worker thread, so the result belongs to this call only.
        return result[0];
    }

    public byte[] toByteArray(Bitmap bitmap){
        // The buffer is sized to getByteCount(), so the array layout follows the bitmap's own
        // config, for example 4 bytes per pixel for ARGB_8888.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    public static byte[] toRgbBytes(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        // Packed RGB with alpha dropped; a 2x2 bitmap yields 12 bytes ordered R,G,B per pixel, row
        // by row.
        byte[] result = new byte[w * h * 3];

        for (int i = 0; i < pix.length; i++) {
            int color = pix[i];
            result[i*3] = (byte) ((color >> 16) & 0xFF);     // Red
            result[i*3 + 1] = (byte) ((color >> 8) & 0xFF);  // Green
            result[i*3 + 2] = (byte) (color & 0xFF);         // Blue
        }

        return result;
    }

    public static byte[] toYuvBytes(Bitmap bitmap){
        if(bitmap==null)
            return null;

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        return argbToYuv(pix,w,h);

    }

    /**
     * Output is a Y plane of width*height bytes followed by an interleaved chroma plane with one
     * U,V pair per 2x2 block (edge blocks of an odd size included); a 4x2 frame gives 8 + 4 = 12
     * bytes, a 3x3 frame 9 + 8 = 17.
     */
    public static byte[] argbToYuv(int[] argb, int width, int height) {
        int frameSize = width * height;

        int yIndex     = 0;
        int uvIndex    = frameSize;
        int uvWidth    = (width + 1) & ~1;

        byte[] yuv = new byte[frameSize + uvWidth * ((height + 1) / 2)];

        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int d = argb[j * width + i] & 0xFFFFFF;
                int red = (d >> 16) & 0xFF;
                int green = (d >> 8) & 0xFF;
                // Red is read from bits 16-23 and blue from bits 0-7, matching the ARGB
                // packing that getPixels returns.
                int blue = d & 0xFF;
                int y = ((66 * red + 129 * green + 25 * blue + 128) >> 8) + 16;
                int u = ((-38 * red - 74 * green + 112 * blue + 128) >> 8) + 128;
                int v = ((112 * red - 94 * green - 18 * blue + 128) >> 8) + 128;
                // Y is clamped to 16..255 and U/V to 0..255 so the byte casts below cannot wrap
                // around.
                y = y < 16 ? 16 : (y > 255 ? 255 : y);
                u = u < 0 ? 0 : (u > 255 ? 255 : u);
                v = v < 0 ? 0 : (v > 255 ? 255 : v);

                yuv[yIndex++] = (byte) y;

                // One U,V pair is shared by each 2x2 block: j/2 selects the chroma row (uvWidth
                // bytes, the width rounded up to even) and i&~1 the even column, so later pixels
                // in the block overwrite earlier ones.
                yuv[uvIndex + j / 2 * uvWidth + (i & ~1) + 0] = (byte) u;
                yuv[uvIndex + j / 2 * uvWidth + (i & ~1) + 1] = (byte) v;
            }

        }

        return yuv;
    }
}
