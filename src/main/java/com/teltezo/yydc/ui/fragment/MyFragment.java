/*
 * Builds the account page: a header with name, avatar, VIP details and a fixed six-entry action
 * list. It also fetches the server's feature menu and the user's VIP status with RxJava, on an IO
 * thread with results handled on the main thread, and caches both. myUserInfo rebinds the header
 * views, rebuilds the list and re-issues the requests. It runs from addGroupListView, from every
 * onResume and from a pay event, so it must tolerate repeated calls. The menu and user fields are
 * shared with the click handlers, which do nothing useful until the asynchronous menu response has
 * set menu.
 */
package com.teltezo.yydc.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ibaijian.yydc.R;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.teltezo.yydc.event.WxPayChangeEvent;
import com.teltezo.yydc.remote.ApiManager;
import com.teltezo.yydc.remote.RequestParams;
import com.teltezo.yydc.remote.XSubscriber;
import com.teltezo.yydc.remote.netbean.LoginResponse;
import com.teltezo.yydc.remote.netbean.NetBean;
import com.teltezo.yydc.remote.netbean.response.GetMineMenuList;
import com.teltezo.yydc.remote.netbean.response.GetUserVipInfo;
import com.teltezo.yydc.ui.activity.AboutUSActivity;
import com.teltezo.yydc.ui.activity.BingoActivity;
import com.teltezo.yydc.ui.activity.LoginActivity;
import com.teltezo.yydc.ui.activity.PayActivity;
import com.teltezo.yydc.ui.adapter.MineItemAdapter;
import com.teltezo.yydc.ui.adapter.bean.MineItemBean;
import com.teltezo.yydc.util.PowerDialogUtis;
import com.teltezo.yydc.utils.CacheSharedUtils;
import com.teltezo.yydc.utils.PhoneInfoUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import the.hanlper.base.base.activity.BaseWebExplorerActivity;
import the.hanlper.base.base.fragment.BaseGroupListFragment;
import the.hanlper.base.util.GlideUtil;
import the.hanlper.base.util.ToastUtil;

public class MyFragment extends BaseGroupListFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{


    /**
     * Login snapshot taken from the cache in myUserInfo; null means logged out, and the click
     * handlers test it before opening token-bearing pages.
     */
    LoginResponse user;

    /**
     * Bound from the top layout on every myUserInfo call, so they always point at the current
     * header views.
     */
    TextView tv_user_name, tv_vip_info, tv_user_info,tv_sjhy;
    Button btn_update_user, btn_login;
    RecyclerView recycle_mine;
    ImageView iv_icon;
    ImageView image_news;
    ImageView image_isVip;

    //全部的功能菜单
    private List<GetMineMenuList.MenuBean> menu;

    Map<QMUICommonListItemView,GetMineMenuList.MenuBean> menuBeanMap = new HashMap<>();

    @Override
    protected boolean showTitleBar() {
        // The title bar is hidden because the custom header from getTopLayout takes its place.
        return false;
    }

