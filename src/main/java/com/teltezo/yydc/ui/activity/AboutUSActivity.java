/*
 * A BaseActivity screen that does all its setup in initView. It sets a blue top bar with a back
 * button, shows the app name and the installed version name, and gives two rows that open fixed
 * pages in BaseWebExplorerActivity.
 */
package com.teltezo.yydc.ui.activity;

import android.view.View;
import android.widget.TextView;

import cn.ibaijian.yydc.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.teltezo.yydc.utils.PhoneInfoUtils;

import the.hanlper.base.base.activity.BaseActivity;
import the.hanlper.base.base.activity.BaseWebExplorerActivity;

/**
 * 应用设置: the app's name and version, and the user agreement and privacy policy pages.
 */
public class AboutUSActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView(View rootView) {
        QMUITopBarLayout topLayout = findViewById(R.id.top_layout);
        topLayout.setTitle("应用设置");
        topLayout.setBackgroundColor(getColorr(R.color.clr_blue));
        // The back button goes through doOnBackPressed, the same path as the base activity's back
        // handling.
        topLayout.addLeftBackImageButton().setOnClickListener(v -> doOnBackPressed());
        ((TextView) findViewById(R.id.tv_app_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.tv_version)).setText("版本 v" + PhoneInfoUtils.getVersionName(this));
        // These page addresses are fixed here and do not follow ApiManager.baseUrl, so changing
        // yydc.server does not move them.
        findViewById(R.id.tv_user_agreement).setOnClickListener(v ->
                BaseWebExplorerActivity.newInstance(this, "用户协议", "http://app.example//html/xieyi.html"));
        findViewById(R.id.tv_privacy).setOnClickListener(v ->
                BaseWebExplorerActivity.newInstance(this, "隐私政策", "http://app.example//html/yinsi.html"));
    }
}
