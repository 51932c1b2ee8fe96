/*
 * Lists grouped users with their counts, letting the user tick users and add a remark for each.
 * Each bind first sets the title and a colored initial avatar from the account. It then looks up a
 * stored WxUserInfo by account in the app database; if one is found, the title switches to its
 * alias and the record is kept on the entity. Tapping the name or avatar opens a dialog whose
 * confirmed text is saved to that table, after which notifyDataSetChanged rebinds every row.
 * Checkbox changes update the entity and post an EventBus event.
 */
package com.teltezo.yydc.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.ibaijian.yydc.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.gb.bind.adapter.GBBaseBindAdapter;
import com.gb.bind.annotations.BindItem;
import com.teltezo.yydc.App;
import com.teltezo.yydc.event.WxUserAdapterCheckChangeEvent;
import com.teltezo.yydc.ui.adapter.bean.WxUserAdapterEntity;
import com.teltezo.yydc.ui.bean.WxUserGroupBy;
import com.teltezo.yydc.ui.dialog.ChangeNameDialog;
import com.teltezo.yydc.wx.bean.WxUserInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import the.hanlper.base.util.ColorUtils;
import the.hanlper.base.widge.CircleTextView;

public class WxUserListAdapter extends GBBaseBindAdapter<WxUserAdapterEntity, BaseViewHolder> {
    Activity activity;

    public WxUserListAdapter(List<WxUserAdapterEntity> data, Activity activity) {
        super(data);
        this.activity = activity;
    }

    @BindItem(layout = R.layout.item_wx_user_item, type = 1)
    public void file(BaseViewHolder helper, WxUserAdapterEntity item) {
        // For type 1 rows, value must be a WxUserGroupBy.
        WxUserGroupBy wxUserGroupBy = (WxUserGroupBy) item.value;



        // The title and avatar come from the raw account first, so a user without a stored remark
        // still shows a name. The lookup at the end may overwrite both.
        setTitle(wxUserGroupBy.getFile_user(), helper);

        helper.setText(R.id.tv_detail, wxUserGroupBy.cnt + "条");

        // 名称
        TextView tv_title = helper.getView(R.id.tv_title);
        // The listener reads the item back from the view's tag, so a click acts on whatever item
        // is bound to this reused view when it happens.
        tv_title.setTag(item);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxUserAdapterEntity item = (WxUserAdapterEntity) v.getTag();
                WxUserGroupBy wxUserGroupBy = (WxUserGroupBy) item.value;
                showEditTextDialog(wxUserGroupBy.getFile_user());
            }
        });

        // 头像
        View tv_section = helper.getView(R.id.tv_section);
        tv_section.setTag(item);
        tv_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxUserAdapterEntity item = (WxUserAdapterEntity) v.getTag();
                WxUserGroupBy wxUserGroupBy = (WxUserGroupBy) item.value;
                showEditTextDialog(wxUserGroupBy.getFile_user());
            }
        });

        // The tag is set before setChecked because the listener left from the previous bind may
        // fire during setChecked. Since that listener reads the tag, it writes the new item's own
        // state back to it rather than changing another item.
        CheckBox checkBox = helper.getView(R.id.cb_check_selected);
        checkBox.setTag(item);
        checkBox.setChecked(item.isChecked);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WxUserAdapterEntity item = (WxUserAdapterEntity) buttonView.getTag();
                // The entity's flag holds the selection. The event carries no payload, so
                // subscribers must read the flags from the data list.
                item.isChecked = isChecked;
                EventBus.getDefault().post(new WxUserAdapterCheckChangeEvent());
            }
        });

        // 判断是否有备注
        WxUserInfo wxUserInfo = App.getMy().getAppDatabase().wxUserInfoDao().findWxByAccount(wxUserGroupBy.file_user);
        if (wxUserInfo != null) {
            setTitle(wxUserInfo.getWx_user_alias(), helper);
            item.wxUserInfo = wxUserInfo;
        }
    }

    @BindItem(layout = R.layout.item_close_section, type = 0)
    public void timestamp(BaseViewHolder helper, WxUserAdapterEntity item) {
        // Section rows print the value's toString as their label.
        helper.setText(R.id.tv_timestamp, item.value.toString());
    }

    public void setTitle(String name, BaseViewHolder helper) {
        helper.setText(R.id.tv_title, name);
        // A null or empty name falls back to the letter W for the avatar. Otherwise the first
        // character is used, so "alice" gives "a".
        if (name == null || name.length() < 1) {
            setCircleTextViewData(helper.getView(R.id.tv_section), "W");
        } else {
            setCircleTextViewData(helper.getView(R.id.tv_section), name.substring(0, 1));
        }
    }

    public void setCircleTextViewData(CircleTextView circleTextView, String data) {
        // ColorUtils picks the background color from the avatar text and the context.
        int backColor = ColorUtils.getBackgroundColorId(data, mContext);
        circleTextView.setText(data);
        circleTextView.setBackColor(backColor);
    }

    /**
     * 输入备注
     *
     * @param wxUser
     */
    private void showEditTextDialog(String wxUser) {
        // show is called before the setters, so the title, hint and click callback are applied to
        // a dialog already on screen.
        ChangeNameDialog changeNameDialog = new ChangeNameDialog(mContext);
        changeNameDialog.show();
        changeNameDialog.setTitle("添加备注");
        changeNameDialog.setHint("在此输入备注信息");
        changeNameDialog.setmOnDialogClick(new ChangeNameDialog.onDialogClick() {
            @Override
            public void sureOnclick(String text) {
                // Null or empty input only shows a toast and leaves the dialog open.
                if (text != null && text.length() > 0) {
                    WxUserInfo wxUserInfo = App.getMy().getAppDatabase().wxUserInfoDao().findWxByAccount(wxUser);
                    // A missing record is created for the account. Its id of 0 then selects insert
                    // instead of update below.
                    if (wxUserInfo == null) {
                        wxUserInfo = new WxUserInfo();
                        wxUserInfo.setWx_user_account(wxUser);
                    }
                    wxUserInfo.setUpdate_time(System.currentTimeMillis());
                    wxUserInfo.setWx_user_alias(text.toString());

                    if (wxUserInfo.getId() == 0) {
                        App.getMy().getAppDatabase().wxUserInfoDao().insert(wxUserInfo);
                    } else {
                        App.getMy().getAppDatabase().wxUserInfoDao().update(wxUserInfo);
                    }

                    // notifyDataSetChanged rebinds every row, and each bind reads the alias back
                    // from the database, so the new remark appears on screen.
                    notifyDataSetChanged();
                    changeNameDialog.dismiss();
                } else {
                    Toast.makeText(mContext, "请填入备注", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
