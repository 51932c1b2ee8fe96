/*
 * Holds a screen of entry points that open file lists, help pages, a clean-up screen and a share
 * dialog, and it starts background scans of message stores. A swipe-to-refresh resets the counters
 * and starts the Wx scan, a QQ scan and OneKeyLoadService.scanWork. The Wx scan's finish callback
 * posts RefershWxChangeFinishEvent, and refershFinish receives it on the main thread to cancel
 * loadingDialog and store the once_open flag. yjsx empties three message tables and restarts
 * OneKeyLoadService, at most once per 30 seconds, then shows the dialog built by createLoadDialog.
 * Several entry points first call isEnableUsed, which reads a cached GetVoiceCanUse switch.
 */
package com.teltezo.yydc.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ibaijian.yydc.R;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.teltezo.yydc.App;
import com.teltezo.yydc.event.RefershWxChangeEvent;
import com.teltezo.yydc.event.RefershWxChangeFinishEvent;
import com.teltezo.yydc.remote.netbean.response.GetVoiceCanUse;
import com.teltezo.yydc.ui.activity.AppletVoiceActivity;
import com.teltezo.yydc.ui.activity.ClearWeActivity;
import com.teltezo.yydc.ui.activity.PublicAudioActivity;
import com.teltezo.yydc.ui.activity.QQFileShowActivity;
import com.teltezo.yydc.ui.activity.WeWorkFileShowActivity;
import com.teltezo.yydc.ui.activity.WechatFavoriteFileShowActivity;
import com.teltezo.yydc.ui.activity.WxFileShowActivity;
import com.teltezo.yydc.ui.activity.WxImageFileShowActivity;
import com.teltezo.yydc.ui.adapter.DemoListAdapter;
import com.teltezo.yydc.ui.adapter.bean.DemoAdapterEntity;
import com.teltezo.yydc.util.NetLog;
import com.teltezo.yydc.util.PowerDialogUtis;
import com.teltezo.yydc.utils.CacheSharedUtils;
import com.teltezo.yydc.wx.bean.QQMsgInfo;
import com.teltezo.yydc.wx.bean.WxMsgInfo;
import com.teltezo.yydc.wx.core.OneKeyLoadService;
import com.teltezo.yydc.wx.core.SearchWxCore;
import com.teltezo.yydc.wx.core.SycDealTransListener;
import com.teltezo.yydc.wx.core.qq.QQScan;
import com.teltezo.yydc.wx.core.qq.QQScanListener;
import com.teltezo.yydc.wx.core.qq.SearchQQCore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import the.hanlper.base.base.activity.BaseWebExplorerActivity;
import the.hanlper.base.base.fragment.BaseFragment;
import the.hanlper.base.base.presenter.BasePresenter;
import the.hanlper.base.util.ToastUtil;

/**
 * initView dereferences swipeRefreshLayout, so MainDiscoverFragment_ViewBinding must already have
 * assigned it, along with the click routing to the handler methods below.
 */
public class MainDiscoverFragment extends BaseFragment implements View.OnClickListener {

    private static final String[] permissionsGroup = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    DemoListAdapter adapter;

    List<DemoAdapterEntity> data;

    /**
     * voiceTypeCount, favoriteTypeCount and fileTypeCount are set back to zero on each
     * pull-to-refresh.
     */
    int voiceTypeCount = 0;

    int favoriteTypeCount = 0;

    int fileTypeCount = 0;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set true when a pull-to-refresh starts. Both the Wx finish callback and the QQ isFinish
     * callback set it false, so it turns false when the first of them fires.
     */
    boolean isRunning;

    /**
     * Built by createLoadDialog and cancelled by refershFinish. It stays null until a yjsx run
     * reaches createLoadDialog.
     */
    private QMUIDialog loadingDialog;

    @Override
    public BasePresenter getPresenter() {
        // No presenter; this screen calls the scan cores, the database and CacheSharedUtils
        // directly.
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_new_discover_info_index;
    }

