/*
 * Retrofit description of the backend endpoints, turned into an instance by ApiManager. Each call
 * returns a Flowable of NetBean, whose Status the caller checks with isSuccess before reading
 * Data. The token header ApiManager adds identifies the user, so the GET calls carry no user
 * parameters.
 */
package com.teltezo.yydc.remote;

import com.teltezo.yydc.remote.netbean.LoginResponse;
import com.teltezo.yydc.remote.netbean.NetBean;
import com.teltezo.yydc.remote.netbean.response.AliPayResponse;
import com.teltezo.yydc.remote.netbean.response.GetMineMenuList;
import com.teltezo.yydc.remote.netbean.response.GetProductList;
import com.teltezo.yydc.remote.netbean.response.GetUserVipInfo;
import com.teltezo.yydc.remote.netbean.response.GetVoiceCanUse;
import com.teltezo.yydc.remote.netbean.response.GopayResponse;
import com.teltezo.yydc.remote.netbean.response.UserInfoBean;
import com.teltezo.yydc.ui.adapter.bean.CourseVoiceBean;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NetApi {

    /**
     * Takes a JSON body such as the one RequestParams.createRequestBody builds.
     */
    @POST("api/user/login")
    Flowable<NetBean<LoginResponse>> login(@Body RequestBody body);

    @GET("api/user/info")
    Flowable<NetBean<UserInfoBean>> GetUserInfo();

    @GET("api/user/vip")
    Flowable<NetBean<GetUserVipInfo>> GetUserVipInfo();

    @GET("api/user/menu")
    Flowable<NetBean<GetMineMenuList>> GetMineMenuList_v2();

    @GET("api/voice/enabled")
    Flowable<NetBean<GetVoiceCanUse>> GetVoiceCanUse();

    /**
     * kind is appended as a query parameter, for example ?kind=vip for kind "vip".
     */
    @GET("api/product/list")
    Flowable<NetBean<GetProductList>> GetProductList(@Query("kind") String kind);

    /**
     * Takes a JSON body. Data carries the fields needed to start a WeChat payment.
     */
    @POST("api/pay/wechat")
    Flowable<NetBean<GopayResponse>> payIndex(@Body RequestBody body);

    /**
     * Data.content is the order string for the Alipay client.
     */
    @POST("api/pay/alipay")
    Flowable<NetBean<AliPayResponse>> AliPayIndex(@Body RequestBody body);

    @GET("api/voice/list")
    Flowable<NetBean<List<CourseVoiceBean>>> GetVoiceList();

    /**
     * The id goes in the query string; the POST has no body.
     */
    @POST("api/voice/del")
    Flowable<NetBean<Boolean>> VoiceDel(@Query("id") int id);

    /**
     * Takes a request body built by the caller; Data is a string the server returns.
     */
    @POST("api/voice/save")
    Flowable<NetBean<String>> SaveVoice(@Body RequestBody body);

    /** Checks that the balance covers the given seconds and takes them from it. */
    @POST("api/voice/check_time")
    Flowable<NetBean<Boolean>> CheckVoiceTime(@Query("voice_time") int seconds);

    /** Data is a JSON string: {"ErrMsg":"","Token":{"Id":"…"}}. */
    @GET("api/voice/token")
    Flowable<NetBean<String>> VoiceToken();

    /** Data is the stored file's URL. */
    @POST("api/upload/file")
    Flowable<NetBean<String>> UpLoadFile(@Body RequestBody body);

    /**
     * Takes a multipart body such as the one RequestParams.createFileRequestBody builds; Data is a
     * string, as for UpLoadFile.
     */
    @POST("api/upload/pic")
    Flowable<NetBean<String>> UpLoadPic(@Body RequestBody body);
}
