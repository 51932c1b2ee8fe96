package com.teltezo.yydc.event;

import com.teltezo.yydc.wx.bean.WxAccountInfo;

/**
 * The user chose another WeChat account.
 */
public class WxAccountChangeEvent {
    public WxAccountInfo wxAccountInfo;

    public WxAccountChangeEvent(WxAccountInfo wxAccountInfo) {
        this.wxAccountInfo = wxAccountInfo;
    }
}
