package com.teltezo.yydc.wx.core;

import com.teltezo.yydc.App;
import com.teltezo.yydc.wx.bean.FileNameUtil;
import com.teltezo.yydc.wx.bean.WxMsgInfo;
import com.utils.sign.MD5Util;

/**
 * Stores each found WeChat file in wx_msg; a file already stored (same path) is not added again.
 */
public class SycDealTransListener implements ScanListener11 {

    private final App app;

    public SycDealTransListener(App app) {
        this.app = app;
    }

    /** Returns true when the file was new. */
    @Override
    public boolean change(WxScanMsgOptions11 options, WxMsgInfo preWxMsgInfo, WxMsgInfo wxMsgInfo, int scanSize) {
        wxMsgInfo.setName_md5(MD5Util.MD516(wxMsgInfo.getFile_size() + ":" + FileNameUtil.getFileName(wxMsgInfo.getFile_name())));
        // files other than voices belong to the account they were found under
        if (wxMsgInfo.getFile_user() == null) {
            wxMsgInfo.setFile_user(wxMsgInfo.getWx_user());
        }
        return app.getAppDatabase().wxMsgDao().insert(wxMsgInfo) != -1;
    }
}
