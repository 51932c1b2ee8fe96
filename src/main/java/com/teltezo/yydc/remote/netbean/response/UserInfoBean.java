/*
 * Gson target for the user info call. A missing voice_lefttime reads as 0.
 */
package com.teltezo.yydc.remote.netbean.response;

public class UserInfoBean {

    private String nickname;
    /** Transcription balance in seconds. */
    private int voice_lefttime;

    public String getNickname() {
        return nickname;
    }

    public int getVoice_lefttime() {
        return voice_lefttime;
    }
}
