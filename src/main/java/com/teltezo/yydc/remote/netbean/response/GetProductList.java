package com.teltezo.yydc.remote.netbean.response;

import java.util.List;

/** The products of one kind. */
public class GetProductList {

    public List<MenuBean> menu;

    public static class MenuBean {
        public int product_id;
        public String product_name;
        public String price;
        /** "0" when there is no original price. */
        public String old_price;
        public String tip;
        public String remark;
        public boolean is_checked;
    }
}
