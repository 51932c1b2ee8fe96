/*
 * Connects MainDiscoverFragment's layout to its fields and handlers. The constructor looks up
 * swipeRefreshLayout and eleven clickable views by id and routes each click to one fragment method
 * through a DebouncingOnClickListener. It keeps every view so that unbind can detach it. unbind
 * clears the fragment field and every listener, and it may run only once: a second call throws
 * IllegalStateException. findRequiredView throws if an id is absent, so every id here must exist
 * in the inflated layout.
 */
package com.teltezo.yydc.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ibaijian.yydc.R;

public class MainDiscoverFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null serves as the already-unbound marker.
   */
  private MainDiscoverFragment target;

  private View llPublicAudio;

  private View llXcxAudio;

  private View llWxImageFile;

  private View llWxVideo;

  private View llYjsx;

  private View llQqMp4Count;

  private View llWeWork;

  private View llBzzx;

  private View llNewHelp;

  private View llYjql;

  private View llShareApp;

  public MainDiscoverFragment_ViewBinding(final MainDiscoverFragment target, View source) {
    this.target = target;

    // The fragment's initView relies on this assignment when it sets the refresh listener.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.base_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    // Two ids share otherClick, which tells them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.ll_public_audio, "method 'otherClick'");
    llPublicAudio = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not start two
    // activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.otherClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xcx_audio, "method 'otherClick'");
    llXcxAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.otherClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wx_image_file, "method 'toWxImageFile'");
    llWxImageFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toWxImageFile();
      }
    });
    // Reaches toWxVideo, which may stop early when isEnableUsed returns false.
    view = Utils.findRequiredView(source, R.id.ll_wx_video, "method 'toWxVideo'");
    llWxVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toWxVideo();
      }
    });
    // yjsx applies its own 30-second throttle on top of the click debounce.
    view = Utils.findRequiredView(source, R.id.ll_yjsx, "method 'yjsx'");
    llYjsx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.yjsx();
      }
    });
    // The qq_mp4_count row calls qqMp4, which passes type 5.
    view = Utils.findRequiredView(source, R.id.ll_qq_mp4_count, "method 'qqMp4'");
    llQqMp4Count = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.qqMp4();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_we_work, "method 'weWork'");
    llWeWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.weWork();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bzzx, "method 'toHelpCenter'");
    llBzzx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toHelpCenter();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_new_help, "method 'toNewHelp'");
    llNewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toNewHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_yjql, "method 'toYjQl'");
    llYjql = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toYjQl();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_app, "method 'shareAPP'");
    llShareApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareAPP();
      }
    });
  }

  @Override
  public void unbind() {
    // The check followed by nulling the field makes a repeated unbind fail fast, without touching
    // views that are already cleared.
    MainDiscoverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, a late Wx finish callback finds swipeRefreshLayout null and skips it.
    target.swipeRefreshLayout = null;

    // Each listener is removed so the views no longer reference the fragment through the anonymous
    // listeners.
    llPublicAudio.setOnClickListener(null);
    llPublicAudio = null;
    llXcxAudio.setOnClickListener(null);
    llXcxAudio = null;
    llWxImageFile.setOnClickListener(null);
    llWxImageFile = null;
    llWxVideo.setOnClickListener(null);
    llWxVideo = null;
    llYjsx.setOnClickListener(null);
    llYjsx = null;
    llQqMp4Count.setOnClickListener(null);
    llQqMp4Count = null;
    llWeWork.setOnClickListener(null);
    llWeWork = null;
    llBzzx.setOnClickListener(null);
    llBzzx = null;
    llNewHelp.setOnClickListener(null);
    llNewHelp = null;
    llYjql.setOnClickListener(null);
    llYjql = null;
    llShareApp.setOnClickListener(null);
    llShareApp = null;
  }
}
