/*
 * Room DAO for wx_user rows, which are looked up by wx_user_account.
 */
package com.teltezo.yydc.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.teltezo.yydc.wx.bean.WxUserInfo;

@Dao
public interface WxUserInfoDao {
    @Insert
    long insert(WxUserInfo info);

    @Update
    void update(WxUserInfo info);

    /**
     * There is no LIMIT, so Room returns the first row when several match and null when none do.
     */
    @Query("SELECT * FROM wx_user WHERE wx_user_account = :account")
    WxUserInfo findWxByAccount(String account);
}
