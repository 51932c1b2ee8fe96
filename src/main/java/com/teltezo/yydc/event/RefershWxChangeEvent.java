package com.teltezo.yydc.event;

/**
 * Asks for a WeChat scan of the given scan type (0 all, 1 files, 2 voice, 3 favorites).
 */
public class RefershWxChangeEvent {
    public int type;
    public boolean isAllRefresh;

    public RefershWxChangeEvent(int type, boolean isAllRefresh) {
        this.type = type;
        this.isAllRefresh = isAllRefresh;
    }
}
