/*
 * Shows one row per file user, grouped from the stored audio records of the cached account, and
 * lets the user check rows to export, delete or merge their audio. initTestData fills the shared
 * data list, which the adapter displays. Each reset path (refresh, the empty-view button, an
 * account-change event, delete and merge) clears cnt, the label, page and data before reloading.
 * Check changes arrive as events that recompute the checked count and cnt, which gates large
 * exports and merges behind the VIP check. Export and merge do their database and file work on the
 * io scheduler and report back on the main thread.
 */
package com.teltezo.yydc.ui.fragment.wxaduio;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.ibaijian.yydc.R;
import cn.zhangtong.yunyindaochu.jni.Silk2mp3;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.umeng.analytics.MobclickAgent;
import com.teltezo.yydc.App;
import com.teltezo.yydc.event.WxAccountChangeEvent;
import com.teltezo.yydc.event.WxUserAdapterCheckChangeEvent;
import com.teltezo.yydc.remote.netbean.LoginResponse;
import com.teltezo.yydc.ui.activity.WxUserVoiceActivity;
import com.teltezo.yydc.ui.adapter.WxUserListAdapter;
import com.teltezo.yydc.ui.adapter.bean.WxUserAdapterEntity;
import com.teltezo.yydc.ui.bean.WxUserGroupBy;
import com.teltezo.yydc.ui.dialog.ChangeNameDialog;
import com.teltezo.yydc.ui.dialog.TipDialog;
import com.teltezo.yydc.ui.fragment.BaseListFragment;
import com.teltezo.yydc.util.Android11FileUriUtils;
import com.teltezo.yydc.util.FileTypeUtils;
import com.teltezo.yydc.util.NetLog;
import com.teltezo.yydc.util.PowerDialogUtis;
import com.teltezo.yydc.utils.AppCacheUtils;
import com.teltezo.yydc.utils.AudioTools;
import com.teltezo.yydc.utils.CacheSharedUtils;
import com.teltezo.yydc.utils.PhoneInfoUtils;
import com.teltezo.yydc.wx.bean.WxAccountInfo;
import com.teltezo.yydc.wx.bean.WxExportInfo;
import com.teltezo.yydc.wx.bean.WxExportMsgInfo;
import com.teltezo.yydc.wx.bean.WxMsgInfo;
import com.teltezo.yydc.wx.bean.WxUserInfo;
import com.teltezo.yydc.wx.util.DealTransMsgRunable;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Publisher;

import the.hanlper.base.base.presenter.BasePresenter;
import the.hanlper.base.util.DateUtil;

public  class WxUsersDetailListFragment extends BaseListFragment {
    private int type;
    WxUserListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so rows are changed in place and shown with
     * notifyDataSetChanged. combinMp3 and exportDb read it from the io thread.
     */
    List<WxUserAdapterEntity> data;


    /**
     * Sum of WxUserGroupBy.cnt over the checked rows, recomputed by checkBoxChange and compared
     * with 30 in exportAudio and HeBingAudio. For example, two checked rows with counts 12 and 25
     * give 37, so the VIP check runs.
     */
    int cnt=0;
    public static WxUsersDetailListFragment newInstance(int type) {
        WxUsersDetailListFragment fragment = new WxUsersDetailListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        fragment.type = type;
        return fragment;
    }
    /**
     * Returns false for any message.
     */
    public boolean filterMsg(WxMsgInfo msgInfo) {
        return false;
    }
    /**
     * Temp folder for converted and merged mp3 files, directly under the external storage root.
     * combinMp3 creates it with a single mkdir when it is missing.
     */
    public static String AUDIO_PLAY_TEMP_PATH = Environment.getExternalStorageDirectory().getPath() + "/yydc_voice";
    App app;
    @BindView(R.id.ll_refresh)
     LinearLayout llRefresh;
    @BindView(R.id.ll_share)
     LinearLayout llShare;
    @BindView(R.id.ll_export_audio)
     LinearLayout llExportAudio;
    @BindView(R.id.ll_trans)
     LinearLayout llTrans;
    @BindView(R.id.ll_hebing)
     Button llHebing;

