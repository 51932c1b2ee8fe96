/*
 * Wires five rows of MergeNewFragment's layout to its viewClick handler, each through a
 * DebouncingOnClickListener, and keeps the views so that unbind can remove the listeners. Nothing
 * on the fragment is assigned, so unbind clears only this class's references. unbind may run once;
 * a second call finds target null and throws IllegalStateException.
 */
package com.teltezo.yydc.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ibaijian.yydc.R;

public class MergeNewFragment_ViewBinding implements Unbinder {
  private MergeNewFragment target;

  private View llHbyy;

  private View llDcyy;

  private View llSptp;

  private View llWj;

  private View llKcyy;

  public MergeNewFragment_ViewBinding(final MergeNewFragment target, View source) {
    this.target = target;

    View view;
    // All five rows pass the clicked view, so viewClick can switch on its id.
    view = Utils.findRequiredView(source, R.id.ll_hbyy, "method 'viewClick'");
    llHbyy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dcyy, "method 'viewClick'");
    llDcyy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sptp, "method 'viewClick'");
    llSptp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wj, "method 'viewClick'");
    llWj = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_kcyy, "method 'viewClick'");
    llKcyy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Checking and then nulling target marks the binding as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the views' references to the fragment held by the anonymous
    // listeners.
    llHbyy.setOnClickListener(null);
    llHbyy = null;
    llDcyy.setOnClickListener(null);
    llDcyy = null;
    llSptp.setOnClickListener(null);
    llSptp = null;
    llWj.setOnClickListener(null);
    llWj = null;
    llKcyy.setOnClickListener(null);
    llKcyy = null;
  }
}
