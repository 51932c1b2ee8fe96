package com.teltezo.yydc.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.teltezo.yydc.wx.bean.QQMsgInfo;
import com.teltezo.yydc.wx.bean.WeWorkMsgInfo;
import com.teltezo.yydc.wx.bean.WxMsgInfo;

import java.util.Collections;
import java.util.List;

import io.reactivex.Single;

@Dao
public abstract class WorkMsgDao {
    /** Returns the new row id, or -1 when the file is stored already. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insert(WeWorkMsgInfo info);

    @Query("DELETE FROM we_work_msg WHERE id = :id")
    abstract void deleteById(int id);

    @Query("SELECT * FROM we_work_msg WHERE data_type = :dataType AND file_name LIKE :search"
            + " ORDER BY created_time DESC LIMIT :size OFFSET :offset")
    abstract Single<List<WeWorkMsgInfo>> findWorkDataTypeMsg(int dataType, int offset, int size, String search);

    public void delete(QQMsgInfo info) {
        deleteById(info.getId());
    }

    /** A page of one data type whose file name matches the LIKE pattern search, newest first. */
    public Single<List<WxMsgInfo>> findWxDataTypeMsg(int dataType, int offset, int size, String search) {
        return findWorkDataTypeMsg(dataType, offset, size, search).map(Collections::<WxMsgInfo>unmodifiableList);
    }
}
