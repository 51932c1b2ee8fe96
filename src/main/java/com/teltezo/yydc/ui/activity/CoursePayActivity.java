/*
 * Lets the user pick a recharge package and pay for it with WeChat or Alipay. initView builds a
 * three-column grid and fetches the product list; each MenuBean is wrapped in a
 * PaymentAdapterEntity in data, while menu keeps the raw list for the price label. ViewClick
 * switches payType and, on the pay button, calls toPay or toAliPay, which both read the selection
 * through getCheck. WeChat outcomes are handled in paySuccess from a WxPayChangeEvent, Alipay
 * outcomes in mHandler; a success opens PayStateActivity and closes this screen.
 */
package com.teltezo.yydc.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ibaijian.yydc.R;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.teltezo.yydc.ui.adapter.VoicePayAdapter;
import com.teltezo.yydc.ui.adapter.bean.PaymentAdapterEntity;
import com.teltezo.yydc.util.NetLog;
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
import the.hanlper.base.base.presenter.BasePresenter;

public class CoursePayActivity extends BaseActivity {

    /**
     * The view fields here are filled by CoursePayActivity_ViewBinding.
     */
    QMUITopBarLayout mTopLayout;
    TextView tv_pay_money;
    RecyclerView recyclerView;
    ImageView image_wechat_sel;
    ImageView image_ali_sel;
    VoicePayAdapter adapter;

    /**
     * The same list object is handed to VoicePayAdapter, so clearing or adding here changes the
     * grid after notifyDataSetChanged; the isChecked flags on its entries are the only record of
     * which product is selected.
     */
    List<PaymentAdapterEntity> data;

