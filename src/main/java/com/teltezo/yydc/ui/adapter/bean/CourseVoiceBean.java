/*
 * Holds one course's data as parsed from a server reply. Gson sets the fields, and there are only
 * getters, no setters.
 */
package com.teltezo.yydc.ui.adapter.bean;

/**
 * A course as the server lists it (Gson).
 */
public class CourseVoiceBean {
    private int id;
    private String voice_title;
    private String author_name;
    private String voice_url;
    private String voice_image;
    /** seconds */
    private Integer voice_time;
    private long voice_byte;
    private String create_time;
    private int listen_times;
    /** 1 when listen_pwd is needed */
    private int listen_type;
    private String listen_pwd;
    /** the recognizer's JSON (FileTranscriberBean) */
    private String content;
    private String share_url;

    public int getId() {
        return id;
    }

    public String getVoice_title() {
        return voice_title;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public String getVoice_image() {
        return voice_image;
    }

    /**
     * Can be null when the reply omits voice_time, unlike the primitive fields, which default to
     * 0.
     */
    public Integer getVoice_time() {
        return voice_time;
    }

    public long getVoice_byte() {
        return voice_byte;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getListen_times() {
        return listen_times;
    }

    public int getListen_type() {
        return listen_type;
    }

    public String getListen_pwd() {
        return listen_pwd;
    }

    public String getContent() {
        return content;
    }

    public String getShare_url() {
        return share_url;
    }
}
