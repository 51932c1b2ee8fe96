/*
 * Gson fills this holder of menu entries. Each entry pairs a title with an href and is read only
 * through getters.
 */
package com.teltezo.yydc.remote.netbean.response;

import java.util.List;

/** The 我的 page's web entries. */
public class GetMineMenuList {

    /**
     * null when the JSON has no menu key.
     */
    private List<MenuBean> menu;

    public List<MenuBean> getMenu() {
        return menu;
    }

    public static class MenuBean {
        private String title;
        private String href;

        public String getTitle() {
            return title;
        }

        public String getHref() {
            return href;
        }
    }
}
