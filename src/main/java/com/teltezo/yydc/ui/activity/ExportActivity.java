/*
 * Opens the list of exported voices: toWhere starts this activity, and the base class shows the
 * fragment that getBaseFragment returns.
 */
package com.teltezo.yydc.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.teltezo.yydc.ui.fragment.audio.WxExportAudioDetailListFragment;

import the.hanlper.base.base.activity.BaseFragmentActivity;
import the.hanlper.base.base.fragment.BaseFragment;

/**
 * Hosts WxExportAudioDetailListFragment, the exported voices.
 */
public class ExportActivity extends BaseFragmentActivity {

    public static void toWhere(Context cxt) {
        // A null context makes the call a no-op instead of throwing.
        if (cxt == null) {
            return;
        }
        cxt.startActivity(new Intent(cxt, ExportActivity.class));
    }

    @Override
    protected BaseFragment getBaseFragment() {
        // Makes a new fragment on each call, with no arguments.
        return new WxExportAudioDetailListFragment();
    }
}
