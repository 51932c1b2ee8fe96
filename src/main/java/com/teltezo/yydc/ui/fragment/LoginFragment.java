/*
 * Runs the login screen: a consent overlay, a WeChat sign-in button and a guest entry, with WeChat
 * authorization through ShareSDK feeding a backend login call. The cached flag show_remind_dialog
 * stays true until the user taps agree; while it is true, initView shows the overlay and anomus,
 * yszc, yhxy and login return without acting. A login tap authorizes with WeChat, and onComplete
 * hands the platform's stored profile to wxLogin. wxLogin posts it to the server, and on success
 * caches the token and login before toMainActivity replaces this screen.
 */
package com.teltezo.yydc.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ibaijian.yydc.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;
import com.teltezo.yydc.remote.ApiManager;
import com.teltezo.yydc.remote.RequestParams;
import com.teltezo.yydc.remote.XSubscriber;
import com.teltezo.yydc.remote.netbean.LoginResponse;
import com.teltezo.yydc.remote.netbean.NetBean;
import com.teltezo.yydc.ui.activity.IndexYYActivity;
import com.teltezo.yydc.util.NetLog;
import com.teltezo.yydc.utils.CacheSharedUtils;
import com.teltezo.yydc.utils.PhoneInfoUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import the.hanlper.base.base.activity.BaseWebExplorerActivity;
import the.hanlper.base.base.fragment.BaseFragment;
import the.hanlper.base.base.presenter.BasePresenter;
import the.hanlper.base.util.ToastUtil;

/**
 * 登陆
 */

public class LoginFragment extends BaseFragment {

    /**
     * Assigned by LoginFragment_ViewBinding from the layout; these fields are null before that
     * binding runs and after its unbind.
     */
    CheckBox checkbox;
    TextView tv_remind, butongyi, tongyi;
    RelativeLayout rl_rongyi;
    LinearLayout ll_login;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView(View view) {
        // A saved login skips straight to the main screen and records event 3, the auto-login
        // case; the method does not return here, so the text and overlay below are still set up.
        if (CacheSharedUtils.getInstance().getLogin() != null) {
            toMainActivity();
            umengEvent(3);
        }
        // The app name is inserted after both bracketed titles, so its length does not move the
        // span offsets used below; if the label lookup fails, it is an empty string.
        String msg = "尊敬的用户：\n　　在您使用本软件之前，请仔细阅读《用户协议》及《隐私政策》，“" + getApplicationName() + "”将严格遵守您同意的各项条款使用您的信息，以便为您提供更好的服务。点击“同意”意味您自愿遵守前述协议，我们将严格保护您的个人信息，确保信息安全。";
        SpannableString spannableString = new SpannableString(msg);
        // Offsets 24 to 30 and 31 to 37 are character positions in msg covering 《用户协议》 and 《隐私政策》,
        // counting the newline and the two full-width spaces; editing any text before them shifts
        // the links off the titles.
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setColor(getColorr(R.color.clr_blue));//设置颜色
                                        ds.setUnderlineText(false); //去除下划线
                                    }

