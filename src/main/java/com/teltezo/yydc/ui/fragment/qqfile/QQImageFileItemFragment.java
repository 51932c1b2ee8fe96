/*
 * Reuses the WeChat picture and video grid from WxImageFileItemFragment, changing only where rows
 * come from and how deletion treats the QQ table. initTestData pages the QQ messages of data type
 * 4 and keeps those whose DocFileTypeCalc kind matches this tab, adding day headers through the
 * inherited createTimestamp. deleteVoice removes checked entries from qqMsgDao, the list and disk,
 * then drops headers left without files.
 */
package com.teltezo.yydc.ui.fragment.qqfile;

import android.os.Bundle;

import com.teltezo.yydc.App;
import com.teltezo.yydc.ui.adapter.bean.WxFileAdapterEntity;
import com.teltezo.yydc.ui.fragment.file.WxImageFileItemFragment;
import com.teltezo.yydc.wx.bean.DocFileTypeCalc;
import com.teltezo.yydc.wx.bean.QQMsgInfo;
import com.teltezo.yydc.wx.bean.WxMsgInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Picture (type 4) or video (type 5) grid of the QQ table, with the WeChat grid's viewer, share, export and delete.
 */
public class QQImageFileItemFragment extends WxImageFileItemFragment {

    public static QQImageFileItemFragment newInstance(int type) {
        QQImageFileItemFragment fragment = new QQImageFileItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        fragment.type = type;
        return fragment;
    }

    /**
     * The QQ scan stores pictures and videos both as data type 4; this tab keeps the kind of its type.
     */
    @Override
    public boolean initTestData() {
        // Tab type 5 looks for kind 6 and any other type looks for kind 5, matching the 5 for
        // pictures and 6 for videos that WxImageFileFragment uses.
        int kind = type == 5 ? 6 : 5;
        // The pattern "%" matches every name. Paging counts type-4 rows before filtering, so a
        // page can add fewer entries than pageSize, or none.
        App.getMy().getAppDatabase().qqMsgDao().findWxDataTypeMsg(4, page++ * pageSize, pageSize, "%")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(msgBeans -> {
                    for (WxMsgInfo msgBean : msgBeans) {
                        if (DocFileTypeCalc.calcType(msgBean) != kind) continue;
                        createTimestamp(msgBean);
                        WxFileAdapterEntity entity = new WxFileAdapterEntity<WxMsgInfo>();
                        entity.type = 1;
                        entity.time = msgBean.getCreated_time();
                        entity.value = msgBean;
                        data.add(entity);
                    }
                    // loadResult receives the unfiltered page, not only the entries that were
                    // kept.
                    loadResult(msgBeans, adapter);
                }, Throwable::printStackTrace);
        return true;
    }

    @Override
    public void deleteVoice() {
        try {
            for (WxFileAdapterEntity entity : getSelected()) {
                QQMsgInfo info = (QQMsgInfo) entity.value;
                App.getMy().getAppDatabase().qqMsgDao().delete(info);
                adapter.getData().remove(entity);
                new File(info.getFile_path()).delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Headers whose files were all deleted are removed before the list is redrawn.
        WxFileAdapterEntity.dropEmptyHeaders(data);
        adapter.notifyDataSetChanged();
    }
}
