/*
 * Lists the messages of every export for one platform in one list, newest first, and acts on the
 * rows the user has checked. initTestData pages through the exports and calls initItemData for
 * each one. initItemData appends up to 300 messages, flags rows that share a timestamp and
 * re-sorts the shared data list the adapter shows. When the list comes to rest, scrollLoading
 * sends each type-1 row near the screen to a background pool, and those tasks post message 1 to
 * mHandler to redraw. ViewClick opens, shares or deletes checked rows, or asks for a note and runs
 * combinMp3 off the main thread, then reloads from page one.
 */
package com.teltezo.yydc.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ibaijian.yydc.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.umeng.analytics.MobclickAgent;
import com.teltezo.yydc.App;
import com.teltezo.yydc.remote.netbean.LoginResponse;
import com.teltezo.yydc.ui.adapter.bean.WxFileAdapterEntity;
import com.teltezo.yydc.ui.adapter.export.WxExportVoiceMsgAdapter;
import com.teltezo.yydc.ui.dialog.ChangeNameDialog;
import com.teltezo.yydc.ui.view.CustomLinearLayoutManager;
import com.teltezo.yydc.util.NetLog;
import com.teltezo.yydc.utils.AudioTools;
import com.teltezo.yydc.utils.CacheSharedUtils;
import com.teltezo.yydc.utils.DragViewUtil;
import com.teltezo.yydc.utils.PhoneInfoUtils;
import com.teltezo.yydc.wx.bean.WxExportInfo;
import com.teltezo.yydc.wx.bean.WxExportMsgInfo;
import com.teltezo.yydc.wx.thread.MonitorThread;
import com.teltezo.yydc.wx.thread.MyThreadPoolExecutor;
import com.teltezo.yydc.wx.thread.ThreadManager;
import com.teltezo.yydc.wx.util.DealMsgInfo;
import com.teltezo.yydc.wx.util.DealMsgRunable;
import com.teltezo.yydc.wx.util.DealTransMsgRunable;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.reactivestreams.Publisher;

import the.hanlper.base.base.activity.BaseActivity;
import the.hanlper.base.base.presenter.BasePresenter;
import the.hanlper.base.util.DateUtil;
import the.hanlper.base.util.QMUIDialogUtil;
import the.hanlper.base.util.ToastUtil;

