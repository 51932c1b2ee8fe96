/*
 * Binds a WxVoiceDetailListFragment's views after the base list bindings and sends debounced
 * clicks on four views to mergeAudio, exportAudio, trans and onShare. Only tvCheckCount and
 * ll_hebing become fragment fields. The other clicked views live only in this binding, so that
 * unbind can clear their listeners. unbind may be called once and ends by releasing the base
 * bindings.
 */
package com.teltezo.yydc.ui.fragment.wxaduio;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ibaijian.yydc.R;

import com.teltezo.yydc.ui.fragment.BaseListFragment_ViewBinding;

public class WxVoiceDetailListFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private WxVoiceDetailListFragment target;

  private View view7f090169;

  private View view7f090167;

  private View view7f090181;

  private View view7f09017a;

  public WxVoiceDetailListFragment_ViewBinding(final WxVoiceDetailListFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.tvCheckCount = Utils.findRequiredViewAsType(source, R.id.tv_checked_count, "field 'tvCheckCount'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_hebing, "field 'll_hebing' and method 'mergeAudio'");
    // castView throws if the view at ll_hebing is not a Button, so the layout must declare it as
    // one.
    target.ll_hebing = Utils.castView(view, R.id.ll_hebing, "field 'll_hebing'", Button.class);
    view7f090169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mergeAudio();
      }
    });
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
    // ll_share is bound only for its click; the fragment gets no field for it and cannot reach
    // this view through the binding.
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onShare'");
    view7f09017a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
  }

  @Override
  public void unbind() {
    WxVoiceDetailListFragment target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCheckCount = null;
    target.ll_hebing = null;

    view7f090169.setOnClickListener(null);
    view7f090169 = null;
    view7f090167.setOnClickListener(null);
    view7f090167 = null;
    view7f090181.setOnClickListener(null);
    view7f090181 = null;
    view7f09017a.setOnClickListener(null);
    view7f09017a = null;

    super.unbind();
  }
}
