/*
 * Binds a two-level list of voice messages: day header rows that expand and collapse their message
 * rows beneath them. Checkbox changes on either level are written into the bound items and posted
 * on EventBus, as is every expand or collapse, so the host screen can recount or refresh. Each
 * message row shows the sender's alias or account with an initial avatar, the send time, a bubble
 * whose width grows with duration and a playing animation, plus taps for playback, sharing,
 * renaming and opening the sender's own voice list. The public activity field is read by those
 * click handlers for toasts, dialogs, playback, sharing and navigation, so it needs to be assigned
 * before rows are tapped.
 */
package com.teltezo.yydc.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ibaijian.yydc.R;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gb.bind.annotations.BindItem;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.teltezo.yydc.App;
import com.teltezo.yydc.event.UserDeleteEvent;
import com.teltezo.yydc.event.WxVoiceAdapterCheckChangeEvent;
import com.teltezo.yydc.event.WxVoiceExpAdapterCheckDateEvent;
import com.teltezo.yydc.event.WxVoiceExpAdapterListDateEvent;
import com.teltezo.yydc.ui.activity.WxUserVoiceActivity;
import com.teltezo.yydc.ui.adapter.bean.WxFileAdapterEntity;
import com.teltezo.yydc.ui.adapter.bean.WxVoiceLevel0Item;
import com.teltezo.yydc.ui.dialog.ChangeNameDialog;
import com.teltezo.yydc.ui.dialog.TipDialog;
import com.teltezo.yydc.util.Android11FileUriUtils;
import com.teltezo.yydc.util.NetLog;
import com.teltezo.yydc.util.TimeUtil;
import com.teltezo.yydc.utils.AudioPlayerManager;
import com.teltezo.yydc.utils.AudioTools;
import com.teltezo.yydc.wx.bean.WxMsgInfo;
import com.teltezo.yydc.wx.bean.WxUserInfo;
import com.teltezo.yydc.wx.util.DealMsgInfo;
import com.teltezo.yydc.wx.util.DealTransMsgRunable;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import the.hanlper.base.util.ColorUtils;
import the.hanlper.base.util.QMUIDialogUtil;
import the.hanlper.base.widge.CircleTextView;

/**
 * voice play list adapter
 */
