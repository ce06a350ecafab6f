/*
 * Callback for a MediaPlayer finishing playback or reporting an error.
 */
package com.synedex.ecarvideocall.call.audio;

import android.media.MediaPlayer;

public interface AudioPlayerListner {
    void onCompletion(MediaPlayer mp);
    void onError(MediaPlayer mp,int what,int extra);
}
