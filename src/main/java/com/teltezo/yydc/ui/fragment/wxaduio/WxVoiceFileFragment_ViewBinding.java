/*
 * Binds the fragment's relativeLayout field to the rl_tab_segment view from the base library's R,
 * and clears it on unbind, which throws if called a second time. The field must be bound before
 * WxVoiceFileFragment.initView uses it.
 */
package com.teltezo.yydc.ui.fragment.wxaduio;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import the.one.base.R;

public class WxVoiceFileFragment_ViewBinding implements Unbinder {
  private WxVoiceFileFragment target;

  public WxVoiceFileFragment_ViewBinding(WxVoiceFileFragment target, View source) {
    this.target = target;

    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_tab_segment, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WxVoiceFileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout = null;
  }
}
