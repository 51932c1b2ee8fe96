package com.teltezo.yydc.ui.bean;

/**
 * A section header of HomeAdapter.
 */
public class HomeHeadSection {
    public String title;
}
