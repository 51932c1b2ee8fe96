/*
 * Opens a screen whose content is a new WechatFavoriteFileFragment, supplied to
 * BaseFragmentActivity through getBaseFragment; onCreate only defers to the base class and adds no
 * setup of its own.
 */
package com.teltezo.yydc.ui.activity;

import android.os.Bundle;

import com.teltezo.yydc.ui.fragment.wxfavorite.WechatFavoriteFileFragment;

import the.hanlper.base.base.activity.BaseFragmentActivity;
import the.hanlper.base.base.fragment.BaseFragment;

public class WechatFavoriteFileShowActivity extends BaseFragmentActivity {
    @Override
    protected BaseFragment getBaseFragment() {
        return new WechatFavoriteFileFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
