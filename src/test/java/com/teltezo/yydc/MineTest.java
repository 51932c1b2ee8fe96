/*
 * Robolectric tests for the 我的 tab of IndexYYActivity and its menu rows, the VIP upgrade on
 * PayActivity and WeChat payment replies. They also cover the VIP gate on a list action,
 * BingoActivity and DocumentActivity. Logged-in tests sign in through TestEnv.login and talk to
 * the stub backend from TestEnv.server. mine() selects the tab, row() finds a list row by its text
 * after laying the list out, and next() pops started intents one at a time. tap, button and
 * wxReply idle the main looper after acting. Asynchronous results such as the VIP info or the
 * cached menu are polled with TestEnv.waitFor.
 */
package com.teltezo.yydc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ibaijian.yydc.R;
import cn.ibaijian.yydc.wxapi.WXPayEntryActivity;

import com.google.gson.JsonArray;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.teltezo.yydc.ui.activity.AboutUSActivity;
import com.teltezo.yydc.ui.activity.BingoActivity;
import com.teltezo.yydc.ui.activity.CoursePayActivity;
import com.teltezo.yydc.ui.activity.DocumentActivity;
import com.teltezo.yydc.ui.activity.IndexYYActivity;
import com.teltezo.yydc.ui.activity.LoginActivity;
import com.teltezo.yydc.ui.activity.PayActivity;
import com.teltezo.yydc.ui.fragment.MyFragment;
import com.teltezo.yydc.ui.fragment.wxaduio.WxUsersDetailListFragment;
import com.teltezo.yydc.utils.CacheSharedUtils;
import com.teltezo.yydc.widget.fireflower.FireworkView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import stubs.server.StubServer;

