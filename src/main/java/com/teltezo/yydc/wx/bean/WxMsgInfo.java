/*
 * Room entity for wx_msg, with one row per file a scan found; it also serves as the DealMsgInfo
 * that conversion works on. SycDealTransListener fills in name_md5 and a missing file_user, then
 * inserts the row. It reads an insert result of -1 as "already stored", and the unique index on
 * file_path is what lets a rescan find an old path again. QQMsgInfo and WeWorkMsgInfo extend this
 * class, so they keep these columns but have their own table and unique index.
 */
package com.teltezo.yydc.wx.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

import com.teltezo.yydc.util.Android11FileUriUtils;
import com.teltezo.yydc.wx.util.DealMsgInfo;

import java.io.Serializable;

/**
 * One file found in WeChat's storage (voice, picture, video or document). A file path is stored
 * once, so a rescan does not add it again.
 */
@Entity(tableName = "wx_msg", indices = {@Index(value = "file_path", unique = true)})
public class WxMsgInfo implements DealMsgInfo, Serializable {
    // 0 before insert so that Room assigns a new id; the rescan check relies on file_path, not on
    // this id.
    @PrimaryKey(autoGenerate = true)
    private int id;
    /** account folder the file was found under */
    private String wx_user;
    /** contact of a voice message */
    private String file_user;
    // For rows from the WeChat Work scan, OneKeyLoadService sets 1 for a document, 2 for a voice,
    // 4 for a picture and 5 for a video.
    private int data_type;
    // Holds the code from FileType.queryType: -1 for no extension, then 1 to 5.
    private int file_type;
    private String file_extend_name;
    private long file_size;
    private String file_path;
    private String file_name;
    private long created_time;
    private long update_time;
    // Built as MD516 of the size, a colon and FileNameUtil.getFileName(file_name). For example,
    // 2048 bytes gives the hash of "2048:" followed by that name. QQMsgInfo puts its unique index
    // on this column, so the same file found under two paths is kept once there.
    private String name_md5;
    /** seconds, 0 until the voice has been converted */
    @Ignore
    private long duration;
    /** the converted (mp3) copy, null until converted */
    @Ignore
    private String targetPath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWx_user() {
        return wx_user;
    }

    public void setWx_user(String wx_user) {
        this.wx_user = wx_user;
    }

    public String getFile_user() {
        return file_user;
    }

    public void setFile_user(String file_user) {
        this.file_user = file_user;
    }

    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public int getFile_type() {
        return file_type;
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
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

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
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

    public String getName_md5() {
        return name_md5;
    }

    public void setName_md5(String name_md5) {
        this.name_md5 = name_md5;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    // The path goes through Android11FileUriUtils.getContentPath before the converter and
    // silkMillis see it, whereas WxExportMsgInfo hands over its path unchanged.
    @Override
    public String getSourcePath() {
        return Android11FileUriUtils.getContentPath(file_path);
    }

    @Override
    public String getTargetPath() {
        return targetPath;
    }

    @Override
    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
