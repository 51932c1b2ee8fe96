/*
 * Builds the top-level voice screen: a top bar with an account switcher, a date-range picker and a
 * rescan button, above a pager holding a single WxVoiceDetailExpandableListFragment. The screen
 * loads no list data itself. Instead it reports user choices on the EventBus as
 * WxAccountChangeEvent, WxAccountTimeEvent and ScanningEvent for subscribers to act on. Loaded
 * accounts are kept in wxAccount and the selected one in curIndex; initWxAccount sets curIndex
 * from the cached account id, and the chooser dialog updates it. A confirmed choice saves the
 * account id and account code through CacheSharedUtils. Each resume also starts ExoPlayerService.
 */
package com.teltezo.yydc.ui.fragment.wxaduio;

import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ibaijian.yydc.R;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.teltezo.yydc.App;
import com.teltezo.yydc.Constant;
import com.teltezo.yydc.event.ScanningEvent;
import com.teltezo.yydc.event.WxAccountChangeEvent;
import com.teltezo.yydc.event.WxAccountTimeEvent;
import com.teltezo.yydc.service.ExoPlayerService;
import com.teltezo.yydc.ui.adapter.bean.ListChooseBean;
import com.teltezo.yydc.ui.dialog.ChooseWechatDialog;
import com.teltezo.yydc.ui.dialog.ScanningTipsDialog;
import com.teltezo.yydc.util.TimeDateDialog;
import com.teltezo.yydc.utils.AppCacheUtils;
import com.teltezo.yydc.utils.CacheSharedUtils;
import com.teltezo.yydc.wx.bean.WxAccountInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import the.hanlper.base.base.fragment.BaseFragment;
import the.hanlper.base.base.fragment.BaseTitleTabFragment;
import the.hanlper.base.util.ToastUtil;

public class WxVoiceFileFragment extends BaseTitleTabFragment {

    /**
     * Index into wxAccount of the selected account, also passed to the chooser dialogs as the
     * checked row.
     */
    public int curIndex = 0;

    TextView tvWxName;
    RelativeLayout relativeLayout;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        mTopLayout.setTitle("语音").getPaint().setFakeBoldText(true);
        mTopLayout.setBackgroundColor(getColorr(R.color.clr_blue));
        // With a single tab, the appbar and tab strip are hidden and the pager's top margin is
        // cleared so it starts at the top of its container.
        rootView.findViewById(the.one.base.R.id.appbar).setVisibility(View.GONE);
        ((FrameLayout.LayoutParams) mViewPager.getLayoutParams()).topMargin=0;
        mTabSegment.setVisibility(View.GONE);


