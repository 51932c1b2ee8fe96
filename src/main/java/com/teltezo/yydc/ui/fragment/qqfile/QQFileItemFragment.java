/*
 * Pages QQ messages of one data type from qqMsgDao, 100 at a time and filtered by a name pattern,
 * into a flat list. createTimestamp inserts a day-header entry (type 0) before the first file
 * (type 1) of each new day. FileAdapter renders the shared data list, and its checkboxes set
 * isChecked, which getSelected, showCheckCount and the delete flow read. timeExport reads the
 * loaded file rows by time. Typing in the search box and pull-to-refresh both go through reload,
 * which restarts paging. Delete and time export first call PowerDialogUtis.isShowVip and stop when
 * it returns true.
 */
package com.teltezo.yydc.ui.fragment.qqfile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.ibaijian.yydc.R;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltezo.yydc.App;
import com.teltezo.yydc.ui.adapter.bean.WxFileAdapterEntity;
import com.teltezo.yydc.ui.dialog.TipDialog;
import com.teltezo.yydc.ui.fragment.BaseListFragment;
import com.teltezo.yydc.util.FileOpenUtil;
import com.teltezo.yydc.util.FileTools;
import com.teltezo.yydc.util.PowerDialogUtis;
import com.teltezo.yydc.util.TimeDateDialog;
import com.teltezo.yydc.util.TimeUtil;
import com.teltezo.yydc.utils.AudioTools;
import com.teltezo.yydc.wx.bean.QQMsgInfo;
import com.teltezo.yydc.wx.bean.WxExportMsgInfo;
import com.teltezo.yydc.wx.bean.WxMsgInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import the.hanlper.base.util.ToastUtil;

/**
 * File list of one QQ data type by day, filtered by the search box: tap opens, boxes select for delete, and the
 * time-range row exports the listed files of a range.
 */
public class QQFileItemFragment extends BaseListFragment {

    /**
     * Data type passed to the query. initView also restores it from the arguments.
     */
    protected int type;
    /** LIKE pattern on the file name. */
    protected String searchText = "%";
    /**
     * The same list object as adapter.getData(), since FileAdapter is built on it. It holds
     * headers and files interleaved in the order results arrive.
     */
    protected List<WxFileAdapterEntity> data = new ArrayList<>();
    protected BaseMultiItemQuickAdapter<WxFileAdapterEntity, BaseViewHolder> adapter;
    protected View ll_time_export;
    TextView tvCheckCount;

