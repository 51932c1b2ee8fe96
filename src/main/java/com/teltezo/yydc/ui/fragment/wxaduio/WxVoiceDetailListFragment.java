/*
 * Shows voice messages as expandable day groups: header rows (WxVoiceLevel0Item) each followed by
 * voice rows (WxFileAdapterEntity of type 1), all in the flat list data that backs the adapter.
 * Loading runs initTestData, then showPage, which adds a header whenever createTimestamp sees a
 * new day, then loadResult, which attaches each new row to the header above it before the base
 * class finishes the page. reload drops the pending query and resets page, data and lastDay.
 * Selection lives on the rows' isChecked flags; getSelected gathers them, and the merge, export,
 * transcribe and share actions work on that list, converting to mp3 where needed.
 */
package com.teltezo.yydc.ui.fragment.wxaduio;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.ibaijian.yydc.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.teltezo.yydc.App;
import com.teltezo.yydc.event.UserDeleteEvent;
import com.teltezo.yydc.event.WxVoiceAdapterCheckChangeEvent;
import com.teltezo.yydc.event.WxVoiceExpAdapterCheckDateEvent;
import com.teltezo.yydc.ui.activity.FileTranscriberActivity;
import com.teltezo.yydc.ui.adapter.WxVoiceExpandableItemAdapter;
import com.teltezo.yydc.ui.adapter.bean.WxFileAdapterEntity;
import com.teltezo.yydc.ui.adapter.bean.WxVoiceLevel0Item;
import com.teltezo.yydc.ui.dialog.ChangeNameDialog;
import com.teltezo.yydc.ui.dialog.TipDialog;
import com.teltezo.yydc.ui.fragment.BaseListFragment;
import com.teltezo.yydc.ui.view.CustomLinearLayoutManager;
import com.teltezo.yydc.util.PowerDialogUtis;
import com.teltezo.yydc.util.TimeUtil;
import com.teltezo.yydc.utils.AudioTools;
import com.teltezo.yydc.wx.bean.WxExportInfo;
import com.teltezo.yydc.wx.bean.WxExportMsgInfo;
import com.teltezo.yydc.wx.bean.WxMsgInfo;
import com.teltezo.yydc.wx.util.DealTransMsgRunable;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import the.hanlper.base.util.DateUtil;

/**
 * Voices under open day headers. Alone it shows one contact's voices (arguments fileUser and name,
 * from WxUserVoiceActivity); subclasses query other voices through initTestData.
 */
public class WxVoiceDetailListFragment extends BaseListFragment {
    /**
     * Shows "已选择N项" for the checked count and is cleared on reload.
     */
    TextView tvCheckCount;
    Button ll_hebing;

