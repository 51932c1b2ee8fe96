package com.teltezo.yydc.ui.bean;

/**
 * A contact's voice count under one account (a row of WxMsgDao.groupByWxUser).
 */
public class WxUserGroupBy {
    public String file_user;
    public String wx_user;
    public int cnt;

    public String getFile_user() {
        return file_user;
    }

    public String getWx_user() {
        return wx_user;
    }
}
