/*
 * Shows a pager of images passed in the host activity's intent, starting at a given position, with
 * a current/total counter that follows page changes.
 */
package com.teltezo.yydc.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.ibaijian.yydc.R;

import com.teltezo.yydc.ui.adapter.LookPhotoViewPagerAdapter;
import com.teltezo.yydc.wx.util.DealMsgInfo;

import java.util.ArrayList;
import java.util.List;

import the.hanlper.base.base.fragment.BaseFragment;
import the.hanlper.base.base.presenter.BasePresenter;

/**
 * 查看大图
 */
public class LookPhotoFragment extends BaseFragment {

    /**
     * Assigned by LookPhotoFragment_ViewBinding.
     */
    ViewPager viewPager;
    TextView tv_selected;

    int index;
    List<DealMsgInfo> list;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_look_photo;
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView(View view) {
        // The list comes from the serializable extra data, and the start position from id, which
        // defaults to -1 when absent.
        list = (List<DealMsgInfo>) getActivity().getIntent().getSerializableExtra("data");
        index = getActivity().getIntent().getIntExtra("id",-1);
        LookPhotoViewPagerAdapter viewPagerAdapter = new LookPhotoViewPagerAdapter(getActivity(), list);
        viewPager.setAdapter(viewPagerAdapter);
        // With no list extra, the counter works from an empty list and position 0.
        if (list == null) {
            list = new ArrayList<>();
            index = 0;
        }

        // Only a positive index moves the pager, since 0 is already the first page; -1 or any
        // other negative value resets index to 0.
        if (index > 0) {
            viewPager.setCurrentItem(index);
        } else {
            index = 0;
        }
        // The counter is one-based: index 2 in a list of 5 reads 3/5.
        tv_selected.setText((index + 1) + "/" + list.size());


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    tv_selected.setText((position + 1) + "/" + list.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
