/*
 * getBaseFragment returns a new WxVoiceFileFragment on each call. onCreate only defers to
 * BaseFragmentActivity, so any setup for this screen happens in the base class or the fragment.
 */
package com.teltezo.yydc.ui.activity;

import android.os.Bundle;

import com.teltezo.yydc.ui.fragment.wxaduio.WxVoiceFileFragment;

import the.hanlper.base.base.activity.BaseFragmentActivity;
import the.hanlper.base.base.fragment.BaseFragment;

/**
 * Hosts WxVoiceFileFragment. The base activity takes care of showing it.
 */
public class WxFileShowActivity extends BaseFragmentActivity {
    @Override
    protected BaseFragment getBaseFragment() {
        return new WxVoiceFileFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
