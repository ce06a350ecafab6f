/*
 * Runnable that takes the monitor of a shared MonitorLock and then blocks on it forever.
 * Interrupts are printed and waiting resumes, so run never returns.
 */
package com.renvenix.golo.diagnosesdk.data.task;

import com.renvenix.golo.diagnosesdk.data.bean.DiagConstants;

public class LockWaiter implements Runnable {

    private MonitorLock lock;


    @Override
    public void run() {
        String emptyString = DiagConstants.emptyString;
        synchronized (lock) { // 获得锁
            // 被中断后继续等待
            while (true) {
                try {
                    while (true) {
                        // wait releases the monitor while blocked, so other threads can
                        // synchronize on the same lock. A notify wakes this loop only to wait
                        // again.
                        lock.wait();// 释放锁并等待通知
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    public LockWaiter(MonitorLock lockFlag) {
        lock = lockFlag;
    }

}
