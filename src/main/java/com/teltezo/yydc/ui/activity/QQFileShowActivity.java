package com.teltezo.yydc.ui.activity;

import com.teltezo.yydc.ui.fragment.qqfile.QQFileFragment;

import the.hanlper.base.base.activity.BaseFragmentActivity;
import the.hanlper.base.base.fragment.BaseFragment;

/**
 * Hosts QQFileFragment, which opens on the tab of this intent's "type".
 */
public class QQFileShowActivity extends BaseFragmentActivity {
    @Override
    protected BaseFragment getBaseFragment() {
        return new QQFileFragment();
    }
}
