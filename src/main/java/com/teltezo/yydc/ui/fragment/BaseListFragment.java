package com.teltezo.yydc.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import the.hanlper.base.base.fragment.BaseFragment;

/**
 * A paged list under pull-to-refresh. page counts the queries made; pageSize is the rows asked
 * for each time.
 */
public abstract class BaseListFragment extends BaseFragment {

    protected int page = 0;
    protected int pageSize = 20;

    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefresh;

    /**
     * The binding has set the list views; subclasses build their adapters after this.
     */
    @Override
    protected void initView(View view) {
    }

    /**
     * Stops the spinner after a page arrived; a short page ends loading more.
     */
    protected void loadResult(List<?> list, BaseQuickAdapter adapter) {
        mSwipeRefresh.setRefreshing(false);
        if (list.size() < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        adapter.notifyDataSetChanged();
    }
}
