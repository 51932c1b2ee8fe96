/*
 * Links BigImageActivity to its layout: the constructor finds the image view under a root view and
 * stores it in the activity's image field, and unbind clears that field and rejects any later
 * call.
 */
package com.teltezo.yydc.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import the.one.base.R;

public class BigImageActivity_ViewBinding implements Unbinder {
  private BigImageActivity target;

  public BigImageActivity_ViewBinding(BigImageActivity target) {
    // With no root given, the window's decor view is searched, which covers the whole content
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public BigImageActivity_ViewBinding(BigImageActivity target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    BigImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first makes a repeat unbind fail at the check above.
    this.target = null;

    target.image = null;
  }
}
