/*
 * Builds the tabbed file screen for the work chat: initView styles the title bar and makes its
 * back button finish the host activity, addTabs adds one tab per label in Constant.QQFile, and
 * addFragment adds one page per code in Constant.qqFileType. The labels and the page codes are
 * read from two separate arrays in the same index order, so both arrays must stay aligned for each
 * label to sit over its matching page.
 */
package com.teltezo.yydc.ui.fragment.wework;

import android.view.View;

import cn.ibaijian.yydc.R;

import com.teltezo.yydc.Constant;

import java.util.ArrayList;

import the.hanlper.base.base.fragment.BaseFragment;
import the.hanlper.base.base.fragment.BaseTitleTabFragment;

public class WeWorkFileFragment extends BaseTitleTabFragment {
    @Override
    protected void initView(View view) {
        super.initView(view);
        mTopLayout.setTitle("企业微信").getPaint().setFakeBoldText(true);//加粗
        mTopLayout.setBackgroundColor(getColorr(R.color.clr_blue));//标题栏设置背景色
        mTopLayout.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected void addTabs() {

        for (int i = 0; i < Constant.QQFile.length; i++) {
            addTab(Constant.QQFile[i]);
        }
    }

    @Override
    protected void addFragment(ArrayList<BaseFragment> fragments) {
        for (int i = 0; i < Constant.qqFileType.length; i++) {
            // Codes 4 and 5 both get the image list and code 2 gets the voice list. Any other code
            // falls through to the generic file list, so a code of 3 gets WeWorkFileItemFragment.
            if (Constant.qqFileType[i] == 4) {
                fragments.add(WeWorkImageFileItemFragment.newInstance(Constant.qqFileType[i]));
            } else if (Constant.qqFileType[i] == 5) {
                fragments.add(WeWorkImageFileItemFragment.newInstance(Constant.qqFileType[i]));
            } else if (Constant.qqFileType[i] == 2) {
                fragments.add(WeWorkVoiceListFragment.newInstance(Constant.qqFileType[i]));
            } else {
                fragments.add(WeWorkFileItemFragment.newInstance(Constant.qqFileType[i]));
            }
        }
    }

}
