/*
 * Opens a screen showing a new WxImageFileFragment, which getBaseFragment hands to
 * BaseFragmentActivity; onCreate only calls the base class and adds nothing.
 */
package com.teltezo.yydc.ui.activity;

import android.os.Bundle;

import com.teltezo.yydc.ui.fragment.file.WxImageFileFragment;

import the.hanlper.base.base.activity.BaseFragmentActivity;
import the.hanlper.base.base.fragment.BaseFragment;

public class WxImageFileShowActivity extends BaseFragmentActivity {
    @Override
    protected BaseFragment getBaseFragment() {
        return new WxImageFileFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
