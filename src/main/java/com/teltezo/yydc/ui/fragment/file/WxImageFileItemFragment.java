/*
 * Shows image and video chat messages from the app database in a four-column grid, with a
 * full-width date header row before each new day. initTestData loads one page at a time on an IO
 * thread and, back on the main thread, appends rows to data, the list handed to the adapter;
 * createTimestamp inserts a header whenever the day changes. Tapping an item opens the image
 * viewer or a video player, and a long press shares it. The isChecked flags on rows form the
 * selection that share, export and delete act on. Event-bus events keep the selected-count label
 * and per-date checking in step with those flags.
 */
package com.teltezo.yydc.ui.fragment.file;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import cn.ibaijian.yydc.R;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.mob.MobSDK;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.teltezo.yydc.App;
import com.teltezo.yydc.Constant;
import com.teltezo.yydc.event.WxVoiceAdapterCheckChangeEvent;
import com.teltezo.yydc.event.WxVoiceAdapterCheckDateEvent;
import com.teltezo.yydc.ui.activity.LookPhotoActivity;
import com.teltezo.yydc.ui.adapter.bean.WxFileAdapterEntity;
import com.teltezo.yydc.ui.adapter.file.WxImageFileMsgAdapter;
import com.teltezo.yydc.ui.dialog.TipDialog;
import com.teltezo.yydc.ui.fragment.BaseListFragment;
import com.teltezo.yydc.ui.view.CustomGridLayoutManager;
import com.teltezo.yydc.util.Android11FileUriUtils;
import com.teltezo.yydc.util.FileTools;
import com.teltezo.yydc.util.FileTypeUtils;
import com.teltezo.yydc.util.NetLog;
import com.teltezo.yydc.util.PowerDialogUtis;
import com.teltezo.yydc.util.TimeUtil;
import com.teltezo.yydc.utils.AudioTools;
import com.teltezo.yydc.wx.bean.DocFileTypeCalc;
import com.teltezo.yydc.wx.bean.FileType;
import com.teltezo.yydc.wx.bean.WxExportMsgInfo;
import com.teltezo.yydc.wx.bean.WxMsgInfo;
import com.teltezo.yydc.wx.util.DealMsgInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import the.hanlper.base.base.presenter.BasePresenter;
import the.hanlper.base.util.QMUIDialogUtil;
import the.hanlper.base.util.ToastUtil;

/**
 * 微信模块:图片 视频
 */
public class WxImageFileItemFragment extends BaseListFragment {

    /**
     * Application object, used by initTestData to reach the database.
     */
    protected App app;

    /**
     * Rows in display order: type 0 is a date header whose value is the formatted date string, and
     * type 1 is an item whose value is a WxMsgInfo; it is only changed on the main thread.
     */
    protected List<WxFileAdapterEntity> data;
    protected WxImageFileMsgAdapter adapter;

    /**
     * Filter for this tab: passed to typeImageToExtends for the query, and when nonzero each
     * loaded message must also have this calcType.
     */
    protected int type;

    /**
     * The type also goes into the arguments bundle, which initView reads back, since only the
     * arguments remain after the system recreates the fragment; 0 turns off the per-item type
     * check in initTestData.
     */
    public static WxImageFileItemFragment newInstance(int type) {
        WxImageFileItemFragment fragment = new WxImageFileItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        fragment.type = type;
        return fragment;
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }


