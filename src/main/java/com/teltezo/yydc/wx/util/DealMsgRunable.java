package com.teltezo.yydc.wx.util;

/**
 * A task on one message; subclasses say what run() does with wxMsgInfo.
 */
public abstract class DealMsgRunable implements Runnable {

    protected DealMsgInfo wxMsgInfo;

    public DealMsgRunable(DealMsgInfo wxMsgInfo) {
        this.wxMsgInfo = wxMsgInfo;
    }
}
