/*
 * Plays a fixed video URL in an XJPlayer view inflated through data binding. The native libraries
 * load once when the class initializes. onCreate attaches a listener and starts playback, and
 * onPause pauses it.
 */
package com.dorlanor.live.pro.ui.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.PlayerLayoutBinding;
import com.xj.common_lib.widget.live.XJPlayer.PlayerListener;
import com.xj.common_lib.widget.live.XJPlayer.XJPlayer;

public class PlayerActivity extends AppCompatActivity {
    PlayerLayoutBinding binding;
    private ImageView imageView;
    static {
        // Runs once at class initialization, before onCreate; if any library cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError and the class fails to initialize.
        System.loadLibrary("QPlayer");
        System.loadLibrary("qcOpenSSL");
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("ijksdl");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.player_layout);
        // All four callbacks are empty, so changes in playback, mode and errors cause no reaction
        // in this activity.
        binding.player.setPlayerListener(new PlayerListener() {
            @Override
            public void onPlayingChanged(boolean isPlaying) {

            }

            @Override
            public void onModeChanged(XJPlayer.PlayerMode mode) {

            }

            @Override
            public void onModeSwitched(XJPlayer.PlayerMode mode) {

            }

            @Override
            public void onError(String msg) {

            }
        });
        binding.player.playUrl("http://video.example/7da4ffe488c6703d50733128f212b1f4.mp4");
    }
    @Override
    protected void onPause() {
        // Sets the player's system-pause flag before pausing playback, and both happen before
        // super.onPause.
        binding.player.setSystemOnPause(true);
        binding.player.pausePlayback();
        super.onPause();
    }
}
