/*
 * Connects WeChatWorkActivity's view fields to the inflated layout and routes btn_size clicks to
 * viewClick. The one-argument constructor uses the window's decor view as the source. The
 * two-argument constructor looks up each required view by id, casts it to the field type and
 * installs a debouncing click listener. unbind clears the fields and the listener, and a second
 * call throws.
 */
package com.teltezo.yydc.ui.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ibaijian.yydc.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class WeChatWorkActivity_ViewBinding implements Unbinder {
    private WeChatWorkActivity target;

    /**
     * Kept so unbind can remove the button's listener after the field itself is cleared.
     */
    private View viewBtnSize;

    @UiThread
    public WeChatWorkActivity_ViewBinding(WeChatWorkActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WeChatWorkActivity_ViewBinding(final WeChatWorkActivity target, View source) {
        this.target = target;

        View view;
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        // A missing id makes findRequiredView throw with this description of the field and method.
        view = Utils.findRequiredView(source, R.id.btn_size, "field 'btn_size' and method 'viewClick'");
        target.btn_size = Utils.castView(view, R.id.btn_size, "field 'btn_size'", Button.class);
        viewBtnSize = view;
        // The debouncing listener drops clicks that arrive right after one it has just handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        WeChatWorkActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // target is cleared first, so a repeated unbind hits the null check above.
        this.target = null;

        target.topbar = null;
        target.btn_size = null;
        target.tabLayout = null;
        target.viewPager = null;

        viewBtnSize.setOnClickListener(null);
        viewBtnSize = null;
    }
}
