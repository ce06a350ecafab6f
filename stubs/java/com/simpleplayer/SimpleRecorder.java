// Stand-in for com.simpleplayer.SimpleRecorder: the program only implements its callback interface.
package com.simpleplayer;

public class SimpleRecorder {
    public interface SimpleRecorderCallback {
        void onRecPositionChanged(long position);

        void onAudioEncodedData(byte[] data, int offset, int size);

        void onRecorderError();
    }
}
