/*
 * Creates a Retrofit client for a speech recognizer endpoint whose raw response body is returned
 * as a string. Nothing parses the JSON here, and the token and appkey are passed as query
 * parameters by the caller.
 */
package com.teltezo.yydc.remote.netbean;

import com.teltezo.yydc.remote.ApiManager;

import io.reactivex.Flowable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The FlashRecognizer speech service (recognises an audio URL), on the same base URL as ApiManager. */
public class AliVoiceManager {

    /**
     * Every value goes in the query string. audio_address is the address of the audio, not its
     * bytes.
     */
    public interface VoiceApi {
        /** Answers the recognizer's JSON as text (flash_result.sentences). */
        @POST("stream/v1/FlashRecognizer")
        Flowable<String> UrlToText(@Query("appkey") String appkey, @Query("token") String token,
                                   @Query("format") String format, @Query("audio_address") String audioAddress);
    }

    /**
     * Each call builds a new Retrofit and proxy; nothing is cached, unlike ApiManager.
     */
    public static VoiceApi Api() {
        // No OkHttp client with an interceptor is set, so the token header ApiManager adds is not
        // sent on these calls.
        return new Retrofit.Builder().baseUrl(ApiManager.baseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        // Only String return types get a converter. Returning null makes Retrofit
                        // try other factories, and with none left any other response type is
                        // rejected.
                        return type == String.class ? (Converter<ResponseBody, String>) ResponseBody::string : null;
                    }
                })
                .build().create(VoiceApi.class);
    }
}
