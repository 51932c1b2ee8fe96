/*
 * Bind adapter for voice payment options, with only type 1 rows. Each row reads the
 * GetProductList.MenuBean in the entity's value and shows its price, name and remark, an optional
 * tip label and a struck-through old price. The entity's isChecked flag sets the container's
 * selected state, so the layout's selected styling marks the chosen option.
 */
package com.teltezo.yydc.ui.adapter;

import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.gb.bind.adapter.GBBaseBindAdapter;
import com.gb.bind.annotations.BindItem;
import com.teltezo.yydc.remote.netbean.response.GetProductList;
import com.teltezo.yydc.ui.adapter.bean.PaymentAdapterEntity;
import com.teltezo.yydc.utils.TextUtil;

import java.util.List;

import the.one.base.R;

public class VoicePayAdapter extends GBBaseBindAdapter<PaymentAdapterEntity, BaseViewHolder> {
    public VoicePayAdapter(List<PaymentAdapterEntity> data) {
        super(data);
    }

    @BindItem(layout = cn.ibaijian.yydc.R.layout.item_voice_pay, type = 1)
    public void file(BaseViewHolder helper, PaymentAdapterEntity item) {
        // The container id comes from the.one.base R class. The other ids are qualified to the
        // app's R.
        RelativeLayout relativeLayout = helper.getView(R.id.container);
        relativeLayout.setSelected(item.isChecked);

        // value must be a MenuBean, or the cast throws ClassCastException.
        GetProductList.MenuBean menuBean = (GetProductList.MenuBean) item.value;
        helper.setText(cn.ibaijian.yydc.R.id.price, "￥" + menuBean.price);
        helper.setText(cn.ibaijian.yydc.R.id.set_name, menuBean.product_name);
        helper.setText(cn.ibaijian.yydc.R.id.price_flag, menuBean.remark);
        TextView tv = helper.getView(cn.ibaijian.yydc.R.id.tv_zhe);
        // An empty or null tip hides tv_zhe with INVISIBLE, keeping its space. Otherwise the tip
        // becomes its text.
        if (TextUtil.isEmptyAndNull(menuBean.tip)) {
            tv.setVisibility(View.INVISIBLE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(menuBean.tip);
        }
        TextView originPriceLabelView = helper.getView(cn.ibaijian.yydc.R.id.orgin_price_lable);
        // "0" blanks the old price label. Any other value shows as, for example, ￥99, drawn with a
        // strike-through.
        if (!"0".equalsIgnoreCase(menuBean.old_price)) {
            helper.setText(cn.ibaijian.yydc.R.id.orgin_price_lable, "￥" + menuBean.old_price);
            TextPaint paint = originPriceLabelView.getPaint();
            paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            helper.setText(cn.ibaijian.yydc.R.id.orgin_price_lable, "");
        }

    }
}
