/*
 * Holds a single IjkMediaPlayer in a static field shared by the whole process, next to helpers
 * that start and stop this unbound service through an explicit Intent. The service itself never
 * reads the field. Only setPlayer changes it, stopping and releasing the previous player when a
 * different one arrives.
 */
package com.xj.common_lib.widget.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MediaPlayerService extends Service{

    private static IjkMediaPlayer currentPlayer;

    public MediaPlayerService() {
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, MediaPlayerService.class);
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

    public static void setPlayer(IjkMediaPlayer player) {

        // Re-passing the live player is a no-op, so it is not released; passing null releases the
        // current player and clears it.
        if(currentPlayer != null && currentPlayer != player) {
            if(currentPlayer.isPlaying()) {
                currentPlayer.stop();
            }
            currentPlayer.release();
            currentPlayer = null;
        }

        currentPlayer = player;
    }

    public static IjkMediaPlayer getPlayer() {
        return currentPlayer;
    }
}
