/*
 * Connects CoursePayActivity to its layout: the constructor finds the top bar, price label, grid
 * and both tick images into the activity's fields, and gives the pay button and both payment rows
 * debouncing click listeners that forward to ViewClick. Those three clickable views are kept here
 * so unbind can detach their listeners after clearing the activity fields; a second unbind throws.
 */
package com.teltezo.yydc.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ibaijian.yydc.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class CoursePayActivity_ViewBinding implements Unbinder {
  private CoursePayActivity target;

  /**
   * Held only so unbind can remove their listeners; the activity has no fields for these views.
   */
  private View btnPayView;
  private View llWxPayView;
  private View llAlipayView;

  public CoursePayActivity_ViewBinding(CoursePayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CoursePayActivity_ViewBinding(final CoursePayActivity target, View source) {
    this.target = target;

    // Reused for each clickable view before it is stored in its own field.
    View view;
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'mTopLayout'", QMUITopBarLayout.class);
    target.tv_pay_money = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tv_pay_money'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
    target.image_wechat_sel = Utils.findRequiredViewAsType(source, R.id.image_wechat_sel, "field 'image_wechat_sel'", ImageView.class);
    target.image_ali_sel = Utils.findRequiredViewAsType(source, R.id.image_ali_sel, "field 'image_ali_sel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'ViewClick'");
    btnPayView = view;
    // DebouncingOnClickListener ignores a click that follows another before the next frame, so a
    // fast double tap on pay calls ViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wx_pay, "method 'ViewClick'");
    llWxPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_alipay, "method 'ViewClick'");
    llAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CoursePayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a second unbind stop at the check above.
    this.target = null;

    target.mTopLayout = null;
    target.tv_pay_money = null;
    target.recyclerView = null;
    target.image_wechat_sel = null;
    target.image_ali_sel = null;

    // Removing the listeners drops the views' hold on the activity, which the anonymous listeners
    // capture through target.
    btnPayView.setOnClickListener(null);
    btnPayView = null;
    llWxPayView.setOnClickListener(null);
    llWxPayView = null;
    llAlipayView.setOnClickListener(null);
    llAlipayView = null;
  }
}
