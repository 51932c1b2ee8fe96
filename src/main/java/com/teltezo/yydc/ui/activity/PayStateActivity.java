/*
 * Shows how a payment ended. toShow puts the state, product name and price in the intent, and
 * initView reads them back into three labels under a blue top bar. The finish button and the back
 * arrow both close the screen.
 */
package com.teltezo.yydc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.ibaijian.yydc.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import the.hanlper.base.base.activity.BaseActivity;
import the.hanlper.base.base.presenter.BasePresenter;

/**
 * The payment result: state 1 is paid, any other is not; with the product's name and price.
 */
public class PayStateActivity extends BaseActivity {

    public static void toShow(Context cxt, int type, String name, String price) {
        Intent intent = new Intent(cxt, PayStateActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        intent.putExtra("price", price);
        cxt.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pay_state;
    }

    @Override
    protected void initView(View rootView) {
        QMUITopBarLayout topLayout = findViewById(R.id.top_layout);
        topLayout.setTitle("支付结果");
        topLayout.setBackgroundColor(getColorr(R.color.clr_blue));
        topLayout.addLeftBackImageButton().setOnClickListener(v -> doOnBackPressed());
        // A missing type reads as 0, which shows the failure text.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_pay_state)).setText(intent.getIntExtra("type", 0) == 1 ? "支付成功" : "支付失败");
        ((TextView) findViewById(R.id.tv_pay_name)).setText(intent.getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_pay_price)).setText("￥" + intent.getStringExtra("price"));
        // Closes only this screen; PayActivity has already finished itself before opening it.
        findViewById(R.id.btn_finish).setOnClickListener(v -> finish());
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
