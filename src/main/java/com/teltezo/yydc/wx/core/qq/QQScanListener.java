/*
 * Callbacks for QQScan with default bodies, so an implementer overrides only what it needs. By
 * default change returns true only for a null info, and isFinish and isEnd return true.
 */
package com.teltezo.yydc.wx.core.qq;

import com.teltezo.yydc.wx.bean.QQMsgInfo;

public interface QQScanListener {

    public default boolean change(QQScan qqScan, QQMsgInfo preQQMsgInfo, QQMsgInfo qqMsgInfo, int scanSize) {
        return qqMsgInfo == null;
    }

    public default boolean isFinish(QQScan qqScanMsgOptions) {
        return true;
    }

    public default boolean isEnd(QQScan qqScanMsgOptions) {
        return true;

    }

}
