package com.teltezo.yydc.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;

import cn.ibaijian.yydc.R;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mob.MobSDK;
import com.teltezo.yydc.remote.ApiManager;
import com.teltezo.yydc.remote.XSubscriber;
import com.teltezo.yydc.remote.netbean.NetBean;
import com.teltezo.yydc.remote.netbean.response.GetUserVipInfo;
import com.teltezo.yydc.ui.activity.LoginActivity;
import com.teltezo.yydc.ui.activity.PayActivity;
import com.teltezo.yydc.utils.CacheSharedUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import the.hanlper.base.util.QMUIDialogUtil;

/**
 * The VIP and login checks in front of the paid features, sharing the app, and the VIP refresh.
 */
public class PowerDialogUtis {

    /**
     * True for a user whom the cached VIP info does not show as VIP: the upgrade is offered and
     * the feature must not run.
     */
    public static boolean isShowVip(Activity activity) {
        GetUserVipInfo vip = CacheSharedUtils.getInstance().getVip();
        if (vip != null && vip.isUserVip) {
            return false;
        }
        QMUIDialogUtil.showPositiveDialog(activity, "提示", "该功能为会员专享，升级会员后即可使用", "取消",
                (dialog, index) -> dialog.dismiss(), "升级会员", (dialog, index) -> {
                    dialog.dismiss();
                    if (isLoginDialog(activity)) {
                        PayActivity.toPay(activity);
                    }
                });
        return true;
    }

    /**
     * True when logged in; otherwise offers the login screen and returns false.
     */
    public static boolean isLoginDialog(Activity activity) {
        if (CacheSharedUtils.getInstance().getLogin() != null) {
            return true;
        }
        QMUIDialogUtil.showPositiveDialog(activity, "提示", "请先登录", "取消",
                (dialog, index) -> dialog.dismiss(), "去登录", (dialog, index) -> {
                    dialog.dismiss();
                    LoginActivity.toLogin(activity);
                });
        return false;
    }

    /**
     * Recommends the app through the share chooser.
     */
    public static void toShare(Activity activity) {
        String name = activity.getString(R.string.app_name);
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(name);
        oks.setText("推荐一款好用的微信语音导出工具：" + name);
        oks.setImageData(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_logo));
        oks.show(MobSDK.getContext());
    }

    /**
     * Refreshes the cached VIP info from the server. A failure is shown in context; with null it
     * stays silent.
     */
    public static void getUserVipFornet(Context context) {
        ApiManager.NetApi().GetUserVipInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSubscriber<NetBean<GetUserVipInfo>>(context, context != null) {
                    @Override
                    public void onSuccess(NetBean<GetUserVipInfo> netBean) {
                        if (200 == netBean.Status) {
                            CacheSharedUtils.getInstance().saveVip(netBean.Data);
                        } else {
                            CacheSharedUtils.getInstance().clearVip();
                        }
                    }
                });
    }
}
