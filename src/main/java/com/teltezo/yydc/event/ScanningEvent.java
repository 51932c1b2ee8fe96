package com.teltezo.yydc.event;

/**
 * The user asked for a rescan from the voice tab.
 */
public class ScanningEvent {
    public int type;
    public boolean isAllRefresh;
    public int scanType;

    public ScanningEvent(int type, boolean isAllRefresh) {
        this.type = type;
        this.isAllRefresh = isAllRefresh;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }
}
