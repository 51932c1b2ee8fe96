/*
 * Loads WeChat favourites (data type 3) page by page into the parent grid, keeping only the
 * extensions DocFileTypeCalc derives from type. Each page's rows are appended after the day
 * headers createTimestamp adds, and loadResult finishes the page. Its own title bar carries the
 * title and a back button.
 */
package com.teltezo.yydc.ui.fragment.wxfavorite;

import android.view.View;

import com.teltezo.yydc.ui.adapter.bean.WxFileAdapterEntity;
import com.teltezo.yydc.ui.fragment.file.WxImageFileItemFragment;
import com.teltezo.yydc.wx.bean.DocFileTypeCalc;
import com.teltezo.yydc.wx.bean.WxMsgInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * WeChat favourites: the WeChat grid over data type 3, under its own title bar.
 */
public class WechatFavoriteFileFragment extends WxImageFileItemFragment {
    @Override
    protected boolean showTitleBar() {
        return true;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mTopLayout.setTitle("微信收藏");
        // Back closes the whole host activity, not just this fragment.
        mTopLayout.addLeftBackImageButton().setOnClickListener(v -> getActivity().finish());
    }

    @Override
    public boolean initTestData() {
        // page is read before it is incremented, so the first call fetches offset 0 and the next
        // offset pageSize.
        app.getAppDatabase().wxMsgDao()
                .findWxDataTypeMsgInSync(3, page++ * pageSize, pageSize, DocFileTypeCalc.typeImageToExtends(type))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(msgInfoList -> {
                    for (WxMsgInfo msgInfo : msgInfoList) {
                        createTimestamp(msgInfo);
                        WxFileAdapterEntity msgEntity = new WxFileAdapterEntity();
                        msgEntity.type = 1;
                        msgEntity.time = msgInfo.getCreated_time();
                        msgEntity.value = msgInfo;
                        data.add(msgEntity);
                    }
                    loadResult(msgInfoList, adapter);
                }, Throwable::printStackTrace);
        return true;
    }
}