import the.hanlper.base.base.activity.BaseWebExplorerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab, its menu, the VIP upgrade and the checks behind it; a BaseFragmentActivity. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void reset() throws Exception {
        // Every test here assumes it starts logged out; the logged-out test asserts empty user
        // fields on that basis.
        TestEnv.reset();
    }

    /** 我的 logged out, with the login checks of its menu and 升级会员. */
    @Test
    public void loggedOutShowsTheLoginButtonAndAsksToLogInFirst() throws Exception {
        TestEnv.server();
        IndexYYActivity index = Robolectric.setupActivity(IndexYYActivity.class);
        View mine = mine(index).getView();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_login).getVisibility());
        // The three texts are concatenated, so the comparison with "" passes only if each one is
        // empty.
        assertEquals("", text(mine, R.id.tv_user_name) + text(mine, R.id.tv_vip_info) + text(mine, R.id.tv_user_info));
        tap(mine.findViewById(R.id.btn_login));
        assertEquals(LoginActivity.class.getName(), next(index).getComponent().getClassName());

        tap(row(mine, "推广收益"));
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        // Clearing the toast record here stops the next assert from passing on the toast left by
        // the 推广收益 row.
        ShadowToast.reset();
        tap(mine.findViewById(R.id.image_news));
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());

        tap(mine.findViewById(R.id.tv_sjhy));
        assertTrue(TestEnv.dialog(), TestEnv.dialog().contains("请先登录"));
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), next(index).getComponent().getClassName());
        // next() consumes each started intent. null here shows that the positive button started
        // only the one LoginActivity, since the btn_login start was already taken at the earlier
        // assert.
        assertNull(next(index));
    }

    /** 我的 logged in: the user, the server's VIP info for a non-VIP, the menu cached. */
    @Test
    public void loggedInShowsTheUserAndTheServersVipInfo() throws Exception {
        TestEnv.login("m1");
        View mine = mine(Robolectric.setupActivity(IndexYYActivity.class)).getView();
        // VIP info reaches the tab asynchronously, so the test waits for tv_vip_info to be filled
        // before reading any of the texts.
        TestEnv.waitFor(() -> text(mine, R.id.tv_vip_info).length() > 0);
        assertEquals("Nm1", text(mine, R.id.tv_user_name));
        assertEquals("普通用户 有效期：未开通 升级会员",
                text(mine, R.id.tv_vip_info) + " " + text(mine, R.id.tv_user_info) + " " + text(mine, R.id.tv_sjhy));
        assertEquals(View.GONE, mine.findViewById(R.id.image_isVip).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.btn_login).getVisibility());
        // The menu is cached under the cache_menu key once its request returns; the test waits for
        // that cached JSON to include 我的消息.
        TestEnv.waitFor(() -> CacheSharedUtils.getInstance().getString("cache_menu", "").contains("我的消息"));
    }

    /** Every menu row and the news icon. */
    @Test
    public void menuRowsOpenTheirPages() throws Exception {
        String token = TestEnv.login("m2").access_token;
        IndexYYActivity index = Robolectric.setupActivity(IndexYYActivity.class);
        View mine = mine(index).getView();
        // Query string the pages expect, built from the running platform's release and brand, the
        // same way on any device.
        String info = "app_version=1.0&sys_version=" + Build.VERSION.RELEASE + "&brand=" + Build.BRAND;
        String server = System.getProperty("yydc.server");
        // Rows depend on the menu, as menuRowsWaitForTheMenu shows, so tapping waits until the
        // menu is cached.
        TestEnv.waitFor(() -> CacheSharedUtils.getInstance().getString("cache_menu", null) != null);
        tap(row(mine, "推广收益"));
        // Token-bearing pages are built on the yydc.server base and carry the login's access_token
        // before the device info.
        assertPage(next(index), "推广收益", server + "html/tgsy.html?token=" + token + "&" + info);
        tap(mine.findViewById(R.id.image_news));
        assertPage(next(index), "我的消息", server + "html/message.html?token=" + token + "&" + info);
        tap(row(mine, "联系客服"));
        // These two expected URLs are fixed strings and are not built from the yydc.server value.
        assertPage(next(index), "联系客服", "http://app.example//html/kefu.html");
        tap(row(mine, "问题反馈"));
        assertPage(next(index), "用户协议", "http://app.example//html/requirement.html?" + info);
        tap(row(mine, "应用设置"));
        assertEquals(AboutUSActivity.class.getName(), next(index).getComponent().getClassName());
        tap(row(mine, "分享好友"));
        // The share chooser is read from the application's started activities, not from index.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("语音导出"));

        tap(row(mine, "退出账号"));
        assertNull(CacheSharedUtils.getInstance().getLogin());
        Intent login = next(index);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // assertEquals on the flags means exactly NEW_TASK and CLEAR_TASK are set, with no other
        // flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    /** While the menu request has failed: 推广收益 and the news icon open nothing, and the icon stays. */
    @Test
    public void menuRowsWaitForTheMenu() throws Exception {
        TestEnv.login("m5");
        // Reads the private menu field of the stub returned by TestEnv.server as a JsonArray.
        // Appending 0 is how this test puts the menu request into the failed state.
        JsonArray menu = (JsonArray) TestEnv.field(StubServer.class, "menu", TestEnv.server());
        menu.add(0);
        try {
            IndexYYActivity index = Robolectric.setupActivity(IndexYYActivity.class);
            View mine = mine(index).getView();
            TestEnv.waitFor(() -> text(mine, R.id.tv_vip_info).length() > 0);
            tap(row(mine, "推广收益"));
            tap(mine.findViewById(R.id.image_news));
            // Neither tap started anything, so the first next() call already returns null.
            assertNull(next(index));
            assertEquals(View.VISIBLE, mine.findViewById(R.id.image_news).getVisibility());
        } finally {
            // Removes the element appended above, so the stub's menu array is left as it was even
            // if an assert fails.
            menu.remove(menu.size() - 1);
        }
    }

    /** 升级会员 lists the VIP products; Alipay ends unpaid; a WeChat reply reaches every subscriber. */
    @Test
    public void upgradeListsVipProductsAndPaymentsEndUnpaid() throws Exception {
        TestEnv.login("m3");
        IndexYYActivity index = Robolectric.setupActivity(IndexYYActivity.class);
        MyFragment mine = mine(index);
        tap(mine.getView().findViewById(R.id.tv_sjhy));
        // PayActivity is built from the intent tv_sjhy started, so it receives whatever extras
        // that intent carries.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, next(index)).setup().get();
        RecyclerView products = pay.findViewById(R.id.recycle);
        TestEnv.waitFor(() -> products.getAdapter().getItemCount() == 3);
        // row throws AssertionError when the title is missing, so this call alone checks that 永久会员
        // is listed.
        row(products, "永久会员");
        String screen = TestEnv.screen(pay);
        assertTrue(screen, screen.contains("升级会员") && screen.contains("月度会员") && screen.contains("年度会员")
                && screen.contains("永久会员") && screen.contains("￥68"));
        tap(row(products, "月度会员"));
        // Choosing the monthly product sets the price shown next to the pay button to ￥19.9.
        assertEquals("￥19.9", text(pay.getWindow().getDecorView(), R.id.tv_pay_money));
        tap(pay.findViewById(R.id.ll_alipay));
        tap(pay.findViewById(R.id.btn_pay));
        // An Alipay attempt ends with a 支付失败 tip on the pay screen, which stays open.
        TestEnv.waitFor(() -> tips(pay).contains("支付失败"));
        assertFalse(pay.isFinishing());

        // A second payment screen is opened so that one WeChat reply can be checked against two
        // listeners.
        CoursePayActivity course = Robolectric.setupActivity(CoursePayActivity.class);
        // errCode -2 is the WeChat SDK's user-cancel code. The entry activity finishes itself, and
        // both pay screens show 支付取消.
        assertTrue(wxReply(-2).isFinishing());
        assertTrue(tips(pay).contains("支付取消") && tips(course).contains("支付取消"));
        // errCode -1 is the SDK's general error, which the course screen reports as 支付失败.
        wxReply(-1);
        assertTrue(tips(course), tips(course).contains("支付失败"));
        // The 我的 fragment is still registered on the default EventBus after both replies.
        assertTrue(EventBus.getDefault().isRegistered(mine));
        assertFalse(pay.isFinishing() || course.isFinishing());
    }

    /** The VIP check on a VIP-checked list (通讯录's delete), refused for a non-VIP, passed once the server says VIP. */
    @Test
    public void vipCheckRefusesNonVipUntilTheServerSaysVip() throws Exception {
        TestEnv.login("m4");
        IndexYYActivity index = Robolectric.setupActivity(IndexYYActivity.class);
        View mine = mine(index).getView();
        TestEnv.waitFor(() -> CacheSharedUtils.getInstance().getVip() != null);
        // The delete action is ll_trans on the first WxUsersDetailListFragment found; the same
        // view is tapped again after the upgrade.
        View delete = find(index, WxUsersDetailListFragment.class).getView().findViewById(R.id.ll_trans);
        tap(delete);
        assertTrue(TestEnv.dialog(), TestEnv.dialog().contains("该功能为会员专享"));
        // The positive button of the members-only dialog leads to PayActivity.
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(PayActivity.class.getName(), next(index).getComponent().getClassName());

        // Puts a vip_end date on the stub's account for m4. The app sees it only after the refresh
        // on btn_update_user.
        setVip("m4", "2030-12-31");
        tap(mine.findViewById(R.id.btn_update_user));
        TestEnv.waitFor(() -> text(mine, R.id.tv_vip_info).equals("VIP会员"));
        assertEquals("有效期：2030-12-31 续费会员", text(mine, R.id.tv_user_info) + " " + text(mine, R.id.tv_sjhy));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.image_isVip).getVisibility());
        tap(delete);
        // With VIP passed, the delete stops at the next check instead, asking the user to select a
        // voice, since none is selected.
        assertTrue(TestEnv.dialog(), TestEnv.dialog().contains("请选择语音"));
    }

    /** BingoActivity opens with its fireworks. */
    @Test
    public void bingoShowsFireworks() {
        BingoActivity bingo = Robolectric.setupActivity(BingoActivity.class);
        View fire = bingo.findViewById(R.id.fire_work);
        assertTrue(fire instanceof FireworkView && fire.isShown());
        // The invalidation flag is cleared first, so wasInvalidated afterwards can only come from
        // the touch below.
        shadowOf(fire).clearWasInvalidated();
        assertTrue(fire.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        assertTrue(shadowOf(fire).wasInvalidated());
        // Advances the main looper by three seconds, so any delayed callbacks the view queues run
        // inside the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Issue 3: a BaseFragmentActivity shows its fragment under the top bar, whose back button closes it. */
    @Test
    public void baseFragmentActivityShowsItsFragmentWithTheTopBar() {
        DocumentActivity document = Robolectric.setupActivity(DocumentActivity.class);
        assertTrue(TestEnv.screen(document), TestEnv.screen(document).startsWith("文件"));
        // The first child of the fragment's root view is expected to be the top bar.
        ViewGroup bar = (ViewGroup) ((ViewGroup) find(document, Fragment.class).getView()).getChildAt(0);
        assertTrue(bar instanceof QMUITopBarLayout && TestEnv.texts(bar).equals(Collections.singletonList("文件")));
        // The bar's last child is the back button; tapping it finishes the activity.
        tap(bar.getChildAt(bar.getChildCount() - 1));
        assertTrue(document.isFinishing());
    }

    /**
     * Builds the intent WXPayEntryActivity receives for a payment reply: a PayResp written into a
     * bundle, plus the message extras. The _mmessage_checksum extra comes from the SDK call fed
     * the same content, SDK version 1 and package, so those three values must stay in step. The
     * entry activity is returned so the caller can check whether it finished.
     */
    private static Activity wxReply(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp", pkg = "com.tencent.mm";
        Intent intent = new Intent().putExtras(bundle).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, pkg));
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        // Idling lets the reply be handled and its tips reach the listening screens before the
        // caller asserts.
        idle();
        return entry;
    }

    private static void setVip(String openid, String end) throws Exception {
        // TestEnv.account returns the stub's JsonObject for that openid; the property is added to
        // it directly.
        TestEnv.account(openid).addProperty("vip_end", end);
    }

    private static MyFragment mine(IndexYYActivity index) {
        ((TabLayout) index.findViewById(R.id.tab_layout)).getTabAt(4).select();
        idle();
        return find(index, MyFragment.class);
    }

    private static <T> T find(FragmentActivity activity, Class<T> cls) {
        // Returns the first fragment of the given class in the support fragment manager, or null
        // when none is found.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    /** The row of a list (by its text) in the 我的 menu or a product list. */
    private static View row(View root, String title) {
        // Accepts a RecyclerView passed directly, such as the product list, or else looks up
        // recycle_mine under root.
        RecyclerView list = root instanceof RecyclerView ? (RecyclerView) root : root.findViewById(R.id.recycle_mine);
        // Lays the list out at 1080 wide with unbounded height, so its rows exist as child views
        // to search by text.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestEnv.texts(list.getChildAt(i)).contains(title)) {
                View item = list.getChildAt(i).findViewById(R.id.ll_item);
                // Returns the row's ll_item when the row has one, so the tap reaches its click
                // listener; otherwise it returns the row itself.
                return item != null ? item : list.getChildAt(i);
            }
        }
        throw new AssertionError(title + " not in " + TestEnv.texts(list));
    }

    private static String tips(Activity activity) {
        // Collects the text of shown dialogs whose context unwraps to the given activity, so tips
        // on PayActivity and CoursePayActivity are kept apart.
        StringBuilder out = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && c != activity) c = ((ContextWrapper) c).getBaseContext();
            if (c == activity) out.append(TestEnv.texts(d.getWindow().getDecorView()));
        }
        return out.toString();
    }

    private static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    private static void assertPage(Intent page, String title, String url) {
        assertEquals(BaseWebExplorerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(title, page.getStringExtra("title"));
        assertEquals(url, page.getStringExtra("url"));
    }

    private static Intent next(Activity activity) {
        // Each call pops the next queued start, so repeated calls return later starts and finally
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        // Throws if the view is missing or not a TextView, so each caller must pass the id of a
        // text view under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        // Runs every message currently due on the main looper; tap and button rely on it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