    @Override
    protected void initView(View view) {
        // A new empty list is created each time the view is initialised.
        data = new ArrayList<>();
        mTopLayout.setTitle("发现");
        NetLog.d("abc");
        // The listener only starts the three scans. It stops the spinner and shows the tip at
        // once, without waiting for them; the Wx finish callback sets the spinner off again later.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRunning = true;
                voiceTypeCount = 0;
                favoriteTypeCount = 0;
                fileTypeCount = 0;
                // Scan type 0 with isAllFresh true; the finish event later carries this same pair
                // back.
                refreshWx(0, true);
                scanQQ();
                OneKeyLoadService.scanWork(0, false);
                swipeRefreshLayout.setRefreshing(false);
                showSuccessTips("已刷新");
            }
        });
        // Both calls have empty bodies, so initView starts no scan by itself.
        refershNum();
        refreshQQ();
    }

    public void refershNum() {

    }

    /**
     * Any exception from scanWork is caught and printed, so a failing scan does not reach the
     * caller.
     */
    public void refreshAllFast() {
        try {

            OneKeyLoadService.scanWork(0, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds a new SearchWxCore on every call and configures it with the App, the scan type and
     * the full-refresh flag. When the core calls finish, the method stops the spinner and echoes
     * the type and flag in RefershWxChangeFinishEvent. It is reached from the pull-to-refresh
     * listener and from refershWx for each RefershWxChangeEvent.
     */
    public void refreshWx(final int scanType, final boolean isAllFresh) {
        // Needs the fragment to be attached and the Application to be App; otherwise getActivity()
        // is null or the cast throws.
        final App application = (App) getActivity().getApplication();
        final SearchWxCore searchWxCore = new SearchWxCore();
        searchWxCore.createWxScanOption(application, scanType, isAllFresh);
        searchWxCore.setSycDealTransListener(new SycDealTransListener(application));
        // The type and flag are also stored on the core's fields because finish reads them back
        // from there to build the event.
        searchWxCore.scanType = scanType;
        searchWxCore.isAllFresh = isAllFresh;
        searchWxCore.syncRun(new SearchWxCore.WxScanListener() {
            @Override
            public void finish() {
                // unbind sets swipeRefreshLayout to null, so a finish that arrives after the view
                // is gone hits the null check. The catch keeps any other failure in the callback
                // from escaping.
                try {
                    isRunning = false;
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // refershFinish subscribes with ThreadMode.MAIN, so the dialog and toast work
                    // happens on the main thread whatever thread finish runs on.
                    EventBus.getDefault().post(new RefershWxChangeFinishEvent(searchWxCore.scanType, searchWxCore.isAllFresh));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void scanInfo(WxMsgInfo info) {

            }
        }, true);

    }

    public void refreshQQ() {

    }

    /**
     * Starts a QQ scan with options (0, false) on a new SearchQQCore. change always returns false,
     * and isFinish clears isRunning and returns false.
     */
    public void scanQQ() {
        SearchQQCore searchQQCore = new SearchQQCore();
        searchQQCore.createWxScanOption(0,false);
        searchQQCore.syncRun(new QQScanListener() {
            @Override
            public boolean change(QQScan qqScan, QQMsgInfo info, QQMsgInfo reduceInfo, int type) {
                return false;
            }

            @Override
            public boolean isFinish(QQScan qqScan) {
                isRunning = false;
                return false;
            }
        });
    }

    /**
     * No threadMode is given, so EventBus calls this on the posting thread, and refreshWx starts
     * from whichever thread posted the event.
     */
    @Subscribe
    public void refershWx(RefershWxChangeEvent e) {
        refreshWx(e.type, e.isAllRefresh);
    }


    /**
     * 是否启用
     *
     * @return
     */
    public boolean isEnableUsed() {
        // The cached switch is read on each call, so a newly cached value applies on the next tap.
        GetVoiceCanUse getVoiceCanUse = CacheSharedUtils.getInstance().getGetVoiceCanUse();
        //默认可以
        if (getVoiceCanUse == null) {
            return true;
        }
        // Only 0 blocks. For example, 1 or -1 both return true. On 0 the cached message is shown
        // as a failure tip, so callers only need to return.
        if (getVoiceCanUse.getEnabledVoice() == 0) {
            showFailTips(getVoiceCanUse.getEnabledVoiceMsg());
            return false;
        }
        return true;
    }

    /**
     * 点击事件
     *
     * @param view view
     */
    public void otherClick(View view) {

        // The binding routes only ll_public_audio and ll_xcx_audio here; any other id falls
        // through with no action.
        switch (view.getId()) {

            case R.id.ll_public_audio:
                startActivity(new Intent(getActivity(), PublicAudioActivity.class));
                break;

            case R.id.ll_xcx_audio:
                startActivity(new Intent(getActivity(), AppletVoiceActivity.class));

                break;

        }
    }

    // 微信音频列表
    public void toWxFile() {
        Intent intent = new Intent(getActivity(), WxFileShowActivity.class);
        startActivity(intent);
    }

    //微信图片
    public void toWxImageFile() {
        Intent intent = new Intent(getActivity(), WxImageFileShowActivity.class);
        // Opens the same activity as toWxMp4File; only the type extra differs, 5 here and 6 there.
        intent.putExtra("type", 5);
        startActivity(intent);
    }

    // 微信视频
    public void toWxMp4File() {
        Intent intent = new Intent(getActivity(), WxImageFileShowActivity.class);
        intent.putExtra("type", 6);
        startActivity(intent);
    }

    public void toWxVideo() {
        // Opens the same WxFileShowActivity as toWxFile, with no extra, but only after
        // isEnableUsed passes.
        if (!isEnableUsed()) {
            return;
        }
        Intent intent = new Intent(getActivity(), WxFileShowActivity.class);
        startActivity(intent);
    }

    // qq音频
    public void qqAudio() {
        // Of the four QQ entry points, only this one checks isEnableUsed first.
        if (!isEnableUsed()) {
            return;
        }
        Intent intent = new Intent(getActivity(), QQFileShowActivity.class);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    //qq图片
    public void qqImage() {
        // qqAudio, qqImage, qqMp4 and qqFIles all open QQFileShowActivity and differ only in the
        // type extra: 2, 4, 5 and 1.
        Intent intent = new Intent(getActivity(), QQFileShowActivity.class);
        intent.putExtra("type", 4);
        startActivity(intent);
    }

    //qq视频
    public void qqMp4() {
        Intent intent = new Intent(getActivity(), QQFileShowActivity.class);
        intent.putExtra("type", 5);
        startActivity(intent);
    }

    //qq文件
    public void qqFIles() {
        Intent intent = new Intent(getActivity(), QQFileShowActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    //企业微信 音频
    public void weWork() {
        // Gated by isEnableUsed like toWxVideo, qqAudio and wxFavourite.
        if (!isEnableUsed()) {
            return;
        }
        Intent intent = new Intent(getActivity(), WeWorkFileShowActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    //帮助中心
    public void toHelpCenter() {
        // Opens the web page in BaseWebExplorerActivity with _mActivity as the context; toNewHelp
        // does the same with another page.
        BaseWebExplorerActivity.newInstance(_mActivity, "帮助中心", "http://app.example//html/kefu.html");
    }

    //新手教程
    public void toNewHelp() {
        BaseWebExplorerActivity.newInstance(_mActivity, "新手教程", "http://app.example//html/video.html");
    }

    //一键清理
    public void toYjQl() {
        ClearWeActivity.toClear(_mActivity);
    }

    //分享app
    public void shareAPP() {
        PowerDialogUtis.toShare(_mActivity);
    }

    //微信收藏
    public void wxFavourite() {
        if (!isEnableUsed()) {
            return;
        }
        Intent intent = new Intent(getActivity(), WechatFavoriteFileShowActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Required by View.OnClickListener; every id reaches the default branch.
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refershFinish(RefershWxChangeFinishEvent event) {
        // The event also comes from scans started by pull-to-refresh or RefershWxChangeEvent, when
        // no dialog may exist, hence the null check.
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        // once_open is stored as false after each finished scan, and yjsx removes it before
        // restarting.
        CacheSharedUtils.getInstance().save("once_open", false);
        ToastUtil.showToast("扫描完成");
    }

    //清空已扫描的消息并重新扫描，30秒内只执行一次
    public void yjsx() {
        try {
            // The toast comes before the throttle check, so it also appears when the run is
            // skipped.
            ToastUtil.showToast("扫描中...");
            // "refresh" holds the time in milliseconds of the last accepted run, with default 0,
            // so the first call always passes. For example, if the last run was at 100000 and now
            // is 120000, the gap is 20000, which is ≤ 30000, so it returns; at 131000 the gap is
            // 31000 and it proceeds.
            long time = CacheSharedUtils.getInstance().getLong("refresh", 0);

            if (System.currentTimeMillis() - time <= 30 * 1000) {
                return;
            }
            // The three tables are emptied before OneKeyLoadService.refresh, so the new scan
            // starts with no stored messages.
            App.getMy().getAppDatabase().compileStatement("delete from wx_msg").executeUpdateDelete();
            App.getMy().getAppDatabase().compileStatement("delete from qq_msg").executeUpdateDelete();
            App.getMy().getAppDatabase().compileStatement("delete from we_work_msg").executeUpdateDelete();
            CacheSharedUtils.getInstance().remove("once_open");
            OneKeyLoadService.isRunning = false;
            OneKeyLoadService.refresh();
            // The timestamp is saved only after the deletes and refresh succeed. If any of them
            // throws, the catch leaves the old time, and the next tap is not throttled.
            CacheSharedUtils.getInstance().save("refresh", System.currentTimeMillis());
            createLoadDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public void createLoadDialog() {
        // The type-2 count is read on the calling thread and written into tv_refresh_time when the
        // dialog first shows.
        final int count_voice = App.getMy().getAppDatabase().wxMsgDao().countDataTypeAsync(2);
        loadingDialog = new QMUIDialog.CustomDialogBuilder(getActivity())
                .setLayout(R.layout.dialog_search_voice_index)
                .create();


        // voiceTv and the later timeTv both look up tv_refresh_time, so both writes go to the same
        // TextView.
        final TextView voiceTv = loadingDialog.findViewById(R.id.tv_refresh_time);
        ImageView imageView = loadingDialog.findViewById(R.id.image_roate);
        // Spins the image about its own centre, 3000 ms a turn, without end.
        Animation mAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        mAnimation.setDuration(3000L);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setRepeatCount(Animation.INFINITE);
        imageView.startAnimation(mAnimation);

        // countAll runs on an io thread and delivers on the main thread. When it arrives, its
        // total replaces the type-2 count, and "**" is shown on error.
        App.getMy().getAppDatabase().wxMsgDao().countAll().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if (voiceTv != null) {
                    voiceTv.setText("" + integer);
                } else {
                    // Only reached if the layout lacks tv_refresh_time; the count is then shown as
                    // a toast instead.
                    ToastUtil.showToast("cuowu:" + integer);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (voiceTv != null) {
                    voiceTv.setText("**");
                }
            }
        });
        // A dialog fresh from create() is not showing, so this block runs on every call.
        // startAnimation here replaces the rotation started above on the same image.
        if (!loadingDialog.isShowing()) {

            final TextView timeTv = loadingDialog.findViewById(R.id.tv_refresh_time);
            ImageView imageView1 = loadingDialog.findViewById(R.id.image_roate);
            Animation animation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            animation.setDuration(3000L);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            imageView1.startAnimation(animation);
            timeTv.setText(count_voice + "");
            loadingDialog.show();
        }
    }


    @Override
    protected boolean isRegisterEventBus() {
        // Returning true has the base class register this fragment, which the @Subscribe methods
        // need in order to receive events.
        return true;
    }

    @Subscribe
    public void changmsg(WxMsgInfo info) {
        NetLog.d("scan-msg" + info);
    }
}
