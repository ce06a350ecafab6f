/*
 * Lazily created singleton that runs Runnables on one shared ThreadPoolExecutor. getInstance uses
 * double-checked locking on the volatile instance field, so only one executor is built even under
 * concurrent first calls.
 */
package com.xj.common_lib.widget.Manager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorManager {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * CPU count minus one, clamped to 2..4: 1 or 2 CPUs give 2, 8 CPUs give 4; the maximum on 8
     * CPUs is 17.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;
    /**
     * At most 128 tasks wait here; threads beyond the core size start only once it is full, and
     * with the maximum thread count also reached, execute throws RejectedExecutionException under
     * the default policy.
     */
    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<>(128);
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "ExecutorManager #" + threadNumber.getAndIncrement());
        }
    };


    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,MAXIMUM_POOL_SIZE,KEEP_ALIVE_SECONDS,TimeUnit.SECONDS,WORK_QUEUE,THREAD_FACTORY);

    private ExecutorManager(){
        // Lets even core threads exit after 30 idle seconds, so the pool can shrink to zero
        // threads.
        executor.allowCoreThreadTimeOut(true);
    }

    public static volatile ExecutorManager instance;
    public static ExecutorManager getInstance(){
        if (instance == null){
            synchronized (ExecutorManager.class){
                if (instance == null){
                    instance = new ExecutorManager();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task){
        executor.execute(task);
    }
}
