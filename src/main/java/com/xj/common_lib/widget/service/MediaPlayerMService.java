/*
 * Keeps one process-wide MediaPlayer in a static field and offers helpers that start or stop this
 * unbound service through an explicit Intent. setPlayer swaps in a new player. It first stops the
 * old one if it is playing, then releases it. Setting the same instance again leaves it untouched.
 * Stopping the service never touches currentPlayer; only setPlayer releases it.
 */
package com.xj.common_lib.widget.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class MediaPlayerMService extends Service{

    private static MediaPlayer currentPlayer;

    public MediaPlayerMService() {
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, MediaPlayerMService.class);
    }

    public static void startPlayerService(Context context) {
        context.startService(createIntent(context));
    }

    public static void stopPlayerService(Context context) {
        context.stopService(createIntent(context));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void setPlayer(MediaPlayer player) {

        // Passing null releases the current player and leaves the field null.
        if(currentPlayer != null && currentPlayer != player) {
            if(currentPlayer.isPlaying()) {
                currentPlayer.stop();
            }
            currentPlayer.release();
            currentPlayer = null;
        }

        currentPlayer = player;
    }

    public static MediaPlayer getPlayer() {
        return currentPlayer;
    }
}
