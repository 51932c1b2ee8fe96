package com.teltezo.yydc.wx.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;

/**
 * A file found in QQ's storage. Files with the same name_md5 (size and name) are stored once.
 */
@Entity(tableName = "qq_msg", indices = {@Index(value = "name_md5", unique = true)})
public class QQMsgInfo extends WxMsgInfo {
}
