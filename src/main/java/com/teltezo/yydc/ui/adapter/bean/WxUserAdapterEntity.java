package com.teltezo.yydc.ui.adapter.bean;

import com.teltezo.yydc.wx.bean.WxUserInfo;

/**
 * A contacts row; a type 1 row's value is a WxUserGroupBy.
 */
public class WxUserAdapterEntity extends WxFileAdapterEntity<Object> {
    /** the contact's stored alias, once the row has been shown */
    public WxUserInfo wxUserInfo;

    public Object getItemValue() {
        return value;
    }
}
