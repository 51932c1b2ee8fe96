package com.teltezo.yydc.ui.adapter.bean;

/**
 * A row of DemoListAdapter.
 */
public class DemoAdapterEntity extends WxFileAdapterEntity<Object> {
}
