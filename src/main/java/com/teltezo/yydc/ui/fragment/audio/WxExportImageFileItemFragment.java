/*
 * Shows exported image and video records from the app database in a four-column grid under date
 * header rows, and lets the user open, share, export or delete them. Rows load 100 at a time
 * through initTestData, which first setup, pull-to-refresh, load-more and onResume all call; each
 * result is appended to data after createTimestamp adds any needed header. Entries of type 0 are
 * headers holding a date string, and type 1 entries hold a WxExportMsgInfo. A
 * WxVoiceAdapterCheckChangeEvent on the bus triggers a recount of checked entries for the label,
 * and getSelected feeds the share, export and delete actions.
 */
package com.teltezo.yydc.ui.fragment.audio;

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
import com.teltezo.yydc.event.WxVoiceAdapterCheckChangeEvent;
import com.teltezo.yydc.ui.activity.LookPhotoActivity;
import com.teltezo.yydc.ui.adapter.bean.WxFileAdapterEntity;
import com.teltezo.yydc.ui.adapter.file.WxExportImageFileMsgAdapter;
import com.teltezo.yydc.ui.dialog.TipDialog;
import com.teltezo.yydc.ui.fragment.BaseListFragment;
import com.teltezo.yydc.ui.view.CustomGridLayoutManager;
import com.teltezo.yydc.util.FileTools;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import the.hanlper.base.base.presenter.BasePresenter;
import the.hanlper.base.util.QMUIDialogUtil;

public class WxExportImageFileItemFragment extends BaseListFragment  {
    /**
     * Built on data; the click handlers look entries up in data by adapter position, so both must
     * keep the same order.
     */
    protected WxExportImageFileMsgAdapter adapter;
    /**
     * Mixed rows: type 0 date headers whose value is a String, and type 1 items whose value is a
     * WxExportMsgInfo; isChecked marks an entry as selected.
     */
    protected List<WxFileAdapterEntity> data;
    protected int type;
    protected App app;
    View ll_export_audio;
    TextView tvCheckCount;



    /**
     * Stores type both in the arguments bundle and directly on the field, so the field is set on
     * this instance before any lifecycle call.
     */
    public static WxExportImageFileItemFragment newInstance(int type) {
        WxExportImageFileItemFragment fragment=new WxExportImageFileItemFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        fragment.type=type;
        return fragment;
    }


    public boolean filterMsg(WxMsgInfo wxMsgInfo) {
        return false;
    }