    public static QQFileItemFragment newInstance(int type) {
        QQFileItemFragment fragment = new QQFileItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        fragment.type = type;
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.qq_file_list_fragment;
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    protected void initView(View view) {
        page = 0;
        pageSize = 100;
        // Reads type back from the arguments, so a fragment the system re-creates, whose field
        // starts at 0, still queries the right type.
        if (getArguments() != null) type = getArguments().getInt("type");
        super.initView(view);
        tvCheckCount = view.findViewById(R.id.tv_checked_count);
        ll_time_export = view.findViewById(R.id.ll_time_export);
        ll_time_export.setOnClickListener(v -> timeExport());
        view.findViewById(R.id.ll_refersh).setOnClickListener(v -> refersh());
        adapter = new FileAdapter(data);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.item_empty_view, mRecyclerView);
        // Load-more calls initTestData directly, reading the next page with the current search
        // pattern.
        adapter.setOnLoadMoreListener(this::initTestData, mRecyclerView);
        mSwipeRefresh.setOnRefreshListener(this::reload);
        adapter.setOnItemClickListener((a, v, position) -> {
            WxFileAdapterEntity entity = data.get(position);
            // Only file rows open; tapping a day header does nothing.
            if (entity.type == 1) {
                WxMsgInfo info = (WxMsgInfo) entity.value;
                FileOpenUtil.openFile(getActivity(), info.getFile_path(), info.getFile_name());
            }
        });
        ((EditText) view.findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Wraps the text in % on both sides, so any name containing it matches. Empty text
                // gives "%%", which matches every name.
                searchText = "%" + s + "%";
                // Each keystroke restarts from the first page.
                reload();
            }
        });
        initTestData();
    }

    private void reload() {
        // Resetting page to 0 makes the next result count as a first page, so it replaces the
        // list.
        page = 0;
        adapter.setEnableLoadMore(true);
        initTestData();
    }

    /**
     * The first page (page is 1 once the query has taken it) replaces the list.
     */
    public boolean initTestData() {
        // The offset uses page before the increment: page 2 with pageSize 100 reads rows 200 to
        // 299, and page becomes 3 before the result arrives.
        App.getMy().getAppDatabase().qqMsgDao().findWxDataTypeMsg(type, page++ * pageSize, pageSize, searchText)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(msgBeans -> {
                    if (page <= 1) {
                        // Clearing adapter.getData() also empties data, since they are one list.
                        adapter.getData().clear();
                    }
                    for (WxMsgInfo msgBean : msgBeans) {
                        // The header goes in before the file row, so it sits above the first file
                        // of its day.
                        createTimestamp(msgBean);
                        WxFileAdapterEntity entity = new WxFileAdapterEntity<WxMsgInfo>();
                        entity.type = 1;
                        entity.time = msgBean.getCreated_time();
                        entity.value = msgBean;
                        data.add(entity);
                    }
                    loadResult(msgBeans, adapter);
                    // Refreshes the label, which empties once a first page has cleared the checked
                    // rows.
                    showCheckCount();
                }, Throwable::printStackTrace);
        return false;
    }

    /**
     * Adds a day header when the list is empty or the last entry is of another day.
     */
    public boolean createTimestamp(WxMsgInfo msgInfo) {
        // Days are compared as formatted year-month-day strings, so two times on the same calendar
        // day share one header.
        String date = TimeUtil.formatDateChinaYMD(msgInfo.getCreated_time());
        // The last entry may be a header or a file. A header carries the time of its first file,
        // so either gives that day. A row arriving after rows of another day gets a new header
        // even if its day appeared earlier.
        if (data.size() != 0 && date.equalsIgnoreCase(TimeUtil.formatDateChinaYMD(data.get(data.size() - 1).time))) {
            return false;
        }
        WxFileAdapterEntity timeEntity = new WxFileAdapterEntity();
        timeEntity.type = 0;
        timeEntity.time = msgInfo.getCreated_time();
        // The header stores the formatted date string as its value, and FileAdapter prints it with
        // toString.
        timeEntity.value = date;
        data.add(timeEntity);
        return true;
    }

    public List<WxFileAdapterEntity> getSelected() {
        // Iterates in data order. Headers are never checked because only file rows have a
        // checkbox.
        List<WxFileAdapterEntity> selected = new LinkedList<>();
        for (WxFileAdapterEntity entity : data) {
            if (entity.isChecked) selected.add(entity);
        }
        return selected;
    }

    private void showCheckCount() {
        int count = getSelected().size();
        tvCheckCount.setText(count > 0 ? "已选择" + count + "项" : "");
    }

    public void refersh() {
        // Returns at once when the VIP check is true, before the selection is looked at.
        if (PowerDialogUtis.isShowVip(_mActivity)) return;
        if (getSelected().isEmpty()) {
            showFailTips("请选择要删除的文件");
            return;
        }
        TipDialog tipDialog = new TipDialog(_mActivity);
        tipDialog.show();
        tipDialog.setMsg("确认删除，删除后文件无法找回");
        tipDialog.setOnDialogClick(new TipDialog.OnDialogClick() {
            @Override
            public void onSureClick() {
                tipDialog.dismiss();
                deleteVoice();
                // The label is refreshed after deletion so the removed items no longer count.
                showCheckCount();
            }
        });
    }

    /**
     * Removes each checked entry's database row, list entry and file on disk. An exception stops
     * the loop at that entry and leaves later entries in place, but the list is still redrawn.
     */
    public void deleteVoice() {
        try {
            for (WxFileAdapterEntity entity : getSelected()) {
                QQMsgInfo info = (QQMsgInfo) entity.value;
                App.getMy().getAppDatabase().qqMsgDao().delete(info);
                // Removing from adapter.getData() also removes from data. getSelected returned a
                // separate list, so this does not disturb the iteration.
                adapter.getData().remove(entity);
                new File(info.getFile_path()).delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies the listed files whose time lies in the picked range into the export folder, recorded with tag "file".
     */
    public void timeExport() {
        if (PowerDialogUtis.isShowVip(_mActivity)) return;
        // The dialog passes back the picked range. Entity times are compared directly against it,
        // so both ends are inclusive.
        TimeDateDialog.showDialogTime(getContext(), (startTime, endTime) -> {
            int count = 0;
            for (WxFileAdapterEntity entity : data) {
                // Skips headers and files outside the range. Only files already loaded into data
                // are considered, not pages that have not been fetched.
                if (entity.type != 1 || entity.time < startTime || entity.time > endTime) continue;
                WxMsgInfo info = (WxMsgInfo) entity.value;
                // The copy's path is derived from the source path by AudioTools.getFileBakPath.
                String target = AudioTools.getFileBakPath(info.getFile_path());
                try {
                    FileTools.copyFile(info.getFile_path(), target);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed copy gets no database record and is not counted.
                    continue;
                }
                WxExportMsgInfo exportMsgInfo = new WxExportMsgInfo();
                // created_time records when the copy was made, which is the time
                // WxFileExportItemFragment displays. update_time keeps the source file's value.
                exportMsgInfo.setCreated_time(System.currentTimeMillis());
                exportMsgInfo.setFile_name(info.getFile_name());
                exportMsgInfo.setFile_path(target);
                exportMsgInfo.setOrigin_file_path(info.getFile_path());
                exportMsgInfo.setFile_extend_name(info.getFile_extend_name());
                exportMsgInfo.setFile_size(info.getFile_size());
                exportMsgInfo.setUpdate_time(info.getUpdate_time());
                exportMsgInfo.setName_md5(info.getName_md5());
                exportMsgInfo.setFile_user(info.getFile_user());
                // WxFileExportItemFragment queries tag "file", so these copies appear there.
                exportMsgInfo.setFile_tag("file");
                exportMsgInfo.setExport_id(0L);
                App.getMy().getAppDatabase().exportMsgInfo().insert(exportMsgInfo);
                count++;
            }
            // count covers only the successful copies.
            ToastUtil.showToast("已导出" + count + "个文件，在导出页面查看");
        });
    }

    /** Day headers (type 0) and file rows (type 1). */
    class FileAdapter extends BaseMultiItemQuickAdapter<WxFileAdapterEntity, BaseViewHolder> {
        FileAdapter(List<WxFileAdapterEntity> data) {
            super(data);
            // Registers the section layout for view type 0 and the file row for view type 1.
            addItemType(0, R.layout.item_close_section);
            addItemType(1, R.layout.item_qq_file);
        }

        @Override
        protected void convert(BaseViewHolder helper, WxFileAdapterEntity item) {
            if (helper.getItemViewType() == 0) {
                // Headers only show their stored date string.
                helper.setText(R.id.tv_timestamp, item.value.toString());
                return;
            }
            WxMsgInfo info = (WxMsgInfo) item.value;
            helper.setText(R.id.tv_name, info.getFile_name())
                    .setText(R.id.tv_size, FileTools.getSize(info.getFile_size()) + "  " + TimeUtil.formatDateChina(new Date(info.getCreated_time())));
            CheckBox checkBox = helper.getView(R.id.cb_check_selected);
            // Detaching the listener first stops the recycled holder's old listener from changing
            // another item's flag when the state is restored.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(item.isChecked);
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                item.isChecked = isChecked;
                // Each change recounts over the whole list.
                showCheckCount();
            });
        }
    }
}
