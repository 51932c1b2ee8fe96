package com.teltezo.yydc.wx.core;

import com.teltezo.yydc.wx.bean.WxMsgInfo;

/**
 * Told of every file WxScanMsgOptions11 finds, on the scan pool's thread.
 */
public interface ScanListener11 {

    boolean change(WxScanMsgOptions11 options, WxMsgInfo preWxMsgInfo, WxMsgInfo wxMsgInfo, int scanSize);
}