    /**
     * Headers and voice rows in display order, shared with the adapter; rows of a closed day are
     * taken out of it but stay in their header's sub-items.
     */
    protected List<MultiItemEntity> data;
    protected WxVoiceExpandableItemAdapter adapter;
    /** Redraws the rows (subclasses post to it once a page is shown). */
    protected Handler mHandler = new Handler(msg -> {
        adapter.notifyDataSetChanged();
        return true;
    });
    /**
     * The header of the most recently added day; createTimestamp compares against it, and reload
     * nulls it so the next load starts with a fresh header.
     */
    private WxVoiceLevel0Item lastDay;
    /**
     * The contact whose voices are shown; null when the fragment is made without that argument, as
     * subclasses are.
     */
    private String fileUser;
    /** The page query under way; a reload drops it so its rows do not join the new list. */
    protected Disposable loading;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_wx_voice_detail_list;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        view.setBackgroundResource(R.color.white);
        // data must exist before the adapter is built, since the adapter wraps this same list.
        data = new ArrayList<>();
        adapter = new WxVoiceExpandableItemAdapter(data);
        adapter.activity = _mActivity;
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(_mActivity));
        mRecyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.item_voice_empty_view, mRecyclerView);
        // The empty view's refresh button reloads from page 0.
        adapter.getEmptyView().findViewById(R.id.btn_refresh).setOnClickListener(v -> reload());
        // Each load-more request calls initTestData again; the paging subclasses fetch the next
        // page from it.
        adapter.setOnLoadMoreListener(this::initTestData, mRecyclerView);
        mSwipeRefresh.setOnRefreshListener(this::reload);

        // getArguments can be null, in which case fileUser stays null.
        fileUser = getArguments() == null ? null : getArguments().getString("fileUser");
        adapter.isClickUser = fileUser == null;
        // Only a contact view gets a title, a back button and a delete-all button.
        if (fileUser != null) {
            mTopLayout.setTitle(getArguments().getString("name"));
            mTopLayout.addLeftBackImageButton().setOnClickListener(v -> onBackPressed());
            mTopLayout.addRightImageButton(R.mipmap.yuyin_shanchu, the.one.base.R.id.topbar_right_about_button)
                    .setOnClickListener(v -> deleteUserVoice());
        }
        initTestData();
    }

    /**
     * Loads the contact's voices (all at once, newest first).
     */
    public boolean initTestData() {
        // The contact's whole list comes in one query, so loadMoreEnd follows to stop the adapter
        // asking for more.
        loading = App.getMy().getAppDatabase().wxMsgDao().findWxByUserAll(fileUser, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    showPage(list);
                    adapter.loadMoreEnd();
                }, Throwable::printStackTrace);
        return true;
    }

    /**
     * Appends a page of voices under their day headers.
     */
    protected void showPage(List<WxMsgInfo> list) {
        // The header check runs before the row is added so the row lands after its day's header.
        // Messages must arrive grouped by day: days A, A, B give header A, two rows, header B, one
        // row, but a later A would get a second A header.
        for (WxMsgInfo msg : list) {
            createTimestamp(msg);
            WxFileAdapterEntity<WxMsgInfo> entity = new WxFileAdapterEntity<>();
            entity.type = 1;
            entity.uniqueId = msg.getId();
            entity.time = msg.getCreated_time();
            entity.value = msg;
            data.add(entity);
        }
        // The new rows are attached to their headers in loadResult before the base class finishes
        // the page.
        loadResult(list, adapter);
    }

    /**
     * Adds an open day header when msg starts a new day.
     */
    public boolean createTimestamp(WxMsgInfo msg) {
        String day = TimeUtil.formatDateChinaYMD(msg.getCreated_time());
        // Compares only with the last header's day text, so a message of the same day adds nothing
        // and returns false.
        if (lastDay != null && day.equals(lastDay.wxFileAdapterEntity.value)) {
            return false;
        }
        WxFileAdapterEntity<String> entity = new WxFileAdapterEntity<>();
        entity.value = day;
        lastDay = new WxVoiceLevel0Item(entity);
        // New headers start open, so their rows stay in the flat list.
        lastDay.setExpanded(true);
        data.add(lastDay);
        return true;
    }

    /**
     * The rows after a header become that day's voices; rows of a closed day leave the list.
     */
    @Override
    protected void loadResult(List<?> list, BaseQuickAdapter adapter) {
        // The whole list is scanned each page; the contains check keeps rows from earlier pages
        // from being added to a header twice.
        WxVoiceLevel0Item day = null;
        for (int i = 0; i < data.size(); i++) {
            MultiItemEntity item = data.get(i);
            if (item instanceof WxVoiceLevel0Item) {
                day = (WxVoiceLevel0Item) item;
            } else if (day != null && !day.getSubItems().contains(item)) {
                day.getSubItems().add((WxFileAdapterEntity) item);
                if (!day.isExpanded()) {
                    // A row under a closed header (a page continuing a day the user closed) leaves
                    // the flat list; i-- keeps the next item from being skipped after the removal.
                    data.remove(i--);
                }
            }
        }
        super.loadResult(list, adapter);
    }

    public void reload() {
        // Disposing stops a late result of the old query from being appended to the fresh list.
        if (loading != null) {
            loading.dispose();
        }
        page = 0;
        data.clear();
        lastDay = null;
        tvCheckCount.setText("");
        // Turns load-more back on after a loadMoreEnd from an earlier load.
        adapter.setEnableLoadMore(true);
        initTestData();
    }

    /**
     * The checked voices of every day, open or closed.
     */
    public List<WxFileAdapterEntity> getSelected() {
        List<WxFileAdapterEntity> selected = new ArrayList<>();
        // Reads the headers' sub-items rather than the flat rows, so checked voices of closed days
        // count too.
        for (MultiItemEntity item : data) {
            if (item instanceof WxVoiceLevel0Item) {
                for (WxFileAdapterEntity entity : ((WxVoiceLevel0Item) item).getSubItems()) {
                    if (entity.isChecked) {
                        selected.add(entity);
                    }
                }
            }
        }
        return selected;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkBoxChange(WxVoiceAdapterCheckChangeEvent event) {
        int count = getSelected().size();
        // Three checked rows give "已选择3项" and none gives an empty text; other methods call this
        // with a null event.
        tvCheckCount.setText(count > 0 ? "已选择" + count + "项" : "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkDay(WxVoiceExpAdapterCheckDateEvent event) {
        // Every row of the day takes the header's own flag, then the list is redrawn and the count
        // refreshed.
        for (WxFileAdapterEntity entity : event.level0Item.getSubItems()) {
            entity.isChecked = event.level0Item.isCheckedMyDate;
        }
        adapter.notifyDataSetChanged();
        checkBoxChange(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userDelete(UserDeleteEvent event) {
        reload();
    }

    private void deleteUserVoice() {
        TipDialog dialog = new TipDialog(_mActivity);
        dialog.show();
        dialog.setMsg("确认删除该用户所有语音文件，删除后文件无法找回");
        dialog.setOnDialogClick(() -> {
            dialog.dismiss();
            // Deletion of all of fileUser's voices is left to the adapter once the user confirms.
            adapter.deleteAllUserVoice(fileUser);
        });
    }

    public void mergeAudio() {
        List<WxFileAdapterEntity> selected = getSelected();
        // A merge needs at least two voices.
        if (selected.size() < 2) {
            showFailTips("合并最少选择两条语音");
            return;
        }
        // The isShowVip check is made only above 30 voices, and the merge stops when it reports
        // true.
        if (selected.size() > 30 && PowerDialogUtis.isShowVip(_mActivity)) {
            return;
        }
        withNote("合并中...", "合并成功，结果在首页-合并-合并页中查看", note -> {
            List<String> paths = new ArrayList<>();
            for (WxFileAdapterEntity entity : selected) {
                // Voices whose conversion returns null are skipped, so the merged file can hold
                // fewer voices than were checked.
                String path = toMp3((WxMsgInfo) entity.value);
                if (path != null) {
                    paths.add(path);
                }
            }
            String merged = AudioTools.hebingMp3File(paths, note);
            // Merges of one day share one export record of type 1.
            String alias = DateUtil.getStringDateYMD(new Date());
            // The alias is today's date, so the lookup finds today's record: with none, a record
            // with total 1 is inserted and its insert id used; otherwise its total_size goes up by
            // one and it is updated.
            WxExportInfo info = App.getMy().getAppDatabase().exportInfoDao().findByAlias(1, alias);
            long exportId;
            if (info == null) {
                info = newExportInfo(1, alias, note, 1);
                exportId = App.getMy().getAppDatabase().exportInfoDao().insert(info);
            } else {
                info.setTotal_size(info.getTotal_size() + 1);
                App.getMy().getAppDatabase().exportInfoDao().update(info);
                exportId = info.getId();
            }
            // The record describes the merged mp3 itself, with the size read from the file on disk
            // and the note as its tag.
            File file = new File(merged);
            WxExportMsgInfo msgInfo = new WxExportMsgInfo();
            msgInfo.setCreated_time(System.currentTimeMillis());
            msgInfo.setUpdate_time(System.currentTimeMillis());
            msgInfo.setFile_name(file.getName());
            msgInfo.setFile_path(merged);
            msgInfo.setFile_extend_name("mp3");
            msgInfo.setFile_size(file.length());
            msgInfo.setFile_tag(note);
            msgInfo.setExport_id(exportId);
            App.getMy().getAppDatabase().exportMsgInfo().insert(msgInfo);
        });
    }

    public void exportAudio() {
        List<WxFileAdapterEntity> selected = getSelected();
        // An export needs at least one voice.
        if (selected.size() < 1) {
            showFailTips("请选择导出的语音");
            return;
        }
        // As with merging, the isShowVip check applies only above 30 voices.
        if (selected.size() > 30 && PowerDialogUtis.isShowVip(_mActivity)) {
            return;
        }
        withNote("导出中...", "导出成功", note -> {
            // Each export makes a new type-0 record, with the date and minute as alias and the
            // selected count as total.
            WxExportInfo info = newExportInfo(0, DateUtil.getStringDateYMDHHMM(new Date()), note, selected.size());
            long exportId = App.getMy().getAppDatabase().exportInfoDao().insert(info);
            // Each voice gets an export row that reuses its own times, name, path, size and user
            // under the new record's id.
            for (WxFileAdapterEntity entity : selected) {
                WxMsgInfo msg = (WxMsgInfo) entity.value;
                WxExportMsgInfo msgInfo = new WxExportMsgInfo();
                msgInfo.setCreated_time(msg.getCreated_time());
                msgInfo.setUpdate_time(msg.getUpdate_time());
                msgInfo.setFile_name(msg.getFile_name());
                msgInfo.setFile_path(msg.getFile_path());
                msgInfo.setFile_extend_name(msg.getFile_extend_name());
                msgInfo.setFile_size(msg.getFile_size());
                msgInfo.setFile_user(msg.getFile_user());
                msgInfo.setExport_id(exportId);
                App.getMy().getAppDatabase().exportMsgInfo().insert(msgInfo);
                DealTransMsgRunable.transExportFunction(msg, note);
            }
        });
    }

    /**
     * Both timestamps are set to now and the platform to 0.
     */
    private WxExportInfo newExportInfo(int type, String alias, String note, int size) {
        WxExportInfo info = new WxExportInfo();
        info.setCreated_time(System.currentTimeMillis());
        info.setUpdate_time(System.currentTimeMillis());
        info.setPlatform(0);
        info.setExport_type(type);
        info.setExport_alias(alias);
        info.setDesc(note);
        info.setTotal_size(size);
        return info;
    }

    /**
     * Asks for a note, then runs work with it off the main thread and unchecks everything.
     */
    private void withNote(String loading, String done, Consumer<String> work) {
        ChangeNameDialog dialog = new ChangeNameDialog(_mActivity);
        dialog.show();
        dialog.setTitle("添加备注");
        dialog.setHint("在此输入备注信息");
        dialog.setmOnDialogClick(note -> {
            // An empty or null note shows a toast and keeps the dialog open.
            if (note == null || note.length() == 0) {
                Toast.makeText(_mActivity, "请填入备注", Toast.LENGTH_SHORT).show();
                return;
            }
            dialog.dismiss();
            showLoadingDialog(loading);
            // The work runs on an io thread; an exception it throws goes to the error branch
            // instead of the success branch.
            Completable.fromAction(() -> work.accept(note))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        hideLoadingDialog();
                        for (MultiItemEntity item : data) {
                            if (item instanceof WxVoiceLevel0Item) {
                                ((WxVoiceLevel0Item) item).isCheckedMyDate = false;
                                for (WxFileAdapterEntity entity : ((WxVoiceLevel0Item) item).getSubItems()) {
                                    entity.isChecked = false;
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        checkBoxChange(null);
                        showSuccessTips(done);
                    }, e -> {
                        e.printStackTrace();
                        hideLoadingDialog();
                        showFailTips("操作失败");
                    });
        });
    }

    /**
     * The voice as an mp3 file, converted when it has not been yet; null when that fails.
     */
    private String toMp3(WxMsgInfo msg) {
        return msg.getTargetPath() != null ? msg.getTargetPath() : AudioTools.silkToMp3(msg.getSourcePath());
    }

    public void trans() {
        List<WxFileAdapterEntity> selected = getSelected();
        // Transcribing takes exactly one voice.
        if (selected.size() == 0) {
            showFailTips("未选择语音");
            return;
        }
        if (selected.size() > 1) {
            showFailTips("只能选择一条语音");
            return;
        }
        String path = toMp3((WxMsgInfo) selected.get(0).value);
        if (path == null) {
            showFailTips("语音转换失败");
            return;
        }
        // The activity gets the mp3 path and the "where" value "new".
        Intent intent = new Intent(_mActivity, FileTranscriberActivity.class);
        intent.putExtra("filePath", path);
        intent.putExtra("where", "new");
        startActivity(intent);
    }

    public void onShare() {
        List<WxFileAdapterEntity> selected = getSelected();
        // Sharing takes exactly one voice.
        if (selected.size() != 1) {
            showFailTips("分享只能选择一条");
            return;
        }
        String path = toMp3((WxMsgInfo) selected.get(0).value);
        if (path == null) {
            showFailTips("语音转换失败");
            return;
        }
        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // the roots configured for that authority.
        Uri uri = FileProvider.getUriForFile(_mActivity, "cn.ibaijian.yydc.fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The wildcard type lets any app that accepts a stream appear in the chooser.
        intent.setType("*/*");
        startActivity(Intent.createChooser(intent, "分享到"));
    }
}
