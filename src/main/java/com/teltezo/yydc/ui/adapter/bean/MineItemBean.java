package com.teltezo.yydc.ui.adapter.bean;

/**
 * A menu row of the 我的 page.
 */
public class MineItemBean {
    private String title;
    /** the icon's resource id as text */
    private String image;

    public MineItemBean(String title, int image) {
        this.title = title;
        this.image = String.valueOf(image);
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
