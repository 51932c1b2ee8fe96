/*
 * Binds the checked-count label and the export, share and refersh controls of the image list
 * layout to a WxExportImageFileItemFragment. Each tap goes through a debouncing listener to the
 * fragment method named in the lookup message. unbind may run only once; it clears the fragment
 * fields and detaches all three listeners before the base binding unbinds.
 */
package com.teltezo.yydc.ui.fragment.audio;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ibaijian.yydc.R;

import com.teltezo.yydc.ui.fragment.BaseListFragment_ViewBinding;

public class WxExportImageFileItemFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private WxExportImageFileItemFragment target;

  private View llExportAudioView;
  private View llShareView;
  private View llRefershView;

  public WxExportImageFileItemFragment_ViewBinding(WxExportImageFileItemFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // The export view is stored as a plain View, so the fragment can only change things such as
    // its visibility; the fragment hides it in initView.
    view = Utils.findRequiredView(source, R.id.ll_export_audio, "field 'll_export_audio' and method 'export'");
    target.ll_export_audio = view;
    llExportAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.export();
      }
    });
    target.tvCheckCount = Utils.findRequiredViewAsType(source, R.id.tv_checked_count, "field 'tvCheckCount'", TextView.class);
    // Share and refersh have no fragment field; only these binding fields keep them, so that their
    // listeners can be removed.
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onShare'");
    llShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_refersh, "method 'refersh'");
    llRefershView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refersh();
      }
    });
  }

  @Override
  public void unbind() {
    WxExportImageFileItemFragment target = this.target;
    // A second unbind fails here, after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_export_audio = null;
    target.tvCheckCount = null;

    llExportAudioView.setOnClickListener(null);
    llExportAudioView = null;
    llShareView.setOnClickListener(null);
    llShareView = null;
    llRefershView.setOnClickListener(null);
    llRefershView = null;

    super.unbind();
  }
}
