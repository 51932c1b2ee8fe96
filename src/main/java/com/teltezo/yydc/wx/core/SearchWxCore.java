package com.teltezo.yydc.wx.core;

import com.teltezo.yydc.App;
import com.teltezo.yydc.wx.bean.WxMsgInfo;
import com.teltezo.yydc.wx.thread.MonitorThread;
import com.teltezo.yydc.wx.thread.MyThreadPoolExecutor;
import com.teltezo.yydc.wx.thread.ThreadManager;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.ExecutorService;

/**
 * Runs a scan of WeChat's folders (WxScanMsgOptions11) on its own thread and pool, hands every file
 * found to the SycDealTransListener and the WxScanListener, and reports the end.
 */
public class SearchWxCore {

    /** 0 all, 1 files, 2 voices, 3 favourites */
    public int scanType = 0;
    /** true scans every file, false only the recent ones */
    public boolean isAllFresh = true;

    private WxScanMsgOptions11 options;
    private ExecutorService pool;
    private SycDealTransListener sycDealTransListener;
    private WxScanListener wxScanListener;
    private boolean isPost;

    public void createWxScanOption(App app, int scanType, boolean isAllFresh) {
        this.scanType = scanType;
        this.isAllFresh = isAllFresh;
        // one worker, so every task that a task submits is queued before the closing task below runs
        pool = ThreadManager.getPrototypePool(1, Integer.MAX_VALUE, new MonitorThread() {
            @Override
            public void terminated(MyThreadPoolExecutor executor) {
                if (wxScanListener != null) {
                    wxScanListener.finish();
                }
            }
        });
        options = new WxScanMsgOptions11(app, new ScanListener11() {
            @Override
            public boolean change(WxScanMsgOptions11 options, WxMsgInfo preWxMsgInfo, WxMsgInfo wxMsgInfo, int scanSize) {
                boolean isNew = sycDealTransListener == null || sycDealTransListener.change(options, preWxMsgInfo, wxMsgInfo, scanSize);
                if (wxScanListener != null) {
                    wxScanListener.scanInfo(wxMsgInfo);
                }
                if (isPost) {
                    EventBus.getDefault().post(wxMsgInfo);
                }
                return isNew;
            }
        }, pool);
    }

    public void setSycDealTransListener(SycDealTransListener sycDealTransListener) {
        this.sycDealTransListener = sycDealTransListener;
    }

    /**
     * Returns at once; the scan runs with the scanType and isAllFresh set at this time. With isPost
     * every file found is also posted on EventBus. finish() is called when every file is handled.
     */
    public boolean syncRun(WxScanListener wxScanListener, boolean isPost) {
        this.wxScanListener = wxScanListener;
        this.isPost = isPost;
        options.scanType = scanType;
        options.isAllRefresh = isAllFresh;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    options.searchTencent();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // queued after the Download scan, whose own files are queued before this runs
                    pool.submit(new Runnable() {
                        @Override
                        public void run() {
                            pool.shutdown();
                        }
                    });
                }
            }
        }).start();
        return true;
    }

    public interface WxScanListener {

        /** 扫描到一条 */
        void scanInfo(WxMsgInfo wxMsgInfo);

        /** 结束 */
        void finish();
    }
}
