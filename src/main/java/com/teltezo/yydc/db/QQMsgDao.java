package com.teltezo.yydc.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.teltezo.yydc.wx.bean.QQMsgInfo;
import com.teltezo.yydc.wx.bean.WxMsgInfo;

import java.util.Collections;
import java.util.List;

import io.reactivex.Single;

@Dao
public abstract class QQMsgDao {
    /** Returns the new row id, or -1 when a file with the same name_md5 is stored already. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insert(QQMsgInfo info);

    @Delete
    public abstract void delete(QQMsgInfo info);

    @Query("SELECT * FROM qq_msg WHERE data_type = :dataType AND file_name LIKE :search"
            + " ORDER BY created_time DESC LIMIT :size OFFSET :offset")
    abstract Single<List<QQMsgInfo>> findQQDataTypeMsg(int dataType, int offset, int size, String search);

    /** A page of one data type whose file name matches the LIKE pattern search, newest first. */
    public Single<List<WxMsgInfo>> findWxDataTypeMsg(int dataType, int offset, int size, String search) {
        return findQQDataTypeMsg(dataType, offset, size, search).map(Collections::<WxMsgInfo>unmodifiableList);
    }
}
