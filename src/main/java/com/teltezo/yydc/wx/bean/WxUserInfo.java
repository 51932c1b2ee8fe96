/*
 * Room entity for wx_user, holding the alias the user gave a contact. Because of the unique index
 * on wx_user_account, the table can hold only one row per contact account.
 */
package com.teltezo.yydc.wx.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

/**
 * The alias the user gave a contact.
 */
@Entity(tableName = "wx_user", indices = {@Index(value = "wx_user_account", unique = true)})
public class WxUserInfo {
    // Room assigns this on insert when it is 0. The column that keeps rows unique is
    // wx_user_account, not this id.
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String wx_user_account;
    private String wx_user_alias;
    private long update_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWx_user_account() {
        return wx_user_account;
    }

    public void setWx_user_account(String wx_user_account) {
        this.wx_user_account = wx_user_account;
    }

    public String getWx_user_alias() {
        return wx_user_alias;
    }

    public void setWx_user_alias(String wx_user_alias) {
        this.wx_user_alias = wx_user_alias;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
