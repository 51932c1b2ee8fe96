/*
 * Fills BingoActivity's fireWork field with the FireworkView found by id under a root view, which
 * defaults to the window's decor view; unbind clears it, and only one unbind is allowed.
 */
package com.teltezo.yydc.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ibaijian.yydc.R;

import com.teltezo.yydc.widget.fireflower.FireworkView;

public class BingoActivity_ViewBinding implements Unbinder {
  private BingoActivity target;

  public BingoActivity_ViewBinding(BingoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BingoActivity_ViewBinding(BingoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws rather than returning null when no view with this id exists
    // under source.
    target.fireWork = Utils.findRequiredViewAsType(source, R.id.fire_work, "field 'fireWork'", FireworkView.class);
  }

  @Override
  public void unbind() {
    BingoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the field is what makes a second unbind throw instead of silently
    // running again.
    this.target = null;

    target.fireWork = null;
  }
}