        tvWxName = new TextView(getActivity());
        tvWxName.setGravity(Gravity.CENTER);
        tvWxName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvWxName.setTextColor(Color.WHITE);
        tvWxName.setText("切换账户");
        mTopLayout.addLeftImageButton(R.mipmap.yuyin_weixinqiehuan, the.one.base.R.id.topbar_left_home_change);
        mTopLayout.addLeftView(tvWxName, the.one.base.R.id.topbar_right_about_button);
        // The label is made as tall as the action bar and centered, so its text lines up
        // vertically with the top-bar buttons.
        tvWxName.getLayoutParams().height = QMUIDisplayHelper.getActionBarHeight(getActivity());
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) tvWxName.getLayoutParams();
        mTopLayout.addRightImageButton(R.mipmap.icon_topbar_rili, the.one.base.R.id.topbar_right_change_button);

        // The refresh button asks through ScanningTipsDialog how to rescan. Confirming posts a
        // ScanningEvent with scan type 2, and cancelling posts one with scan type 1; both use the
        // same constructor arguments, and the dialog is dismissed either way.
        mTopLayout.addRightImageButton(R.mipmap.yuyin_shuaxin, the.one.base.R.id.topbar_right_refresh).setOnClickListener(v -> {
            ScanningTipsDialog dialog = new ScanningTipsDialog(_mActivity);
            dialog.show();

            dialog.setOnDialogClick(new ScanningTipsDialog.OnDialogClick() {
                @Override
                public void sureClick() {
                    ScanningEvent event = new ScanningEvent(2, true);
                    event.setScanType(2);
                    EventBus.getDefault().post(event);
                    dialog.dismiss();
                }

                @Override
                public void cancelClick() {
                    ScanningEvent event = new ScanningEvent(2, true);
                    event.setScanType(1);
                    EventBus.getDefault().post(event);
                    dialog.dismiss();
                }
            });
        });

        getActivity().getIntent().getIntExtra("type", 0);

        // relativeLayout is filled by the view binding, so it must be bound before initView runs
        // or this line throws NullPointerException.
        relativeLayout.setGravity(Gravity.CENTER);
        tvWxName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> strings = new ArrayList<>();
                List<ListChooseBean> listChooseBean = new ArrayList<>();
                // The account list is reloaded only when it is empty or not yet loaded, so
                // accounts found after the screen opened appear only if none existed before.
                if (wxAccount == null || wxAccount.size() == 0) {
                    initWxAccount();
                }
                if (wxAccount != null) {
                    int count = 0;

                    for (WxAccountInfo info : wxAccount) {
                        // Each row shows the account id and the message count returned by
                        // countAllByAccount with argument 2. The query runs on every click, once
                        // per account.
                        count = App.getMy().getAppDatabase().wxMsgDao().countAllByAccount(info.getWx_user_account(), 2);

                        strings.add("微信" + info.getId() + "-(共" + count + "条)");
                    }
                }
                for (int i = 0; i < strings.size(); i++) {
                    if (curIndex == i) {
                        listChooseBean.add(new ListChooseBean(true, strings.get(i)));
                    } else {
                        listChooseBean.add(new ListChooseBean(false, strings.get(i)));
                    }
                }

                if (strings.size() > 0) {
                    ChooseWechatDialog dialog = new ChooseWechatDialog(_mActivity, strings);
                    dialog.setChooseItem(curIndex);
                    dialog.show();
                    // Picking a row in the dialog only moves curIndex; nothing is saved or posted
                    // until the sure button is pressed.
                    dialog.setmItemClick(new ChooseWechatDialog.OnItemClick() {
                        @Override
                        public void WheelViewItemListener(int position, String selectText) {
                            curIndex = position;
                        }
                    });

                    TextView tvSure = dialog.findViewById(R.id.tv_sure);
                    // Confirming saves the selected account's id and account code, posts
                    // WxAccountChangeEvent with that account and shows the id in the label. For
                    // example, if the selected row's account has id 7, 7 is stored under
                    // cache_wx_account_id and the label becomes 微信7.
                    tvSure.setOnClickListener(view -> {
                        // 获取当前微信账号
                        int id = wxAccount.get(curIndex).getId();
                        CacheSharedUtils.getInstance().save("cache_wx_account_id", id);
                        CacheSharedUtils.getInstance().save("cache_wx_account_code", wxAccount.get(curIndex).getWx_user_account());
                        EventBus.getDefault().post(new WxAccountChangeEvent(wxAccount.get(curIndex)));
                        tvWxName.setText("微信" + id);

                        dialog.dismiss();
                    });
                } else {
                    // With no accounts, a toast is shown instead of an empty dialog.
                    ToastUtil.showToast("未查询到该手机下微信信息");
                }

            }
        });

        rootView.findViewById(the.one.base.R.id.topbar_right_change_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateTimePicker();
            }
        });

        // initWxAccount runs last because it writes tvWxName, which is created earlier in this
        // method.
        initWxAccount();
    }

    /**
     * Opens the date-range dialog and posts a WxAccountTimeEvent carrying the picked start and end
     * values exactly as the dialog returns them; no filtering happens here.
     */
    public void dateTimePicker() {
        TimeDateDialog.showDialogTime(getContext(), new TimeDateDialog.OnChangeDate() {
            @Override
            public void check(Long startTime, Long endTime) {
                WxAccountTimeEvent wxAccountTimeEvent = new WxAccountTimeEvent();
                wxAccountTimeEvent.startDate = startTime;
                wxAccountTimeEvent.end = endTime;
                EventBus.getDefault().post(wxAccountTimeEvent);
            }
        });
    }

    /**
     * Bottom-sheet form of the account chooser: selecting a row at once dismisses the sheet,
     * updates curIndex, saves the account and posts the change, with no confirm step. Rows are
     * added in wxAccount order, so the clicked position indexes wxAccount directly.
     */
    private void showSimpleBottomSheetList(CharSequence tag, boolean hasIcon) {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(getActivity(), hasIcon);
        builder.setTitle(tag.toString()).setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                dialog.dismiss();
                curIndex = position;
                // 获取当前微信账号
                int id = wxAccount.get(position).getId();
                CacheSharedUtils.getInstance().save("cache_wx_account_id", id);
                CacheSharedUtils.getInstance().save("cache_wx_account_code", wxAccount.get(position).getWx_user_account());
                EventBus.getDefault().post(new WxAccountChangeEvent(wxAccount.get(position)));
                tvWxName.setText("微信" + id);
            }
        });

        if (wxAccount != null) {
            int count = 0;

            for (WxAccountInfo info : wxAccount) {
                count = App.getMy().getAppDatabase().wxMsgDao().countAllByAccount(info.getWx_user_account(), 2);
                builder.addItem("微信" + info.getId() + "-(共" + count + "条)");
            }
        }
        builder.setCheckedIndex(curIndex);
        builder.build().show();
    }


    @Override
    protected void addTabs() {
        // Only the first entry of Constant.wxVoiceFile becomes a tab, matching the single page
        // added in addFragment.
        for (int i = 0; i < 1; i++) {
            addTab(Constant.wxVoiceFile[i]);
        }
    }

    @Override
    protected void addFragment(ArrayList<BaseFragment> container) {
        // The container is cleared first, so repeated calls leave exactly one page.
        container.clear();
        container.add(WxVoiceDetailExpandableListFragment.newInstance(0));
    }

    List<WxAccountInfo> wxAccount;

    /**
     * Loads all accounts from the database and points curIndex at the one whose id matches the
     * cached account; if no account is cached, id 1 is used. If no id matches, curIndex keeps its
     * previous value while the label still shows the looked-up id. For example, with cached id 3
     * and accounts with ids 1 and 3, curIndex becomes 1 and the label reads 微信3.
     */
    public void initWxAccount() {
        wxAccount = (((App) getActivity().getApplication()).getAppDatabase().wxAccountDao().findAll());
        // 获取当前微信账号
        WxAccountInfo cacheWxAccount = AppCacheUtils.getCacheWxAccount();
        int id = 1;
        if (cacheWxAccount != null) {
            id = cacheWxAccount.getId();
        }
        for (int i = 0; i < wxAccount.size(); i++) {
            if (wxAccount.get(i).getId() == id) {
                curIndex = i;
            }
        }
        tvWxName.setText("微信" + id);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starting the service is wrapped in a try block, so a failure, such as the system
        // refusing to start it, only prints a stack trace instead of crashing onResume.
        try {
            Intent intent = new Intent(getActivity(), ExoPlayerService.class);
            getActivity().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
