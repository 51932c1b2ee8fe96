/*
 * Shows one type of stored work message as a paged list, reusing QQFileItemFragment's screen and
 * paging but swapping in its own query and delete. newInstance stores the type both in the
 * arguments and in the inherited field. initTestData runs one page query on an IO thread, then
 * appends rows on the main thread. deleteVoice removes the checked rows from the database, the
 * adapter and the disk, in that order for each row.
 */
package com.teltezo.yydc.ui.fragment.wework;

import android.os.Bundle;
import android.view.View;

import com.teltezo.yydc.App;
import com.teltezo.yydc.ui.adapter.bean.WxFileAdapterEntity;
import com.teltezo.yydc.ui.fragment.qqfile.QQFileItemFragment;
import com.teltezo.yydc.util.NetLog;
import com.teltezo.yydc.wx.bean.QQMsgInfo;
import com.teltezo.yydc.wx.bean.WxMsgInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class WeWorkFileItemFragment extends QQFileItemFragment{

    /**
     * The type goes into the arguments and is also written straight to the inherited field, so the
     * field is set before any view code runs.
     */
    public static WeWorkFileItemFragment newInstance(int type) {
        WeWorkFileItemFragment fragment = new WeWorkFileItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        fragment.type = type;
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Hides the time-based export row; the null check covers an inherited layout that lacks
        // that row.
        if (ll_time_export != null) {
            ll_time_export.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean initTestData() {
        // The offset is read before page is incremented. With a pageSize of 20, the first call
        // asks for rows 0 to 19 and leaves page at 1, and the next asks for rows 20 to 39. The
        // current searchText is passed as the filter.
        App.getMy().getAppDatabase().workMsgDao().findWxDataTypeMsg(type, page++ * pageSize, pageSize, searchText).subscribeOn(Schedulers.io())//订阅者在IO线程中
                .observeOn(AndroidSchedulers.mainThread())   //观察者回到主线程
                .subscribe(new Consumer<List<WxMsgInfo>>() {
                    @Override
                    public void accept(final List<WxMsgInfo> msgBeans) throws Exception {
                        // By the time the result arrives, page has already been incremented, so
                        // page <= 1 means this is the first page. Only the first page clears the
                        // old rows.
                        if (page <= 1) {
                            adapter.getData().clear();
                        }
                        NetLog.d("扫描：" + page + " size :" + data.size() + " result:" + msgBeans.size());

                        for (WxMsgInfo msgBean : msgBeans) {
                            createTimestamp(msgBean);
                            WxFileAdapterEntity wxFileAdapterEntity = new WxFileAdapterEntity<WxMsgInfo>();
                            // Each message is passed through createTimestamp, then wrapped as an
                            // entity of type 1 carrying the message's created time and the message
                            // itself.
                            wxFileAdapterEntity.type = 1;
                            wxFileAdapterEntity.time = msgBean.getCreated_time();
                            wxFileAdapterEntity.value = msgBean;
                            data.add(wxFileAdapterEntity);
                        }
                        // loadResult receives the raw page only after all of its rows have been
                        // appended to data.
                        loadResult(msgBeans, adapter);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        return false;
    }

    @Override
    public void deleteVoice() {
        // The whole loop sits inside one try. An exception on one entry skips the entries after
        // it, but notifyDataSetChanged below still runs.
        List<WxFileAdapterEntity> selected = getSelected();
        try {
            for (WxFileAdapterEntity wxFileAdapterEntity : selected) {
                // The value is cast to QQMsgInfo because the work DAO's delete takes that type; a
                // failing cast lands in the catch.
                QQMsgInfo qqInfo = (QQMsgInfo) wxFileAdapterEntity.value;
                App.getMy().getAppDatabase().workMsgDao().delete(qqInfo);
                adapter.getData().remove(wxFileAdapterEntity);
                // File.delete returns false instead of throwing when the file is already gone, and
                // that result is ignored here.
                File file = new File(qqInfo.getFile_path());
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }
}
