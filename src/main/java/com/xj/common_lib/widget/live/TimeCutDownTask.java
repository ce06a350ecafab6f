/*
 * Counts down once per second on a Handler, writing the remaining seconds into a TextView and
 * showing a closing message at zero. start posts the first step at once; cancel stops it and drops
 * the view.
 */
package com.xj.common_lib.widget.live;

import android.os.Handler;
import android.widget.TextView;

public class TimeCutDownTask implements Runnable {
    private TextView textView;
    private int remainingSeconds;
    private Handler handler = new Handler();

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public TimeCutDownTask(TextView textView, int remainingSeconds) {
        this.textView = textView;
        this.remainingSeconds = remainingSeconds;
    }

    public void start() {
        textView.setText("");
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void cancel() {
        handler.removeCallbacks(this);
        if(textView != null){
            textView.setText("");
        }
        remainingSeconds = 0;
        textView = null;
    }

    @Override
    public void run() {
        // Decrements before displaying. Starting from 3, the view shows 2, then 1, then the
        // closing text, about two seconds after start.
        remainingSeconds--;
        textView.setText("熄火下直播" + remainingSeconds + "s后关闭");
        if (remainingSeconds <= 0) {
            // The view is saved first because cancel nulls the field.
            TextView closingView = textView;
            cancel();
            if (closingView != null) closingView.setText("直播即将关闭");
        } else {
            handler.postDelayed(this, 1000);
        }
    }
}
