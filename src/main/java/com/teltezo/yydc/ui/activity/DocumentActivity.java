/*
 * Opens a single-fragment screen that hosts a WxFileExportItemFragment created with argument 4.
 * toWhere does nothing when the Context is null.
 */
package com.teltezo.yydc.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.teltezo.yydc.ui.fragment.audio.WxFileExportItemFragment;

import the.hanlper.base.base.activity.BaseFragmentActivity;
import the.hanlper.base.base.fragment.BaseFragment;

public class DocumentActivity extends BaseFragmentActivity {

    public static void toWhere(Context cxt) {
        if (cxt == null) {
            return;
        }
        cxt.startActivity(new Intent(cxt, DocumentActivity.class));
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return WxFileExportItemFragment.newInstance(4);
    }
}
