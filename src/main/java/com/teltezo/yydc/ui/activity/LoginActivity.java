/*
 * Shows the login screen: toLogin starts this activity and getBaseFragment supplies the
 * LoginFragment it displays.
 */
package com.teltezo.yydc.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.teltezo.yydc.ui.fragment.LoginFragment;

import the.hanlper.base.base.activity.BaseFragmentActivity;
import the.hanlper.base.base.fragment.BaseFragment;

/**
 * 登陆: the launcher, hosting LoginFragment.
 */
public class LoginActivity extends BaseFragmentActivity {

    public static void toLogin(Context context) {
        // With a null context it returns without starting anything.
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return new LoginFragment();
    }
}
