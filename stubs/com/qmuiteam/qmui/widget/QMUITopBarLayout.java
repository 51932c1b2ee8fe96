// Replaces QMUI's QMUITopBarLayout (library not served by any registry), written from its callers.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * A title bar: a centred title, buttons added from the left edge rightwards and from the right edge
 * leftwards. Its background is the theme's colorPrimary and its text is white.
 */
public class QMUITopBarLayout extends RelativeLayout {

    private final int barHeight;
    private TextView titleView;
    private int lastLeftId;
    private int lastRightId;

    public QMUITopBarLayout(Context context) {
        this(context, null);
    }

    public QMUITopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = QMUIDisplayHelper.getActionBarHeight(context);
        setMinimumHeight(barHeight);
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true);
        setBackgroundColor(value.data);
    }

    public TextView setTitle(String title) {
        if (titleView == null) {
            titleView = new TextView(getContext());
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            titleView.setSingleLine();
            titleView.setGravity(Gravity.CENTER);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
            lp.addRule(CENTER_HORIZONTAL);
            addView(titleView, lp);
        }
        titleView.setText(title);
        return titleView;
    }

    public ImageButton addLeftBackImageButton() {
        // The back button shows AppCompat's back arrow tinted white, not QMUI's own back icon.
        ImageButton button = addLeftImageButton(0, View.generateViewId());
        button.setImageDrawable(AppCompatResources.getDrawable(getContext(), android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material));
        button.setColorFilter(Color.WHITE);
        return button;
    }

    public ImageButton addLeftImageButton(int drawableResId, int viewId) {
        ImageButton button = imageButton(drawableResId);
        addLeftView(button, viewId);
        return button;
    }

    public void addLeftView(View view, int viewId) {
        view.setId(viewId);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        if (lastLeftId == 0) {
            lp.addRule(ALIGN_PARENT_LEFT);
        } else {
            lp.addRule(RIGHT_OF, lastLeftId);
        }
        addView(view, lp);
        lastLeftId = viewId;
    }

    public ImageButton addRightImageButton(int drawableResId, int viewId) {
        ImageButton button = imageButton(drawableResId);
        button.setId(viewId);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        if (lastRightId == 0) {
            lp.addRule(ALIGN_PARENT_RIGHT);
        } else {
            lp.addRule(LEFT_OF, lastRightId);
        }
        addView(button, lp);
        lastRightId = viewId;
        return button;
    }

    private ImageButton imageButton(int drawableResId) {
        ImageButton button = new ImageButton(getContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setMinimumWidth(barHeight);
        if (drawableResId != 0) {
            button.setImageResource(drawableResId);
        }
        return button;
    }
}
