/*
 * Builds the main screen. initView creates the five tab fragments once and binds them to a
 * ViewPager through an adapter that hands back those same instances. It then links the TabLayout
 * to the pager and fetches the voice-enabled setting. TITLES labels each tab by the same index as
 * the fragments array, so both must keep the same order and length.
 */
package com.teltezo.yydc.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.ibaijian.yydc.R;

import com.teltezo.yydc.remote.ApiManager;
import com.teltezo.yydc.remote.XSubscriber;
import com.teltezo.yydc.remote.netbean.NetBean;
import com.teltezo.yydc.remote.netbean.response.GetVoiceCanUse;
import com.teltezo.yydc.ui.fragment.MainDiscoverFragment;
import com.teltezo.yydc.ui.fragment.MergeNewFragment;
import com.teltezo.yydc.ui.fragment.MyFragment;
import com.teltezo.yydc.ui.fragment.wxaduio.WxUsersDetailListFragment;
import com.teltezo.yydc.ui.fragment.wxaduio.WxVoiceFileFragment;
import com.teltezo.yydc.utils.CacheSharedUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import the.hanlper.base.base.activity.BaseActivity;
import the.hanlper.base.base.presenter.BasePresenter;

/**
 * The main screen: five bottom tabs, all created when it opens, since the discover tab's
 * subscriber runs the scans that the voice tab asks for.
 */
public class IndexYYActivity extends BaseActivity {

    /**
     * Index i labels fragments[i], so a sixth fragment without a sixth title would throw in
     * getPageTitle.
     */
    private static final String[] TITLES = {"语音", "通讯录", "发现", "合并", "我的"};

    @Override
    protected int getContentViewId() {
        return R.layout.activity_index;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView(View rootView) {
        final Fragment[] fragments = {new WxVoiceFileFragment(), WxUsersDetailListFragment.newInstance(0),
                new MainDiscoverFragment(), new MergeNewFragment(), new MyFragment()};
        ViewPager viewPager = findViewById(R.id.view_pager);
        // With five fragments the limit is 4, so from any page the other four stay retained and
        // none is torn down while swiping.
        viewPager.setOffscreenPageLimit(fragments.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Hands back the prebuilt instance, so the pager shows the same objects created
                // above.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // setupWithViewPager makes one tab per page and takes each label from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // Runs after the pager is set up, and the request does not hold up the screen.
        getVoiceCanUse();
    }

    /**
     * Caches the server's voice-enabled setting that MainDiscoverFragment.isEnableUsed reads.
     */
    private void getVoiceCanUse() {
        ApiManager.NetApi().GetVoiceCanUse()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSubscriber<NetBean<GetVoiceCanUse>>() {
                    @Override
                    public void onSuccess(NetBean<GetVoiceCanUse> bean) {
                        // Only a successful reply is cached; a failed one leaves any earlier
                        // cached value as it was.
                        if (bean.isSuccess()) {
                            CacheSharedUtils.getInstance().saveGetVoiceCanUse(bean.Data);
                        }
                    }
                });
    }
}
