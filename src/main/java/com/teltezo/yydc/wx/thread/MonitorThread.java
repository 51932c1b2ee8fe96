package com.teltezo.yydc.wx.thread;

/**
 * Hooks of a MyThreadPoolExecutor; override the ones needed.
 */
public interface MonitorThread {

    default void beforeExecute(MyThreadPoolExecutor executor, Thread t, Runnable r) {
    }

    default void afterExecute(MyThreadPoolExecutor executor, Runnable r, Throwable t) {
    }

    default void terminated(MyThreadPoolExecutor executor) {
    }
}
