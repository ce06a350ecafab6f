package com.qiniu.droid.rtplayer.core;

// Posted behind the player's pending work: when it runs, everything posted before it is done, and it wakes
// the caller waiting on the lock.
class WaitDoneTask implements Runnable {
    private final WebRtcPlayer player;
    private final Object lock;

    WaitDoneTask(WebRtcPlayer player, Object lock) {
        this.player = player;
        this.lock = lock;
    }

    @Override
    public void run() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}
