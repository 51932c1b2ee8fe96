/*
 * ThreadPoolExecutor with a fixed thread count and no idle timeout. It forwards its beforeExecute,
 * afterExecute and terminated hooks to a MonitorThread, and wraps each Runnable passed to submit
 * in a Task. A Task compares by its Runnable when that Runnable is Comparable, which is what a
 * PriorityBlockingQueue from ThreadManager uses to order waiting work. SearchWxCore relies on the
 * terminated hook to call finish() after shutdown, once the queue has drained.
 */
package com.teltezo.yydc.wx.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A pool that reports to its MonitorThread. Submitted tasks keep the order of their Runnable when
 * it is Comparable, so a priority queue can hold them.
 */
public class MyThreadPoolExecutor extends ThreadPoolExecutor {

    private final MonitorThread monitor;

    public MyThreadPoolExecutor(int threads, BlockingQueue<Runnable> queue, MonitorThread monitor) {
        super(threads, threads, 0L, TimeUnit.MILLISECONDS, queue);
        this.monitor = monitor;
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        return new Task<>(runnable, value);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        monitor.beforeExecute(this, t, r);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        monitor.afterExecute(this, r, t);
    }

    @Override
    protected void terminated() {
        monitor.terminated(this);
    }

    static class Task<T> extends FutureTask<T> implements Comparable<Task<?>> {
        final Runnable runnable;

        Task(Runnable runnable, T value) {
            super(runnable, value);
            this.runnable = runnable;
        }

        @SuppressWarnings("unchecked")
        @Override
        public int compareTo(Task<?> o) {
            // A Runnable that is not Comparable compares as 0 with every other task, so the
            // priority queue gives such tasks no set order among themselves.
            return runnable instanceof Comparable ? ((Comparable<Object>) runnable).compareTo(o.runnable) : 0;
        }
    }
}
