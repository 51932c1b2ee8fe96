/*
 * Shows one contact's voices. start puts the contact's file user and name into the intent, and
 * getBaseFragment passes the whole extras bundle to WxVoiceDetailListFragment as its arguments.
 */
package com.teltezo.yydc.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.teltezo.yydc.ui.fragment.wxaduio.WxVoiceDetailListFragment;

import the.hanlper.base.base.activity.BaseFragmentActivity;
import the.hanlper.base.base.fragment.BaseFragment;

/**
 * One contact's voices, titled with the name shown for the contact.
 */
public class WxUserVoiceActivity extends BaseFragmentActivity {

    public static void start(Activity activity, String fileUser, String name) {
        Intent intent = new Intent(activity, WxUserVoiceActivity.class);
        intent.putExtra("fileUser", fileUser);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    @Override
    protected BaseFragment getBaseFragment() {
        BaseFragment fragment = new WxVoiceDetailListFragment();
        // The extras are passed on unchanged, so whatever start wrote is what the fragment
        // receives.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
