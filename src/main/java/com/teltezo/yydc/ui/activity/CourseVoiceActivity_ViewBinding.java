/*
 * Binds CourseVoiceActivity's views with ButterKnife helpers. It finds the top bar, the list and
 * the empty layout in the source view and assigns them to the activity's fields. Clicks on
 * image_back and image_look are sent to ViewClick through debouncing listeners. The one-argument
 * constructor uses the window's decor view as the source, and unbind undoes everything once.
 */
package com.teltezo.yydc.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ibaijian.yydc.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class CourseVoiceActivity_ViewBinding implements Unbinder {
  private CourseVoiceActivity target;

  /**
   * Kept so that unbind can detach their click listeners.
   */
  private View imageBackClickable;
  private View imageLookClickable;

  public CourseVoiceActivity_ViewBinding(CourseVoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseVoiceActivity_ViewBinding(final CourseVoiceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'mTopLayout'", QMUITopBarLayout.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.image_back, "method 'ViewClick'");
    imageBackClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_look, "method 'ViewClick'");
    imageLookClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CourseVoiceActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopLayout = null;
    target.recycle = null;
    target.ll_empty = null;

    imageBackClickable.setOnClickListener(null);
    imageBackClickable = null;
    imageLookClickable.setOnClickListener(null);
    imageLookClickable = null;
  }
}
