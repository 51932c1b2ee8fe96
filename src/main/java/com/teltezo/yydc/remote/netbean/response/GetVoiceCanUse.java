package com.teltezo.yydc.remote.netbean.response;

/** Whether the voice functions are enabled (0 = disabled, with the message to show). */
public class GetVoiceCanUse {

    private int enabledVoice;
    private String enabledVoiceMsg;

    public int getEnabledVoice() {
        return enabledVoice;
    }

    public String getEnabledVoiceMsg() {
        return enabledVoiceMsg;
    }
}
