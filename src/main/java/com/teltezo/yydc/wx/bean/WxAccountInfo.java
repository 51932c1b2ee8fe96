/*
 * Room entity for the wx_account table, with one row per account folder: the account, the folder's
 * name and original path, and two timestamps. The class holds only fields and their getters and
 * setters, and it has no index besides the id, so nothing in it stops the same folder from being
 * stored twice.
 */
package com.teltezo.yydc.wx.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A WeChat account folder found on the phone.
 */
@Entity(tableName = "wx_account")
public class WxAccountInfo {
    /**
     * Left at 0 before an insert so that Room's autoGenerate gives the row a new id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String wx_user_account;
    private String file_name;
    private String origin_file_path;
    private long created_time;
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

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getOrigin_file_path() {
        return origin_file_path;
    }

    public void setOrigin_file_path(String origin_file_path) {
        this.origin_file_path = origin_file_path;
    }

    public long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
