/*
 * Butter Knife binding: on top of the base binding, it finds the required TextView
 * tv_checked_count and stores it in tvCheckCount. unbind clears that field before the base unbind.
 * A second unbind throws IllegalStateException because target is nulled the first time.
 */
package com.teltezo.yydc.ui.fragment.wework;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.ibaijian.yydc.R;

import com.teltezo.yydc.ui.fragment.wxaduio.WxVoiceDetailListFragment_ViewBinding;

public class WeWorkVoiceListFragment_ViewBinding extends WxVoiceDetailListFragment_ViewBinding {
  private WeWorkVoiceListFragment target;

  public WeWorkVoiceListFragment_ViewBinding(WeWorkVoiceListFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the layout has no tv_checked_count of that type.
    target.tvCheckCount = Utils.findRequiredViewAsType(source, R.id.tv_checked_count, "field 'tvCheckCount'", TextView.class);
  }

  @Override
  public void unbind() {
    WeWorkVoiceListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCheckCount = null;

    super.unbind();
  }
}
