/*
 * Binds MargeNewActivity's four view fields by id from a root view and routes clicks on
 * image_lyzx, ll_share, ll_delete and ll_hebing to its ViewClick through debouncing listeners.
 * unbind clears those fields and detaches the listeners, and a second call throws.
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

public class MargeNewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  private MargeNewActivity target;

  /**
   * The click views are kept so unbind can detach their listeners.
   */
  private View viewImageLyzx;

  private View viewShare;

  private View viewDelete;

  private View viewHebing;

  /**
   * Binds against the decor view, so the ids are searched across the whole window.
   */
  public MargeNewActivity_ViewBinding(MargeNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MargeNewActivity_ViewBinding(final MargeNewActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, and the
    // quoted description names the field or method in the message.
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", QMUITopBarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.tvCheckCount = Utils.findRequiredViewAsType(source, R.id.tv_checked_count, "field 'tvCheckCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_lyzx, "field 'image_lyzx' and method 'ViewClick'");
    target.image_lyzx = Utils.castView(view, R.id.image_lyzx, "field 'image_lyzx'", ImageView.class);
    viewImageLyzx = view;
    // A debouncing listener keeps rapid repeat taps from each reaching ViewClick, which then
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewClick(v);
      }
    });
    // These three buttons only get click listeners; no field holds them.
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'ViewClick'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete, "method 'ViewClick'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hebing, "method 'ViewClick'");
    viewHebing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MargeNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_layout = null;
    target.mRecyclerView = null;
    target.tvCheckCount = null;
    target.image_lyzx = null;

    viewImageLyzx.setOnClickListener(null);
    viewImageLyzx = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewHebing.setOnClickListener(null);
    viewHebing = null;
  }
}
