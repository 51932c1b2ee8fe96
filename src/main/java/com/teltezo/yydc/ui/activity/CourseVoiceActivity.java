/*
 * Shows voice courses fetched from the server in a RecyclerView, and switches to an empty-state
 * layout when the server returns none. The list reloads on every onResume. mList both feeds the
 * adapter and is read by position in every row handler. A row child can share the course through a
 * share panel, delete it after a confirmation dialog and then reload, or open
 * FileTranscriberActivity with the row passed as JSON. Clicks on the back and help images arrive
 * through ViewClick, which CourseVoiceActivity_ViewBinding wires up together with the three view
 * fields.
 */
package com.teltezo.yydc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.ibaijian.yydc.R;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.mob.MobSDK;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.teltezo.yydc.remote.ApiManager;
import com.teltezo.yydc.remote.XSubscriber;
import com.teltezo.yydc.remote.netbean.NetBean;
import com.teltezo.yydc.ui.adapter.CourseVoiceAdapter;
import com.teltezo.yydc.ui.adapter.bean.CourseVoiceBean;
import com.teltezo.yydc.ui.dialog.TipDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import the.hanlper.base.base.activity.BaseActivity;
import the.hanlper.base.base.activity.BaseWebExplorerActivity;
import the.hanlper.base.base.presenter.BasePresenter;
import the.hanlper.base.util.ToastUtil;

public class CourseVoiceActivity extends BaseActivity {


    /**
     * mTopLayout, recycle and ll_empty are assigned by CourseVoiceActivity_ViewBinding and set
     * back to null in its unbind.
     */
    QMUITopBarLayout mTopLayout;
    RecyclerView recycle;
    /**
     * Cleared and refilled in place by getVoiceList and never reassigned; row handlers read items
     * from it by adapter position.
     */
    List<CourseVoiceBean> mList = new ArrayList<>();
    CourseVoiceAdapter adapter;
    LinearLayout ll_empty;

    @Override
    public BasePresenter getPresenter() {
        // No presenter; network calls are made directly from this activity.
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_course_voice;
    }


    /**
     * The top layout is hidden, so in practice back navigation comes from image_back through
     * ViewClick.
     */
    protected void initTopBar() {
        mTopLayout.setVisibility(View.GONE);
        mTopLayout.addLeftBackImageButton().setOnClickListener(v -> {
            doOnBackPressed();
        });
    }

    @Override
    protected void initView(View view) {
        initTopBar();
        // The adapter must exist before initListener runs, because that method registers the
        // child-click listener on it.
        adapter = new CourseVoiceAdapter(mList);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setAdapter(adapter);
        initListener();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the screen returns to the foreground, for
        // example after FileTranscriberActivity closes.
        getVoiceList();
    }

    private void initListener() {
        adapter.setOnItemChildClickListener((adapter1, view1, position) -> {
            switch (view1.getId()) {
                case R.id.image_share:
                    String share_url = mList.get(position).getShare_url();
                    String voice_title = mList.get(position).getVoice_title();
                    String author_name = mList.get(position).getAuthor_name();
                    String voice_image = mList.get(position).getVoice_image();
                    Integer voice_time = mList.get(position).getVoice_time();
                    // Splits seconds into minutes and seconds: voice_time 125 gives 125/60 = 2 and
                    // 125%60 = 5, so the text reads 2分5秒.
                    String shi=voice_time/60+"分"+(voice_time%60)+"秒";
                    toShare(this, share_url, voice_title, author_name, voice_image,shi);
                    break;
                case R.id.image_del:
                    TipDialog dialog = new TipDialog(this);
                    dialog.show();
                    dialog.setTitle("提示");
                    dialog.setMsg("确定要删除此课程吗?");
                    // The delete request is sent only when the dialog's confirm callback fires,
                    // and the item id is read from mList at that moment.
                    dialog.setOnDialogClick(() -> {
                        del(mList.get(position).getId());
                        dialog.dismiss();
                    });
                    break;
                case R.id.ll_item:
                    Intent intent = new Intent(this, FileTranscriberActivity.class);
                    // The whole row bean goes to the next screen as JSON under filePath, with
                    // where set to change.
                    intent.putExtra("filePath", new Gson().toJson(mList.get(position)));
                    intent.putExtra("where", "change");
                    startActivity(intent);
                    break;
            }
        });
    }

    /**
     * Click target for image_look and image_back, called by the binding class; image_look opens a
     * web page and image_back behaves like the back key.
     */
    public void ViewClick(View view) {
        switch (view.getId()) {
            case R.id.image_look:
                BaseWebExplorerActivity.newInstance(this, "视频教程",
                        "http://app.example//html/voice_h5.html");
                break;
            case R.id.image_back:
                doOnBackPressed();
                break;
        }
    }


    private void getVoiceList() {
        // The request runs on the io scheduler and its result arrives on the main thread, so
        // onSuccess can change views directly; only the success path is handled here.
        ApiManager.NetApi().GetVoiceList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSubscriber<NetBean<List<CourseVoiceBean>>>() {
                    @Override
                    public void onSuccess(NetBean<List<CourseVoiceBean>> listNetBean) {
                        Log.e("fhxx", "listNetBean-->" + listNetBean.Data.size());
                        mList.clear();
                        mList.addAll(listNetBean.Data);
                        // With zero items the list is hidden and the empty layout shown;
                        // notifyDataSetChanged is called only in the non-empty branch.
                        if (mList.size() > 0) {
                            recycle.setVisibility(View.VISIBLE);
                            ll_empty.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            ll_empty.setVisibility(View.VISIBLE);
                            recycle.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Asks the server to delete the course with this id; a true Data value shows a toast and
     * reloads the list so the row disappears, false only shows a toast.
     */
    private void del(int id) {

        ApiManager.NetApi().VoiceDel(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSubscriber<NetBean<Boolean>>() {
                    @Override
                    public void onSuccess(NetBean<Boolean> booleanNetBean) {
                        if (booleanNetBean.Data) {
                            ToastUtil.showToast("删除成功");
                            getVoiceList();
                        } else {
                            ToastUtil.showToast("删除失败");
                        }
                    }
                });

    }

    /**
     * @param extraStr 分享链接
     */
    private void toShare(Context mContext, String extraStr, String title, String author, String imageurl, String time) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, extraStr);//分享的内容
        shareIntent.setType("text/plain");//分享发送的数据类型
        // The share panel uses the course link as the title link and the target URL, and its text
        // combines author, title and the formatted duration.
        OnekeyShare oks = new OnekeyShare();
//关闭sso授权
        oks.disableSSOWhenAuthorize();
// title标题
        oks.setTitle(title);
// 标题跳转链接
        oks.setTitleUrl(extraStr);
// 分享文本
        oks.setText(author + "的《" + title + "》课程\n时长:" + time);
// 网络图片的url，为空时使用本地图标
        if (TextUtils.isEmpty(imageurl)) {
            oks.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_logo));
        } else {
            oks.setImageUrl(imageurl);
        }
        // The same link passed as extraStr is also the content URL, so every share target points
        // at one page.
        oks.setUrl(extraStr);
// 启动分享GUI
        oks.show(MobSDK.getContext());
    }


}
