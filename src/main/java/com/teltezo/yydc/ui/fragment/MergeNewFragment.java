/*
 * Shows a menu screen with a blue top bar whose rows open ExportActivity, MargeNewActivity,
 * PicVideoActivity, DocumentActivity or CourseVoiceActivity. initView copies type and platform
 * from the host activity's Intent. viewClick, which MergeNewFragment_ViewBinding wires to five row
 * ids, picks the destination from the clicked view's id.
 */
package com.teltezo.yydc.ui.fragment;

import android.content.Intent;
import android.view.View;

import cn.ibaijian.yydc.R;

import com.teltezo.yydc.ui.activity.CourseVoiceActivity;
import com.teltezo.yydc.ui.activity.DocumentActivity;
import com.teltezo.yydc.ui.activity.ExportActivity;
import com.teltezo.yydc.ui.activity.MargeNewActivity;
import com.teltezo.yydc.ui.activity.PicVideoActivity;

import the.hanlper.base.base.fragment.BaseFragment;
import the.hanlper.base.base.presenter.BasePresenter;

public class MergeNewFragment extends BaseFragment {
    /**
     * type and platform are filled in initView from the host Intent's extras and are 0 when an
     * extra is missing.
     */
    protected int type;
    protected int platform;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_merge_new;
    }

    @Override
    protected void initView(View view) {
        mTopLayout.setTitle("合并");
        mTopLayout.setBackgroundColor(getColorr(R.color.clr_blue));
        // Needs the fragment attached; getActivity() is dereferenced with no null check.
        type = getActivity().getIntent().getIntExtra("type", 0);
        platform = getActivity().getIntent().getIntExtra("platform", 0);
    }

    public void viewClick(View view) {
        // Three destinations open through their own toWhere helpers and two through an explicit
        // Intent; ids not listed do nothing.
        switch (view.getId()) {
            case R.id.ll_dcyy:
                ExportActivity.toWhere(_mActivity);
                break;
            case R.id.ll_hbyy:
                Intent intent = new Intent();
                intent.setClass(_mActivity, MargeNewActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_sptp:
                PicVideoActivity.toWhere(_mActivity);
                break;
            case R.id.ll_wj:
                DocumentActivity.toWhere(_mActivity);
                break;
            case R.id.ll_kcyy:
                Intent intent1 = new Intent();
                intent1.setClass(_mActivity, CourseVoiceActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter; viewClick starts activities directly.
        return null;
    }
}
