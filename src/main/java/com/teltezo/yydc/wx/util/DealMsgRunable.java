package com.teltezo.yydc.wx.util;

/**
 * A task on one message; subclasses say what run() does with wxMsgInfo.
 */
public abstract class DealMsgRunable implements Runnable {

    protected DealLinistener wxMsgInfo;

    public DealMsgRunable(DealLinistener wxMsgInfo) {
        this.wxMsgInfo = wxMsgInfo;
    }
}
