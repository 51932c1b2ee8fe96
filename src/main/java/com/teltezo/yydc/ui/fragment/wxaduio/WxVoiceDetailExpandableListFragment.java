/*
 * Lists the cached WeChat account's voice messages (data type 2) inside a start/end time window,
 * one page per load, through the parent's showPage and day grouping. initTestData queries with the
 * current page offset and advances page. The parent's reload drops the running query, clears the
 * rows and starts again at page 0. Main-thread EventBus handlers narrow the window, reload on
 * account change and scan finish, and forward a scan request. refersh removes checked voices from
 * the database and storage.
 */
package com.teltezo.yydc.ui.fragment.wxaduio;

import android.os.Bundle;
import android.view.View;

import cn.ibaijian.yydc.R;

import com.teltezo.yydc.App;
import com.teltezo.yydc.event.RefershWxChangeEvent;
import com.teltezo.yydc.event.RefershWxChangeFinishEvent;
import com.teltezo.yydc.event.ScanningEvent;
import com.teltezo.yydc.event.WxAccountChangeEvent;
import com.teltezo.yydc.event.WxAccountTimeEvent;
import com.teltezo.yydc.ui.adapter.bean.WxFileAdapterEntity;
import com.teltezo.yydc.ui.dialog.TipDialog;
import com.teltezo.yydc.util.Android11FileUriUtils;
import com.teltezo.yydc.util.PowerDialogUtis;
import com.teltezo.yydc.utils.AppCacheUtils;
import com.teltezo.yydc.wx.bean.WxAccountInfo;
import com.teltezo.yydc.wx.bean.WxMsgInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The voice tab's list: the cached account's voices in the chosen date range, by day, page by
 * page. It reloads when the account, the range or the scanned data change.
 */
public class WxVoiceDetailExpandableListFragment extends WxVoiceDetailListFragment {
    View ll_share;
    /**
     * The default window of 0 to Long.MAX_VALUE takes in every timestamp until a
     * WxAccountTimeEvent narrows it.
     */
    private long startTime = 0;
    private long endTime = Long.MAX_VALUE;

    /**
     * Only "type" goes into the arguments, so the parent reads a null fileUser: rows stay
     * clickable by user and the title bar gets no contact buttons.
     */
    public static WxVoiceDetailExpandableListFragment newInstance(int type) {
        WxVoiceDetailExpandableListFragment fragment = new WxVoiceDetailExpandableListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.ll_refersh).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean initTestData() {
        WxAccountInfo account = AppCacheUtils.getCacheWxAccount();
        // With no cached account the spinner stops and nothing is queried, so page is not
        // advanced.
        if (account == null) {
            mSwipeRefresh.setRefreshing(false);
            return false;
        }
        // page is read before it is incremented: the first call reads offset 0 and the next reads
        // offset pageSize.
        loading = App.getMy().getAppDatabase().wxMsgDao()
                .findWxAccountMsg(account.getWx_user_account(), 2, startTime, endTime, page++ * pageSize, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showPage, Throwable::printStackTrace);
        return true;
    }

    /**
     * Deletes the checked voices and their files after a confirm.
     */
    public void refersh() {
        // When PowerDialogUtis.isShowVip reports true, nothing is deleted.
        if (PowerDialogUtis.isShowVip(_mActivity)) {
            return;
        }
        // The selection is taken before the dialog opens, so the confirm deletes exactly these
        // rows.
        List<WxFileAdapterEntity> selected = getSelected();
        if (selected.size() < 1) {
            showFailTips("请选择语音");
            return;
        }
        TipDialog tipDialog = new TipDialog(_mActivity);
        tipDialog.show();
        tipDialog.setMsg("确认删除，删除后文件无法找回");
        tipDialog.setOnDialogClick(() -> {
            tipDialog.dismiss();
            // Each voice loses its database row first and then its file; deleteDocFile handles
            // both plain paths and document URI paths.
            for (WxFileAdapterEntity entity : selected) {
                WxMsgInfo msg = (WxMsgInfo) entity.value;
                App.getMy().getAppDatabase().wxMsgDao().delete(msg);
                Android11FileUriUtils.deleteDocFile(msg.getFile_path());
            }
            // The list is rebuilt from the database so the deleted rows and any emptied day
            // headers disappear.
            reload();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void accountChange(WxAccountChangeEvent event) {
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timeChange(WxAccountTimeEvent event) {
        // The new window applies from page 0, because reload resets the paging.
        startTime = event.startDate;
        endTime = event.end;
        reload();
    }

    /**
     * The shown voice tab asks the discover tab to run the scan its rescan dialog chose.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scanning(ScanningEvent event) {
        // Only the resumed fragment reacts, so the forwarded scan request is not posted once per
        // live instance.
        if (!isResumed()) {
            return;
        }
        showLoadingDialog("扫描中...");
        EventBus.getDefault().post(new RefershWxChangeEvent(event.scanType, event.isAllRefresh));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scanFinish(RefershWxChangeFinishEvent event) {
        // The loading dialog shown by scanning closes here, and the list reloads with the scanned
        // data.
        hideLoadingDialog();
        reload();
    }
}
