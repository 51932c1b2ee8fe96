/*
 * Pool task that stores one found QQ file. It builds an MD5-16 key from the file size and name,
 * marks the owner as "QQ" and inserts the row into qqMsgDao. It implements Comparable so that a
 * priority pool can order it against DealMsgInfo tasks.
 */
package com.teltezo.yydc.wx.core.qq;

import com.utils.sign.MD5Util;
import com.teltezo.yydc.App;
import com.teltezo.yydc.wx.bean.FileNameUtil;
import com.teltezo.yydc.wx.bean.QQMsgInfo;
import com.teltezo.yydc.wx.util.DealMsgInfo;

public class QQDealRunable implements Runnable, Comparable {

    QQMsgInfo qqMsgInfo;
    public QQDealRunable(QQMsgInfo msgInfo) {
        this.qqMsgInfo = msgInfo;
    }

    @Override
    public void run() {
        // The key is the file size, a colon and the result of FileNameUtil.getFileName; for
        // example, a size of 2048 gives a key starting with "2048:".
        String key = qqMsgInfo.getFile_size() + ":" + FileNameUtil.getFileName(qqMsgInfo.getFile_name());
        qqMsgInfo.setName_md5(MD5Util.MD516(key));
        // Insert failures, such as a rejected row, are swallowed without any log.
        try {
            qqMsgInfo.setFile_user("QQ");

            App.getMy().getAppDatabase().qqMsgDao().insert(qqMsgInfo);
        } catch (Exception e) {

        }

    }

    @Override
    public int compareTo(Object o) {

        // Against a DealMsgInfo, a higher priority here sorts first and ties return -1. Any
        // other object compares as equal.
        if (o instanceof DealMsgInfo) {
            DealMsgInfo msgInfo = (DealMsgInfo) o;
            if (qqMsgInfo.getPriority() < msgInfo.getPriority()) {
                return 1;
            }
            return -1;
        } else {
            return 0;
        }
    }
}
