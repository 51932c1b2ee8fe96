/*
 * Bind adapter for a product price list. Type 1 rows render the GetProductList.MenuBean carried in
 * the entity's value: price, name, tip, a remark badge and a struck-through old price. Type 0 rows
 * show the value's string form as a section label. The entity's isChecked flag sets the
 * container's selected state, so the layout's selected styling marks the chosen product.
 */
package com.teltezo.yydc.ui.adapter;

import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.gb.bind.adapter.GBBaseBindAdapter;
import com.gb.bind.annotations.BindItem;
import com.teltezo.yydc.remote.netbean.response.GetProductList;
import com.teltezo.yydc.ui.adapter.bean.PaymentAdapterEntity;
import com.teltezo.yydc.ui.adapter.bean.WxFileAdapterEntity;
import com.teltezo.yydc.utils.TextUtil;

import java.util.List;

import the.one.base.R;

public class PaymentProductAdapter extends GBBaseBindAdapter<PaymentAdapterEntity, BaseViewHolder> {
    public PaymentProductAdapter(List<PaymentAdapterEntity> data) {
        super(data);
    }

    @BindItem(layout = cn.ibaijian.yydc.R.layout.item_payment_product, type = 1)
    public void file(BaseViewHolder helper, PaymentAdapterEntity item) {
        // The container id comes from the.one.base R class, which is imported as R here. Every
        // other id is fully qualified to the app's R.
        RelativeLayout relativeLayout = helper.getView(R.id.container);
        relativeLayout.setSelected(item.isChecked);

        // For type 1 rows, value must be a MenuBean or the cast throws ClassCastException.
        GetProductList.MenuBean menuBean = (GetProductList.MenuBean) item.value;
        helper.setText(cn.ibaijian.yydc.R.id.price, "￥" + menuBean.price);
        helper.setText(cn.ibaijian.yydc.R.id.set_name, menuBean.product_name);
        helper.setText(cn.ibaijian.yydc.R.id.product_tips, menuBean.tip);
        helper.setText(cn.ibaijian.yydc.R.id.price_flag, menuBean.remark);
        ImageView imageZHS = helper.getView(cn.ibaijian.yydc.R.id.image_zhs);
        // INVISIBLE keeps the badge's space, so the row layout does not shift when the remark is
        // empty or null.
        if (TextUtil.isEmptyAndNull(menuBean.remark)) {
            imageZHS.setVisibility(View.INVISIBLE);
        } else {
            imageZHS.setVisibility(View.VISIBLE);
        }

        TextView originPriceLabelView = helper.getView(cn.ibaijian.yydc.R.id.orgin_price_lable);
        // An old price of exactly "0" means there is no original price to show, and the label is
        // blanked. Any other value is shown with a strike-through, so "99" shows as ￥99 crossed
        // out.
        if (!"0".equalsIgnoreCase(menuBean.old_price)) {
            helper.setText(cn.ibaijian.yydc.R.id.orgin_price_lable, "￥" + menuBean.old_price);
            TextPaint paint = originPriceLabelView.getPaint();
            // setFlags replaces all of the paint's flags with these two rather than adding to
            // them.
            paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            helper.setText(cn.ibaijian.yydc.R.id.orgin_price_lable, "");
        }

    }

    @BindItem(layout = cn.ibaijian.yydc.R.layout.item_close_section, type = 0)
    public void timestamp(BaseViewHolder helper, WxFileAdapterEntity item) {
        // Type 0 rows print the value's toString as the section label.
        helper.setText(cn.ibaijian.yydc.R.id.tv_timestamp, item.value.toString());
    }
}
