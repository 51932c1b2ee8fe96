package com.teltezo.yydc.wx.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

public class ThreadManager {

    /** threads workers taking tasks in order from a queue of at most queueSize. */
    public static ExecutorService getPrototypePool(int threads, int queueSize, MonitorThread monitor) {
        return new MyThreadPoolExecutor(threads, new LinkedBlockingQueue<>(queueSize), monitor);
    }

    /** threads workers taking waiting tasks by their order (Comparable runnables). */
    public static ExecutorService getPriorityPrototypePool(int threads, int queueSize, MonitorThread monitor) {
        return new MyThreadPoolExecutor(threads, new PriorityBlockingQueue<>(queueSize), monitor);
    }
}
