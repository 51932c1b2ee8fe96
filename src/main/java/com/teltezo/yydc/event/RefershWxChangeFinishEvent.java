package com.teltezo.yydc.event;

/**
 * A WeChat scan has finished; carries the scan type and refresh flag it started with.
 */
public class RefershWxChangeFinishEvent {
    public int type;
    public boolean isAllRefresh;

    public RefershWxChangeFinishEvent(int type, boolean isAllRefresh) {
        this.type = type;
        this.isAllRefresh = isAllRefresh;
    }
}
