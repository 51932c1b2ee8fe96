// Replaces the.hanlper.base's BaseGroupListFragment (library not served by any registry), written from its callers.
package the.hanlper.base.base.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import the.one.base.R;

/**
 * A scrolling page: the view from getTopLayout() at its top, then what addGroupListView() adds.
 */
public abstract class BaseGroupListFragment extends BaseFragment {

    private View topView;

    protected abstract int getTopLayout();

    protected abstract void addGroupListView();

    /** True lets the page reach under the status bar; false keeps it below. */
    protected boolean translucentFull() {
        return false;
    }

    protected View findViewByTopView(int id) {
        return topView.findViewById(id);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.base_group_list;
    }

    @Override
    protected void initView(View rootView) {
        rootView.setFitsSystemWindows(!translucentFull());
        ViewGroup container = rootView.findViewById(R.id.group_list_container);
        topView = LayoutInflater.from(_mActivity).inflate(getTopLayout(), container, false);
        container.addView(topView);
        addGroupListView();
    }
}
