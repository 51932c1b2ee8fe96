package com.teltezo.yydc.ui.adapter.bean;

/**
 * A file found in WeChat Work's folder: its shown name, its size (or a voice's length) as text and
 * its path.
 */
public class WorkSearchBean {
    private String name;
    private String size;
    private String path;
    private boolean playing;

    public WorkSearchBean(String name, String size, String path) {
        this.name = name;
        this.size = size;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
