// Stand-in for the Alipay SDK's PayTask (SDK not served): no payment can be made here, so every
// payment ends unpaid, as when the user cancels.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};result={};memo={用户取消}";
    }
}
