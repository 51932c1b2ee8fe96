/*
 * Room DAO for stored WeChat accounts, which can be found by wx_user_account or all listed at
 * once.
 */
package com.teltezo.yydc.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.teltezo.yydc.wx.bean.WxAccountInfo;

import java.util.List;

@Dao
public interface WxAccountDao {
    @Insert
    long insert(WxAccountInfo info);

    @Update
    void update(WxAccountInfo info);

    /**
     * Returns null when no account matches.
     */
    @Query("SELECT * FROM wx_account WHERE wx_user_account = :account LIMIT 1")
    WxAccountInfo findWxByAccount(String account);

    /**
     * Lists rows in ascending id order.
     */
    @Query("SELECT * FROM wx_account ORDER BY id")
    List<WxAccountInfo> findAll();
}
