/*
 * Hosts a MainClearInfoFragment as its content; toClear is the static entry point that starts this
 * activity from any context.
 */
package com.teltezo.yydc.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.teltezo.yydc.ui.fragment.MainClearInfoFragment;

import the.hanlper.base.base.activity.BaseFragmentActivity;
import the.hanlper.base.base.fragment.BaseFragment;

public class ClearWeActivity extends BaseFragmentActivity {
    public static void toClear(Context context) {
        // A null context is ignored, so the caller gets neither a launch nor an error.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ClearWeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return new MainClearInfoFragment();
    }
}
