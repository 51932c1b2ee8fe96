/*
 * Room DAO for the file rows of an export in wx_export_msg. Rows belong to an export through
 * export_id and can also be found by name_md5. The paged queries skip offset rows and return at
 * most size rows.
 */
package com.teltezo.yydc.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.teltezo.yydc.wx.bean.WxExportMsgInfo;

import java.util.List;

import io.reactivex.Single;

@Dao
public interface ExportMsgInfoDao {
    @Insert
    long insert(WxExportMsgInfo info);

    @Update
    void update(WxExportMsgInfo info);

    /**
     * Delete matches the row by the entity's primary key.
     */
    @Delete
    void delete(WxExportMsgInfo info);

    /** A page of one export's files, newest first. */
    @Query("SELECT * FROM wx_export_msg WHERE export_id = :exportId ORDER BY created_time DESC LIMIT :size OFFSET :offset")
    Single<List<WxExportMsgInfo>> findWxMsg(long exportId, int offset, int size);

    /**
     * Unlike the other pages this returns a plain list and runs on the calling thread. For
     * example, offset 40 and size 20 give the 41st to 60th newest rows with that md5.
     */
    @Query("SELECT * FROM wx_export_msg WHERE name_md5 = :md5 ORDER BY created_time DESC LIMIT :size OFFSET :offset")
    List<WxExportMsgInfo> findWxMsgMd5(String md5, int offset, int size);

    /** A page of one export's files with the given tag, newest first. */
    @Query("SELECT * FROM wx_export_msg WHERE export_id = :exportId AND file_tag = :tag"
            + " ORDER BY created_time DESC LIMIT :size OFFSET :offset")
    Single<List<WxExportMsgInfo>> findWxMsgTag(long exportId, String tag, int offset, int size);
}
