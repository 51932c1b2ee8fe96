/*
 * Voice-message page for the work tabs: it reuses WxVoiceDetailListFragment's list but fills it
 * from the work message table using its own private type. newInstance stores the type, initView
 * reads it back from the arguments, and initTestData uses it for each paged query. After each page
 * loads, initTestData posts message 2 to the inherited handler after a 300 ms delay. showTitleBar
 * answers false to the base class.
 */
package com.teltezo.yydc.ui.fragment.wework;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teltezo.yydc.App;
import com.teltezo.yydc.ui.adapter.bean.WxFileAdapterEntity;
import com.teltezo.yydc.ui.fragment.wxaduio.WxVoiceDetailListFragment;
import com.teltezo.yydc.util.NetLog;
import com.teltezo.yydc.wx.bean.WxMsgInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WeWorkVoiceListFragment extends WxVoiceDetailListFragment {
    private String userName;

    /**
     * Filled by the generated binding from tv_checked_count.
     */
    TextView tvCheckCount;

    @Override
    protected void initView(View view) {
        // The type is read before super.initView, so it is in place before the base setup runs.
        type = getArguments().getInt("type");
        super.initView(view);
        // Set after super.initView, which is where the inherited adapter is available.
        adapter.isClickUser = false;
    }

    /**
     * This private field is what initTestData queries with; newInstance sets it directly as well
     * as in the arguments, and initView reads it back from them (for a re-created fragment).
     */
    private int type;

    public static WeWorkVoiceListFragment newInstance(int type) {
        WeWorkVoiceListFragment fragment = new WeWorkVoiceListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        fragment.type = type;
        return fragment;
    }
    @Override
    public boolean initTestData() {
        // The offset is page times pageSize, read before page is incremented. The filter is the
        // fixed string "%".
        App.getMy().getAppDatabase().workMsgDao().findWxDataTypeMsg(type, page++ * pageSize, pageSize, "%").subscribeOn(Schedulers.io())//订阅者在IO线程中
                .observeOn(AndroidSchedulers.mainThread())   //观察者回到主线程
                .subscribe(new Consumer<List<WxMsgInfo>>() {
                    @Override
                    public void accept(final List<WxMsgInfo> msgBeans) throws Exception {
                        NetLog.d("扫描：" + page + " size :" + data.size() + " result:" + msgBeans.size());
                        for (WxMsgInfo msgBean : msgBeans) {
                            createTimestamp(msgBean);
                            WxFileAdapterEntity wxFileAdapterEntity = new WxFileAdapterEntity<WxMsgInfo>();
                            wxFileAdapterEntity.type = 1;
                            // Unlike the file pages, this variant also stores the message id as
                            // the entity's uniqueId.
                            wxFileAdapterEntity.uniqueId = msgBean.getId();
                            wxFileAdapterEntity.time = msgBean.getCreated_time();
                            wxFileAdapterEntity.value = msgBean;
                            data.add(wxFileAdapterEntity);
                        }
                        loadResult(msgBeans, adapter);
                        // Posts what-code 2 to the inherited mHandler 300 ms after each page has
                        // been handed to loadResult.
                        mHandler.sendEmptyMessageDelayed(2, 300);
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
    protected boolean showTitleBar() {
        return false;
    }
}
