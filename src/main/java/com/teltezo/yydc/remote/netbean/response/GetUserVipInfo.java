/*
 * Gson target for the VIP status call; fields match the JSON keys.
 */
package com.teltezo.yydc.remote.netbean.response;

public class GetUserVipInfo {

    public boolean isUserVip;
    public String vip_name;
    public String vip_endTime;
    /** The upgrade button's text. */
    public String btnName;
}
