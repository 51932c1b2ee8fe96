/*
 * Sells the membership. On open it loads the VIP products into a list and lets the user check one
 * product and one way to pay. It then asks the server for an order and hands it to the WeChat or
 * Alipay SDK. The data list is shared by the adapter and getCheck, and the checked row is the
 * state the pay flow reads. An Alipay answer is computed on a worker thread and posted to the UI
 * thread, while a WeChat outcome reaches paySuccess through EventBus. A success opens
 * PayStateActivity and closes this screen.
 */
package com.teltezo.yydc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import cn.ibaijian.yydc.R;

import com.alipay.sdk.app.PayTask;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.teltezo.yydc.event.WxPayChangeEvent;
import com.teltezo.yydc.remote.ApiManager;
import com.teltezo.yydc.remote.RequestParams;
import com.teltezo.yydc.remote.XSubscriber;
import com.teltezo.yydc.remote.netbean.NetBean;
import com.teltezo.yydc.remote.netbean.response.AliPayResponse;
import com.teltezo.yydc.remote.netbean.response.GetProductList;
import com.teltezo.yydc.remote.netbean.response.GopayResponse;
import com.teltezo.yydc.ui.adapter.PaymentProductAdapter;
import com.teltezo.yydc.ui.adapter.bean.PaymentAdapterEntity;
import com.teltezo.yydc.util.PayResult;
import com.teltezo.yydc.util.PowerDialogUtis;
import com.teltezo.yydc.utils.PhoneInfoUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import the.hanlper.base.base.activity.BaseActivity;

/**
 * 升级会员: lists the "VIP" products and pays for the checked one with WeChat or Alipay, as
 * CoursePayActivity does for recharges.
 */
public class PayActivity extends BaseActivity {

    QMUITopBarLayout mTopLayout;
    TextView tv_pay_money;
    RecyclerView recyclerView;
    ImageView image_wechat_sel;
    ImageView image_ali_sel;
    PaymentProductAdapter adapter;

    /**
     * Backs the adapter. At most one entry has isChecked set, and getCheck finds it by scanning.
     */
    List<PaymentAdapterEntity> data = new ArrayList<>();
    /**
     * 1 is WeChat and 2 is Alipay.
     */
    int payType = 1;

    public static void toPay(Context context) {
        context.startActivity(new Intent(context, PayActivity.class));
    }

