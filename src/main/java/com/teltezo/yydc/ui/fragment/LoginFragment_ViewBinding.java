/*
 * Wires LoginFragment's views and click handlers from an inflated layout with ButterKnife, and
 * undoes that wiring on unbind. The constructor looks up each required view and stores the ones
 * the fragment needs in its fields. For every clickable view, it keeps the view in a private field
 * and attaches a DebouncingOnClickListener that forwards to the matching fragment method. unbind
 * clears the fragment's fields and detaches those listeners.
 */
package com.teltezo.yydc.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import the.one.base.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private LoginFragment target;

  /**
   * Kept only so unbind can remove the click listeners.
   */
  private View butongyiView;
  private View tongyiView;
  private View llLoginView;
  private View closeView;
  private View anomusView;
  private View yszcView;
  private View yhxyView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // The checkbox id is resolved from the imported the.one.base.R, while every other id names the
    // app's cn.ibaijian.yydc.R in full.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.tv_remind = Utils.findRequiredViewAsType(source, cn.ibaijian.yydc.R.id.tv_remind, "field 'tv_remind'", TextView.class);
    // findRequiredView throws if the id is absent from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, cn.ibaijian.yydc.R.id.butongyi, "field 'butongyi' and method 'butongyi'");
    target.butongyi = Utils.castView(view, cn.ibaijian.yydc.R.id.butongyi, "field 'butongyi'", TextView.class);
    butongyiView = view;
    // DebouncingOnClickListener drops a tap that arrives right after a previous one, so a quick
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.butongyi();
      }
    });
    view = Utils.findRequiredView(source, cn.ibaijian.yydc.R.id.tongyi, "field 'tongyi' and method 'tongyi'");
    target.tongyi = Utils.castView(view, cn.ibaijian.yydc.R.id.tongyi, "field 'tongyi'", TextView.class);
    tongyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tongyi();
      }
    });
    target.rl_rongyi = Utils.findRequiredViewAsType(source, cn.ibaijian.yydc.R.id.rl_rongyi, "field 'rl_rongyi'", RelativeLayout.class);
    view = Utils.findRequiredView(source, cn.ibaijian.yydc.R.id.ll_login, "field 'll_login' and method 'login'");
    target.ll_login = Utils.castView(view, cn.ibaijian.yydc.R.id.ll_login, "field 'll_login'", LinearLayout.class);
    llLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    // The close, guest and two footer-link views are bound for clicks only and have no fragment
    // field.
    view = Utils.findRequiredView(source, cn.ibaijian.yydc.R.id.iv_close_btn, "method 'closeLogin'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeLogin();
      }
    });
    view = Utils.findRequiredView(source, cn.ibaijian.yydc.R.id.anomus_jump, "method 'anomus'");
    anomusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.anomus();
      }
    });
    view = Utils.findRequiredView(source, cn.ibaijian.yydc.R.id.tv_yszc, "method 'yszc'");
    yszcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yszc();
      }
    });
    view = Utils.findRequiredView(source, cn.ibaijian.yydc.R.id.tv_yhxy, "method 'yhxy'");
    yhxyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yhxy();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    target.checkbox = null;
    target.tv_remind = null;
    target.butongyi = null;
    target.tongyi = null;
    target.rl_rongyi = null;
    target.ll_login = null;

    // Removing the listeners means the views no longer hold references to the fragment.
    butongyiView.setOnClickListener(null);
    butongyiView = null;
    tongyiView.setOnClickListener(null);
    tongyiView = null;
    llLoginView.setOnClickListener(null);
    llLoginView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    anomusView.setOnClickListener(null);
    anomusView = null;
    yszcView.setOnClickListener(null);
    yszcView = null;
    yhxyView.setOnClickListener(null);
    yhxyView = null;
  }
}
