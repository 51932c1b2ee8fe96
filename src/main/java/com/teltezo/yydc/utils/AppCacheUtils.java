package com.teltezo.yydc.utils;

import com.teltezo.yydc.wx.bean.WxAccountInfo;

public class AppCacheUtils {

    /**
     * The WeChat account chosen on the voice tab (its id and account only), or null when none has
     * been chosen.
     */
    public static WxAccountInfo getCacheWxAccount() {
        CacheSharedUtils cache = CacheSharedUtils.getInstance();
        String account = cache.getString("cache_wx_account_code", null);
        if (account == null) {
            return null;
        }
        WxAccountInfo info = new WxAccountInfo();
        info.setId(cache.getInt("cache_wx_account_id", 0));
        info.setWx_user_account(account);
        return info;
    }
}
