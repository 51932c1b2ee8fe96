/*
 * Room DAO for the wx_export table. Inserts return the new row id, updates match rows by primary
 * key, and the lookups return null when nothing matches.
 */
package com.teltezo.yydc.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.teltezo.yydc.wx.bean.WxExportInfo;

import java.util.List;

import io.reactivex.Single;

@Dao
public interface ExportInfoDao {
    @Insert
    long insert(WxExportInfo info);

    @Update
    void update(WxExportInfo info);

    @Query("SELECT * FROM wx_export WHERE id = :id")
    WxExportInfo findById(int id);

    /**
     * When several rows share the type and alias, LIMIT 1 returns one of them with no defined
     * order.
     */
    @Query("SELECT * FROM wx_export WHERE export_type = :exportType AND export_alias = :alias LIMIT 1")
    WxExportInfo findByAlias(int exportType, String alias);

    /** A page of one platform's exports of one type, newest first. */
    @Query("SELECT * FROM wx_export WHERE platform = :platform AND export_type = :exportType"
            + " ORDER BY created_time DESC LIMIT :size OFFSET :offset")
    Single<List<WxExportInfo>> findAll(int platform, int exportType, int offset, int size);
}
