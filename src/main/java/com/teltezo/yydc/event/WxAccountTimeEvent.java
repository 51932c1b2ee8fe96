package com.teltezo.yydc.event;

/**
 * The date range picked on the voice tab.
 */
public class WxAccountTimeEvent {
    public Long startDate;
    public Long end;
}
