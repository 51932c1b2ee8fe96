/*
 * Room database over seven entity tables at schema version 1. Each abstract method returns the DAO
 * Room generates for one of the tables, and App builds the one instance under the file name
 * yydc.db.
 */
package com.teltezo.yydc.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.teltezo.yydc.wx.bean.QQMsgInfo;
import com.teltezo.yydc.wx.bean.WeWorkMsgInfo;
import com.teltezo.yydc.wx.bean.WxAccountInfo;
import com.teltezo.yydc.wx.bean.WxExportInfo;
import com.teltezo.yydc.wx.bean.WxExportMsgInfo;
import com.teltezo.yydc.wx.bean.WxMsgInfo;
import com.teltezo.yydc.wx.bean.WxUserInfo;

/**
 * The builder in App adds no Migration, so raising version without adding one makes Room fail when
 * it opens an existing database.
 */
@Database(entities = {WxMsgInfo.class, QQMsgInfo.class, WeWorkMsgInfo.class, WxExportInfo.class,
        WxExportMsgInfo.class, WxAccountInfo.class, WxUserInfo.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract WxMsgDao wxMsgDao();

    public abstract QQMsgDao qqMsgDao();

    public abstract WorkMsgDao workMsgDao();

    public abstract ExportInfoDao exportInfoDao();

    public abstract ExportMsgInfoDao exportMsgInfo();

    public abstract WxAccountDao wxAccountDao();

    public abstract WxUserInfoDao wxUserInfoDao();
}
