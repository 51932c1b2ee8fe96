/*
 * Opens the exported pictures and videos: toWhere starts this activity, which shows
 * WxExportImageFileItemFragment created with argument 0.
 */
package com.teltezo.yydc.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.teltezo.yydc.ui.fragment.audio.WxExportImageFileItemFragment;

import the.hanlper.base.base.activity.BaseFragmentActivity;
import the.hanlper.base.base.fragment.BaseFragment;

/**
 * Hosts WxExportImageFileItemFragment, the exported pictures and videos.
 */
public class PicVideoActivity extends BaseFragmentActivity {

    public static void toWhere(Context cxt) {
        // With a null context nothing happens.
        if (cxt == null) {
            return;
        }
        cxt.startActivity(new Intent(cxt, PicVideoActivity.class));
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return WxExportImageFileItemFragment.newInstance(0);
    }
}
