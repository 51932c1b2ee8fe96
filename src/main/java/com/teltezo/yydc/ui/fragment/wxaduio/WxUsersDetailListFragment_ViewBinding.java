/*
 * Binds a WxUsersDetailListFragment's views from its root view after the base list bindings, and
 * routes debounced clicks on three of them to the fragment's exportAudio, DelAudio and HeBingAudio
 * methods. The constructor fills the fragment's view fields. It also keeps each clickable view in
 * a field so that unbind can later detach its listener. unbind clears the fragment fields,
 * detaches those listeners and then lets the base class release its own bindings; it may run only
 * once per binding.
 */
package com.teltezo.yydc.ui.fragment.wxaduio;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ibaijian.yydc.R;

import com.teltezo.yydc.ui.fragment.BaseListFragment_ViewBinding;

public class WxUsersDetailListFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private WxUsersDetailListFragment target;

  private View view7f090167;

  private View view7f090181;

  private View view7f090169;

  /**
   * Each findRequiredView call throws if the id is absent from source, so the layout must hold
   * every id bound here. The super call binds the base list fields first.
   */
  public WxUsersDetailListFragment_ViewBinding(final WxUsersDetailListFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.tvCheckCount = Utils.findRequiredViewAsType(source, R.id.tv_checked_count, "field 'tvCheckCount'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_export_audio, "field 'llExportAudio' and method 'exportAudio'");
    target.llExportAudio = Utils.castView(view, R.id.ll_export_audio, "field 'llExportAudio'", LinearLayout.class);
    view7f090167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exportAudio();
      }
    });
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_trans, "field 'llTrans' and method 'DelAudio'");
    target.llTrans = Utils.castView(view, R.id.ll_trans, "field 'llTrans'", LinearLayout.class);
    view7f090181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DelAudio();
      }
    });
    target.llRefresh = Utils.findRequiredViewAsType(source, R.id.ll_refersh, "field 'llRefresh'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_hebing, "field 'llHebing' and method 'HeBingAudio'");
    // llHebing is cast to Button, so castView throws if the inflated view at ll_hebing is any
    // other type.
    target.llHebing = Utils.castView(view, R.id.ll_hebing, "field 'llHebing'", Button.class);
    view7f090169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.HeBingAudio();
      }
    });
  }

  @Override
  public void unbind() {
    WxUsersDetailListFragment target = this.target;
    // A second unbind throws here, because the first call already set target to null; this also
    // keeps the fields below from being cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCheckCount = null;
    target.llExportAudio = null;
    target.llShare = null;
    target.llTrans = null;
    target.llRefresh = null;
    target.llHebing = null;

    // Listeners are removed from the stored views so the anonymous listeners, which capture the
    // fragment, stop referencing it after unbind.
    view7f090167.setOnClickListener(null);
    view7f090167 = null;
    view7f090181.setOnClickListener(null);
    view7f090181 = null;
    view7f090169.setOnClickListener(null);
    view7f090169 = null;

    super.unbind();
  }
}