                                    @Override
                                    public void onClick(View widget) {
                                        // These in-text links open the agreement pages without
                                        // checking show_remind_dialog, so they can be read while
                                        // the overlay is up.
                                        BaseWebExplorerActivity.newInstance(getActivity(),"用户协议","http://app.example//html/xieyi.html");
                                    }
                                },
                24, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setColor(getColorr(R.color.clr_blue));//设置颜色
                                        ds.setUnderlineText(false); //去除下划线
                                    }

                                    @Override
                                    public void onClick(View widget) {
                                        BaseWebExplorerActivity.newInstance(getActivity(),"隐私政策","http://app.example//html/yinsi.html");
                                    }
                                },
                31, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置事件
        tv_remind.setMovementMethod(LinkMovementMethod.getInstance());
        //设置内容
        tv_remind.setText(spannableString);
        // The flag defaults to true, so on a first launch the overlay stays visible until tongyi
        // stores false.
        if (CacheSharedUtils.getInstance().getBoolean("show_remind_dialog", true)) {
            rl_rongyi.setVisibility(View.VISIBLE);
        } else {
            rl_rongyi.setVisibility(View.GONE);
        }
    }

    public void tongyi() {
        // Stored before hiding so the overlay stays gone on later launches and the gated actions
        // start working.
        CacheSharedUtils.getInstance().save("show_remind_dialog", false);
        rl_rongyi.setVisibility(View.GONE);
    }

    public void butongyi() {
        _mActivity.finish();
    }

    public void closeLogin() {
        _mActivity.finish();
    }

    /**
     * Guest entry: it is ignored until consent is given, then opens the main screen and logs event
     * 1.
     */
    public void anomus() {

        if (CacheSharedUtils.getInstance().getBoolean("show_remind_dialog", true)) {
            return;
        }
        toMainActivity();
        umengEvent(1);
    }

    /**
     * Footer link to the privacy policy, inert until consent is given; yhxy does the same for the
     * user agreement.
     */
    public void yszc() {
        if (CacheSharedUtils.getInstance().getBoolean("show_remind_dialog", true)) {
            return;
        }
        BaseWebExplorerActivity.newInstance(_mActivity,"隐私政策","http://app.example//html/yinsi.html");
    }

    public void yhxy() {
        if (CacheSharedUtils.getInstance().getBoolean("show_remind_dialog", true)) {
            return;
        }
        BaseWebExplorerActivity.newInstance(_mActivity,"用户协议","http://app.example//html/xieyi.html");
    }

    /**
     * Checks run in order: WeChat installed, consent given, checkbox ticked. The install check
     * comes first, so a missing WeChat app is reported even while the overlay shows.
     */
    public void login() {
        if (!checkWXInstalled(_mActivity, "com.tencent.mm")) {
            ToastUtil.showToast("未安装微信");
            return;
        }
        if (CacheSharedUtils.getInstance().getBoolean("show_remind_dialog", true)) {
            return;
        }

        if (!checkbox.isChecked()) {
            showFailTips("请先同意隐私政策和用户协议");
            return;
        }
        // Reports the user's consent to MobSDK before any ShareSDK platform call is made.
        MobSDK.submitPolicyGrantResult(true, null);
        showLoadingDialog("登陆中...");
        final Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        wx.SSOSetting(false);
        wx.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                NetLog.d("onComplete");
                hideLoadingDialog();
                // The profile JSON is exported inside the callback; wxLogin parses only its gender
                // field and reads everything else from the platform's database.
                final String userJson = platform.getDb().exportData();
                // Re-posts through a one-item Flowable observed on the Android main thread, so
                // wxLogin, which shows dialogs, runs on the UI thread whichever thread delivered
                // onComplete.
                Flowable
                        .just("login")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                wxLogin(platform, userJson);
                            }
                        });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                NetLog.d("onError");
                showFailTips("微信登陆授权失败");
                hideLoadingDialog();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                NetLog.d("onCancel");
                hideLoadingDialog();
                showFailTips("微信登陆授权取消");
            }
        });
        ShareSDK.setActivity(getActivity());
        wx.authorize();
    }

    /**
     * Builds the login request from the WeChat profile held in plat.getDb() plus device details,
     * then posts it through ApiManager and handles the reply on the main thread.
     */
    public void wxLogin(Platform plat, String userJson) {
        String gender = "0";
        // If userJson is not valid JSON or lacks a gender key, getString throws and sex is sent as
        // "0".
        try {
            JSONObject jsonObject = new JSONObject(userJson);
            gender = jsonObject.getString("gender");
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("headimgurl", plat.getDb().getUserIcon());
        requestParams.put("nickname", plat.getDb().getUserName());
        requestParams.put("user_from", "wechat");
        requestParams.put("openid", plat.getDb().get("openid"));
        requestParams.put("access_token", plat.getDb().get("openid"));
        requestParams.put("access_token", plat.getDb().get("token"));
        requestParams.put("unionid", plat.getDb().get("unionid"));
        requestParams.put("sex", gender);
        requestParams.put("language", "cn");
        requestParams.put("city", plat.getDb().get("city"));
        requestParams.put("province", plat.getDb().get("province"));
        requestParams.put("device_brand", PhoneInfoUtils.getBrand());
        requestParams.put("device_id", PhoneInfoUtils.getAndroidId(getContext()));
        requestParams.put("device_info", PhoneInfoUtils.getPhoneInfoCertain(_mActivity).toString());
        requestParams.put("app_code", "app_code");
        //提交服务器
        showLoadingDialog("登陆中...");
        ApiManager.NetApi().login(requestParams.createRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSubscriber<NetBean<LoginResponse>>(_mActivity, true) {
                    @Override
                    public void onSuccess(NetBean<LoginResponse> loginResponse) {
                        NetLog.d("login---后台登陆成功");
                        hideLoadingDialog();
                        // A reply that reports failure stops here with a tip and stays on this
                        // screen; only a successful one stores credentials and navigates.
                        if (loginResponse.isSuccess()) {
                            CacheSharedUtils.getInstance().save("token", loginResponse.Data.access_token);
                            CacheSharedUtils.getInstance().saveLogin(loginResponse.Data);
                        } else {
                            showFailTips("登陆失败");
                            return;
                        }
                        showToast("登陆成功");
                        toMainActivity();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        showFailTips("登陆失败");
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Finishing the host activity after starting IndexYYActivity means Back from the main screen
     * does not return to login.
     */
    public void toMainActivity() {
        startActivity(new Intent(_mActivity, IndexYYActivity.class));
        _mActivity.finish();
    }

    //获取应用名称
    public String getApplicationName() {
        String appName = "";
        try {
            PackageManager packageManager = _mActivity.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(_mActivity.getPackageName(), PackageManager.GET_META_DATA);

            appName += applicationInfo.loadLabel(_mActivity.getPackageManager());

            Log.d("稳定、可靠获取App名称", appName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Sends a Umeng event with a login count of 1, the device brand and the product. Type 1 maps
     * to login_yk (guest, from anomus) and 2 to login_wx. Any other value, such as the 3 from
     * initView, maps to login_auto.
     */
    public void umengEvent(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("login_sum", 1);
        map.put("device_brand", PhoneInfoUtils.getBrand());
        map.put("device_product", PhoneInfoUtils.getProduct());

        if (type == 1) {
            MobclickAgent.onEventObject(getActivity(), "login_yk", map);
        } else if (type == 2) {
            MobclickAgent.onEventObject(getActivity(), "login_wx", map);
        } else {
            MobclickAgent.onEventObject(getActivity(), "login_auto", map);
        }
    }

    /**
     * Returns true only if the package manager finds the package; an empty or null name returns
     * false without a lookup.
     */
    public static boolean checkWXInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // the catch turns that into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
