/*
 * An activity that shows the activity_bingo layout. It is opened through startThisActivity and
 * needs no extras.
 */
package com.teltezo.yydc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.ibaijian.yydc.R;

import com.teltezo.yydc.widget.fireflower.FireworkView;

import the.hanlper.base.base.activity.BaseActivity;

/**
 * A celebration screen of fireworks; a tap sets one off where it lands.
 */
public class BingoActivity extends BaseActivity {

    FireworkView fireWork;

    /**
     * The intent has no flags, so the context passed should be an Activity; starting from another
     * kind of context needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startThisActivity(Context context) {
        context.startActivity(new Intent(context, BingoActivity.class));
    }

    @Override
    protected int getContentViewId() {
        // The content comes entirely from this layout.
        return R.layout.activity_bingo;
    }

    @Override
    protected void initView(View rootView) {
    }
}
