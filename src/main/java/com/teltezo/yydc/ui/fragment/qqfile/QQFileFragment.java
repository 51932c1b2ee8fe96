package com.teltezo.yydc.ui.fragment.qqfile;

import android.view.View;

import cn.ibaijian.yydc.R;

import com.teltezo.yydc.Constant;

import java.util.ArrayList;

import the.hanlper.base.base.fragment.BaseFragment;
import the.hanlper.base.base.fragment.BaseTitleTabFragment;

/**
 * Tab host for the QQ file types (titles from Constant.QQFile, types from Constant.qqFileType), opening on the
 * tab of the intent's "type".
 */
public class QQFileFragment extends BaseTitleTabFragment {
    @Override
    protected void initView(View view) {
        super.initView(view);
        mTopLayout.setTitle("QQ文件").getPaint().setFakeBoldText(true);
        mTopLayout.setBackgroundColor(getColorr(R.color.clr_blue));
        mTopLayout.addLeftBackImageButton().setOnClickListener(v -> getActivity().finish());
        int type = getActivity().getIntent().getIntExtra("type", 1);
        for (int i = 0; i < Constant.qqFileType.length; i++) {
            if (Constant.qqFileType[i] == type) {
                mViewPager.setCurrentItem(i, false);
            }
        }
    }

    @Override
    protected void addTabs() {
        for (int i = 0; i < Constant.QQFile.length; i++) {
            addTab(Constant.QQFile[i]);
        }
    }

    @Override
    protected void addFragment(ArrayList<BaseFragment> fragments) {
        // Pictures (4) and videos (5) use the grid; voice and every other type the file list.
        for (int i = 0; i < Constant.qqFileType.length; i++) {
            int type = Constant.qqFileType[i];
            if (type == 4 || type == 5) {
                fragments.add(QQImageFileItemFragment.newInstance(type));
            } else {
                fragments.add(QQFileItemFragment.newInstance(type));
            }
        }
    }
}
