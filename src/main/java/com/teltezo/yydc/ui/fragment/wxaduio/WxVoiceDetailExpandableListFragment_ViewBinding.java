/*
 * Binds a WxVoiceDetailExpandableListFragment's views on top of the base list bindings and
 * forwards debounced clicks on five views to mergeAudio, onShare, exportAudio, trans and refersh.
 * Only tvCheckCount, ll_hebing and ll_share are stored on the fragment. The export, trans and
 * refresh views are kept only in this binding's fields, so that their listeners can be detached.
 * unbind must run once: it nulls the stored fragment fields, removes all five listeners and then
 * calls the base unbind.
 */
package com.teltezo.yydc.ui.fragment.wxaduio;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ibaijian.yydc.R;

import com.teltezo.yydc.ui.fragment.BaseListFragment_ViewBinding;

public class WxVoiceDetailExpandableListFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private WxVoiceDetailExpandableListFragment target;

  private View view7f090169;

  private View view7f09017a;

  private View view7f090167;

  private View view7f090181;

  private View view7f090175;

  public WxVoiceDetailExpandableListFragment_ViewBinding(
      final WxVoiceDetailExpandableListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tvCheckCount = Utils.findRequiredViewAsType(source, R.id.tv_checked_count, "field 'tvCheckCount'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_hebing, "field 'll_hebing' and method 'mergeAudio'");
    target.ll_hebing = Utils.castView(view, R.id.ll_hebing, "field 'll_hebing'", Button.class);
    view7f090169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mergeAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'll_share' and method 'onShare'");
    // ll_share is assigned without castView, so no type check is made and the fragment field
    // receives whatever View sits at that id.
    target.ll_share = view;
    view7f09017a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    // The message names only a method, so this view gets no fragment field and is reachable later
    // only through view7f090167.
    view = Utils.findRequiredView(source, R.id.ll_export_audio, "method 'exportAudio'");
    view7f090167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exportAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_trans, "method 'trans'");
    view7f090181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trans();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_refersh, "method 'refersh'");
    view7f090175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refersh();
      }
    });
  }

  @Override
  public void unbind() {
    WxVoiceDetailExpandableListFragment target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCheckCount = null;
    target.ll_hebing = null;
    target.ll_share = null;

    view7f090169.setOnClickListener(null);
    view7f090169 = null;
    view7f09017a.setOnClickListener(null);
    view7f09017a = null;
    view7f090167.setOnClickListener(null);
    view7f090167 = null;
    view7f090181.setOnClickListener(null);
    view7f090181 = null;
    view7f090175.setOnClickListener(null);
    view7f090175 = null;

    // The base unbind runs last, after this class has released its own views and listeners.
    super.unbind();
  }
}
