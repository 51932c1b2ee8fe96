/*
 * Read-only holder for a post's author, description, link and image list; there are no setters, so
 * the getters only return whatever was set from outside.
 */
package com.teltezo.yydc.ui.bean;

import java.util.List;

/**
 * A post shown by GankAdapter.
 */
public class GankBean {
    private String who;
    private String desc;
    private String url;
    private List<String> images;

    public String getWho() {
        return who;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getImages() {
        return images;
    }
}
