/*
 * Shows exported voice records grouped by export in one flat list. A page of WxExportInfo rows is
 * queried, each non-empty export adds a type 0 header entity, and a second query per export
 * inserts its voices as type 1 entities right after that header. Check state lives in the
 * entities; each WxVoiceAdapterCheckChangeEvent recounts it into tvCheckCount. The checked voices
 * drive delete, merge, transcribe and share; delete and merge write to the export tables, and
 * delete ends with a reload that restarts paging at page 0.
 */
package com.teltezo.yydc.ui.fragment.audio;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ibaijian.yydc.R;

import com.teltezo.yydc.App;
import com.teltezo.yydc.event.WxVoiceAdapterCheckChangeEvent;
import com.teltezo.yydc.ui.activity.FileTranscriberActivity;
import com.teltezo.yydc.ui.adapter.bean.WxFileAdapterEntity;
import com.teltezo.yydc.ui.adapter.export.WxExportVoiceMsgAdapter;
import com.teltezo.yydc.ui.dialog.ChangeNameDialog;
import com.teltezo.yydc.ui.dialog.TipDialog;
import com.teltezo.yydc.ui.fragment.BaseListFragment;
import com.teltezo.yydc.util.FileTools;
import com.teltezo.yydc.utils.AudioTools;
import com.teltezo.yydc.wx.bean.FileNameUtil;
import com.teltezo.yydc.wx.bean.WxExportInfo;
import com.teltezo.yydc.wx.bean.WxExportMsgInfo;
import com.teltezo.yydc.wx.util.DealMsgInfo;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import the.hanlper.base.util.DateUtil;

/**
 * Exported voices (platform 0, export type 0) by export, newest first: each export's header row is
 * followed by its voices. The checked voices are deleted, merged, transcribed or shared.
 */
public class WxExportAudioDetailListFragment extends BaseListFragment {
    /**
     * Shows 已选择N项 for N checked voices, or nothing when none are checked; it is also cleared when
     * a first page arrives.
     */
    TextView tvCheckCount;
    LinearLayout llDelete;
    Button llHebing;
    LinearLayout ll_all_check;
    LinearLayout ll_trans;
    /**
     * Backing list of the adapter; headers and voices are added and removed here and the adapter
     * is then notified.
     */
    List<WxFileAdapterEntity> data = new ArrayList<>();
    WxExportVoiceMsgAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_export_audio;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView(View view) {
        // page starts at 0 so the first load reads offset 0 and its result counts as the first
        // page.
        page = 0;
        pageSize = 20;
        view.setBackgroundResource(R.color.white);
        super.initView(view);
        mTopLayout.setTitle("导出语音");
        mTopLayout.addLeftBackImageButton().setOnClickListener(v -> onBackPressed());
        adapter = new WxExportVoiceMsgAdapter(data, 0, _mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.item_empty_view, mRecyclerView);
        // Load-more reuses initTestData, which advances page itself.
        adapter.setOnLoadMoreListener(this::initTestData, mRecyclerView);
        mSwipeRefresh.setOnRefreshListener(this::reload);
        initTestData();
    }

    public void reload() {
        page = 0;
        // Re-enabled so paging can resume after a short page ended load-more.
        adapter.setEnableLoadMore(true);
        initTestData();
    }

