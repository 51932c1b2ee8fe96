/*
 * Holds a title and whether it is checked, both fixed at construction since there are no setters.
 */
package com.teltezo.yydc.ui.adapter.bean;

public class ListChooseBean {
    private boolean check;
    private String title;

    public ListChooseBean(boolean check, String title) {
        this.check = check;
        this.title = title;
    }

    public boolean isCheck() {
        return check;
    }

    public String getTitle() {
        return title;
    }
}
