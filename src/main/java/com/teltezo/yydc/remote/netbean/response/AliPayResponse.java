package com.teltezo.yydc.remote.netbean.response;

/** An Alipay order: content is the order string handed to PayTask. */
public class AliPayResponse {

    public String content;
}
