package com.teltezo.yydc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.teltezo.yydc.App;
import com.teltezo.yydc.remote.netbean.LoginResponse;
import com.teltezo.yydc.remote.netbean.response.GetUserVipInfo;
import com.teltezo.yydc.remote.netbean.response.GetVoiceCanUse;

/**
 * The app's cached settings and server answers, kept in SharedPreferences (objects as Gson JSON).
 */
public class CacheSharedUtils {
    private static final String LOGIN = "cache_login";
    private static final String VIP = "cache_vip";
    private static final String VOICE_CAN_USE = "cache_voice_can_use";

    private static CacheSharedUtils instance;

    private final Gson gson = new Gson();

    public static synchronized CacheSharedUtils getInstance() {
        if (instance == null) {
            instance = new CacheSharedUtils();
        }
        return instance;
    }

    /** The running application's preferences, looked up on each use. */
    private SharedPreferences sp() {
        return App.getMy().getSharedPreferences("yydc_cache", Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void save(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void save(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void save(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }

    private <T> T get(String key, Class<T> type) {
        String json = sp().getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    /** The signed-in user, or null when signed out. */
    public LoginResponse getLogin() {
        return get(LOGIN, LoginResponse.class);
    }

    public void saveLogin(LoginResponse login) {
        save(LOGIN, gson.toJson(login));
    }

    /** Signs out: drops the user, its token and its VIP info. */
    public void clearLogin() {
        sp().edit().remove(LOGIN).remove("token").remove(VIP).apply();
    }

    /** The VIP info last fetched for the signed-in user, or null. */
    public GetUserVipInfo getVip() {
        return get(VIP, GetUserVipInfo.class);
    }

    public void saveVip(GetUserVipInfo vip) {
        save(VIP, gson.toJson(vip));
    }

    public void clearVip() {
        remove(VIP);
    }

    /** The server's voice-enabled setting, or null when it has not been fetched. */
    public GetVoiceCanUse getGetVoiceCanUse() {
        return get(VOICE_CAN_USE, GetVoiceCanUse.class);
    }

    public void saveGetVoiceCanUse(GetVoiceCanUse voiceCanUse) {
        save(VOICE_CAN_USE, gson.toJson(voiceCanUse));
    }
}
