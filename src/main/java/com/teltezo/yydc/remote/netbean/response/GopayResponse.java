package com.teltezo.yydc.remote.netbean.response;

import com.google.gson.annotations.SerializedName;

/** A WeChat pay order, the fields of the SDK's PayReq. */
public class GopayResponse {

    public String appId;
    public String partnerId;
    public String prepay_id;
    @SerializedName("package")
    public String packageX;
    public String nonceStr;
    public String timeStamp;
    public String paySign;
}