    @Override
    protected void initView(View view) {
        // Page 0 is the first offset; each query asks for 100 rows.
        page=0;
        pageSize = 100;
        view.setBackgroundResource(R.color.white);
        super.initView(view);
        app=(App)getContext().getApplicationContext();
        data = new ArrayList<>();
        mTopLayout.setTitle("图片视频");
        mTopLayout.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The export control is hidden on this screen.
        ll_export_audio.setVisibility(View.GONE);
        NetLog.d("abc");
        adapter = new WxExportImageFileMsgAdapter(data);
        final CustomGridLayoutManager manager = new CustomGridLayoutManager(getActivity(), 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 1 takes one of the four columns; every other view type spans the whole
                // row of four.
                if (adapter.getItemViewType(position) == 1)
                    return 1;
                return manager.getSpanCount();
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(manager);
        // Shown in place of the grid while data holds no entries.
        adapter.setEmptyView(R.layout.item_empty_view, mRecyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Fetches the next page; page already points past the last page requested.
                initTestData();
            }
        },mRecyclerView);


        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to the first page and empties the list before reloading;
                // setEnableLoadMore undoes the loadMoreEnd left by an earlier short page.
                page=0;
                data.clear();
                adapter.setEnableLoadMore(true);
                initTestData();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                WxFileAdapterEntity wfae=data.get(position);
                // Only item rows react; taps on date headers do nothing.
                if(wfae.type==1) {
                    WxExportMsgInfo wim=(WxExportMsgInfo)wfae.value;
                    // DocFileTypeCalc code 5 opens the in-app photo viewer on nearby items, code 6
                    // hands the file path to PictureSelector's video player, and any other code
                    // does nothing.
                    switch (DocFileTypeCalc.calcType(wim)) {
                        case 5: {
                            try {
                                toShowImages(position);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                            break;
                        case 6: {
                            PictureSelector.create(_mActivity).externalPictureVideo(wim.getFile_path());
                        }
                            break;
                    }
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                WxFileAdapterEntity wfae=data.get(position);
                // A long press shares that single item directly, whatever is currently checked.
                if(wfae.type==1) {
                    WxExportMsgInfo wim=(WxExportMsgInfo)wfae.value;
                    try {
                        showShare(wim);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                // Returning true consumes the long press, so no click follows on release.
                return true;
            }
        });
        initTestData();
    }


    public void showShare(DealMsgInfo dl) {
        int type= FileType.queryType(dl.getSourcePath());
        if(type==2){
            shareImage(dl.getSourcePath());
        }else {



            try {
                // getUriForFile throws IllegalArgumentException when the file is outside the paths
                // configured for this provider authority; the catch below only prints it.
                Uri uri = FileProvider.getUriForFile (_mActivity, "cn.ibaijian.yydc.fileprovider", new File(dl.getSourcePath()));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                if (type== 5) {
                    shareIntent.setType("video/*");
                } else {
                    shareIntent.setType("*/*");
                }
                NetLog.d("image_url:" + dl.getSourcePath());
                _mActivity.startActivity(Intent.createChooser(shareIntent, "微信助手分享到"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void shareImage(String images){
        // Opens the share panel for a local image path, with the title taken from the share string
        // resource and no title link.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getActivity().getString(R.string.share));
        oks.setTitleUrl(null);
        oks.setImagePath(images);
        oks.show(MobSDK.getContext());
    }



    public boolean initTestData() {
        // The offset uses page before the increment: page 0 gives offset 0 and leaves page at 1,
        // while page 2 gives offset 200, covering rows 200 to 299. The query runs on the IO
        // scheduler and its result arrives on the main thread.
        app.getAppDatabase().exportMsgInfo().findWxMsgTag(0,"img",page++*pageSize,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<WxExportMsgInfo>>() {
                    @Override
                    public void accept(List<WxExportMsgInfo> wxMsgInfos) throws Exception {
                        // page is already 1 when the first page's result arrives, so a first-page
                        // result replaces the list instead of adding to it.
                        if(page==1)
                            data.clear();
                        NetLog.d("扫描："+page +" size :" +data.size()+" result:"+wxMsgInfos.size());
                        for (WxExportMsgInfo wxMsgInfo : wxMsgInfos) {
                            // The header is added before the item so that it sits above the first
                            // item of each day.
                            createTimestamp(wxMsgInfo);
                            WxFileAdapterEntity wfae = new WxFileAdapterEntity<>();
                            wfae.type = 1;
                            wfae.time=wxMsgInfo.getCreated_time();
                            wfae.value = wxMsgInfo;
                            data.add(wfae);
                        }

                        mSwipeRefresh.setRefreshing(false);
                        // A short page means nothing is left: 37 results end loading, while
                        // exactly 100 keep load-more on, even when the next page then comes back
                        // empty.
                        if (wxMsgInfos.size() < pageSize) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only printed; data and the adapter stay as they were.
                        throwable.printStackTrace();
                    }
                });

        return true;
    }

    // Adds a date header entry when the item starts a new day
    public boolean createTimestamp(WxExportMsgInfo wxMsgInfo){
        // Days are compared through the formatted date string. A header is added when data is
        // empty or when its last entry is an item from another day, and never right after a
        // header. Example: two items from one day and then one from the next give a header before
        // the first item and another before the third. Returns whether a header was added.
        String now= TimeUtil.formatDateChinaYMD(wxMsgInfo.getCreated_time());
        boolean result=true;
        if(data.size()==0){
            result=true;
        }else{
            WxFileAdapterEntity last=data.get(data.size()-1);

            if(last.type==0){
                result=false;
            }else{
                String lastData=TimeUtil.formatDateChinaYMD(last.time);
                result= now.equalsIgnoreCase(lastData)?false:true;
            }
        }
        if(result){
            WxFileAdapterEntity<String> wfae = new WxFileAdapterEntity<>();
            wfae.type = 0;
            wfae.value = now;
            data.add(wfae);
        }
        return result;
    }



    public void toShowImages(int position){
        // Window of 20 entries on each side, clamped to the list: position 5 in a 30-entry list
        // gives start 0 and end 25. Headers in the range are skipped, so the viewer gets at most
        // 41 items.
        int start=position-20;
        int end=position+20;
        if(start<0){
            start=0;
        }
        if(end>=data.size()){
            end=data.size()-1;
        }
        List<DealMsgInfo> imgs=new LinkedList<>();
        int index=0;
        for(int i=start;i<=end;i++){
            WxFileAdapterEntity wfae = data.get(i);
            if(wfae.type==1){
                imgs.add((DealMsgInfo)wfae.value);
            }
            // index counts only items, so it is the clicked entry's place in imgs, not its adapter
            // position.
            if(wfae==adapter.getItem(position)){
                index=imgs.size()-1;
            }
        }
        Intent intent=new Intent(_mActivity,LookPhotoActivity.class);
        // The list goes in the intent as a Serializable extra; id is the item the viewer opens at.
        intent.putExtra("data", (Serializable) imgs);
        intent.putExtra("id", index);
        startActivity(intent);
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
    protected boolean showTitleBar() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkBoxChange(WxVoiceAdapterCheckChangeEvent event){
        NetLog.d("WxVoiceAdapterCheckChangeEvent");
        int i=0;
        for(WxFileAdapterEntity wfae:data){
            if(wfae.isChecked){
                i++;
            }
        }
        if(i>0){
            tvCheckCount.setText("已选择"+i+"项");
        }else {
            tvCheckCount.setText("");
        }
    }

    /**
     * Returns the checked entries in list order, or an empty list when none is checked.
     */
    public List<WxFileAdapterEntity> getSelected(){
        List<WxFileAdapterEntity> list=new LinkedList<>();
        for(WxFileAdapterEntity wfae:data){
            if(wfae.isChecked){
                list.add(wfae);
            }
        }
        return list;
    }




    public void onShare(){
        // When isShowVip returns true, nothing is shared.
        if(PowerDialogUtis.isShowVip(_mActivity)){
            return;
        }
        List<WxFileAdapterEntity> list=getSelected();
        // Exactly one selection is allowed; zero, two or more all show the same tip.
        if(list.size()>1||list.size()==0){
            showFailTips("分享只能选择一条");
            return;
        }
        try {
            WxExportMsgInfo wim=(WxExportMsgInfo) list.get(0).value;
            // The content URI is built before the type check, so a path outside the provider's
            // roots fails here even for an image, and the catch only prints it.
            Uri uri = FileProvider.getUriForFile (_mActivity, "cn.ibaijian.yydc.fileprovider", new File(wim.getSourcePath()));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            int type=FileType.queryType(wim.getSourcePath());
            if (type == 2) {
                shareImage(wim.getSourcePath());
                return;
            }
            if (type== 5) {
                shareIntent.setType("video/*");
            } else {
                shareIntent.setType("*/*");
            }
            NetLog.d("image_url:" + wim.getSourcePath());
            _mActivity.startActivity(Intent.createChooser(shareIntent, "微信助手分享到"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void export(){
        if(PowerDialogUtis.isShowVip(_mActivity)){
            return;
        }
        List<WxFileAdapterEntity> list=getSelected();
        // Export needs at least one checked entry.
        if(list.size()<1){
            showFailTips("请选择要导出的文件");
            return;
        }
        QMUIDialogUtil.showPositiveDialog(_mActivity, "提示", "确认导出文件",
                "取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }, "确认", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(final QMUIDialog dialog, int index) {
                        // The dialog closes before the copy, which runs on the main thread; an
                        // exception is printed and the list is redrawn anyway.
                        dialog.dismiss();
                        try{
                            exportFile();
                        }catch (Exception e){
                            try{
                                e.printStackTrace();
                            }catch (Exception e2){
                                e2.printStackTrace();
                                return;
                            }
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
     * Copies each selected file to the path given by AudioTools.getFileBakPath. It builds a record
     * that points at the copy, keeps the old path in origin_file_path and uses the tag "img", and
     * stores the records. Values are read as WxMsgInfo.
     */
    public void exportFile(){
        List<WxExportMsgInfo> input_files=new ArrayList<>();
        List<WxFileAdapterEntity> selected = getSelected();
        for(WxFileAdapterEntity wfae:selected){
            WxMsgInfo wim=(WxMsgInfo) wfae.value;
            WxExportMsgInfo info=new WxExportMsgInfo();
            info.setCreated_time(System.currentTimeMillis());
            info.setFile_name(wim.getFile_name());
            String destPath= AudioTools.getFileBakPath(wim.getFile_path());
            FileTools.copyFile(wim.getFile_path(),destPath);
            info.setFile_path(destPath);
            info.setOrigin_file_path(wim.getFile_path());
            info.setFile_extend_name(wim.getFile_extend_name());
            info.setFile_size(wim.getFile_size());
            info.setUpdate_time(wim.getUpdate_time());
            info.setFile_user(wim.getFile_user());
            info.setFile_tag("img");
            info.setExport_id(0L);
            input_files.add(info);
        }
        // Inserts run only after every copy is made, so a failure while copying leaves copied
        // files with no rows, and a failure while inserting keeps the rows already written.
        for (WxExportMsgInfo info : input_files) {
            App.getMy().getAppDatabase().exportMsgInfo().insert(info);
        }
    }


    public void refersh(){
        if(PowerDialogUtis.isShowVip(_mActivity)){
            return;
        }
        // Asks for confirmation first; deleteVoice runs only from the sure button.
        final TipDialog tipDialog = new TipDialog(_mActivity);
        tipDialog.show();
        tipDialog.setMsg("确认删除，删除后文件无法找回");
        tipDialog.setOnDialogClick(new TipDialog.OnDialogClick() {
            @Override
            public void onSureClick() {
                tipDialog.dismiss();
                try {
                    deleteVoice();
                }catch (Exception e){
                    try {
                        e.printStackTrace();
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    public void deleteVoice(){
        List<WxFileAdapterEntity> list=getSelected();
        // One try covers the whole loop, so an exception on any entry stops the rest: earlier
        // entries stay deleted and later ones are left untouched.
        try {
            for (WxFileAdapterEntity wfae : list) {
                WxExportMsgInfo wim = (WxExportMsgInfo) wfae.value;
                // Order per entry: the database row, then the list entry, then the file on disk;
                // the result of File.delete is ignored.
                App.getMy().getAppDatabase().exportMsgInfo().delete(wim);
                adapter.getData().remove(wfae);
                File f = new File(wim.getFile_path());
                f.delete();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // A day's header goes with the last item under it.
        WxFileAdapterEntity.dropEmptyHeaders(data);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onResume() {
        super.onResume();
        try{
            // Reloads from page 0 only when the list is empty, for example after every entry was
            // deleted; otherwise the pages already loaded are kept.
            if(data.size()==0){
                page=0;
                data.clear();
                initTestData();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
