// Stand-in for Qiniu's WebRTC build (org.qnwebrtc; native, not served on Maven Central).
// A frame buffer in NV21 (Y plane, then interleaved V/U at half resolution).
package org.qnwebrtc;

public class NV21Buffer implements VideoFrame.Buffer {
    private final byte[] data;
    private final int width;
    private final int height;
    private final Runnable releaseCallback;

    public NV21Buffer(byte[] data, int width, int height, Runnable releaseCallback) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.releaseCallback = releaseCallback;
    }

    public byte[] getData() {
        return data;
    }

    @Override public int getWidth() { return width; }
    @Override public int getHeight() { return height; }

    @Override
    public VideoFrame.I420Buffer toI420() {
        JavaI420Buffer i420 = JavaI420Buffer.allocate(width, height);
        i420.getDataY().put(data, 0, width * height).rewind();
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        for (int row = 0; row < chromaHeight; row++) {
            for (int col = 0; col < chromaWidth; col++) {
                int index = width * height + row * width + col * 2;
                if (index + 1 < data.length) {
                    i420.getDataV().put(row * i420.getStrideV() + col, data[index]);
                    i420.getDataU().put(row * i420.getStrideU() + col, data[index + 1]);
                }
            }
        }
        return i420;
    }

    @Override
    public void release() {
        // The callback runs on every release call here. WebRTC's NV21Buffer counts retain and
        // release calls and runs the callback only when that count reaches zero.
        if (releaseCallback != null) {
            releaseCallback.run();
        }
    }
}
