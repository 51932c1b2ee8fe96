/*
 * Room entity for wx_export, with one row per export run. export_type tells the two kinds of run
 * apart. total_size counts the wx_export_msg rows that point back at this row through their
 * export_id. The other fields are labels and timestamps with plain getters and setters.
 */
package com.teltezo.yydc.wx.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One export: a batch of exported voices (export_type 0) or the day's merged files (export_type 1).
 */
@Entity(tableName = "wx_export")
public class WxExportInfo {
    /**
     * Room assigns this id when a row is inserted with 0, and WxExportMsgInfo keeps it in its long
     * export_id field to tie each exported file to its run.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private int platform;
    private int export_type;
    private String export_alias;
    private String desc;
    /** number of export messages under this export */
    private int total_size;
    private long created_time;
    private long update_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getExport_type() {
        return export_type;
    }

    public void setExport_type(int export_type) {
        this.export_type = export_type;
    }

    public String getExport_alias() {
        return export_alias;
    }

    public void setExport_alias(String export_alias) {
        this.export_alias = export_alias;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Despite its name, this is a count of rows, not a size in bytes.
     */
    public int getTotal_size() {
        return total_size;
    }

    public void setTotal_size(int total_size) {
        this.total_size = total_size;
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
