/*
 * Binds LookPhotoFragment's pager and counter views from the layout with ButterKnife and clears
 * them on unbind; a missing view makes the lookup throw.
 */
package com.teltezo.yydc.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ibaijian.yydc.R;

public class LookPhotoFragment_ViewBinding implements Unbinder {
  private LookPhotoFragment target;

  public LookPhotoFragment_ViewBinding(LookPhotoFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tv_selected = Utils.findRequiredViewAsType(source, R.id.tv_selected, "field 'tv_selected'", TextView.class);
  }

  @Override
  public void unbind() {
    LookPhotoFragment target = this.target;
    // target is cleared on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tv_selected = null;
  }
}
