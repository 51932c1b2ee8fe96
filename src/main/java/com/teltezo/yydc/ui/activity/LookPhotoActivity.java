package com.teltezo.yydc.ui.activity;

import com.teltezo.yydc.ui.fragment.LookPhotoFragment;

import the.hanlper.base.base.activity.BaseFragmentActivity;
import the.hanlper.base.base.fragment.BaseFragment;

/**
 * Hosts LookPhotoFragment, which reads the photos ("data") and start index ("id") from this intent.
 */
public class LookPhotoActivity extends BaseFragmentActivity {
    @Override
    protected BaseFragment getBaseFragment() {
        return new LookPhotoFragment();
    }
}
