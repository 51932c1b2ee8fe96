/*
 * Reads the intent's "type", defaulting to 5 when absent. It titles the bar for videos when the
 * type is 6 and for pictures otherwise, then adds the matching WxImageFileItemFragment to the
 * container as a child fragment.
 */
package com.teltezo.yydc.ui.fragment.file;

import android.view.View;

import cn.ibaijian.yydc.R;

import the.hanlper.base.base.fragment.BaseFragment;

/**
 * Title bar with back over WxImageFileItemFragment of the intent's "type" (5 pictures, 6 videos).
 */
public class WxImageFileFragment extends BaseFragment {
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_wx_image_file;
    }

    @Override
    protected void initView(View view) {
        int type = getActivity().getIntent().getIntExtra("type", 5);
        mTopLayout.setTitle(type == 6 ? "微信视频" : "微信图片");
        mTopLayout.addLeftBackImageButton().setOnClickListener(v -> getActivity().finish());
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_container, WxImageFileItemFragment.newInstance(type)).commit();
    }
}
