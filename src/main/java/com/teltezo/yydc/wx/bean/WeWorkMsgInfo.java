package com.teltezo.yydc.wx.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;

/**
 * A file found in WeChat Work's storage; the work lists handle it as a QQMsgInfo.
 */
@Entity(tableName = "we_work_msg", indices = {@Index(value = "file_path", unique = true)})
public class WeWorkMsgInfo extends QQMsgInfo {
}
