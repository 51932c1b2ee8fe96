/*
 * Lists exported-file records from the app database 100 at a time. Each record is wrapped in a
 * WxFileAdapterEntity whose isChecked flag is the selection state. initView builds the adapter
 * over the shared data list, wires load-more, pull-to-refresh and the bottom buttons, then loads
 * the first page. initTestData appends each page to data. getSelected scans data for checked
 * entries, and the count label, onShare and refersh all read it, so they act on the same flags.
 */
package com.teltezo.yydc.ui.fragment.audio;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.ibaijian.yydc.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltezo.yydc.App;
import com.teltezo.yydc.ui.adapter.bean.WxFileAdapterEntity;
import com.teltezo.yydc.ui.dialog.TipDialog;
import com.teltezo.yydc.ui.fragment.BaseListFragment;
import com.teltezo.yydc.util.FileOpenUtil;
import com.teltezo.yydc.util.FileTools;
import com.teltezo.yydc.util.TimeUtil;
import com.teltezo.yydc.wx.bean.WxExportMsgInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Exported documents (tag "file"), newest first: a tap opens one with the system viewer, the checked
 * one is shared, the checked ones are deleted with their copies.
 */
public class WxFileExportItemFragment extends BaseListFragment {
    protected int type;
    /**
     * Backing list handed to the adapter, so changes here show after loadResult or a notify call.
     * It holds only file rows (type 1) and no day headers.
     */
    protected List<WxFileAdapterEntity> data = new ArrayList<>();
    protected BaseQuickAdapter<WxFileAdapterEntity, BaseViewHolder> adapter;
    /**
     * Shows the selected-count text. It is emptied when nothing is checked, when a first page
     * arrives and after a deletion.
     */
    TextView tvCheckCount;

    public static WxFileExportItemFragment newInstance(int type) {
        WxFileExportItemFragment fragment = new WxFileExportItemFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        fragment.type = type;
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.image_base_list_fragment;
    }

