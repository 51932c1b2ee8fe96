package com.teltezo.yydc.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.teltezo.yydc.ui.bean.WxUserGroupBy;
import com.teltezo.yydc.wx.bean.WxMsgInfo;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

@Dao
public abstract class WxMsgDao {
    /** data_type of voice messages */
    private static final int AUDIO = 2;

    /** Returns the new row id, or -1 when the file is stored already. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insert(WxMsgInfo info);

    @Delete
    public abstract void delete(WxMsgInfo info);

    @Query("SELECT * FROM wx_msg WHERE id = :id")
    public abstract WxMsgInfo getById(int id);

    @Query("SELECT COUNT(*) FROM wx_msg WHERE data_type = :dataType")
    public abstract int countDataTypeAsync(int dataType);

    /** Emits again whenever the table changes. */
    @Query("SELECT COUNT(*) FROM wx_msg")
    public abstract Flowable<Integer> countAll();

    @Query("SELECT COUNT(*) FROM wx_msg WHERE wx_user = :wxUser AND data_type = :dataType")
    public abstract int countAllByAccount(String wxUser, int dataType);

    /** A page of one data type whose extension is one of exts, newest first. */
    @Query("SELECT * FROM wx_msg WHERE data_type = :dataType AND file_extend_name IN (:exts)"
            + " ORDER BY created_time DESC LIMIT :size OFFSET :offset")
    public abstract Single<List<WxMsgInfo>> findWxDataTypeMsgInSync(int dataType, int offset, int size, List<String> exts);

    /** A page of an account's messages of one data type made between start and end, newest first. */
    @Query("SELECT * FROM wx_msg WHERE wx_user = :wxUser AND data_type = :dataType AND created_time BETWEEN :start AND :end"
            + " ORDER BY created_time DESC LIMIT :size OFFSET :offset")
    public abstract Single<List<WxMsgInfo>> findWxAccountMsg(String wxUser, int dataType, long start, long end, int offset, int size);

    /** A contact's messages of one data type, newest first. */
    @Query("SELECT * FROM wx_msg WHERE file_user = :fileUser AND data_type = :dataType ORDER BY created_time DESC")
    public abstract Maybe<List<WxMsgInfo>> findWxByUserAll(String fileUser, int dataType);

    @Query("SELECT * FROM wx_msg WHERE file_user = :fileUser AND data_type = :dataType ORDER BY created_time")
    abstract List<WxMsgInfo> findByFileUser(String fileUser, int dataType);

    @Query("SELECT file_user, wx_user, COUNT(*) AS cnt FROM wx_msg WHERE wx_user = :wxUser AND data_type = :dataType"
            + " GROUP BY file_user ORDER BY cnt DESC")
    abstract Single<List<WxUserGroupBy>> groupByWxUser(String wxUser, int dataType);

    /** A contact's voices, oldest first. */
    public List<WxMsgInfo> findByFileUserAudio(String fileUser) {
        return findByFileUser(fileUser, AUDIO);
    }

    /** The contacts of an account's voices with their counts, most first. */
    public Single<List<WxUserGroupBy>> groupByWxUser(String wxUser) {
        return groupByWxUser(wxUser, AUDIO);
    }
}
