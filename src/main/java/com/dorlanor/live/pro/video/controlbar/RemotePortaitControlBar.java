/*
 * Portrait variant of RemoteControlBar: it inflates the portrait playback layout into itself and
 * only logs the play duration instead of showing it. It also reports no extra width, so the base
 * class adds nothing for it.
 */
package com.dorlanor.live.pro.video.controlbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;

import com.dorlanor.live.pro.R;

public class RemotePortaitControlBar extends RemoteControlBar {

    private static final String TAG = "RemotePortaitControlBar";

    public RemotePortaitControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showPlayDuration(String duration) {
        Log.d(TAG, "播放时长" + duration);
    }

    @Override
    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.play_back_protait_ctrl, this);
    }

    @Override
    protected int getExtarWidth() {
        return 0;
    }
}