    /**
     * Indexed by adapter position in onItemClick, which lines up with data because both come from
     * the same server list in the same order.
     */
    private List<GetProductList.MenuBean> menu;
    /**
     * 1 means WeChat; any other value sends the pay button to Alipay.
     */
    int payType = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_course_pay;
    }

    /**
     * The back button goes through doOnBackPressed rather than finishing directly.
     */
    protected void initTopBar() {
        mTopLayout.setTitle("充值套餐");
        mTopLayout.setBackgroundColor(getColorr(R.color.clr_blue));
        mTopLayout.addLeftBackImageButton().setOnClickListener(view -> {
            doOnBackPressed();
        });
    }

    @Override
    protected void initView(View rootView) {
        initTopBar();

        data = new ArrayList<>();
        adapter = new VoicePayAdapter(data);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        // Entries of view type 1 take one of the three columns, so three products share a row; any
        // other type spans all getSpanCount() = 3 columns.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(adapter.getItemViewType(position) == 1) {
                    return 1;
                }
                return manager.getSpanCount();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(manager);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selection is single: every flag is cleared before the tapped entry is marked.
                // Taps can only occur once data has entries, and menu is assigned before any are
                // added, so the lookup has a list to read.
                tv_pay_money.setText("￥"+menu.get(position).price);
                clearChecked();
                PaymentAdapterEntity baseData = (PaymentAdapterEntity) adapter.getData().get(position);
                baseData.isChecked = true;
                // A full refresh redraws both the previously checked cell and the new one.
                adapter.notifyDataSetChanged();

            }
        });
        getProductList();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Acts on a WxPayChangeEvent on the main thread: type 1 is success, -2 cancel, anything else
     * failure. On success, if nothing is checked, check is null; the exception is caught and the
     * activity stays open. getUserVipFornet(null) runs after every outcome.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(WxPayChangeEvent event) {
        if (event.type == 1) {

            try {
                GetProductList.MenuBean check = getCheck();
                PayStateActivity.toShow(this,1,check.product_name,check.price);
                finish();
            }catch (Exception e){
                e.printStackTrace();
            }

        } else if (event.type == -2) {
            showFailTips("支付取消");
        } else
        {
            showFailTips("支付失败");
        }
        PowerDialogUtis.getUserVipFornet(null);

    }


    /**
     * Bound to the two payment rows and the pay button. Picking a row resets both tick images
     * through payTypeChoose before ticking its own, so one tick is shown.
     */
    public void ViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_wx_pay:
                payType = 1;
                payTypeChoose();
                image_wechat_sel.setImageResource(R.mipmap.icon_check_sel);
                break;
            case R.id.ll_alipay:
                payType = 2;
                payTypeChoose();
                image_ali_sel.setImageResource(R.mipmap.icon_check_sel);
                break;
            case R.id.btn_pay:
                if (payType == 1) {
                    toPay();
                }else {
                    toAliPay();
                }
        }
    }

    /**
     * Asks the server for an Alipay order for the checked product, then runs PayTask.pay on a new
     * thread. With no product checked it shows a tip and sends nothing.
     */
    public void toAliPay() {
        GetProductList.MenuBean check = getCheck();
        if (check == null) {
            showFailTips("请选择支付产品");
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("product_id",check.product_id);
        requestParams.put("device_id",PhoneInfoUtils.getAndroidId(this));
        requestParams.put("app_code",PhoneInfoUtils.getVersionCode(this));
        requestParams.put("app_version",PhoneInfoUtils.getVersionName(this));
        requestParams.put("pay_type","alipay");
        ApiManager.NetApi().AliPayIndex(requestParams.createRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new XSubscriber<NetBean<AliPayResponse>>(){
                    @Override
                    public void onSuccess(NetBean<AliPayResponse> aliPayResponseNetBean) {
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(CoursePayActivity.this);
                                // The raw result is posted to mHandler as message 1000 because
                                // this runs on a worker thread and the follow-up touches the UI.
                                String result = alipay.pay(aliPayResponseNetBean.Data.content, true);

                                Message msg = new Message();
                                msg.what = 1000;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                });
    }

    /**
     * Only resets the images; callers set the chosen one afterwards.
     */
    private void payTypeChoose() {
        image_wechat_sel.setImageResource(R.mipmap.icon_check_unsel);
        image_ali_sel.setImageResource(R.mipmap.icon_check_unsel);
    }

    /**
     * Clears flags only; the caller must notify the adapter for the grid to redraw.
     */
    public void clearChecked() {
        for (PaymentAdapterEntity datum : data) {
            datum.isChecked = false;
        }
    }

    /**
     * Requests a WeChat prepay order for the checked product and hands a successful response to
     * wechatPay. The payment outcome is not handled here; paySuccess acts on it.
     */
    public void toPay() {
        GetProductList.MenuBean check = getCheck();
        if (check == null) {
            showFailTips("请选择支付产品");
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("product_id",check.product_id);
        requestParams.put("device_id",PhoneInfoUtils.getAndroidId(this));
        requestParams.put("app_version",PhoneInfoUtils.getVersionCode(this));
        requestParams.put("pay_type","wechat");
        ApiManager.NetApi().payIndex(requestParams.createRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new XSubscriber<NetBean<GopayResponse>>(this,true) {
                    @Override
                    public void onSuccess(NetBean<GopayResponse> bean) {
                        // A response that is not a success is dropped without any tip.
                        if (bean.isSuccess()) {
                            NetLog.d("xxd");
                            wechatPay(bean.Data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Copies each field of the server's prepay response into a PayReq and sends it. A failed
     * registerApp is only logged, and the request is still sent.
     */
    public void wechatPay(GopayResponse response) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        if (!api.registerApp("YOUR_WECHAT_APP_ID")) {
            Log.d("xxx", "微信注册失败");
        }
        PayReq request = new PayReq();
        request.appId = response.appId;
        request.partnerId = response.partnerId;
        request.prepayId = response.prepay_id;
        request.packageValue = response.packageX;
        request.nonceStr = response.nonceStr;
        request.timeStamp = response.timeStamp;
        request.sign = response.paySign;
        api.sendReq(request);
    }

    /**
     * Returns the first checked entry's value, or null when none is checked or data is empty, so
     * every caller must handle null.
     */
    public GetProductList.MenuBean getCheck() {

        for (PaymentAdapterEntity datum : data) {
            if (datum.isChecked) {
               return (GetProductList.MenuBean)datum.value;
            }
        }
        return null;
    }

    /**
     * Fetches the "VIDEO2TEXT" products and rebuilds data, keeping the server's is_checked flags
     * as the initial selection.
     */
    public void getProductList() {
        ApiManager.NetApi().GetProductList("VIDEO2TEXT")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new XSubscriber<NetBean<GetProductList>>(this,true) {
                    @Override
                    public void onSuccess(NetBean<GetProductList> bean ) {
                        if (bean.isSuccess()) {
                            // Cleared first so a repeat fetch replaces the entries instead of
                            // appending duplicates.
                            data.clear();
                            menu = bean.Data.menu;
                            try {
                                for (GetProductList.MenuBean menuBean : bean.Data.menu) {
                                    PaymentAdapterEntity baseData = new PaymentAdapterEntity();
                                    // Every entry gets type 1.
                                    baseData.type = 1;
                                    baseData.isChecked = menuBean.is_checked;
                                    baseData.value = menuBean;
                                    data.add(baseData);
                                    if (menuBean.is_checked) {
                                        // If the server flags several products, the label ends on
                                        // the last one's price while getCheck returns the first.
                                        // For flags on items 0 and 2, the label shows item 2's
                                        // price but item 0 is paid for.
                                        tv_pay_money.setText("￥"+menuBean.price);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Created with no Looper argument while the activity is built, so it runs on the main thread
     * and handleMessage can update the UI with results posted from the pay thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    Log.e("fhxx",msg.obj.toString());
                    // Only the status is read from the parsed result; any status other than
                    // success, a cancel included, shows the same failure tip.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.e("fhxx",resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        try {
                            GetProductList.MenuBean check = getCheck();
                            // With nothing checked, check is null; the exception is caught and the
                            // activity stays open.
                            PayStateActivity.toShow(CoursePayActivity.this,1,check.product_name,check.price);
                            finish();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        
                    } else {
                        showFailTips("支付失败");
                    }
                    break;
            }
        };
    };
}