    /**
     * Loads a page of exports; each one's header goes in now and its voices follow it when they
     * arrive.
     */
    public boolean initTestData() {
        // page++ uses the current page for the offset and advances it at once: with pageSize 20,
        // page 0 reads offset 0, and the next call reads offset 20.
        App.getMy().getAppDatabase().exportInfoDao().findAll(0, 0, page++ * pageSize, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // page was advanced by the query, so 1 means the first page has arrived.
                    if (page == 1) {
                        data.clear();
                        tvCheckCount.setText("");
                    }
                    for (WxExportInfo info : result) {
                        // An export whose voices were all deleted is left out.
                        if (info.getTotal_size() == 0) {
                            continue;
                        }
                        WxFileAdapterEntity head = new WxFileAdapterEntity();
                        head.type = 0;
                        head.value = info.getExport_alias() + "  " + info.getDesc() + "（" + info.getTotal_size() + "条）";
                        data.add(head);
                        // Each header starts its own voices query, and results may return in any
                        // order; each is inserted after its own header, so the order of arrival
                        // does not matter.
                        loadVoices(info.getId(), head);
                    }
                    // loadResult measures the raw result, skipped exports included, so a full page
                    // keeps load-more on even when some of its exports were empty.
                    loadResult(result, adapter);
                }, Throwable::printStackTrace);
        return true;
    }

    private void loadVoices(int exportId, WxFileAdapterEntity head) {
        App.getMy().getAppDatabase().exportMsgInfo().findWxMsg(exportId, 0, 1000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    int index = data.indexOf(head);
                    // The list was reloaded meanwhile.
                    if (index < 0) {
                        return;
                    }
                    List<WxFileAdapterEntity> voices = new ArrayList<>();
                    for (WxExportMsgInfo info : result) {
                        WxFileAdapterEntity entity = new WxFileAdapterEntity();
                        entity.type = 1;
                        entity.time = info.getCreated_time();
                        entity.value = info;
                        entity.setExportId(exportId);
                        voices.add(entity);
                    }
                    // Inserting at index + 1 keeps the voices directly under their header, ahead
                    // of any later header.
                    data.addAll(index + 1, voices);
                    adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkBoxChange(WxVoiceAdapterCheckChangeEvent event) {
        // The count is rebuilt from data each time, so bulk changes stay right when onAllCheck and
        // clearChecked call this directly with a null event.
        int count = getSelected().size();
        tvCheckCount.setText(count > 0 ? "已选择" + count + "项" : "");
    }

    public List<WxFileAdapterEntity> getSelected() {
        List<WxFileAdapterEntity> list = new ArrayList<>();
        for (WxFileAdapterEntity entity : data) {
            // Only voice rows count; a header never adds to the selection.
            if (entity.type == 1 && entity.isChecked) {
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Checks every voice, or unchecks them all when all are checked already.
     */
    public void onAllCheck() {
        // Stays true when no voice is unchecked, which includes a list with no voices; the second
        // loop then changes nothing.
        boolean all = true;
        for (WxFileAdapterEntity entity : data) {
            if (entity.type == 1 && !entity.isChecked) {
                all = false;
            }
        }
        for (WxFileAdapterEntity entity : data) {
            if (entity.type == 1) {
                entity.isChecked = !all;
            }
        }
        adapter.notifyDataSetChanged();
        // Called with null since the handler ignores its event; this refreshes the count after the
        // bulk change.
        checkBoxChange(null);
    }

    /**
     * After confirmation deletes the checked voices: each row, one off its export's total (never
     * below 0) and the exported copy; then reloads.
     */
    public void clickDelete() {
        List<WxFileAdapterEntity> list = getSelected();
        if (list.size() == 0) {
            showFailTips("未选择语音");
            return;
        }
        TipDialog tipDialog = new TipDialog(_mActivity);
        tipDialog.show();
        tipDialog.setMsg("确认删除，删除后文件无法找回");
        // The selection was taken before the dialog opened, so check changes made while it is open
        // are ignored.
        tipDialog.setOnDialogClick(() -> {
            tipDialog.dismiss();
            for (WxFileAdapterEntity entity : list) {
                WxExportMsgInfo msg = (WxExportMsgInfo) entity.value;
                // Runs on the main thread; each voice looks up and updates its export separately,
                // so two voices of one export lower its total twice.
                App.getMy().getAppDatabase().exportMsgInfo().delete(msg);
                WxExportInfo info = App.getMy().getAppDatabase().exportInfoDao().findById(entity.getExportId());
                if (info != null) {
                    // The file is deleted only when the export is found, since its desc builds the
                    // folder path.
                    info.setTotal_size(Math.max(0, info.getTotal_size() - 1));
                    App.getMy().getAppDatabase().exportInfoDao().update(info);
                    // The export's own copy: file_path when the original is kept apart, else the
                    // mp3 put in the note's export folder.
                    new File(msg.getOrigin_file_path() != null ? msg.getFile_path() : FileTools.getRootPath() + "/export/"
                            + info.getDesc().replace('/', '_') + "/" + FileNameUtil.getFileName(msg.getFile_name()) + ".mp3").delete();
                }
            }
            // Reports the selected count whether or not each file delete succeeded.
            showSuccessTips("删除:" + list.size() + "条");
            // Reloading from page 0 drops exports whose total has reached 0.
            reload();
        });
    }

    public void clickHebing() {
        // A merge needs at least two checked voices.
        if (getSelected().size() < 2) {
            showFailTips("合并最少选择两条语音");
            return;
        }
        ChangeNameDialog dialog = new ChangeNameDialog(_mActivity);
        dialog.show();
        dialog.setTitle("添加备注");
        dialog.setHint("在此输入备注信息");
        // Only a non-empty note merges and closes the dialog.
        dialog.setmOnDialogClick(s -> {
            if (s != null && s.length() > 0) {
                dialog.dismiss();
                asyncCombin(s);
            } else {
                showToast("请添加备注");
            }
        });
    }

    public void asyncCombin(String s) {
        showLoadingDialog("合并中...");
        // combinMp3 converts files and writes the database, so it runs on the io scheduler; any
        // exception it throws ends in the failure branch.
        Flowable.fromCallable(() -> combinMp3(s)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    hideLoadingDialog();
                    showSuccessTips("合并成功，结果在首页-合并-合并页中查看");
                    // Checks are cleared only on success, so a failed merge keeps the selection
                    // for another try.
                    clearChecked();
                }, throwable -> {
                    hideLoadingDialog();
                    showFailTips("合并异常");
                });
    }

    private void clearChecked() {
        for (WxFileAdapterEntity entity : data) {
            // Headers are reset too, which changes nothing because only type 1 rows are counted.
            entity.isChecked = false;
        }
        adapter.notifyDataSetChanged();
        checkBoxChange(null);
    }

    /**
     * Joins the checked voices in list order into one mp3 and records it as a merge export (type 1)
     * under today's date, as the merge page does.
     */
    private String combinMp3(String s) {
        List<String> filePathList = new ArrayList<>();
        for (WxFileAdapterEntity entity : getSelected()) {
            WxExportMsgInfo value = (WxExportMsgInfo) entity.value;
            // A voice with origin_file_path uses that path directly; otherwise file_path goes
            // through silkToMp3, and a null result leaves that voice out of the merge.
            String path = value.getOrigin_file_path() != null ? value.getOrigin_file_path() : AudioTools.silkToMp3(value.getFile_path());
            if (path != null) {
                filePathList.add(path);
            }
        }
        String hebingMp3File = AudioTools.hebingMp3File(filePathList, s);
        File file = new File(hebingMp3File);
        long now = System.currentTimeMillis();
        // Merges made on the same day share one export found by this alias: with one merge already
        // there its total goes from 1 to 2 and the new file joins it. desc keeps the first merge's
        // note, and later notes go only into file_tag.
        String alias = DateUtil.getStringDateYMD(new Date(now));
        long exportId;
        WxExportInfo byAlias = App.getMy().getAppDatabase().exportInfoDao().findByAlias(1, alias);
        if (byAlias == null) {
            WxExportInfo wxExportInfo = new WxExportInfo();
            wxExportInfo.setCreated_time(now);
            wxExportInfo.setUpdate_time(now);
            wxExportInfo.setPlatform(0);
            wxExportInfo.setExport_type(1);
            wxExportInfo.setExport_alias(alias);
            wxExportInfo.setDesc(s);
            wxExportInfo.setTotal_size(1);
            // The id returned by insert links the new message row to this export.
            exportId = App.getMy().getAppDatabase().exportInfoDao().insert(wxExportInfo);
        } else {
            byAlias.setTotal_size(byAlias.getTotal_size() + 1);
            exportId = byAlias.getId();
            App.getMy().getAppDatabase().exportInfoDao().update(byAlias);
        }
        WxExportMsgInfo msgInfo = new WxExportMsgInfo();
        msgInfo.setCreated_time(now);
        msgInfo.setUpdate_time(now);
        msgInfo.setFile_name(file.getName());
        msgInfo.setFile_path(hebingMp3File);
        msgInfo.setFile_extend_name("mp3");
        msgInfo.setFile_size(file.length());
        msgInfo.setFile_tag(s);
        msgInfo.setExport_id(exportId);
        App.getMy().getAppDatabase().exportMsgInfo().insert(msgInfo);
        return hebingMp3File;
    }

    /**
     * The checked voice's mp3, converting it when needed; null when there is not exactly one.
     */
    private String oneMp3(String none, String many) {
        List<WxFileAdapterEntity> list = getSelected();
        // Both none and several checked voices fail, each with its own message.
        if (list.size() != 1) {
            showFailTips(list.size() == 0 ? none : many);
            return null;
        }
        // The entity holds a WxExportMsgInfo, so that type must also be a DealMsgInfo or this cast
        // throws.
        DealMsgInfo value = (DealMsgInfo) list.get(0).value;
        // A stored target path wins; otherwise the source is converted, and a null conversion
        // makes the callers return without any message.
        return value.getTargetPath() != null ? value.getTargetPath() : AudioTools.silkToMp3(value.getSourcePath());
    }

    public void trans() {
        String path = oneMp3("未选择语音", "只能选择一条语音");
        if (path == null) {
            return;
        }
        Intent intent = new Intent(_mActivity, FileTranscriberActivity.class);
        intent.putExtra("filePath", path);
        intent.putExtra("where", "new");
        startActivity(intent);
    }

    public void onShare() {
        String path = oneMp3("未选择分享对象", "分享只能选择一条");
        if (path == null) {
            return;
        }
        // FileProvider turns the file into a content URI under this authority; it throws
        // IllegalArgumentException if the file is outside the paths the provider is configured
        // for.
        Uri uri = FileProvider.getUriForFile(_mActivity, "cn.ibaijian.yydc.fileprovider", new File(path));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("*/*");
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }
}
