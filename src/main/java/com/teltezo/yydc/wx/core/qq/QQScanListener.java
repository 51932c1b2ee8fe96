package com.teltezo.yydc.wx.core.qq;

import com.teltezo.yydc.wx.bean.QQMsgInfo;

public interface QQScanListener {

    /**
     * By default change returns true only for a null record, and isFinish and isEnd always return
     * true.
     */
    public default boolean change(QQScan QQScan, QQMsgInfo preWxMsgInfo, QQMsgInfo wxMsgInfo, int scanSize) {
        return wxMsgInfo == null;
    }

    public default boolean isFinish(QQScan qqScanMsgOptions) {
        return true;
    }

    public default boolean isEnd(QQScan qqScanMsgOptions) {
        return true;

    }

}
