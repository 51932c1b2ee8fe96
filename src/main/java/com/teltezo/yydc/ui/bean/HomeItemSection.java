package com.teltezo.yydc.ui.bean;

import java.util.List;

/**
 * A section item of HomeAdapter.
 */
public class HomeItemSection {
    public String remark;
    public String content;
    public String url;
    public List<String> images;
}
