package com.teltezo.yydc.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ibaijian.yydc.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Binds FileTranscriberActivity's layout to its fields and clicks. The constructor finds each view
 * in the source view and assigns sixteen of them to activity fields. It also attaches a debouncing
 * listener to eleven views, and each listener calls the same ViewClick, so the activity must tell
 * them apart by view id. Seven views are both fields and click targets, nine are fields only, and
 * four are click targets only. unbind first nulls the fields and then removes every listener. A
 * second call to unbind throws.
 */
public class FileTranscriberActivity_ViewBinding implements Unbinder {
  private FileTranscriberActivity target;

  /**
   * Each clickable view is stored here, apart from the activity's fields, so unbind can clear its
   * listener even when the activity has no field for that view.
   */
  private View imageBjfmClickable;
  private View tvTitleClickable;
  private View tvTeacherClickable;
  private View tvSetPwClickable;
  private View tvStartTextClickable;
  private View imageVoiceStartClickable;
  private View llShareClickable;
  private View tvToPayClickable;
  private View imageTuiClickable;
  private View imageJinClickable;
  private View llSaveClickable;

  public FileTranscriberActivity_ViewBinding(FileTranscriberActivity target) {
    // The views are looked up under the window's decor view, so the activity's content must
    // already be set, or findRequiredView throws on the first id.
    this(target, target.getWindow().getDecorView());
  }

  public FileTranscriberActivity_ViewBinding(final FileTranscriberActivity target, View source) {
    this.target = target;

    View view;
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'mTopLayout'", QMUITopBarLayout.class);
    // For a view that is both a field and a click target, the view is found once, castView checks
    // its type, and that same instance then gets the listener.
    view = Utils.findRequiredView(source, R.id.image_bjfm, "field 'image_bjfm' and method 'ViewClick'");
    target.image_bjfm = Utils.castView(view, R.id.image_bjfm, "field 'image_bjfm'", ImageView.class);
    imageBjfmClickable = view;
    // DebouncingOnClickListener ignores a click that follows immediately after another, so a rapid
    // double tap reaches ViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title' and method 'ViewClick'");
    target.tv_title = Utils.castView(view, R.id.tv_title, "field 'tv_title'", TextView.class);
    tvTitleClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_teacher, "field 'tv_teacher' and method 'ViewClick'");
    target.tv_teacher = Utils.castView(view, R.id.tv_teacher, "field 'tv_teacher'", TextView.class);
    tvTeacherClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_pw, "field 'tv_set_pw' and method 'ViewClick'");
    target.tv_set_pw = Utils.castView(view, R.id.tv_set_pw, "field 'tv_set_pw'", TextView.class);
    tvSetPwClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    // The layout id tv_start_text is bound to the field named asrView, so the id and the field
    // name differ.
    view = Utils.findRequiredView(source, R.id.tv_start_text, "field 'asrView' and method 'ViewClick'");
    target.asrView = Utils.castView(view, R.id.tv_start_text, "field 'asrView'", TextView.class);
    tvStartTextClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    // The five time labels, together with seekbar, ll_zwz and recycle, are type-checked and
    // assigned but get no listener.
    target.tv_voice_time = Utils.findRequiredViewAsType(source, R.id.tv_voice_time, "field 'tv_voice_time'", TextView.class);
    target.tv_surplus_time = Utils.findRequiredViewAsType(source, R.id.tv_surplus_time, "field 'tv_surplus_time'", TextView.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    target.tv_voice_time2 = Utils.findRequiredViewAsType(source, R.id.tv_voice_time2, "field 'tv_voice_time2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_voice_start, "field 'image_voice_start' and method 'ViewClick'");
    target.image_voice_start = Utils.castView(view, R.id.image_voice_start, "field 'image_voice_start'", ImageView.class);
    imageVoiceStartClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.ll_zwz = Utils.findRequiredViewAsType(source, R.id.ll_zwz, "field 'll_zwz'", LinearLayout.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'll_share' and method 'ViewClick'");
    target.ll_share = Utils.castView(view, R.id.ll_share, "field 'll_share'", LinearLayout.class);
    llShareClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    // tv_to_pay, image_tui, image_jin and ll_save get only a listener; the activity has no field
    // for them, and ViewClick tells them apart by id.
    view = Utils.findRequiredView(source, R.id.tv_to_pay, "method 'ViewClick'");
    tvToPayClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_tui, "method 'ViewClick'");
    imageTuiClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_jin, "method 'ViewClick'");
    imageJinClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save, "method 'ViewClick'");
    llSaveClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FileTranscriberActivity target = this.target;
    // The null check makes each binding unbindable once: a repeat call finds target already
    // cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity from holding these views after unbind.
    target.mTopLayout = null;
    target.image_bjfm = null;
    target.tv_title = null;
    target.tv_teacher = null;
    target.tv_set_pw = null;
    target.asrView = null;
    target.tv_voice_time = null;
    target.tv_surplus_time = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.tv_voice_time2 = null;
    target.image_voice_start = null;
    target.seekbar = null;
    target.ll_zwz = null;
    target.recycle = null;
    target.ll_share = null;

    // Each listener captures the activity as target, so clearing them removes the reference from
    // these views back to it.
    imageBjfmClickable.setOnClickListener(null);
    imageBjfmClickable = null;
    tvTitleClickable.setOnClickListener(null);
    tvTitleClickable = null;
    tvTeacherClickable.setOnClickListener(null);
    tvTeacherClickable = null;
    tvSetPwClickable.setOnClickListener(null);
    tvSetPwClickable = null;
    tvStartTextClickable.setOnClickListener(null);
    tvStartTextClickable = null;
    imageVoiceStartClickable.setOnClickListener(null);
    imageVoiceStartClickable = null;
    llShareClickable.setOnClickListener(null);
    llShareClickable = null;
    tvToPayClickable.setOnClickListener(null);
    tvToPayClickable = null;
    imageTuiClickable.setOnClickListener(null);
    imageTuiClickable = null;
    imageJinClickable.setOnClickListener(null);
    imageJinClickable = null;
    llSaveClickable.setOnClickListener(null);
    llSaveClickable = null;
  }
}
