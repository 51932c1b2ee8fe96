/*
 * Image variant of the work file page: it reuses QQImageFileItemFragment's screen and replaces its
 * query and delete with calls on the work message table. newInstance sets the type in the
 * arguments and in the inherited field. initTestData loads one page per call on an IO thread and
 * appends the rows on the main thread. deleteVoice removes the checked items from the database,
 * the adapter and the disk.
 */
package com.teltezo.yydc.ui.fragment.wework;

import android.os.Bundle;

import com.teltezo.yydc.App;
import com.teltezo.yydc.ui.adapter.bean.WxFileAdapterEntity;
import com.teltezo.yydc.ui.fragment.qqfile.QQImageFileItemFragment;
import com.teltezo.yydc.util.NetLog;
import com.teltezo.yydc.wx.bean.QQMsgInfo;
import com.teltezo.yydc.wx.bean.WxMsgInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class WeWorkImageFileItemFragment  extends QQImageFileItemFragment{
    public static WeWorkImageFileItemFragment newInstance(int type) {
        WeWorkImageFileItemFragment fragment = new WeWorkImageFileItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        fragment.type = type;
        return fragment;
    }
    @Override
    public boolean initTestData() {
        // The offset is page times pageSize, read before page is incremented. The filter is the
        // fixed string "%" rather than a search text.
        App.getMy().getAppDatabase().workMsgDao().findWxDataTypeMsg(type, page++ * pageSize, pageSize, "%").subscribeOn(Schedulers.io())//订阅者在IO线程中
                .observeOn(AndroidSchedulers.mainThread())   //观察者回到主线程
                .subscribe(new Consumer<List<WxMsgInfo>>() {
                    @Override
                    public void accept(final List<WxMsgInfo> msgBeans) throws Exception {
                        // Unlike the plain file list, this page never clears on the first page;
                        // rows are only appended to data.
                        NetLog.d("扫描：" + page + " size :" + data.size() + " result:" + msgBeans.size());

                        for (WxMsgInfo msgBean : msgBeans) {
                            createTimestamp(msgBean);
                            WxFileAdapterEntity wxFileAdapterEntity = new WxFileAdapterEntity<WxMsgInfo>();
                            wxFileAdapterEntity.type = 1;
                            wxFileAdapterEntity.time = msgBean.getCreated_time();
                            wxFileAdapterEntity.value = msgBean;
                            data.add(wxFileAdapterEntity);
                        }
                        loadResult(msgBeans, adapter);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        return true;
    }
    @Override
    public void deleteVoice() {
        List<WxFileAdapterEntity> selected = getSelected();

        try {
            for (WxFileAdapterEntity wxFileAdapterEntity : selected) {
                // The DAO's delete takes a QQMsgInfo, so the WxMsgInfo value must also be one. A
                // failing cast lands in the catch and skips the entries after it.
                WxMsgInfo wxInfo = (WxMsgInfo) wxFileAdapterEntity.value;
                App.getMy().getAppDatabase().workMsgDao().delete((QQMsgInfo) wxInfo);
                adapter.getData().remove(wxFileAdapterEntity);
                File file = new File(wxInfo.getFile_path());
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception, so the list reflects whichever removals finished.
        adapter.notifyDataSetChanged();
    }
}
