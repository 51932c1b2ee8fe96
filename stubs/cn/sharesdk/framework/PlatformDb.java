// Stand-in for ShareSDK's PlatformDb (SDK not served): the signed-in account's fields, under the
// keys of the yydc.wechat.account setting (openid, nickname, icon, token, unionid, gender, city, province).
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;

public class PlatformDb {
    final HashMap<String, Object> data = new HashMap<>();

    public String get(String key) {
        Object value = data.get(key);
        return value == null ? null : value.toString();
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    /** All fields as one JSON object. */
    public String exportData() {
        return new JSONObject(data).toString();
    }
}