    @Override
    protected void initView(View view) {
        // page counts the pages already requested. With pageSize 100 the first query reads offset
        // 0 and the second reads offset 100.
        page = 0;
        pageSize = 100;
        view.setBackgroundResource(R.color.white);
        super.initView(view);
        mTopLayout.setTitle("文件");
        mTopLayout.addLeftBackImageButton().setOnClickListener(v -> onBackPressed());
        tvCheckCount = view.findViewById(R.id.tv_checked_count);
        // Hides the audio export button of the shared layout, leaving share and delete.
        view.findViewById(R.id.ll_export_audio).setVisibility(View.GONE);
        view.findViewById(R.id.ll_share).setOnClickListener(v -> onShare());
        // The button with id ll_refersh starts deletion of the checked files through refersh.
        view.findViewById(R.id.ll_refersh).setOnClickListener(v -> refersh());
        adapter = new BaseQuickAdapter<WxFileAdapterEntity, BaseViewHolder>(R.layout.item_export_file, data) {
            @Override
            protected void convert(BaseViewHolder helper, WxFileAdapterEntity item) {
                WxExportMsgInfo info = (WxExportMsgInfo) item.value;
                helper.setText(R.id.tv_name, info.getFile_name()).setText(R.id.tv_size,
                        FileTools.getSize(info.getFile_size()) + "  " + TimeUtil.formatDateChina(new Date(info.getCreated_time())));
                CheckBox checkBox = helper.getView(R.id.cb_check_selected);
                // The listener is detached before setChecked because the view holder is recycled.
                // Otherwise restoring this item's state would fire the previous item's listener
                // and flip that item's flag.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(item.isChecked);
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    item.isChecked = isChecked;
                    // Recounts by scanning the whole list, so the label is right whichever row
                    // changed.
                    int count = getSelected().size();
                    tvCheckCount.setText(count > 0 ? "已选择" + count + "项" : "");
                });
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.item_empty_view, mRecyclerView);
        adapter.setOnLoadMoreListener(this::initTestData, mRecyclerView);
        // Pull-to-refresh restarts at page 0 and re-enables load-more, so paging can continue
        // after the fresh first page.
        mSwipeRefresh.setOnRefreshListener(() -> {
            page = 0;
            adapter.setEnableLoadMore(true);
            initTestData();
        });
        adapter.setOnItemClickListener((baseQuickAdapter, v, position) -> {
            // position indexes data directly, which works because this adapter has no header rows.
            // The file opens from its exported copy path.
            WxExportMsgInfo info = (WxExportMsgInfo) data.get(position).value;
            FileOpenUtil.openFile(_mActivity, info.getFile_path(), info.getFile_name());
        });
        initTestData();
    }

    public boolean initTestData() {
        // page++ uses the current page for the offset and advances page before the result arrives:
        // page 0 gives offset 0, then page becomes 1. The query also takes 0 and the tag "file".
        App.getMy().getAppDatabase().exportMsgInfo().findWxMsgTag(0, "file", page++ * pageSize, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // page was advanced by the query, so 1 means the first page has arrived.
                    if (page == 1) {
                        // Replacing the list on the first page keeps a refresh from duplicating
                        // rows, and drops any selection along with it.
                        data.clear();
                        tvCheckCount.setText("");
                    }
                    for (WxExportMsgInfo info : list) {
                        WxFileAdapterEntity entity = new WxFileAdapterEntity();
                        entity.type = 1;
                        entity.time = info.getCreated_time();
                        entity.value = info;
                        data.add(entity);
                    }
                    // data already holds the new rows; loadResult receives the page itself.
                    loadResult(list, adapter);
                }, Throwable::printStackTrace);
        return true;
    }

    /**
     * Returns a new list of the checked entries in display order, or an empty list when nothing is
     * checked.
     */
    public List<WxFileAdapterEntity> getSelected() {
        List<WxFileAdapterEntity> list = new ArrayList<>();
        for (WxFileAdapterEntity entity : data) {
            if (entity.isChecked) {
                list.add(entity);
            }
        }
        return list;
    }

    public void onShare() {
        List<WxFileAdapterEntity> list = getSelected();
        // Exactly one file is required. Zero or several show a tip and nothing is sent.
        if (list.size() != 1) {
            showFailTips("分享只能选择一条");
            return;
        }
        WxExportMsgInfo info = (WxExportMsgInfo) list.get(0).value;
        // A content URI from the app's FileProvider authority lets the receiving app read the
        // file. The authority string must match the provider declared in the manifest.
        Uri uri = FileProvider.getUriForFile(_mActivity, "cn.ibaijian.yydc.fileprovider", new File(info.getFile_path()));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Uses a wildcard MIME type because exported files can be of any kind.
        shareIntent.setType("*/*");
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    /**
     * Deletes the checked files after confirmation: the rows, then the exported copies.
     */
    public void refersh() {
        // The selection is taken before the dialog opens, so the files deleted are the ones
        // checked when the button was pressed.
        List<WxFileAdapterEntity> list = getSelected();
        if (list.size() == 0) {
            showFailTips("请选择要删除的文件");
            return;
        }
        TipDialog tipDialog = new TipDialog(_mActivity);
        tipDialog.show();
        tipDialog.setMsg("确认删除，删除后文件无法找回");
        tipDialog.setOnDialogClick(() -> {
            tipDialog.dismiss();
            for (WxFileAdapterEntity entity : list) {
                WxExportMsgInfo info = (WxExportMsgInfo) entity.value;
                // Each file loses its database row, then its exported copy on disk, then its entry
                // in data. File.delete returns false instead of throwing when the file is already
                // gone.
                App.getMy().getAppDatabase().exportMsgInfo().delete(info);
                new File(info.getFile_path()).delete();
                data.remove(entity);
            }
            tvCheckCount.setText("");
            // A full redraw is used because the removals can sit at scattered positions.
            adapter.notifyDataSetChanged();
        });
    }
}
