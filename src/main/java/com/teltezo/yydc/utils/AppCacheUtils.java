package com.teltezo.yydc.utils;

import com.teltezo.yydc.App;
import com.teltezo.yydc.wx.bean.WxAccountInfo;

import java.util.List;

public class AppCacheUtils {

    /**
     * The WeChat account chosen on the voice tab (its id and account only); until one is chosen, the
     * first one the scan stored (the voice tab's label falls back to it, 微信1), or null when none.
     */
    public static WxAccountInfo getCacheWxAccount() {
        CacheSharedUtils cache = CacheSharedUtils.getInstance();
        String account = cache.getString("cache_wx_account_code", null);
        if (account == null) {
            List<WxAccountInfo> all = App.getMy().getAppDatabase().wxAccountDao().findAll();
            return all.isEmpty() ? null : all.get(0);
        }
        WxAccountInfo info = new WxAccountInfo();
        info.setId(cache.getInt("cache_wx_account_id", 0));
        info.setWx_user_account(account);
        return info;
    }
}