public class WxVoiceExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * When true, expanding a header first collapses every other expanded header, so at most one
     * day is open at a time.
     */
    private boolean isOnlyExpandOne = false;

    private static final String TAG = "WxVoiceExpandableItemAdapter";
    /**
     * item type
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    public static final int TYPE_PERSON = 2;
    /**
     * Context for starting activities, toasts, the audio player and FileProvider URIs; assigned by
     * the owner, not by the constructor.
     */
    public Activity activity;
    /**
     * if click title section ,ture to wxvoice user activity
     */
    public boolean isClickUser = true;

    /**
     * Registers one layout per view type; each item's getItemType must return TYPE_LEVEL_0 or
     * TYPE_LEVEL_1 to be bound by convert.
     */
    public WxVoiceExpandableItemAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_wx_voice_file_exp_timestamp_item);
        addItemType(TYPE_LEVEL_1, R.layout.item_wx_audio_list_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:

                final WxVoiceLevel0Item lv0 = (WxVoiceLevel0Item) item;
                timestamp(holder, lv0.wxFileAdapterEntity, lv0);
                // The arrow follows the header's expanded flag, so it updates whenever expand or
                // collapse rebinds the row.
                holder.setImageResource(R.id.iv_flag, lv0.isExpanded() ? R.mipmap.yuyin_shangla : R.mipmap.yuyin_xiala);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured at bind time,
                        // because expanding or collapsing earlier headers shifts every later row.
                        int pos = holder.getAdapterPosition();
                        Log.d(TAG, "Level 0 item pos: " + pos);
                        if (lv0.isExpanded()) {
                            collapse(pos);
                        } else {
                            if (isOnlyExpandOne) {
                                // Collapsing other headers removes their children and moves the
                                // clicked header, so its reference is kept and its index looked up
                                // again. Example: header A at 0 is expanded with three children
                                // and B sits at 4; clicking B collapses A, B drops to index 1, and
                                // expand(1 + header count) opens it.
                                IExpandable value = (IExpandable) getData().get(pos);
                                for (int i = getHeaderLayoutCount(); i < getData().size(); i++) {
                                    if (((IExpandable) getData().get(i)).isExpanded()) {
                                        collapse(i);
                                    }
                                }
                                pos = getData().indexOf(value);
                                pos += getHeaderLayoutCount();
                                expand(pos);
                            } else
                                expand(pos);
                        }
                        // Posted after both expand and collapse, so subscribers hear about every
                        // change to which days are open.
                        EventBus.getDefault().post(new WxVoiceExpAdapterListDateEvent());
                    }
                });
                break;
            case TYPE_LEVEL_1:
                WxFileAdapterEntity file = (WxFileAdapterEntity) item;
                file(holder, file);
                break;
            default:
                break;
        }
    }

    /**
     * 日期 - 时间戳
     */
    @BindItem(layout = R.layout.item_wx_voice_file_exp_timestamp_item, type = TYPE_LEVEL_0)
    public void timestamp(BaseViewHolder helper, WxFileAdapterEntity a, WxVoiceLevel0Item lv0) {
        // Shows the header value followed by its child count in parentheses, e.g. a day with three
        // messages ends in (3).
        helper.setText(R.id.tv_timestamp, a.value.toString() + "(" + lv0.getSubItems().size() + ")");
        CheckBox checkBox = helper.getView(R.id.cb_checked_day);
        // The listener reads its item from the tag, so a recycled checkbox always acts on the
        // header bound last.
        checkBox.setTag(lv0);
        // The old listener is removed before restoring the checked state; otherwise setChecked
        // would fire the previous item's listener and post an event for a change the user never
        // made.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(lv0.isCheckedMyDate);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WxVoiceLevel0Item level0 = (WxVoiceLevel0Item) buttonView.getTag();
                level0.isCheckedMyDate = isChecked;
                // The event carries the header item so the subscriber knows which day was ticked
                // or unticked.
                EventBus.getDefault().post(new WxVoiceExpAdapterCheckDateEvent(level0));
            }
        });
    }

    /**
     * 聊天 (文件)
     */
    @BindItem(layout = R.layout.item_wx_audio_list_item, type = TYPE_LEVEL_1)
    public void file(BaseViewHolder helper, WxFileAdapterEntity a) {
        WxMsgInfo wxMsg = (WxMsgInfo) a.value;
        // A zero duration means the message has not been processed yet; transFunction is called
        // with true during binding, and the bubble below shows an empty text for zero.
        if (wxMsg.getDuration() == 0) {
            DealTransMsgRunable.transFunction(wxMsg, true);
        }
        CheckBox checkBox = helper.getView(R.id.cb_check_selected);
        LinearLayout linearLayout = helper.getView(R.id.left_lin);


        checkBox.setTag(a);
        // Same detach, restore, reattach order as the header checkbox, so recycling a view posts
        // no change event.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(a.isChecked);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WxFileAdapterEntity entity1 = (WxFileAdapterEntity) buttonView.getTag();
                entity1.isChecked = isChecked;
                EventBus.getDefault().post(new WxVoiceAdapterCheckChangeEvent());
            }
        });

        // Tapping the left area toggles the flag; setChecked then fires the listener above, which
        // stores the same value and posts its own event, in addition to the event posted here.
        linearLayout.setOnClickListener(v -> {
            a.isChecked = !a.isChecked;
            checkBox.setChecked(a.isChecked);
            EventBus.getDefault().post(new WxVoiceAdapterCheckChangeEvent());
        });

        // The raw account is shown first and replaced by the stored alias when a user row exists;
        // the database lookup runs synchronously each time a row is bound.
        setTitle(wxMsg.getFile_user(), helper);
        //set user name
        WxUserInfo wx = App.getMy().getAppDatabase().wxUserInfoDao().findWxByAccount(wxMsg.getFile_user());
        if (wx != null) {
            setTitle(wx.getWx_user_alias(), helper);
        }
        //set click user title
        if (isClickUser) {
            //user name
            TextView titleView = helper.getView(R.id.tv_title);
            // Tags hold the entity so the click handlers act on the row currently bound to these
            // views, not on one captured when the listener was made.
            titleView.setTag(a);
            //user header
            View sectionView = helper.getView(R.id.tv_section);
            sectionView.setTag(a);
            //click name
            helper.getView(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WxFileAdapterEntity entity = (WxFileAdapterEntity) v.getTag();
                    WxMsgInfo wx = (WxMsgInfo) entity.value;
                    // The account string is passed as both arguments to WxUserVoiceActivity.start.
                    WxUserVoiceActivity.start(activity, wx.getFile_user(), wx.getFile_user());
                }
            });
            //click user header
            sectionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WxFileAdapterEntity entity = (WxFileAdapterEntity) v.getTag();
                    WxMsgInfo wx = (WxMsgInfo) entity.value;
                    WxUserVoiceActivity.start(activity, wx.getFile_user(), wx.getFile_user());
                }
            });
        }

        //气泡
        TextView tvBubble = helper.getView(R.id.tv_detail);
        tvBubble.setTag(a);
        tvBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxFileAdapterEntity entity = (WxFileAdapterEntity) v.getTag();
                WxMsgInfo info = (WxMsgInfo) entity.value;
                // Tapping the bubble calls transFunction without the flag and then, if a target
                // path exists, plays that file keyed by the message id.
                DealTransMsgRunable.transFunction(info);
                NetLog.d("播放：" + info.getTargetPath());
                if (info.getTargetPath() != null)
                    AudioPlayerManager.getInstance(activity).starPlayer(new File(info.getTargetPath()), info.getId());
            }
        });

        //set time
        TextView tvTimer = helper.getView(R.id.tv_time);
        // Keeps the formatted date text from index 11 onward.
        tvTimer.setText(TimeUtil.formatDateChina(new Date(
                wxMsg.getCreated_time())).substring(11));
        // Both branches set a colour so a recycled view never keeps the previous row's red.
        if (a.isTimeRepeat) {
            tvTimer.setTextColor(Color.parseColor("#FF0000"));
        } else {
            tvTimer.setTextColor(Color.parseColor("#333333"));
        }
        tvTimer.setVisibility(View.VISIBLE);

        //set audio paopao text
        audioPaopaoSetting(helper, (DealMsgInfo) a.value);
        //set player
        playerSetting(helper, a);
        //to share
        helper.getView(R.id.to_share).setTag(a);
        // The listener reads the entity from the view's tag set just above, so sharing always uses
        // the row bound now.
        helper.getView(R.id.to_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toShare(v);
            }
        });

        //tv_she
        helper.getView(R.id.tv_she).setTag(a);
        // Opens the rename dialog for the message's sender account.
        helper.getView(R.id.tv_she).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxFileAdapterEntity entity = (WxFileAdapterEntity) v.getTag();
                WxMsgInfo info = (WxMsgInfo) entity.value;
                showEditTextDialog(info.getFile_user());
            }
        });
    }

    /**
     * to share
     *
     * @param v
     */
    private void toShare(View v) {
        // Shares one file: the existing target path, or else the result of converting the source
        // with silkToMp3, which runs synchronously on the click thread.
        ArrayList<String> voicePaths = new ArrayList<>();
        WxFileAdapterEntity entity = (WxFileAdapterEntity) v.getTag();
        DealMsgInfo info = (DealMsgInfo) entity.value;
        if (info.getTargetPath() == null) {
            String result = AudioTools.silkToMp3(info.getSourcePath());
            if (result != null) {
                voicePaths.add(result);
            }
        } else {
            voicePaths.add(info.getTargetPath());
        }
        // If the conversion returned null the list is empty and nothing is shared. The authority
        // string must match the FileProvider declared for the app, or getUriForFile throws.
        if (voicePaths.isEmpty()) {
            Toast.makeText(activity, "语音转换失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, "cn.ibaijian.yydc.fileprovider", new File(voicePaths.get(0)));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The wildcard MIME type lets the chooser offer any app that accepts a stream.
        shareIntent.setType("*/*");
        activity.startActivity(Intent.createChooser(shareIntent, "分享到"));

    }

    public boolean isOnlyExpandOne() {
        return isOnlyExpandOne;
    }

    /**
     * Read only inside the header click handler, so a change takes effect on the next header tap.
     */
    public void setOnlyExpandOne(boolean onlyExpandOne) {
        isOnlyExpandOne = onlyExpandOne;
    }


    /**
     * Builds a sheet of three actions in order; positions follow the addItem calls below.
     */
    private void showSimpleBottomSheetList(CharSequence tag, boolean item, String wxUser) {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(activity, item);
        builder.setTitle(tag.toString())
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        // Position 1 renames and position 2 deletes; position 0 and any other
                        // value open the sender's voice list.
                        if (position == 1) {
                            //修改昵称
                            showEditTextDialog(wxUser);
                        } else if (position == 2) {
                            //删除该用户全部语音
                            deleteUserVoice(wxUser);
                        } else {
                            //查看他的语音
                            WxUserVoiceActivity.start(activity, wxUser, wxUser);
                        }

                    }
                });

        builder.addItem("查看他的语音");
        builder.addItem("修改他的昵称");
        builder.addItem("删除他的所有语音");
        builder.build().show();
    }

    /**
     * 删除某个用户的所有语音
     */
    private void deleteUserVoice(String wxUser) {
        // Deletion starts only from the confirm button; dismissing the dialog another way leaves
        // the data untouched.
        TipDialog dialog = new TipDialog(activity);
        dialog.show();
        dialog.setMsg("确认删除该用户所有语音文件，删除后文件无法找回");
        dialog.setOnDialogClick(new TipDialog.OnDialogClick() {
            @Override
            public void onSureClick() {
                dialog.dismiss();
                // Any exception thrown while starting the deletion is printed and not rethrown, so
                // the screen stays open.
                try {
                    deleteAllUserVoice(wxUser);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }
        });

    }

    public void deleteAllUserVoice(String wxUser) {
        // The loading dialog is shown before the query subscribes and stays up until the consumer
        // below runs.
        final QMUITipDialog tipDialog = QMUIDialogUtil.LoadingTipsDialog(activity, "删除中...");
        tipDialog.show();
        // Rows and files are deleted on the io scheduler; the loading dialog is dismissed on the
        // main thread, and only in the success consumer.
        App.getMy().getAppDatabase().wxMsgDao().findWxByUserAll(wxUser, 2).subscribeOn(Schedulers.io())
                .flatMap(new Function<List<WxMsgInfo>, MaybeSource<?>>() {
                    @Override
                    public MaybeSource<Boolean> apply(List<WxMsgInfo> info) throws Exception {
                        // Each message row is deleted from the database before its file, one
                        // message at a time on the io thread.
                        for (WxMsgInfo wxMsgInfo : info) {
                            App.getMy().getAppDatabase().wxMsgDao().delete(wxMsgInfo);
                            // delete file
                            Android11FileUriUtils.deleteDocFile(wxMsgInfo.getFile_path());
                        }
                        // Posted from the io thread once all of this user's messages have been
                        // processed, including when the list was empty.
                        EventBus.getDefault().post(new UserDeleteEvent());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        // Emitting true is what lets the downstream consumer run and close the
                        // loading dialog.
                        return Maybe.just(true);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object b) throws Exception {
                try {
                    tipDialog.dismiss();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        });

    }

    private void showEditTextDialog(String wxUser) {
        // The dialog is built with the adapter's mContext, while the toasts inside use activity.
        ChangeNameDialog dialog = new ChangeNameDialog(mContext);
            dialog.show();
            dialog.setTitle("修改昵称");
            dialog.setHint("在此输入您的昵称");
            dialog.setmOnDialogClick( nickName -> {
                // An empty or null nickname only shows a prompt and leaves the dialog open for
                // another try.
                if (nickName != null && nickName.length() > 0) {
                    Toast.makeText(activity, "您的昵称: " + nickName, Toast.LENGTH_SHORT).show();

                    // Reuses the stored user row if one exists, otherwise creates one for this
                    // account.
                    WxUserInfo info = App.getMy().getAppDatabase().wxUserInfoDao().findWxByAccount(wxUser);
                    if (info == null) {
                        info = new WxUserInfo();
                        info.setWx_user_account(wxUser);
                    }
                    info.setUpdate_time(System.currentTimeMillis());
                    info.setWx_user_alias(nickName.toString());
                    // An id of zero marks a row that has not been stored yet, so it is inserted; a
                    // stored row is updated in place.
                    if (info.getId() == 0) {
                        App.getMy().getAppDatabase().wxUserInfoDao().insert(info);
                    } else {
                        //update
                        App.getMy().getAppDatabase().wxUserInfoDao().update(info);
                    }
                    // Rebinding every row makes file() look up the alias again, so all messages
                    // from this sender show the new name.
                    notifyDataSetChanged();
                    dialog.dismiss();
                } else {
                    Toast.makeText(activity, "请填入昵称", Toast.LENGTH_SHORT).show();
                }
            } );


    }

    /**
     * Writes the duration followed by a seconds mark and sizes the bubble to match; a zero
     * duration gets empty text and the width of a ten-second message.
     */
    public void audioPaopaoSetting(BaseViewHolder helper, DealMsgInfo entity) {
        TextView tvBubble = helper.getView(R.id.tv_detail);
        if (entity.getDuration() != 0) {
            tvBubble.setText(String.format("%d″", entity.getDuration()));
            textReWidth(tvBubble, entity.getDuration());
        } else {
            tvBubble.setText("");
            textReWidth(tvBubble, 10);
        }
    }

    /**
     * Width is 60dp plus time/60 of 120dp, truncated to whole pixels. Example: 10 s gives 60 + 20
     * = 80dp, 30 s gives 120dp, 44 s about 148dp; the dp values are converted to pixels for the
     * device first.
     */
    private void textReWidth(TextView view, long time) {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view.getLayoutParams(); //取控件textView当前的布局参数

        int text_width = 0;
        // From 45 seconds on, where the line below reaches 150dp, the width is fixed at 150dp.
        if (time >= 45) {
            text_width = QMUIDisplayHelper.dp2px(view.getContext(), 150);
        } else {
            text_width = (int) (QMUIDisplayHelper.dp2px(view.getContext(), 60) + ((float) time / 60) * QMUIDisplayHelper.dp2px(view.getContext(), 120));
        }

        linearParams.width = text_width;// 控件的宽强制设成text_width


        view.setLayoutParams(linearParams); //使设置好的布局参数应用到控件上
    }


    /**
     * set anim
     *
     * @param helper
     * @param a
     */
    public void playerSetting(BaseViewHolder helper, WxFileAdapterEntity a) {
        // The playing flag on the entity decides the icon: a visible, started frame animation
        // while playing, otherwise the icon is removed from the layout.
        ImageView tvBofang = helper.getView(R.id.tv_bofang);
        if (a.isPlaying) {
            tvBofang.setVisibility(View.VISIBLE);
            tvBofang.setBackgroundResource(R.drawable.channel_playing_animation);
            AnimationDrawable animationDrawable = (AnimationDrawable) tvBofang.getBackground();
            animationDrawable.start();
        } else {
            tvBofang.setVisibility(View.GONE);
        }
    }

    /**
     * The title gets a fixed suffix; the avatar shows only the first character, or W when the name
     * is null or empty.
     */
    public void setTitle(String string, BaseViewHolder helper) {
        helper.setText(R.id.tv_title, string + "　 只看Ta");

        if (string == null || string.length() < 1) {
            string = "W";
        } else {
            string = string.substring(0, 1);
        }

        setCircleTextViewData(helper.getView(R.id.tv_section), string);

    }

    /**
     * 设置圆形textview的数据
     *
     * @param circleTextView 圆形textview的view
     * @param text           要显示的文字
     */
    public void setCircleTextViewData(CircleTextView circleTextView, String text) {
        circleTextView.setText(text);
        // The avatar background colour is chosen by ColorUtils from the displayed text.
        int colorId = ColorUtils.getBackgroundColorId(text, mContext);
        circleTextView.setBackColor(colorId);
    }
}
