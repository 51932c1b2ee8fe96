/*
 * Opens a screen whose only content is a new WeWorkFileFragment, handed to BaseFragmentActivity
 * through getBaseFragment; onCreate adds nothing beyond the base class.
 */
package com.teltezo.yydc.ui.activity;

import android.os.Bundle;

import com.teltezo.yydc.ui.fragment.wework.WeWorkFileFragment;

import the.hanlper.base.base.activity.BaseFragmentActivity;
import the.hanlper.base.base.fragment.BaseFragment;

public class WeWorkFileShowActivity extends BaseFragmentActivity {
    @Override
    protected BaseFragment getBaseFragment() {
        return new WeWorkFileFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