    /**
     * The same screen as the recharge: product list, the two ways to pay and the pay bar.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_course_pay;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Needed so that paySuccess receives the WxPayChangeEvent.
        return true;
    }

    @Override
    protected void initView(View rootView) {
        mTopLayout = findViewById(R.id.top_layout);
        tv_pay_money = findViewById(R.id.tv_pay_money);
        recyclerView = findViewById(R.id.recycle);
        image_wechat_sel = findViewById(R.id.image_wechat_sel);
        image_ali_sel = findViewById(R.id.image_ali_sel);
        // Debounced so a quick double tap sends one pay request.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three click targets share this listener, and ViewClick tells them apart by
                // view id.
                ViewClick(v);
            }
        };
        findViewById(R.id.ll_wx_pay).setOnClickListener(click);
        findViewById(R.id.ll_alipay).setOnClickListener(click);
        findViewById(R.id.btn_pay).setOnClickListener(click);

        mTopLayout.setTitle("升级会员");
        mTopLayout.setBackgroundColor(getColorr(R.color.clr_blue));
        mTopLayout.addLeftBackImageButton().setOnClickListener(view -> doOnBackPressed());

        adapter = new PaymentProductAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            // At most one product is checked.
            for (PaymentAdapterEntity datum : data) {
                datum.isChecked = false;
            }
            // Example: tapping row 2 first clears every row, then checks row 2 and shows its
            // price.
            data.get(position).isChecked = true;
            // getCheck cannot be null here, since the line above checked a row.
            tv_pay_money.setText("￥" + getCheck().price);
            // Redraws every row so that the old check mark goes away too.
            adapter.notifyDataSetChanged();
        });
        getProductList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(WxPayChangeEvent event) {
        // type 1 is success, -2 is cancel, and any other value is a failure.
        if (event.type == 1) {
            GetProductList.MenuBean check = getCheck();
            // If no product is checked, a success shows neither the result screen nor a tip.
            if (check != null) {
                PayStateActivity.toShow(this, 1, check.product_name, check.price);
                finish();
            }
        } else if (event.type == -2) {
            showFailTips("支付取消");
        } else {
            showFailTips("支付失败");
        }
        // Runs for every outcome: success, cancel or failure.
        PowerDialogUtis.getUserVipFornet(null);
    }

    /**
     * Only the pay button sends a request. The other two targets only switch payType and swap the
     * check icons.
     */
    public void ViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_wx_pay:
                payType = 1;
                image_wechat_sel.setImageResource(R.mipmap.icon_check_sel);
                image_ali_sel.setImageResource(R.mipmap.icon_check_unsel);
                break;
            case R.id.ll_alipay:
                payType = 2;
                image_wechat_sel.setImageResource(R.mipmap.icon_check_unsel);
                image_ali_sel.setImageResource(R.mipmap.icon_check_sel);
                break;
            case R.id.btn_pay:
                if (payType == 1) {
                    payByWechat();
                } else {
                    // Any payType other than 1 goes to Alipay.
                    payByAlipay();
                }
                break;
        }
    }

    /**
     * The payType parameter is the channel name sent to the server, "wechat" or "alipay", and it
     * hides the int field of the same name.
     */
    private RequestParams payParams(GetProductList.MenuBean check, String payType) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("product_id", check.product_id);
        requestParams.put("device_id", PhoneInfoUtils.getAndroidId(this));
        requestParams.put("app_code", PhoneInfoUtils.getVersionCode(this));
        requestParams.put("app_version", PhoneInfoUtils.getVersionName(this));
        requestParams.put("pay_type", payType);
        return requestParams;
    }

    public void payByAlipay() {
        GetProductList.MenuBean check = getCheck();
        if (check == null) {
            showFailTips("请选择支付产品");
            return;
        }
        // Asks the server for an Alipay order for the checked product; the reply's content string
        // is what PayTask consumes.
        ApiManager.NetApi().AliPayIndex(payParams(check, "alipay").createRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSubscriber<NetBean<AliPayResponse>>(this, true) {
                    @Override
                    public void onSuccess(NetBean<AliPayResponse> bean) {
                        // 必须异步调用
                        new Thread(() -> {
                            // PayTask.pay blocks until the Alipay flow ends, which is why it runs
                            // on a new thread rather than the main one.
                            String result = new PayTask(PayActivity.this).pay(bean.Data.content, true);
                            // Views may only be touched from the main thread, so the result string
                            // is posted back there.
                            runOnUiThread(() -> aliPayResult(result));
                        }).start();
                    }
                });
    }

    private void aliPayResult(String result) {
        Log.e("fhxx", result);
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(new PayResult(result).getResultStatus(), "9000")) {
            GetProductList.MenuBean check = getCheck();
            PayStateActivity.toShow(this, 1, check.product_name, check.price);
            // This is the same call made after every WeChat outcome, but here it runs only on
            // success.
            PowerDialogUtis.getUserVipFornet(null);
            finish();
        } else {
            // Any other status, including a cancel, shows the same failure tip.
            showFailTips("支付失败");
        }
    }

    public void payByWechat() {
        GetProductList.MenuBean check = getCheck();
        if (check == null) {
            showFailTips("请选择支付产品");
            return;
        }
        ApiManager.NetApi().payIndex(payParams(check, "wechat").createRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSubscriber<NetBean<GopayResponse>>(this, true) {
                    @Override
                    public void onSuccess(NetBean<GopayResponse> bean) {
                        // A reply that is not successful ends the flow here without a tip.
                        if (bean.isSuccess()) {
                            wechatPay(bean.Data);
                        }
                    }
                });
    }

    /**
     * Hands the order to WeChat; its answer comes back through WXPayEntryActivity.
     */
    public void wechatPay(GopayResponse response) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // registerApp must run before sendReq. A failed registration is only logged, and the
        // request is still sent.
        if (!api.registerApp("YOUR_WECHAT_APP_ID")) {
            Log.d("xxx", "微信注册失败");
        }
        // Each field is copied one to one from the server's reply.
        PayReq request = new PayReq();
        request.appId = response.appId;
        request.partnerId = response.partnerId;
        request.prepayId = response.prepay_id;
        request.packageValue = response.packageX;
        request.nonceStr = response.nonceStr;
        request.timeStamp = response.timeStamp;
        request.sign = response.paySign;
        // Returns without waiting for the outcome; this class learns it only through paySuccess.
        api.sendReq(request);
    }

    /**
     * The checked product, or null when none is.
     */
    public GetProductList.MenuBean getCheck() {
        // The first checked row wins. Its value is cast to MenuBean because every row built in
        // getProductList has type 1.
        for (PaymentAdapterEntity datum : data) {
            if (datum.isChecked) {
                return (GetProductList.MenuBean) datum.value;
            }
        }
        return null;
    }

    /**
     * Lists the VIP products; the server's is_checked one is preselected with its price shown.
     */
    public void getProductList() {
        ApiManager.NetApi().GetProductList("VIP")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSubscriber<NetBean<GetProductList>>(this, true) {
                    @Override
                    public void onSuccess(NetBean<GetProductList> bean) {
                        if (bean.isSuccess()) {
                            // Clearing first means the preselect test below sees only the rows
                            // added in this pass.
                            data.clear();
                            for (GetProductList.MenuBean menuBean : bean.Data.menu) {
                                PaymentAdapterEntity entity = new PaymentAdapterEntity();
                                entity.type = 1;
                                // Only the first is_checked product becomes checked. For example,
                                // with menu [A, B*, C*], B is checked, and for C getCheck already
                                // finds B.
                                entity.isChecked = menuBean.is_checked && getCheck() == null;
                                entity.value = menuBean;
                                data.add(entity);
                                if (entity.isChecked) {
                                    tv_pay_money.setText("￥" + menuBean.price);
                                }
                            }
                            // The price label changes only when some product came back checked;
                            // otherwise it keeps its previous text.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
