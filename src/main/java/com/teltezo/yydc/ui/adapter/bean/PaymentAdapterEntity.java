package com.teltezo.yydc.ui.adapter.bean;

/**
 * A product row; a type 1 row's value is a GetProductList.MenuBean.
 */
public class PaymentAdapterEntity extends WxFileAdapterEntity<Object> {
}
