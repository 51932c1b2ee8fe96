/*
 * Connects views of the audio detail list layout to fields of a WxExportAudioDetailListFragment
 * and sends taps on five of them to the fragment's handler methods. The constructor first lets the
 * base binding wire the shared list views, then looks up each view once, stores it on the fragment
 * and keeps its own reference. unbind may run only once, after the constructor; it clears the
 * fragment fields and detaches every listener before the base binding unbinds.
 */
package com.teltezo.yydc.ui.fragment.audio;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ibaijian.yydc.R;

import com.teltezo.yydc.ui.fragment.BaseListFragment_ViewBinding;

public class WxExportAudioDetailListFragment_ViewBinding extends BaseListFragment_ViewBinding {
  /**
   * Held so unbind can clear the fragment's fields; unbind sets it to null, which marks this
   * binding as spent.
   */
  private WxExportAudioDetailListFragment target;

  /**
   * Each clickable view is also kept here, not only on the fragment, so unbind can detach its
   * listener; the share view has no fragment field at all.
   */
  private View llDeleteView;
  private View llHebingView;
  private View llAllCheckView;
  private View llTransView;
  private View llShareView;

  public WxExportAudioDetailListFragment_ViewBinding(WxExportAudioDetailListFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvCheckCount = Utils.findRequiredViewAsType(source, R.id.tv_checked_count, "field 'tvCheckCount'", TextView.class);
    // findRequiredView throws if the layout lacks this id, naming the field and method in the
    // message, so a layout change fails at bind time rather than on the first tap.
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'llDelete' and method 'clickDelete'");
    target.llDelete = Utils.castView(view, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    llDeleteView = view;
    // The debouncing listener drops a second tap that arrives before the first tap's handling has
    // finished posting, so a quick double tap runs clickDelete once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hebing, "field 'llHebing' and method 'clickHebing'");
    // This view is cast to Button, unlike its LinearLayout neighbours; castView throws if the
    // layout's view is of another type.
    target.llHebing = Utils.castView(view, R.id.ll_hebing, "field 'llHebing'", Button.class);
    llHebingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHebing();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_all_check, "field 'll_all_check' and method 'onAllCheck'");
    target.ll_all_check = Utils.castView(view, R.id.ll_all_check, "field 'll_all_check'", LinearLayout.class);
    llAllCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_trans, "field 'll_trans' and method 'trans'");
    target.ll_trans = Utils.castView(view, R.id.ll_trans, "field 'll_trans'", LinearLayout.class);
    llTransView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trans();
      }
    });
    // Only the listener is bound; the fragment keeps no field for the share view.
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onShare'");
    llShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
  }

  @Override
  public void unbind() {
    WxExportAudioDetailListFragment target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCheckCount = null;
    target.llDelete = null;
    target.llHebing = null;
    target.ll_all_check = null;
    target.ll_trans = null;

    // Each listener reaches the fragment through target, so removing them lets the fragment be
    // collected even while the views are still alive.
    llDeleteView.setOnClickListener(null);
    llDeleteView = null;
    llHebingView.setOnClickListener(null);
    llHebingView = null;
    llAllCheckView.setOnClickListener(null);
    llAllCheckView = null;
    llTransView.setOnClickListener(null);
    llTransView = null;
    llShareView.setOnClickListener(null);
    llShareView = null;

    // Runs last, so the base binding releases its fields after this class has released its own.
    super.unbind();
  }
}