public class MargeNewActivity extends BaseActivity {
    QMUITopBarLayout top_layout;
    RecyclerView mRecyclerView;
    TextView tvCheckCount;
    ImageView image_lyzx;
    WxExportVoiceMsgAdapter adapter;
    App app;
    /**
     * Handed to the adapter once when it is built, so a later change to this field does not reach
     * the adapter.
     */
    int type = 1;
    /**
     * Platform filter for the export query in initTestData. combinMp3 saves new exports with
     * platform 0, the same value as this default.
     */
    int platform = 0;
    /**
     * The rows on screen. The activity edits this list in place and then calls
     * notifyDataSetChanged; it never hands the adapter a new list.
     */
    List<WxFileAdapterEntity> data = new ArrayList<>();
    /**
     * Kept as a field so scrollLoading can ask which rows are visible.
     */
    LinearLayoutManager linearLayoutManager;
    /** The pages asked for so far; 0 makes initTestData start the list over. */
    int page2;
    /** Whether a batch of the page asked for last was full, so the exports may hold more. */
    boolean morePages;
    /**
     * Batch size per export per page. initItemData sets it back to 300 on each call and then uses
     * it as both the offset step and the limit.
     */
    public int pageSize2 = 300;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_export;
    }

    @Override
    protected void initView(View view) {
        app = (App) getApplicationContext();
        top_layout.setTitle("语音");
        top_layout.setBackgroundColor(getColorr(R.color.clr_blue));
        top_layout.addLeftBackImageButton().setOnClickListener(v -> {
            doOnBackPressed();
        });
        // The right button uses the base library's about-button id, and the click listener is then
        // looked up by that id to show a tips dialog.
        top_layout.addRightImageButton(R.mipmap.icon_my_bangz_write, the.one.base.R.id.topbar_right_about_button);
        top_layout.findViewById(the.one.base.R.id.topbar_right_about_button).setOnClickListener(v -> {
            QMUIDialogUtil.showTipsDialog(this, QMUITipDialog.Builder.ICON_TYPE_NOTHING, "长按拖动可排序", null);
        });

        adapter = new WxExportVoiceMsgAdapter(data, type, this);
        // The same manager is stored in linearLayoutManager, which scrollLoading reads for the
        // visible range.
        linearLayoutManager = new CustomLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Every load-more request runs initTestData, which appends the next page of every export.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initTestData();
            }
        }, mRecyclerView);
        DragViewUtil.registerDragAction(image_lyzx);

        // initSwap also adds the scroll listener and sets the adapter on the recycler view.
        // initTestData then starts the first page while page2 is still 0.
        initSwap();
        initTestData();
    }

    /**
     * Each branch walks all of data and reads isChecked, so it acts on checked rows whether or not
     * they are on screen.
     */
    public void ViewClick(View view) {
        switch (view.getId()) {
            case R.id.image_lyzx:
                List<WxExportMsgInfo> cList = new ArrayList<>();
                for (WxFileAdapterEntity wxFileAdapterEntity : data) {
                    if (wxFileAdapterEntity.isChecked) {
                        cList.add((WxExportMsgInfo) wxFileAdapterEntity.value);
                    }
                }
                // Exactly one checked row is needed. With none or with several, a fail tip is
                // shown and the method returns.
                if (cList.size() == 0) {
                    showFailTips("未选择语音");
                    return;
                }
                if (cList.size() > 1) {
                    showFailTips("只能选择一条语音");
                    return;
                }
                WxExportMsgInfo info = cList.get(0);
                // The row's file path goes as the filePath extra, and where is set to new.
                Intent intent = new Intent(MargeNewActivity.this, FileTranscriberActivity.class);
                intent.putExtra("filePath", info.getFile_path());
                intent.putExtra("where","new");
                startActivity(intent);
                break;
            case R.id.ll_hebing://合并
                // Only counts the checked rows here. Fewer than two stops before the dialog, and
                // the combination itself runs later in combinMp3, once a note is entered.
                int check = 0;
                for (WxFileAdapterEntity wxFileAdapterEntity : data) {
                    if (wxFileAdapterEntity.isChecked) {
                        check++;
                    }
                }
                if (check < 2) {
                    showFailTips("合并最少选择两条语音");
                    return;
                }
                showExportEditTextDialog();
                break;
            case R.id.ll_share://分享

                // The share event (3) is logged before any check, so it is sent even when sharing
                // then stops on a fail tip.
                umengEvent(3);
                List<String> sharePaths = new ArrayList<>();
                for (WxFileAdapterEntity wxFileAdapterEntity : data) {
                    if (wxFileAdapterEntity.isChecked) {
                        // A stored target path is used when present. Otherwise the source is
                        // converted with AudioTools.silkToMp3, and a null result drops the row, so
                        // a row whose conversion fails counts as not chosen. These conversions run
                        // for every checked row before the count is checked.
                        DealMsgInfo value = (DealMsgInfo) wxFileAdapterEntity.value;
                        if (value.getTargetPath() != null) {
                            sharePaths.add(value.getTargetPath());
                        } else {
                            String s = AudioTools.silkToMp3(value.getSourcePath());
                            if (s != null) {
                                sharePaths.add(s);
                            }
                        }
                    }
                }
                if (sharePaths.size() == 0) {
                    showFailTips("未选择分享对象");
                    return;
                }
                // Exactly one usable path is needed. For example, two checked rows that both yield
                // a path fail this check.
                if (sharePaths.size() > 1) {
                    showFailTips("分享只能选择一条");
                    return;
                }


                Uri imageUri = FileProvider.getUriForFile(this, "cn.ibaijian.yydc.fileprovider", new File(sharePaths.get(0)));
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.setType("*/*");//此处可发送多种文件
                startActivity(Intent.createChooser(shareIntent, "分享到"));
                break;
            case R.id.ll_delete:
                List<WxFileAdapterEntity> checkedRows = new ArrayList<>();
                List<Integer> exportIdList = new ArrayList<>();
                for (WxFileAdapterEntity wxFileAdapterEntity : data) {
                    if (wxFileAdapterEntity.isChecked) {
                        // each export is updated once
                        if (!exportIdList.contains(wxFileAdapterEntity.getExportId())) {
                            exportIdList.add(wxFileAdapterEntity.getExportId());
                        }
                        checkedRows.add(wxFileAdapterEntity);
                    }
                }
                // For each distinct export: load its record, delete that export's checked rows one
                // by one and lower total_size by one per row, then clamp at 0 and update once. For
                // example, total 10 with two rows gives 8, and total 1 with two rows gives 0, not
                // -1.
                for (int i = 0; i < exportIdList.size(); i++) {
                    Log.e("fhxx", exportIdList.get(i) + "------exportIdList");
                    WxExportInfo exportInfo = App.getMy().getAppDatabase().exportInfoDao().findById(exportIdList.get(i));
                    for (WxFileAdapterEntity dataM : checkedRows) {
                        if (dataM.getExportId() != exportIdList.get(i)) {
                            continue;
                        }
                        App.getMy().getAppDatabase().exportMsgInfo().delete((WxExportMsgInfo) dataM.value);
                        // If the export record is missing, its rows are still deleted; only the
                        // count update is skipped.
                        if (exportInfo != null) {
                            exportInfo.setTotal_size(exportInfo.getTotal_size() - 1);
                        }
                    }
                    if (exportInfo != null) {
                        if (exportInfo.getTotal_size() < 0) {
                            exportInfo.setTotal_size(0);
                        }
                        App.getMy().getAppDatabase().exportInfoDao().update(exportInfo);
                    }
                }
                // The toast counts checked rows, not distinct exports.
                Toast.makeText(this, "删除:" + checkedRows.size() + "条", Toast.LENGTH_LONG).show();
                // The removed rows leave the list directly, without a reload from the database.
                data.removeAll(checkedRows);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Wires long-press dragging into the adapter, adds the scroll listener and, last of all, sets
     * the adapter on the recycler view.
     */
    public void initSwap() {
        // The listener logs drag start, each move and drag end.
        OnItemDragListener listener = new OnItemDragListener() {
            int start;

            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.d(TAG, "drag start");
                BaseViewHolder holder = ((BaseViewHolder) viewHolder);
                start = pos;
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                Log.d(TAG, "move from: " + source.getAdapterPosition() + " to: " + target.getAdapterPosition());
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.d(TAG, "drag end");
                BaseViewHolder holder = ((BaseViewHolder) viewHolder);
            }
        };
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setTextSize(20);
        p.setColor(Color.BLACK);
        // The callback wraps the adapter, and the helper drives it from touch events on
        // mRecyclerView.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        itemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        // enableDragItem gives the helper to the adapter so a row can be dragged to a new
        // position.
        adapter.enableDragItem(mItemTouchHelper);
        adapter.setOnItemDragListener(listener);
        // initScroll runs before setAdapter, so the scroll listener is in place before any rows
        // show.
        initScroll();
        mRecyclerView.setAdapter(adapter);

    }

    /**
     * Message 1 redraws the list after a background conversion, since pool threads must not touch
     * the adapter. Message 2 runs scrollLoading as if a scroll came to rest, so items
     * already on screen are processed without any scroll.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                adapter.notifyDataSetChanged();
            } else if (msg.what == 2) {
                scrollLoading(RecyclerView.SCROLL_STATE_IDLE);

            }
        }
    };

    /**
     * Background pool for scrollLoading's per-row tasks. It is created in onCreate and shut down
     * in onDestroy.
     */
    private ExecutorService activityPool;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pool comes from ThreadManager with the fixed arguments 1 and 1000 and a monitor
        // whose beforeExecute hook does nothing.
        activityPool = ThreadManager.getPrototypePool(1, 1000, new MonitorThread() {
            @Override
            public void beforeExecute(MyThreadPoolExecutor ex, Thread t, Runnable r) {

            }
        });
    }

    /**
     * Every scroll state change goes to scrollLoading, which acts only on SCROLL_STATE_IDLE.
     */
    public void initScroll() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollLoading(newState);
            }
        });
    }

    /**
     * On the first page (page2 0) clears the list synchronously, then loads the exports on the io
     * scheduler. Each result calls initItemData, which appends that export's next page of messages
     * and re-sorts the whole list. Always returns true.
     */
    public boolean initTestData() {
        // Post-increment: the first call reads 0, clears the list and leaves page2 at 1. Later
        // calls only advance page2.
        if (page2++ == 0) {
            data.clear();
            adapter.notifyDataSetChanged();
        }
        // Cleared before the queries run; any full batch in initItemData sets it again.
        morePages = false;
        // Queries exports for platform with the fixed arguments 1, 0 and 500 on the io scheduler.
        // Results arrive on the main thread, and query failures are only printed.
        app.getAppDatabase().exportInfoDao().findAll(platform, 1, 0, 500).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<WxExportInfo>>() {
                    @Override
                    public void accept(List<WxExportInfo> result) throws Exception {
                        Log.e("fhxx", result.size() + "----长度");
                        for (WxExportInfo info : result) {
                            Log.e("fhxx", info.toString());
                            // Every export is asked for the same page, so one call adds up to 300
                            // rows per export.
                            initItemData(info.getId());
                        }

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
     * Loads one page of messages for export id and merges it into data on the main thread. It
     * returns true at once, before any rows arrive.
     */
    public boolean initItemData(int id) {
        // initTestData has already counted this page in page2, so page 1 starts at offset 0, page 2
        // at 300, and so on, for every export alike.
        pageSize2 = 300;
        app.getAppDatabase().exportMsgInfo().findWxMsg(id, (page2 - 1) * pageSize2, pageSize2).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<WxExportMsgInfo>>() {
                    @Override
                    public void accept(List<WxExportMsgInfo> result) throws Exception {
                        NetLog.d("fhxx：" + page2 + " size :" + data.size() + " result:" + result.size());
                        for (WxExportMsgInfo infoit : result) {
                            NetLog.d("fhxx：" + infoit.toString());
                            // Each message becomes a type-1 row, the type scrollLoading processes.
                            // Its time is the created time used for sorting, and the export id
                            // lets the delete branch find its export.
                            WxFileAdapterEntity infoEntity = new WxFileAdapterEntity<WxExportMsgInfo>();
                            infoEntity.type = 1;
                            infoEntity.time = infoit.getCreated_time();
                            infoEntity.value = infoit;
                            infoEntity.uniqueId = infoit.getId();
                            infoEntity.setExportId(id);
                            // The loop variable hides the field inside the loop, but the list it
                            // walks is the field data. A row already in the list with exactly the
                            // same time, including a row added earlier from this batch, is flagged
                            // isTimeRepeat on both sides.
                            for (WxFileAdapterEntity data : data) {
                                if (data.time == (infoEntity.time)) {
                                    data.isTimeRepeat = true;
                                    infoEntity.isTimeRepeat = true;

                                }
                            }
                            data.add(infoEntity);

                        }
                        // infoEntity is only the swap temporary for the sort below.
                        WxFileAdapterEntity infoEntity = new WxFileAdapterEntity<WxExportMsgInfo>();
                        // Sorts the whole list, old and new rows together, by time descending,
                        // swapping any later row that is newer. For example, times 5, 9, 7: i=0
                        // gives 9, 5, 7, then i=1 gives 9, 7, 5. Equal times never swap.
                        for (int i = 0; i < data.size(); i++) {
                            for (int j = i + 1; j < data.size(); j++) {
                                if (data.get(i).time < data.get(j).time) {
                                    infoEntity = data.get(i);
                                    data.set(i, data.get(j));
                                    data.set(j, infoEntity);
                                }
                            }
                        }
                        // Load-more ends once no export's batch of this page was full. A full
                        // batch (300) keeps it on, and the next request loads the following page.
                        if (result.size() == pageSize2) {
                            morePages = true;
                        }
                        // loadMoreEnd stops further load-more requests. loadMoreComplete lets the
                        // next request run initTestData.
                        if (!morePages) {
                            adapter.loadMoreEnd();
                        } else {

                            adapter.loadMoreComplete();
                        }
                        adapter.notifyDataSetChanged();
                        // Each batch of the first page schedules message 2 after 200 ms to process
                        // the items now on screen.
                        if (page2 <= 1) {
                            mHandler.sendEmptyMessageDelayed(2, 200);
                        }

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
     * Runs only when the list comes to rest. Each type-1 row in the visible range, widened by one
     * row on each side, goes to activityPool. For example, visible rows 4 to 9 give rows 3 to 10.
     */
    public void scrollLoading(int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int first = linearLayoutManager.findFirstVisibleItemPosition();
            int last = linearLayoutManager.findLastVisibleItemPosition();
            first = first - 1;
            last = last + 1;
            for (int i = first; i <= last; i++) {
                WxFileAdapterEntity it = adapter.getItem(i);
                // A null item is skipped; the widened ends can fall outside the list.
                if (it == null) {
                    continue;
                }

                switch (it.type) {
                    case 1:

                        // The value is cast to DealMsgInfo and handed to the task. The task
                        // converts it with DealTransMsgRunable.transFunction and then posts
                        // message 1, so the redraw happens on the main thread.
                        DealMsgInfo value = (DealMsgInfo) it.value;
                        activityPool.submit(new DealMsgRunable(value) {
                            @Override
                            public void run() {
                                try {
                                    DealTransMsgRunable.transFunction(wxMsgInfo);
                                    mHandler.sendEmptyMessage(1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                        break;
                }


            }
            adapter.getItem(first);
        }
    }

    /**
     * Asks for a note. A null or empty note shows a toast and keeps the dialog open; any other
     * text starts asyncCombin with it and closes the dialog.
     */
    private void showExportEditTextDialog() {
        ChangeNameDialog dialog = new ChangeNameDialog(this);
        dialog.show();
        dialog.setTitle("添加备注");
        dialog.setHint("在此输入备注信息");

        dialog.setmOnDialogClick(s -> {
            if (s != null && s.length() > 0) {
                asyncCombin(s);
                dialog.dismiss();
            } else {
                ToastUtil.showToast("请添加备注");
            }

        });

    }

    public void asyncCombin(String s) {
        showLoadingDialog("合并中...");
        // combinMp3 runs on the io scheduler. The success toast, dialog hiding and reload, or the
        // failure tip, happen on the main thread.
        Flowable.just(s).flatMap(new Function<String, Publisher<String>>() {
            @Override
            public Publisher<String> apply(String s) throws Exception {
                // An exception thrown by combinMp3 reaches the error consumer below, which hides
                // the dialog and shows a fail tip.
                return Flowable.just(combinMp3(s));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                ToastUtil.showToast("合并成功");
                hideLoadingDialog();
                // Setting page2 back to 0 makes initTestData clear the list and reload from the
                // first page, so the new record shows.
                page2 = 0;
                initTestData();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideLoadingDialog();
                showFailTips("合并异常");
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Runs on the io thread. Gathers one path per checked row and passes them, with the note, to
     * AudioTools.hebingMp3File. The file at the returned path is saved as one new mp3 message
     * under today's export, every check mark is cleared, and the path is returned.
     */
    private String combinMp3(String s) {
        List<String> filePathList = new ArrayList<>();
        List<WxExportMsgInfo> delList = new ArrayList<>();
        for (WxFileAdapterEntity wxFileAdapterEntity : data) {
            if (wxFileAdapterEntity.isChecked) {
                WxExportMsgInfo value = (WxExportMsgInfo) wxFileAdapterEntity.value;
                // origin_file_path is used when present. Otherwise file_path is converted with
                // AudioTools.silkToMp3, and a null result drops the row, so the list can be
                // shorter than the number of checked rows.
                String origin_file_path = value.getOrigin_file_path();
                if (origin_file_path != null) {
                    filePathList.add(origin_file_path);
                } else {
                    String s1 = AudioTools.silkToMp3(value.getFile_path());
                    if (s1 != null) {
                        filePathList.add(s1);
                    }
                }
            }
        }
        String hebingMp3File = AudioTools.hebingMp3File(filePathList, s);
        File file = new File(hebingMp3File);
        WxExportInfo wxExportInfo = new WxExportInfo();
        wxExportInfo.setCreated_time(System.currentTimeMillis());
        wxExportInfo.setUpdate_time(System.currentTimeMillis());
        wxExportInfo.setPlatform(0);
        wxExportInfo.setExport_type(1);
        // Exports are keyed by the day's date string. If findByAlias with 1 finds one, its total
        // rises by one and its id is reused; otherwise the new record is inserted with total 1.
        // For example, a second combination on the same day turns total 1 into 2 under the same
        // export.
        String stringDateYMD = DateUtil.getStringDateYMD(new Date(System.currentTimeMillis()));
        wxExportInfo.setExport_alias(stringDateYMD);
        wxExportInfo.setDesc(s);
        wxExportInfo.setTotal_size(1);
        long wxExportInfoId;
        WxExportInfo byAlias = App.getMy().getAppDatabase().exportInfoDao().findByAlias(1, stringDateYMD);
        if (byAlias == null) {
            wxExportInfo.setTotal_size(1);
            wxExportInfoId = App.getMy().getAppDatabase().exportInfoDao().insert(wxExportInfo);
        } else {
            byAlias.setTotal_size(byAlias.getTotal_size() + 1);
            wxExportInfoId = byAlias.getId();
            App.getMy().getAppDatabase().exportInfoDao().update(byAlias);
        }


        // The created time is now, so after the reload this row sorts ahead of rows created
        // earlier.
        WxExportMsgInfo msgInfo = new WxExportMsgInfo();
        msgInfo.setCreated_time(System.currentTimeMillis());
        msgInfo.setFile_name(file.getName());
        msgInfo.setFile_path(hebingMp3File);
        msgInfo.setFile_extend_name("mp3");
        msgInfo.setFile_size(file.length());
        msgInfo.setFile_tag(s);
        msgInfo.setUpdate_time(System.currentTimeMillis());

        msgInfo.setExport_id(wxExportInfoId);
        App.getMy().getAppDatabase().exportMsgInfo().insert(msgInfo);
        // Unchecks every row on the io thread, before the main-thread reload.
        for (WxFileAdapterEntity wxFileAdapterEntity : data) {
            if (wxFileAdapterEntity.isChecked) {
                wxFileAdapterEntity.isChecked = false;
            }
        }


        return hebingMp3File;
    }


    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Sends an analytics event with a login count of 1, the device brand and product, and the
     * cached user's nickname and id when a login is stored. A failure reading the login is
     * printed, and the event is still sent. Types 1, 2 and 3 pick three event names, and any other
     * value picks the fourth; in this class only sharing calls it, with 3.
     */
    public void umengEvent(int type) {
        Map<String, Object> args = new HashMap<>();
        args.put("login_sum", 1);
        args.put("device_brand", PhoneInfoUtils.getBrand());
        args.put("device_product",PhoneInfoUtils.getProduct());
        try {
            LoginResponse login = CacheSharedUtils.getInstance().getLogin();
            if (login != null) {
                args.put("user_nickname",login.info.nickname);
                args.put("user_id",login.info.id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type == 1) {
            MobclickAgent.onEventObject(this, "voice_hebing", args);
        } else if (type == 2) {
            MobclickAgent.onEventObject(this, "voice_zhuanfa", args);
        }else if (type == 3) {
            MobclickAgent.onEventObject(this, "voice_share", args);
        }else {
            MobclickAgent.onEventObject(this, "voice_daochu", args);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (activityPool != null && !activityPool.isTerminated()) {
                activityPool.shutdown();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
