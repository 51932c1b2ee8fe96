// Replaces the.hanlper.base's BaseFragmentActivity (library not served by any registry), written from its callers.
package the.hanlper.base.base.activity;

import android.view.View;

import the.hanlper.base.base.fragment.BaseFragment;
import the.one.base.R;

/**
 * An activity that only shows the fragment from getBaseFragment().
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    protected abstract BaseFragment getBaseFragment();

    @Override
    protected int getContentViewId() {
        return R.layout.base_fragment_activity;
    }

    @Override
    protected void initView(View rootView) {
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, getBaseFragment()).commit();
        }
    }
}