    @BindView(R.id.tv_check_count)
    TextView tvCheckCount;
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_wx_user_detail_list;
    }

    @Override
    protected void initView(View view) {
        // The counters are reset before the base setup runs, so a rebuilt view starts again from
        // page 0 with nothing counted.
        cnt = 0;
        page = 0;//重置第一页
        view.setBackgroundResource(R.color.white);


        super.initView(view);


          // Kept for database access in initTestData.
          app = (App) getContext().getApplicationContext();
        data = new ArrayList<>();
        mTopLayout.setTitle("通讯录");
        // The refresh and share bars are hidden; reloading is done by swipe refresh or the
        // empty-view button.
        llRefresh.setVisibility(View.GONE);
        llShare.setVisibility(View.GONE);

        NetLog.d("abc");


        mRecyclerView.setBackgroundColor(getColorr(R.color.white));
        // The adapter wraps data itself rather than a copy, which is why every reload clears and
        // refills that same list.
        adapter = new WxUserListAdapter(data, _mActivity);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        // The empty view appears while data has no rows, and its refresh button runs the same
        // reset sequence as the swipe.
        adapter.setEmptyView(R.layout.item_voice_empty_view, mRecyclerView);
        QMUIRoundButton qmuiRoundButton = adapter.getEmptyView().findViewById(R.id.btn_refresh);
        qmuiRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // data must be cleared before initTestData, because the loader appends to the
                // list. Without the clear, every group would be listed twice.
                cnt = 0;
                tvCheckCount.setText("");
                page = 0;//重置第一页
                data.clear();
                adapter.setEnableLoadMore(true);
                initTestData();
            }
        });

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cnt = 0;
                tvCheckCount.setText("");
                page = 0;//重置第一页
                data.clear();
                adapter.setEnableLoadMore(true);

                initTestData();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // item.value is cast to WxUserGroupBy. The shown name prefers the alias from
                // wxUserInfo when one is attached, otherwise the file user, while the file user is
                // always passed as the key. Any exception, such as a failed cast, is only printed,
                // so a bad row opens nothing.
                WxUserAdapterEntity item = (WxUserAdapterEntity) adapter.getItem(position);
                try {

                    WxUserGroupBy wxUserGroupBy = (WxUserGroupBy) item.value;
                    WxUserInfo wxUserInfo = item.wxUserInfo;
                    String wxUserName = wxUserGroupBy.getFile_user();
                    if (null != wxUserInfo) {
                        wxUserName = wxUserInfo.getWx_user_alias();//优先备注名称
                    }

                    WxUserVoiceActivity.start(_mActivity, wxUserGroupBy.getFile_user(), wxUserName );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        initTestData();

    }



    /**
     * Returns false without querying when no account is cached. A true result only means the query
     * was subscribed, not that rows arrived. The grouping runs on io, and the results are appended
     * to data on the main thread, each as an entity with type 1. Errors are only printed.
     */
    public boolean initTestData() {
        WxAccountInfo wxAccountInfo = AppCacheUtils.getCacheWxAccount();
        if (wxAccountInfo == null) {
            return false;
        }
        app.getAppDatabase().wxMsgDao().groupByWxUser(wxAccountInfo.getWx_user_account())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<WxUserGroupBy>>() {
                    @Override
                    public void accept(List<WxUserGroupBy> wxUserGroupBies) throws Exception {

                        // An empty result shows a tip but still falls through to stop the spinner
                        // and notify the adapter.
                        if (wxUserGroupBies.size() == 0) {
                            showSuccessTips("没有发现数据，请确认微信是否启用");
                        }
                        NetLog.d("扫描：" + page + " size :" + data.size() + " result:" + wxUserGroupBies.size());

                        for (WxUserGroupBy e : wxUserGroupBies) {
                            WxUserAdapterEntity entity = new WxUserAdapterEntity();
                            entity.type = 1;
                            entity.value = e;
                            data.add(entity);
                        }
                        mSwipeRefresh.setRefreshing(false);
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
 * The event's contents are not read. Each event recounts the checked rows from data, so repeated
 * or out-of-order events leave the same result. For example, checking rows with counts 5 and 8
 * gives checked 2 and cnt 13, enables the merge button and shows the count of two.
 */
@Subscribe(threadMode = ThreadMode.MAIN)
public void checkBoxChange(WxUserAdapterCheckChangeEvent event) {

    cnt=0;
    int checked = 0;
    for (WxUserAdapterEntity info : data) {
        if (info.isChecked) {
            checked++;

            WxUserGroupBy itemValue = (WxUserGroupBy) info.value;
            cnt+=itemValue.cnt;



        }
    }

    if (checked > 0) {
        llHebing.setBackgroundResource(R.drawable.shape_yuyin_daochu_click);
        llHebing.setClickable(true);
        llHebing.setEnabled(true);

        tvCheckCount.setText("已选择" + checked + "项");
    } else {
        cnt = 0;
        llHebing.setBackgroundResource(R.drawable.shape_yuyin_daochu_unclick);

        tvCheckCount.setText("");
        llHebing.setClickable(false);
        llHebing.setEnabled(false);
    }
}

    /**
     * Sends analytics event 1 first. At least one checked row is needed. Above 30 messages the
     * call to PowerDialogUtis.isShowVip decides, and a true result stops here. Otherwise the note
     * dialog opens and leads to async.
     */
    public void exportAudio() {
        umengEvent(1);



        List<WxUserAdapterEntity> selected = getSelected();
        if (selected.size()<1) {
            showFailTips("请选择导出的语音");
            return;
        }

        // The boundary is strict: a cnt of 30 skips the check, while 31 calls isShowVip.
        if (cnt > 30 && PowerDialogUtis.isShowVip(_mActivity)) {
            return;
        }

        showExportEditTextDialog();


    }

    /**
     * The VIP check runs first here whatever the count. umengEvent(2) builds its map but sends
     * nothing, since only type 1 is sent.
     */
    public void DelAudio() {
        if ( PowerDialogUtis.isShowVip(_mActivity)) {//vip屏蔽功能
            return;
        }
        umengEvent(2);
        List<WxUserAdapterEntity> selected = getSelected();
        if (selected.size()<1) {
            showFailTips("请选择语音");
            return;
        }



        TipDialog tipDialog=new TipDialog(_mActivity);
        tipDialog.show();
        tipDialog.setMsg("确认删除，删除后文件无法找回");
        // Deletion runs on the main thread inside the confirm click. delAudio and the notify are
        // wrapped separately, so the adapter is still refreshed when a delete throws partway.
        tipDialog.setOnDialogClick(new TipDialog.OnDialogClick(){
            @Override
            public void onSureClick() {
                tipDialog.dismiss();
                try {
                    delAudio();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


    }

    /**
     * There is no empty-selection check here; that depends on the merge button being enabled only
     * while checkBoxChange counts at least one checked row. The same 30-message VIP gate as export
     * applies.
     */
    public void HeBingAudio() {


        if (cnt > 30 && PowerDialogUtis.isShowVip(_mActivity)) {
            return;
        }


        ChangeNameDialog dialog = new ChangeNameDialog(_mActivity);
        dialog.show();
        dialog.setTitle("添加备注");
        dialog.setHint("在此输入备注信息");

        dialog.setmOnDialogClick(new ChangeNameDialog.onDialogClick() {
            @Override
            public void sureOnclick(String name) {
                // An empty note shows a toast and leaves the dialog open; the dialog closes only
                // after the merge has been started.
                if (name != null && name.length() > 0) {


                    asyncCombin(name);
                    dialog.dismiss();
                } else {
                    Toast.makeText(_mActivity, "请填入备注", Toast.LENGTH_SHORT).show();

                }
            }
        });


    }

    /**
     * Returns a new list of the checked entries in display order, which is empty when none are
     * checked.
     */
    public List<WxUserAdapterEntity> getSelected() {
        List<WxUserAdapterEntity> datas = new LinkedList<>();
        for (WxUserAdapterEntity info : data) {
            if (info.isChecked) {
                datas.add(info);
            }
        }
        return datas;
    }

    /**
     * For each checked row, loads every audio record of its file user and deletes each database
     * row and then its file. The work runs on the calling thread. An exception stops the remaining
     * deletions and skips the reload that follows.
     */
    public void delAudio( ) {
        for (WxUserAdapterEntity info : data) {
           if(info.isChecked){
               WxUserGroupBy itemValue = (WxUserGroupBy) info.getItemValue();
               Log.e("fhxx",itemValue.getWx_user()+"---"+itemValue.getFile_user() );
               List<WxMsgInfo> list = App.getMy().getAppDatabase().wxMsgDao().findByFileUserAudio(itemValue.getFile_user());
               for (int i = 0; i < list.size(); i++) {
                   App.getMy().getAppDatabase().wxMsgDao().delete(list.get(i));
               Android11FileUriUtils.deleteDocFile(list.get(i).getFile_path());
               }

           }
        }
        // Resets and reloads, so the deleted users drop out of the list and the selection state is
        // cleared.
        cnt = 0;
        tvCheckCount.setText("");
        page = 0;//重置第一页
        data.clear();
        adapter.setEnableLoadMore(true);

        initTestData();

    }


    /**
     * combinMp3 runs inside flatMap on io. A result gives the success tip, and any thrown error
     * gives the failure tip; both hide the loading dialog. combinMp3 also posts its own list reset
     * to the UI thread, separate from these callbacks.
     */
    public void asyncCombin(String name) {
        showLoadingDialog("合并中...");

        Flowable.just(name).flatMap(new Function<String, Publisher<String>>() {

            @Override
            public Publisher<String> apply(String s) throws Exception {
                return Flowable.just(combinMp3(s));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                        showSuccessTips("合并成功，" + "结果在首页-合并-合并页中查看");
                        hideLoadingDialog();
                        adapter.notifyDataSetChanged();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        adapter.notifyDataSetChanged();
                        showFailTips("合并异常");
                        hideLoadingDialog();
                    }
                });


    }

    /**
     * Runs on the io scheduler from asyncCombin. It converts every audio record of each checked
     * contact into the temp folder, chains them into one mp3, and records the result as a merge
     * export. It returns the path of the final file. A voice that cannot be copied or joined fails
     * the whole merge, so no partial result is recorded.
     */
    private String combinMp3(String desc) throws IOException {
        // mkdir creates a single level, so it relies on the storage root existing.
        File tempDir = new File(AUDIO_PLAY_TEMP_PATH);
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }
        List<String> mp3list = new ArrayList<String>();
        mp3list.clear();

        for (WxUserAdapterEntity info : data) {

            if (info.isChecked) {
                WxUserGroupBy itemValue = (WxUserGroupBy) info.getItemValue();
                // mp3list follows data order and then query order, which fixes the order of the
                // voices in the merged file.
                List<WxMsgInfo> wxMsgInfoList = App.getMy().getAppDatabase().wxMsgDao().findByFileUserAudio(itemValue.getFile_user());

                for (WxMsgInfo wxMsgInfo : wxMsgInfoList) {
                    // On API level R and above, each source is first copied with flashCopyFile and
                    // the copy is used. Below R, the recorded file path is read directly.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
                        try {
                            String path = Android11FileUriUtils.flashCopyFile(App.getInstance(),wxMsgInfo.getFile_path());
                            File f1 =new File(path);
                            // The mp3 name is the copy's name with .amr replaced, so a copy named
                            // a.amr yields AUDIO_PLAY_TEMP_PATH/a.mp3.
                            String filename = f1.getName().replace(".amr", ".mp3");
                            Log.e("fhxx","sssss-->"+path+"\n"+filename);
                            // The target path is added to the list for every record, before the
                            // type check.
                            mp3list.add(AUDIO_PLAY_TEMP_PATH + "/" + filename);
                            Log.e("fhxx","type-->"+FileTypeUtils.getFileType(f1.getPath()));
                            if (FileTypeUtils.getFileType(f1.getPath()) == "silk") {
                                // convert receives the source, the mp3 target and a third path
                                // inside the temp folder. The file at that third path is deleted
                                // straight after, so only the mp3 is left.
                                Silk2mp3.convert(f1.getPath(), AUDIO_PLAY_TEMP_PATH + "/" + filename, AUDIO_PLAY_TEMP_PATH + "/" +f1.getName());//silk转mp3
                                File f2 = new File(AUDIO_PLAY_TEMP_PATH + "/" +f1.getName());
                                Log.e("fhxx","走了silk-->"+f2.toString());
                                f2.delete();

                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            throw e;
                        }


                    }else{
                        Log.e("fhxx","合并--》"+wxMsgInfo.toString());
                        // Below R the name comes from the record's file_name, with the same .amr
                        // to .mp3 change.
                        String filename = wxMsgInfo.getFile_name().replace(".amr", ".mp3");
                        Log.e("fhxx", "filename--->" + filename);
                        mp3list.add(AUDIO_PLAY_TEMP_PATH + "/" + filename);

                        if (FileTypeUtils.getFileType(wxMsgInfo.getFile_path()) == "silk") {
                            Silk2mp3.convert(wxMsgInfo.getFile_path(), AUDIO_PLAY_TEMP_PATH + "/" + filename, AUDIO_PLAY_TEMP_PATH + "/" + wxMsgInfo.getFile_name());//silk转mp3
                            File f2 = new File(AUDIO_PLAY_TEMP_PATH + "/" + wxMsgInfo.getFile_name());
                            Log.e("fhxx","走了silk-->"+f2.toString());
                            f2.delete();
                        }


                    }

                }
            }
        }



        // The first mp3 seeds mergedPath, and each later one is joined onto the running result.
        // With a, b and c: step 1 writes T1_1_c.mp3 from a and b, step 2 writes T2_2_c.mp3 from
        // that file and c, and T2_2_c.mp3 is returned. One file is returned as it is. No files
        // leave mergedPath empty.
        String mergedPath = "";
        for (int i = 0; i < mp3list.size(); i++) {


            String lastSourceFilePath = mp3list.get(i);

            if (i == 0) {
                mergedPath = lastSourceFilePath;
            } else {
                try {
                    // The index suffix keeps the names apart when two steps fall in the same
                    // millisecond.
                    String time = System.currentTimeMillis() + "_" + i;
                    AudioTools.heBingMp3(mergedPath, lastSourceFilePath, AUDIO_PLAY_TEMP_PATH + "/" + time + "_c.mp3");
                    // Both inputs are deleted before mergedPath is reassigned. Reversing the order
                    // would delete the new result instead of the intermediate file.
                    new File(mergedPath).delete();
                    new File(lastSourceFilePath).delete();
                    mergedPath = AUDIO_PLAY_TEMP_PATH + "/" + time + "_c.mp3";
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }


        }
        Log.e("fhxx","mergedPath-->"+mergedPath);
        File mergedFile = new File(mergedPath);
        //同时保存数据库
        WxExportInfo wxExportInfo = new WxExportInfo();
        wxExportInfo.setCreated_time(System.currentTimeMillis());
        wxExportInfo.setUpdate_time(System.currentTimeMillis());
        wxExportInfo.setPlatform(0);

        wxExportInfo.setExport_type(1);
        // The alias is only the day, so every merge on the same date shares one type-1 export
        // entry.
        String alias = DateUtil.getStringDateYMD(new Date(System.currentTimeMillis()));
        wxExportInfo.setExport_alias(alias);
        wxExportInfo.setDesc(desc);
        wxExportInfo.setTotal_size(1);

        long export_id = 0;
        // When an entry for today exists, its total_size goes up by one and its id is reused, and
        // the new wxExportInfo is dropped. For example, the third merge of a day raises 2 to 3.
        WxExportInfo exportInfoServiceByAlias = App.getMy().getAppDatabase().exportInfoDao().findByAlias(1, alias);


        if (exportInfoServiceByAlias == null) {
            wxExportInfo.setTotal_size(1);

            export_id = App.getMy().getAppDatabase().exportInfoDao().insert(wxExportInfo);

        } else {
            exportInfoServiceByAlias.setTotal_size(exportInfoServiceByAlias.getTotal_size() + 1);
            export_id = exportInfoServiceByAlias.getId();
            App.getMy().getAppDatabase().exportInfoDao().update(exportInfoServiceByAlias);

        }






        // One export-message row per merge, pointing at the final mp3 and tagged with the note.
        // Its size is read from the file on disk.
        WxExportMsgInfo wxExportMsgInfo = new WxExportMsgInfo();
        wxExportMsgInfo.setCreated_time(System.currentTimeMillis());
        wxExportMsgInfo.setFile_name(mergedFile.getName());
        wxExportMsgInfo.setFile_path(mergedPath);
        wxExportMsgInfo.setFile_extend_name("mp3");
        wxExportMsgInfo.setFile_size(mergedFile.length());
        wxExportMsgInfo.setFile_tag(desc);
        wxExportMsgInfo.setUpdate_time(System.currentTimeMillis());
        wxExportMsgInfo.setExport_id(export_id);
        App.getMy().getAppDatabase().exportMsgInfo().insert(wxExportMsgInfo);


        // The list and its label are the main thread's; this method runs on the io scheduler.
        _mActivity.runOnUiThread(() -> {
            cnt = 0;
            tvCheckCount.setText("");
            page = 0;//重置第一页
            data.clear();
            adapter.setEnableLoadMore(true);

            initTestData();
        });

        return mergedPath;//最后合并好的mp3

    }

    /**
     * Runs on io from async. It builds one type-0 export entry whose alias is taken to the minute,
     * so each export gets its own entry. Every audio record of each checked user is copied into a
     * WxExportMsgInfo and also passed to DealTransMsgRunable.transExportFunction with the note.
     */
    public void exportDb(String desc) {
        List<WxExportMsgInfo> exportFusionDataInfoList = new ArrayList<WxExportMsgInfo>();
        WxExportInfo wxExportInfo = new WxExportInfo();
        wxExportInfo.setCreated_time(System.currentTimeMillis());
        wxExportInfo.setUpdate_time(System.currentTimeMillis());
        wxExportInfo.setExport_alias(DateUtil.getStringDateYMDHHMM(new Date(System.currentTimeMillis())));
        wxExportInfo.setDesc(desc);
        for (WxUserAdapterEntity info : data) {

            if (info.isChecked) {
                WxUserGroupBy itemValue = (WxUserGroupBy) info.getItemValue();
                List<WxMsgInfo> wxMsgInfoList = App.getMy().getAppDatabase().wxMsgDao().findByFileUserAudio(itemValue.getFile_user());

                for (WxMsgInfo wxMsgInfo : wxMsgInfoList) {
                    WxExportMsgInfo fusionDataInfo = new WxExportMsgInfo();
                    fusionDataInfo.setCreated_time(wxMsgInfo.getCreated_time());
                    fusionDataInfo.setFile_name(wxMsgInfo.getFile_name());
                    fusionDataInfo.setFile_path(wxMsgInfo.getFile_path());
                    fusionDataInfo.setFile_extend_name(wxMsgInfo.getFile_extend_name());
                    fusionDataInfo.setFile_size(wxMsgInfo.getFile_size());
                    fusionDataInfo.setUpdate_time(wxMsgInfo.getUpdate_time());
                    fusionDataInfo.setFile_user(wxMsgInfo.getFile_user());
                    exportFusionDataInfoList.add(fusionDataInfo);
                }


                for (WxMsgInfo msgInfo : wxMsgInfoList) {
                    DealTransMsgRunable.transExportFunction(msgInfo, desc);

                }
            }
        }
        // The entry is saved only after collecting, so that total_size equals the record count.
        // For example, rows with 4 and 6 records give 10, followed by 10 inserted rows.
        wxExportInfo.setPlatform(0);
        wxExportInfo.setExport_type(0);
        wxExportInfo.setTotal_size(exportFusionDataInfoList.size());
        // The insert must come first, because its returned id links each message row to this
        // entry.
        long export_id = App.getMy().getAppDatabase().exportInfoDao().insert(wxExportInfo);


        for (WxExportMsgInfo exportFusionDataInfo : exportFusionDataInfoList) {
            exportFusionDataInfo.setExport_id(export_id);
            App.getMy().getAppDatabase().exportMsgInfo().insert(exportFusionDataInfo);
        }


    }

    /**
     * Opens the same note dialog as merge. A non-empty note starts async and closes the dialog,
     * and an empty one keeps it open with a toast.
     */
    private void showExportEditTextDialog() {


        ChangeNameDialog dialog = new ChangeNameDialog(_mActivity);
        dialog.show();
        dialog.setTitle("添加备注");
        dialog.setHint("在此输入备注信息");

        dialog.setmOnDialogClick(new ChangeNameDialog.onDialogClick() {
            @Override
            public void sureOnclick(String name) {
                if (name != null && name.length() > 0) {

                    async(name.toString());
                    dialog.dismiss();
                } else {
                    Toast.makeText(_mActivity, "请填入备注", Toast.LENGTH_SHORT).show();

                }

            }
        });


    }

    /**
     * 异步导出选中的语音
     */
    public void async(String text) {
        // After success every isChecked flag is cleared on the main thread before the adapter is
        // notified. A failure only hides the loading dialog and refreshes, with no tip.
        showLoadingDialog("导出中...");
        Flowable.just(text).flatMap(new Function<String, Publisher<String>>() {

            @Override
            public Publisher<String> apply(String s) throws Exception {
                exportDb(text.toString());
                return Flowable.just(s);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        for (WxUserAdapterEntity info : data) {
                            info.isChecked = false;
                        }
                        Toast.makeText(_mActivity, "导出成功,", Toast.LENGTH_LONG).show();
                        hideLoadingDialog();
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        adapter.notifyDataSetChanged();
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Fully resets and reloads from the newly cached account. If no account is cached,
     * initTestData returns false and the list stays empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void accountChange(WxAccountChangeEvent event) {


        tvCheckCount.setText("");
        cnt = 0;
        page = 0;//重置第一页
        data.clear();
        adapter.setEnableLoadMore(true);
        initTestData();

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
    //友盟统计
    public void umengEvent(int type){
        // The map always carries login_sum 1 and the device brand and product. The nickname and id
        // are added only when a cached login exists. A failed lookup is printed and the event is
        // still built without them. Only type 1 sends an analytics event.
        Map<String, Object> map = new HashMap<>();
        map.put("login_sum",1);
        map.put("device_brand", PhoneInfoUtils.getBrand());
        map.put("device_product",PhoneInfoUtils.getProduct());
        try {
            LoginResponse login = CacheSharedUtils.getInstance().getLogin();

            if(null!=login){
                map.put("user_nickname",login.info.nickname);
                map.put("user_id",login.info.id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(type==1){
            MobclickAgent.onEventObject(getActivity(), "user_daochu", map);
        }

    }
}
