/*
 * Receives the callback intent the WeChat SDK sends after a payment and hands it to IWXAPI, which
 * calls back onReq or onResp on this same activity. Only a pay response becomes an EventBus post,
 * and the screen never stays open after a response.
 */
package cn.ibaijian.yydc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.teltezo.yydc.event.WxPayChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat calls this screen with the result of a payment; it posts WxPayChangeEvent (1 paid,
 * -2 cancelled, -1 failed) and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent reports whether the SDK could parse the intent. When it cannot, no callback
        // will close the screen, so it finishes here.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps later getIntent calls in step with the delivery now
        // being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Any code other than success or user cancel, including unknown ones, maps to -1.
            int type = resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? -2 : -1;
            EventBus.getDefault().post(new WxPayChangeEvent(type));
        }
        // This runs for every response type, not only pay responses.
        finish();
    }
}
