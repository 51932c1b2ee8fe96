/*
 * Runs one QQ scan at a time. createWxScanOption builds a priority pool and a QQScan whose
 * listener submits each found file to that pool as a QQDealRunable. syncRun then walks the folders
 * on a new thread and shuts the pool down when the walk ends. isEnd is called as soon as walking
 * stops, and isFinish is called from the pool's terminated hook once the queued inserts have
 * drained. createWxScanOption must run before syncRun.
 */
package com.teltezo.yydc.wx.core.qq;

import com.utils.log.NetLog;
import com.teltezo.yydc.wx.bean.QQMsgInfo;
import com.teltezo.yydc.wx.bean.WxMsgInfo;
import com.teltezo.yydc.wx.thread.MonitorThread;
import com.teltezo.yydc.wx.thread.MyThreadPoolExecutor;
import com.teltezo.yydc.wx.thread.ThreadManager;

import java.util.concurrent.ExecutorService;

public class SearchQQCore {
    private QQScanListener qqScanListener;
    public boolean isAllFresh = true;
    private QQScan qqScanMsgOptions;
    public int scanType = 0;

    /**
     * Later calls return early while dealPool is running; once a scan has shut it down, the next
     * call sets up a new pool and scan.
     */
    public void createWxScanOption(int scanType, boolean isAllReload) {
        if (dealPool != null && !dealPool.isShutdown()) {

            return;
        }

        dealPool = createDealPool();

        this.scanType = scanType;

        this.isAllFresh = isAllReload;


        qqScanMsgOptions = new QQScan(scanType, isAllReload, new QQScanListener() {
            @Override
            public boolean change(QQScan qqScan, QQMsgInfo preQQMsgInfo, QQMsgInfo qqMsgInfo, int scanSize) {


                // Each reported file becomes one database insert task on dealPool, so the walk
                // does not wait for the database.
                dealPool.submit(new QQDealRunable(qqMsgInfo));


                return true;
            }
        });

    }


    ExecutorService dealPool;


    /**
     * Returns true at once; the scan itself runs on a new thread.
     */
    public boolean syncRun(QQScanListener qqScanListener) {
        this.qqScanListener = qqScanListener;


        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    qqScanMsgOptions.scanQQFile();

                    if (qqScanListener != null) {
                        // Called with null once the folders have been walked, while inserts may
                        // still be queued.
                        qqScanListener.isEnd(null);
                    }

                } finally {
                    // Shutting down in finally lets the pool terminate, which fires isFinish, even
                    // when the scan throws.
                    dealPool.shutdown();
                }

            }
        }).start();


        return true;
    }


    public ExecutorService createDealPool() {

        final long start = System.currentTimeMillis();
        // start is taken when the pool is created, so the logged time covers the span from pool
        // creation until the pool terminates.
        return ThreadManager.getPriorityPrototypePool(4, 100000, new MonitorThread() {
            @Override
            public void afterExecute(MyThreadPoolExecutor task, Runnable r, Throwable t) {
                if (t != null) {
                    t.printStackTrace();
                }
            }

            @Override
            public void terminated(MyThreadPoolExecutor task) {
                if (qqScanListener != null) {
                    qqScanListener.isFinish(null);
                }
                NetLog.d("dealPool开始-结束 ： " + (System.currentTimeMillis() - start));
            }
        });
    }


    public interface WxScanListener {


        default public void start() {

        }

        /**
         * 扫描一条通知
         */
        void scanInfo(WxMsgInfo wxMsgInfo);


        /**
         * 结束
         */
        void finish();


    }


}
