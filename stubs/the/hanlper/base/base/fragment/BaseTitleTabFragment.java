// Replaces the.hanlper.base's BaseTitleTabFragment (library not served by any registry), written from its callers.
package the.hanlper.base.base.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

import the.one.base.R;

/**
 * A title bar over a tab strip (mTabSegment in rl_tab_segment inside appbar) and a pager (mViewPager).
 * Tab titles come from addTab calls made in addTabs, one page per fragment added in addFragment.
 */
public abstract class BaseTitleTabFragment extends BaseFragment {

    protected ViewPager mViewPager;
    protected TabLayout mTabSegment;

    private final ArrayList<String> titles = new ArrayList<>();
    private final ArrayList<BaseFragment> fragments = new ArrayList<>();

    protected abstract void addTabs();

    protected abstract void addFragment(ArrayList<BaseFragment> fragments);

    protected void addTab(String title) {
        titles.add(title);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.base_title_tab;
    }

    @Override
    protected void initView(View rootView) {
        mViewPager = rootView.findViewById(R.id.base_view_pager);
        mTabSegment = rootView.findViewById(R.id.tab_segment);
        titles.clear();
        addTabs();
        fragments.clear();
        addFragment(fragments);
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        mTabSegment.setupWithViewPager(mViewPager);
    }
}
