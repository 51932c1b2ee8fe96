package com.teltezo.yydc.event;

/**
 * A WeChat pay result: 1 paid, -2 cancelled, -1 failed.
 */
public class WxPayChangeEvent {
    public int type;

    public WxPayChangeEvent(int type) {
        this.type = type;
    }
}
