package com.teltezo.yydc.remote.netbean;

/** The backend login's answer, cached as the signed-in user. */
public class LoginResponse {

    public String access_token;
    public Info info;

    public static class Info {
        public int id;
        public String nickname;
        public String headimgurl;
    }
}