    @Override
    protected int getContentViewId() {
        return R.layout.image_base_list_fragment;
    }


    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView(View view) {
        // page counts requests made, since initTestData increments it, and pageSize is the row
        // limit of each query.
        page = 0;
        pageSize =  100;
        if (getArguments() != null) type = getArguments().getInt("type");
        view.setBackgroundResource(R.color.white);
        super.initView(view);
        app = (App) getContext().getApplicationContext();

        data = new ArrayList<>();
        // The delete button is hidden unless Constant.isShowDelete allows it.
        if (!Constant.isShowDelete()) {
            view.findViewById(R.id.ll_refersh).setVisibility(View.GONE);
        }

        NetLog.d("abc");

        adapter = new WxImageFileMsgAdapter(data);
        // Item rows (view type 1) take one of the four columns and every other row spans the whole
        // width, so a header line is followed by rows of up to four thumbnails.
        CustomGridLayoutManager manager = new CustomGridLayoutManager(getActivity(), 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 1) return 1;
                else return manager.getSpanCount();
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(manager);

        adapter.setEmptyView(R.layout.item_empty_view, mRecyclerView);

        // Each load-more request fetches the next page because initTestData has already advanced
        // page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initTestData();
            }
        }, mRecyclerView);

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh starts over from offset 0 with an empty list and turns paging
                // back on after an earlier loadMoreEnd.
                page = 0;
                data.clear();
                adapter.setEnableLoadMore(true);
                initTestData();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used directly as an index into data; header rows (type 0) ignore
                // clicks.
                WxFileAdapterEntity adapterEntity = data.get(position);
                if(adapterEntity.type == 1){
                    WxMsgInfo wxMsgInfo = (WxMsgInfo) adapterEntity.value;
                    // calcType 5 opens the image viewer and 6 plays the video with
                    // PictureSelector's external player; any other value does nothing.
                    switch (DocFileTypeCalc.calcType(wxMsgInfo)){
                        case 5:
                            try {
                                toShowImages(position);

                            }catch ( Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case 6:
                            PictureSelector.create(WxImageFileItemFragment.this._mActivity).externalPictureVideo(wxMsgInfo.getSourcePath());
                            break;
                    }
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                WxFileAdapterEntity adapterEntity = data.get(position);
                if(adapterEntity.type == 1){
                    WxMsgInfo wxMsgInfo = (WxMsgInfo) adapterEntity.value;
                    try {
                        showShare(wxMsgInfo);
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }
                // The long press is reported as consumed, so no click follows on release.
                return true;
            }
        });

        initTestData();
    }


    public void showShare(DealMsgInfo msg) {

        NetLog.i("filecache", msg.getSourcePath());
        int fileType = FileType.queryType(msg.getSourcePath());
        String fileExtend = FileTypeUtils.getFileType(msg.getSourcePath());
        if (fileExtend.equalsIgnoreCase("jpg")) {
            fileType = 2;
        }
        if (fileType == 2) {
            shareImage(msg.getSourcePath());
        } else {
            try {
                Intent intentSend = new Intent();
                intentSend.setAction(Intent.ACTION_SEND);
                // The authority has to match a FileProvider declared by the app, and getUriForFile
                // throws IllegalArgumentException for a file outside that provider's configured
                // paths.
                Uri muri = FileProvider.getUriForFile(_mActivity, "cn.ibaijian.yydc.fileprovider", new File(msg.getSourcePath()));
                intentSend.putExtra(Intent.EXTRA_STREAM, muri);
                if (fileType == 5) {
                    intentSend.setType("video/*");
                } else {
                    intentSend.setType("*/*");
                }
                NetLog.d("image_url:" + msg.getSourcePath());
                Intent intent1 = Intent.createChooser(intentSend, "微信助手分享到");
                _mActivity.startActivity(intent1);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * Opens the ShareSDK share panel for a local image path, with SSO turned off during
     * authorization and the title taken from the share string resource.
     */
    public void shareImage(String path) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getActivity().getString(R.string.share));
        oks.setTitleUrl(null);
        oks.setImagePath(path);
        oks.show(MobSDK.getContext());
    }


    /**
     * The offset is computed before page is incremented: the first call reads rows 0 to 99 and the
     * second reads rows 100 to 199. The query runs on the IO scheduler and the result is handled
     * on the main thread, so the method returns true at once, before any data arrives.
     */
    public boolean initTestData() {
        app.getAppDatabase()
                .wxMsgDao()
                .findWxDataTypeMsgInSync(4, page++ * pageSize, pageSize, DocFileTypeCalc.typeImageToExtends(type))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<WxMsgInfo>>() {
                    @Override
                    public void accept(List<WxMsgInfo> msgInfoList) throws Exception {
                        NetLog.d("扫描："+page+ " size :" + data.size() + " result:" + msgInfoList.size());
                        for (WxMsgInfo msgInfo : msgInfoList) {
                            if (filterMsg(msgInfo)) continue;

                            // A type of 0 keeps every message; otherwise only messages whose
                            // calcType equals type are kept.
                            if(type != 0){
                                if(type != DocFileTypeCalc.calcType(msgInfo)) continue;
                            }



                            // Called before the item is added, so a new day's header comes before
                            // that day's first item.
                            createTimestamp(msgInfo);
                            WxFileAdapterEntity msgEntity = new WxFileAdapterEntity();
                            msgEntity.type = 1;
                            msgEntity.time = msgInfo.getCreated_time();
                            msgEntity.value = msgInfo;
                            data.add(msgEntity);
                        }

                        mSwipeRefresh.setRefreshing(false);
                        // The end test uses the unfiltered result size: a full page of 100 still
                        // allows another request even if filtering dropped some rows, and for
                        // example 37 rows ends paging.
                        if (msgInfoList.size() < pageSize) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                        // A full refresh is needed because rows were appended to data directly
                        // and, after a pull-to-refresh, the list was also cleared.
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

        return true;
    }



    /**
     * Adds a header when data is empty, or when the last row is an item whose day string differs
     * from this message's. If the last row is already a header, nothing is added. For example,
     * with the last item on day A, a message from day B appends a "B" header and returns true, and
     * a second day-B message returns false.
     */
    public boolean createTimestamp(WxMsgInfo msgInfo) {
        String date = TimeUtil.formatDateChinaYMD(msgInfo.getCreated_time());
        boolean isCreate = false;
        if (data.size() != 0) {
            WxFileAdapterEntity lastEntity = data.get(data.size()-1);
            if (lastEntity.type != 0) {
                if (!date.equalsIgnoreCase(TimeUtil.formatDateChinaYMD(lastEntity.time))) {
                    isCreate = true;
                }
            }
        } else {
            isCreate = true;
        }
        if (isCreate) {
            WxFileAdapterEntity timeEntity = new WxFileAdapterEntity();
            timeEntity.type = 0;
            timeEntity.value = date;
            data.add(timeEntity);
        }

        return isCreate;
    }

    /**
     * Builds the viewer's list from up to 20 rows on each side of the clicked row, clamped to the
     * ends of data, keeping only item rows. result_page is the clicked item's index within that
     * filtered list. For example, position 25 in 30 rows gives the range 5 to 29; if two headers
     * fall between rows 5 and 25, the clicked item ends up at index 18.
     */
    public void  toShowImages(final int position) {
        int endIndex = position+20;
        int startIndex = position-20;
        if(startIndex < 0) startIndex =0;
        if(endIndex >= data.size()) endIndex = data.size()-1;

        int result_page = 0;
        LinkedList<DealMsgInfo> weChatMsgInfos = new LinkedList<>();
        for(int i =startIndex;i <= endIndex;i++){
            WxFileAdapterEntity adapterEntity = data.get(i);
            if(adapterEntity.type ==1){
                weChatMsgInfos.add((DealMsgInfo)adapterEntity.value);
            }
            // Matched by reference, so an equal but distinct entity elsewhere in the range cannot
            // be picked.
            if(adapterEntity == adapter.getItem(position)){
                result_page= weChatMsgInfos.size()-1;
            }
        }

        Intent intent = new Intent(_mActivity, LookPhotoActivity.class);
        // LinkedList is Serializable, so the list goes through the Serializable putExtra overload.
        intent.putExtra("data", weChatMsgInfos);
        intent.putExtra("id", result_page);
        startActivity(intent);
    }


    /**
     * Recounts every checked row after any checkbox change and shows the "N selected" label, or
     * clears the label when N is 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkBoxChange(WxVoiceAdapterCheckChangeEvent event) {
        NetLog.d("WxVoiceAdapterCheckChangeEvent");
        int count = 0;
        for(WxFileAdapterEntity entity: data){
            if(entity.isChecked) count++;
        }
        if(count >0){
            tvCheckCount.setText("已选择" +count +"项");
        }else{
            tvCheckCount.setText("");
        }
    }

    /**
     * Assigned by WxImageFileItemFragment_ViewBinding.
     */
    TextView tvCheckCount;


    /**
     * Returns a new list of the checked rows in display order; it includes headers too if they are
     * checked.
     */
    public List<WxFileAdapterEntity> getSelected() {
        List<WxFileAdapterEntity> selectEntitys = new LinkedList<>();
        for (WxFileAdapterEntity entity : data) {
            if (entity.isChecked) selectEntitys.add(entity);
        }
        return selectEntitys;
    }


    /**
     * Does nothing when the VIP prompt is shown; otherwise exactly one selected row is required.
     */
    public void onShare() {
        if(PowerDialogUtis.isShowVip(_mActivity)) return ;

        List<WxFileAdapterEntity> selectEntitys = getSelected();
        if (selectEntitys.size()  > 1 || selectEntitys.size() == 0) showFailTips("分享只能选择一条");
        else{
            try {
                WxFileAdapterEntity entity = selectEntitys.get(0);
                // A selected header would fail this cast, and the catch below only prints the
                // exception.
                WxMsgInfo msgInfo = (WxMsgInfo) entity.value;
                showShare(msgInfo);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Asks for confirmation before exporting; the list is refreshed afterwards because exportFile
     * unchecks every row it handles.
     */
    public void export() {
        if(PowerDialogUtis.isShowVip(_mActivity)) return ;
        List<WxFileAdapterEntity> selectEntitys = getSelected();
        if (selectEntitys.size() < 1) showFailTips("请选择要导出的文件");
        else {
            QMUIDialogUtil.showPositiveDialog(_mActivity, "提示", "确认导出文件,文件将导出到本地 (fileexport)目录," +
                    "可在:首页-合并-图片视频 页面查看", "取消", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                }
            }, "确认", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    try {
                        exportFile();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        adapter.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Runs synchronously in the dialog callback, handling selected rows one at a time. A row whose
     * name_md5 already has an export record only gets that record's created_time updated and is
     * not copied again. Every other row is copied to its backup path and then recorded with tag
     * "img" and export id 0.
     */
    public void exportFile() {

        List<WxExportMsgInfo> exportMsgInfos = new ArrayList<>();
        int failed = 0;
        for (WxFileAdapterEntity adapterEntity : getSelected()) {
            WxMsgInfo msgInfo = (WxMsgInfo) adapterEntity.value;
            // Unchecked before any early continue, so rows that were skipped or failed also leave
            // the selection.
            adapterEntity.isChecked = false;
            List<WxExportMsgInfo> old_list = App.getMy().getAppDatabase()
                    .exportMsgInfo().findWxMsgMd5(msgInfo.getName_md5(), 0, 5);
            if (old_list.size() > 0) {
                old_list.get(0).setCreated_time(System.currentTimeMillis());
                App.getMy().getAppDatabase().exportMsgInfo().update(old_list.get(0));
                continue;
            }

            try {
                String backupPath = Android11FileUriUtils.autoFlashCopyFile(getContext(),msgInfo.getFile_path());
                // A FileNotFoundException leaves file_path unchanged, and the copy below then uses
                // the original path; the change is made only to the in-memory message.
                msgInfo.setFile_path(backupPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            WxExportMsgInfo exportMsgInfo = new WxExportMsgInfo();
            exportMsgInfo.setCreated_time(System.currentTimeMillis());
            exportMsgInfo.setFile_name(msgInfo.getFile_name());
            String source = msgInfo.getFile_path();
            String target = AudioTools.getFileBakPath(source);

            try {
                FileTools.copyFile(source, target);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed copy creates no export record, and is counted for the toast.
                failed++;
                continue;
            }

            exportMsgInfo.setFile_path(target);
            exportMsgInfo.setOrigin_file_path(source);

            exportMsgInfo.setFile_extend_name(msgInfo.getFile_extend_name());
            exportMsgInfo.setFile_size(msgInfo.getFile_size());
            exportMsgInfo.setUpdate_time(msgInfo.getUpdate_time());
            exportMsgInfo.setName_md5(msgInfo.getName_md5());
            exportMsgInfo.setFile_user(msgInfo.getFile_user());
            exportMsgInfo.setFile_tag("img");
            exportMsgInfo.setExport_id(0L);
            App.getMy().getAppDatabase().exportMsgInfo().insert(exportMsgInfo);
        }

        // Rows that already had an export record are not counted as failures.
        ToastUtil.showToast(failed == 0 ? "导出完成，在导出页面查看" : failed + "个文件导出失败，其余在导出页面查看");

    }



    /**
     * Despite its name, this is the bound delete action: after a VIP check and confirmation it
     * calls deleteVoice and then redraws the list.
     */
    public void refersh() {

        if(PowerDialogUtis.isShowVip(_mActivity)) return ;

        TipDialog tipDialog = new TipDialog(_mActivity);
        tipDialog.show();
        tipDialog.setMsg("确认删除，删除后文件无法找回");
        tipDialog.setOnDialogClick(new TipDialog.OnDialogClick() {
            @Override
            public void onSureClick() {
                tipDialog.dismiss();


                try {
                    deleteVoice();
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    adapter.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * For each selected row, deletes the database row, removes the row from the list, and deletes
     * the file at the stored path. The single try around the loop means an exception stops the
     * remaining deletions, but header cleanup and the redraw still run.
     */
    public void deleteVoice() {
        List<WxFileAdapterEntity> selectEntitys = getSelected();

        try {
            for (WxFileAdapterEntity entity : selectEntitys) {
                WxMsgInfo msgInfo = (WxMsgInfo) entity.value;
                // Read before the delete so that the stored file path is still available.
                WxMsgInfo msgInfoOld = App.getMy().getAppDatabase().wxMsgDao().getById(msgInfo.getId());
                App.getMy().getAppDatabase().wxMsgDao().delete(msgInfo);
                // Removing from the adapter list is allowed here because the loop iterates
                // selectEntitys, a separate list. A date header left with no items under it is
                // removed after the loop.
                adapter.getData().remove(entity);
                Android11FileUriUtils.deleteDocFile(msgInfoOld.getFile_path());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        WxFileAdapterEntity.dropEmptyHeaders(data);




        adapter.notifyDataSetChanged();
    }


    /**
     * When a date header's checkbox changes, copies its isCheckedMyDate to every row after it
     * until the next header or the end of data, then posts a change event so checkBoxChange
     * updates the count. An entity that is not in the list ends the method early.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chckedDate(WxVoiceAdapterCheckDateEvent event) {
        int index = adapter.getData().indexOf(event.wxUserAdapterEntity);
        if (index < 0) return;
        if (event.wxUserAdapterEntity != null) {
            if (event.wxUserAdapterEntity.type == 0) {
                for (int i = index + 1; i < data.size(); i++) {
                    WxFileAdapterEntity msgEntity = data.get(i);
                    if (msgEntity.type == 0) break;
                    msgEntity.isChecked = event.wxUserAdapterEntity.isCheckedMyDate;
                }
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new WxVoiceAdapterCheckChangeEvent());
            }
        }
    }


    /**
     * Returning true makes initTestData skip the message; this version keeps every message.
     */
    public boolean filterMsg(WxMsgInfo msgInfo) {
        return false;
    }

}
