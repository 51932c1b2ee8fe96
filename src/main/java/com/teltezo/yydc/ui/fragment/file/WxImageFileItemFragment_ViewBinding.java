/*
 * Connects the fragment's selected-count label and its share, export and delete buttons to
 * tvCheckCount and the onShare, export and refersh methods, and disconnects them in unbind. A
 * required view that is missing from the layout throws at bind time.
 */
package com.teltezo.yydc.ui.fragment.file;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ibaijian.yydc.R;

import com.teltezo.yydc.ui.fragment.BaseListFragment_ViewBinding;

public class WxImageFileItemFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private WxImageFileItemFragment target;

  private View viewShare;

  private View viewExportAudio;

  private View viewRefersh;

  public WxImageFileItemFragment_ViewBinding(WxImageFileItemFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tvCheckCount = Utils.findRequiredViewAsType(source, R.id.tv_checked_count, "field 'tvCheckCount'", TextView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onShare'");
    viewShare = view;
    // The debouncing listener drops extra clicks that arrive within the same frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_export_audio, "method 'export'");
    viewExportAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.export();
      }
    });
    // The listener is still attached even when initView hides this button.
    view = Utils.findRequiredView(source, R.id.ll_refersh, "method 'refersh'");
    viewRefersh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.refersh();
      }
    });
  }

  @Override
  public void unbind() {
    WxImageFileItemFragment target = this.target;
    // Unbinding a second time throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCheckCount = null;

    viewShare.setOnClickListener(null);
    viewShare = null;
    viewExportAudio.setOnClickListener(null);
    viewExportAudio = null;
    viewRefersh.setOnClickListener(null);
    viewRefersh = null;

    super.unbind();
  }
}