    @Override
    protected int getTopLayout() {
        return R.layout.custom_mine_head;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    protected boolean translucentFull() { return true; };

    QMUICommonListItemView Requirements, Help, GiveMeGoodComment, Privacy, UserAgreement,
            CommonProblem, ContactMe, Share, YASuo, ClearCache, Upgrade, AboutUs, Restart, LogOut;

    @Override
    protected void addGroupListView() {
        // The base class's group-list hook is used only to populate the header and the
        // RecyclerView.
        myUserInfo();
    }

    @Override
    public void onCheckedChanged(final CompoundButton button, boolean b) {
    }


    /**
     * Replaced on every myUserInfo call, so listeners must be attached to the newest instance,
     * which myUserInfo does.
     */
    MineItemAdapter itemAdapter;

    /**
     * Fetches the remote feature menu whose entries supply the web links for promotion earnings
     * and messages.
     */
    public void getMineMenuList_v2() {

        RequestParams params = new RequestParams();

        ApiManager.NetApi().GetMineMenuList_v2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSubscriber<NetBean<GetMineMenuList>>(_mActivity,false) {
                    @Override
                    public void onSuccess(NetBean<GetMineMenuList> netBean) {
                        // Only status 200 replaces menu and stores the whole Data object as JSON
                        // under "cache_menu"; any other status clears the cached VIP record and
                        // leaves menu as it was, null on a first load.
                        if (200 == netBean.Status){
                            menu = netBean.Data.getMenu();
                            Gson gson = new Gson();
                            CacheSharedUtils.getInstance().save("cache_menu",gson.toJson(netBean.Data));
                        }else {
                            CacheSharedUtils.getInstance().clearVip();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures go to XSubscriber's default handling and menu stays unchanged.
                        super.onError(e);
                    }
                });
    }

    List<MineItemBean> itemBeanList = new ArrayList<>();
    /**
     * Rebinds views, reloads login state and rebuilds the action list; called again on resume and
     * after payment to refresh the screen.
     */
    public void myUserInfo(){

        tv_user_name = (TextView) findViewByTopView(R.id.tv_user_name);
        tv_vip_info = (TextView) findViewByTopView(R.id.tv_vip_info);
        tv_user_info = (TextView) findViewByTopView(R.id.tv_user_info);
        iv_icon = (ImageView) findViewByTopView(R.id.iv_icon);
        btn_update_user = (Button) findViewByTopView(R.id.btn_update_user);
        btn_login = (Button) findViewByTopView(R.id.btn_login);
        image_isVip = (ImageView) findViewByTopView(R.id.image_isVip);

        recycle_mine = (RecyclerView) findViewByTopView(R.id.recycle_mine);
        tv_sjhy = (TextView) findViewByTopView(R.id.tv_sjhy);

        image_news = (ImageView) findViewByTopView(R.id.image_news);

        // The reply arrives later, so the click handlers below may still see a null menu right
        // after this call.
        getMineMenuList_v2();

        // Clearing first keeps repeated calls at exactly six entries instead of appending
        // duplicates.
        itemBeanList.clear();
        itemBeanList.add(new MineItemBean("推广收益", R.mipmap.icon_mine_tgsy));
        itemBeanList.add(new MineItemBean("联系客服",R.mipmap.icon_mine_lxkf));
        itemBeanList.add(new MineItemBean("问题反馈",R.mipmap.icon_mine_wtfk));
        itemBeanList.add(new MineItemBean("分享好友",R.mipmap.icon_mine_fxhy));
        itemBeanList.add(new MineItemBean("应用设置",R.mipmap.icon_mine_setting));
        // These titles double as the switch keys in the item-click handler, so any text change
        // must match the case labels.
        itemBeanList.add(new MineItemBean("退出账号",R.mipmap.icon_mine_tcdl));

        recycle_mine.setLayoutManager(new LinearLayoutManager(_mActivity));
        itemAdapter = new MineItemAdapter(itemBeanList);
        recycle_mine.setAdapter(itemAdapter);

        user = CacheSharedUtils.getInstance().getLogin();
        // Logged out: show the login button and blank the three text fields; the avatar and VIP
        // badge keep whatever they last showed.
        if (null == user){

            btn_login.setVisibility(View.VISIBLE);

            tv_user_name.setText("");
            tv_vip_info.setText("");
            tv_user_info.setText("");

        }else{

            btn_login.setVisibility(View.GONE);

            tv_user_name.setText(user.info.nickname);
            GlideUtil.load(_mActivity,user.info.headimgurl,iv_icon);
            // VIP details are requested only for a logged-in user here.
            getVipInfo();
        }

        btn_update_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-fetches VIP details on demand without checking the login state.
                getVipInfo();
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LoginActivity.toLogin(_mActivity);
            }
        });

        //事件监听
        itemAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            // position indexes itemBeanList, the list the adapter was built from, and the title
            // chooses the action.
            switch (itemBeanList.get(position).getTitle()){
                case "退出账号":
                    // Clearing the login before NEW_TASK plus CLEAR_TASK empties the back stack,
                    // so pressing back cannot return to this screen.
                    CacheSharedUtils.getInstance().clearLogin();
                    Intent intent = new Intent(_mActivity, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    break;
                case "推广收益":

                    // Needs both a login and a loaded menu; the first menu entry with this title
                    // supplies the href, and if none matches nothing opens.
                    if (null == user){
                        ToastUtil.showToast("未登录");
                    }else if (null != menu) {
                        for (int i = 0; i < menu.size(); i++) {
                            if (menu.get(i).getTitle().equals("推广收益")){
                                BaseWebExplorerActivity.newInstance(_mActivity,"推广收益",toJoinToken(menu.get(i).getHref()));
                                break;
                            }
                        }
                    }

                    break;
                case "分享好友":
                    PowerDialogUtis.toShare(_mActivity);
                    break;
                case "应用设置":
                    startActivity(new Intent(getActivity(), AboutUSActivity.class));
                    break;
                case "联系客服":
                    // A fixed page opened without a token.
                    BaseWebExplorerActivity.newInstance(_mActivity,"联系客服","http://app.example//html/kefu.html");
                    break;
                case "问题反馈":
                    toRequirement();
                    break;
                default:
                    break;
            }
        });

        // Both views go to this fragment's onClick, which tells them apart by id.
        image_news.setOnClickListener(this);
        tv_sjhy.setOnClickListener(this);

    }

    /**
     * 升级用戶vip
     */
    public void upateVip(){

    }

    /**
     * Loads VIP details into the header and caches them.
     */
    public void getVipInfo() {
        RequestParams params = new RequestParams();

        ApiManager.NetApi().GetUserVipInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSubscriber<NetBean<GetUserVipInfo>>(_mActivity,false) {
                    @Override
                    public void onSuccess(NetBean<GetUserVipInfo> netBean) {

                        // On 200: for example, an end time value E is shown as "有效期：E", the badge
                        // follows isUserVip and btnName labels the upgrade text.
                        if (200 == netBean.Status) {

                            tv_vip_info.setText(netBean.Data.vip_name);
                            tv_user_info.setText("有效期：" + netBean.Data.vip_endTime);
                            if (netBean.Data.isUserVip){
                                image_isVip.setVisibility(View.VISIBLE);
                            }else{
                                image_isVip.setVisibility(View.GONE);
                            }
                            tv_sjhy.setText(netBean.Data.btnName);
                            CacheSharedUtils.getInstance().saveVip(netBean.Data);

                        } else {
                            // Other statuses clear the cached VIP record but leave the header text
                            // unchanged.
                            CacheSharedUtils.getInstance().clearVip();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registration is what lets paySuccess receive WxPayChangeEvent.
        return true;
    }

    /**
     * 微信支付 回调 刷新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(WxPayChangeEvent event){
        // Only type 1 triggers a refresh; for a logged-in user myUserInfo already calls
        // getVipInfo, so two VIP requests go out.
        switch (event.type){
            case 1:

                // Exceptions are printed so a failed refresh does not escape the event handler.
                try {
                    myUserInfo();
                    getVipInfo();
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_left_text:
                BingoActivity.startThisActivity(_mActivity);
                break;
            case R.id.image_news:

                if (null == user){
                    ToastUtil.showToast("未登录");
                    return;
                }
                if (null == menu){
                    return;
                }

                // The loop does not break, so the last matching entry wins: with matches at
                // indexes 1 and 4, index 4 opens.
                int messageIndex = -1;
                for (int i = 0; i < menu.size(); i++) {
                    if (menu.get(i).getTitle().equals("我的消息")){
                        messageIndex = i;
                    }
                }
                // With no message entry the icon is hidden; otherwise the page opens with the
                // token appended.
                if (messageIndex == -1){
                    image_news.setVisibility(View.GONE);
                }else {
                    image_news.setVisibility(View.VISIBLE);
                    BaseWebExplorerActivity.newInstance(_mActivity,"我的消息",toJoinToken(menu.get(messageIndex).getHref()));
                }

                break;

            case R.id.tv_sjhy:
                // The pay screen opens only when isLoginDialog returns true.
                if (PowerDialogUtis.isLoginDialog(_mActivity)){
                    PayActivity.toPay(_mActivity);
                }

                break;
        }
    }

    /**
     * 跳入用户协议
     */
    private void toRequirement(){
        // Appends three unencoded query parameters, giving
        // requirement.html?app_version=V&sys_version=S&brand=B.
        StringBuilder sb = new StringBuilder("http://app.example//html/requirement.html?");
        sb.append("app_version=" + PhoneInfoUtils.getVersionName(_mActivity));
        sb.append("&sys_version=" + PhoneInfoUtils.getSystemVersion());
        sb.append("&brand=" + PhoneInfoUtils.getBrand());
        BaseWebExplorerActivity.newInstance(_mActivity,"用户协议",sb.toString());
    }

    /**
     * 携带token参数
     */
    private String toJoinToken(String url){
        // Reads the login fresh from the cache rather than using the user field.
        LoginResponse user = CacheSharedUtils.getInstance().getLogin();

        StringBuilder sb = new StringBuilder(url);
        // A "?" is always added, so href h becomes h?token=T&app_version=V&sys_version=S&brand=B.
        sb.append("?");
        sb.append("token=");
        sb.append(user.access_token);
        sb.append("&app_version=");
        sb.append(PhoneInfoUtils.getVersionName(_mActivity));
        sb.append("&sys_version=");
        sb.append(PhoneInfoUtils.getSystemVersion());
        sb.append("&brand=");
        sb.append(PhoneInfoUtils.getBrand());
        return sb.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Refreshing on each resume shows the current login state after returning from the
            // login or pay screens; exceptions are printed, not thrown.
            myUserInfo();
        }catch (Exception e){
            e.printStackTrace();
        }


    }
}
