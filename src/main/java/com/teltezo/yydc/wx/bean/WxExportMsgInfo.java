/*
 * Room entity for wx_export_msg, with one row per exported file. It also implements DealMsgInfo,
 * so the converter and player code that handles found files can handle exported ones too. duration
 * and targetPath are @Ignore, so Room does not store them: a row read back starts with 0 and null
 * until DealTransMsgRunable fills them again. getSourcePath returns file_path unchanged, while
 * WxMsgInfo passes its path through Android11FileUriUtils.
 */
package com.teltezo.yydc.wx.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.teltezo.yydc.wx.util.DealMsgInfo;

import java.io.Serializable;

/**
 * One exported file. export_id is its WxExportInfo, or 0 for exported pictures and videos
 * (file_tag "img").
 */
@Entity(tableName = "wx_export_msg")
public class WxExportMsgInfo implements DealMsgInfo, Serializable {
    /**
     * Room fills this on insert when it is 0. The table declares no unique index, so inserting the
     * same file twice gives two rows.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private long export_id;
    private String file_name;
    private String file_path;
    /** the file this one was copied from */
    private String origin_file_path;
    private String file_extend_name;
    private long file_size;
    private String file_user;
    private String file_tag;
    private String name_md5;
    private long created_time;
    private long update_time;
    /** seconds, 0 until the voice has been converted */
    @Ignore
    private long duration;
    /**
     * Not persisted, so after a reload the mp3 copy is unknown and transFunction converts the
     * voice again.
     */
    @Ignore
    private String targetPath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getExport_id() {
        return export_id;
    }

    public void setExport_id(long export_id) {
        this.export_id = export_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getOrigin_file_path() {
        return origin_file_path;
    }

    public void setOrigin_file_path(String origin_file_path) {
        this.origin_file_path = origin_file_path;
    }

    public String getFile_extend_name() {
        return file_extend_name;
    }

    public void setFile_extend_name(String file_extend_name) {
        this.file_extend_name = file_extend_name;
    }

    public long getFile_size() {
        return file_size;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public String getFile_user() {
        return file_user;
    }

    public void setFile_user(String file_user) {
        this.file_user = file_user;
    }

    public String getFile_tag() {
        return file_tag;
    }

    public void setFile_tag(String file_tag) {
        this.file_tag = file_tag;
    }

    public String getName_md5() {
        return name_md5;
    }

    public void setName_md5(String name_md5) {
        this.name_md5 = name_md5;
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

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Returns the stored path as it is. transFunction passes it to AudioTools.silkToMp3 and to
     * silkMillis, which opens it through Android11FileUriUtils.open.
     */
    @Override
    public String getSourcePath() {
        return file_path;
    }

    @Override
    public String getTargetPath() {
        return targetPath;
    }

    @Override
    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    /**
     * Fixed at 0, the same as WxMsgInfo, so found files and exported files carry equal priority.
     */
    @Override
    public int getPriority() {
        return 0;
    }
}
