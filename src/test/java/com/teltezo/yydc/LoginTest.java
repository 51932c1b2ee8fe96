/*
 * Robolectric tests drive LoginActivity through its consent overlay, agreement links, guest entry,
 * close button and WeChat sign-in. They assert on view visibility, started intents, toasts,
 * dialogs and the login cached in CacheSharedUtils. Each test opens the screen with open() and
 * presses views with click(), which idles the main looper so queued work has run before any
 * assert. The WeChat account used for sign-in is set in the yydc.wechat.account system property,
 * and the backend base URL in yydc.server. A test that sets either must leave it as it found it.
 */
package com.teltezo.yydc;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.ibaijian.yydc.R;

import com.sun.net.httpserver.HttpServer;
import com.teltezo.yydc.ui.activity.IndexYYActivity;
import com.teltezo.yydc.ui.activity.LoginActivity;
import com.teltezo.yydc.utils.CacheSharedUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

import the.hanlper.base.base.activity.BaseWebExplorerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Every test here expects to start without consent and without a cached login; the consent
     * test, for instance, expects the overlay to be visible on its first open.
     */
    @Before
    public void reset() throws Exception {
        TestEnv.reset();
    }

    @After
    public void clearAccount() {
        // Sign-in tests set this property. Clearing it keeps refusedSignInShowsItsTipAndStays,
        // which never sets it, on the refused path.
        System.clearProperty("yydc.wechat.account");
    }

    /**
     * setupActivity takes the activity through create, start and resume, so its views are attached
     * and clickable when the test gets it.
     */
    private LoginActivity open() {
        return Robolectric.setupActivity(LoginActivity.class);
    }

    private static void click(LoginActivity activity, int id) {
        activity.findViewById(id).performClick();
        // A click may post work to the main looper; idling runs that work so the following asserts
        // see its result.
        shadowOf(activity.getMainLooper()).idle();
    }

    private static void installWechat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        // Registers a package under the WeChat package name with the shadow package manager. Until
        // this is done, the login button only toasts 未安装微信.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void consentAgreeHidesTheOverlayForGoodAndDeclineCloses() {
        LoginActivity first = open();
        assertEquals(View.VISIBLE, first.findViewById(R.id.rl_rongyi).getVisibility());
        // Declining on the consent overlay finishes the screen at once.
        click(first, R.id.butongyi);
        assertTrue(first.isFinishing());

        LoginActivity second = open();
        assertEquals(View.VISIBLE, second.findViewById(R.id.rl_rongyi).getVisibility());
        click(second, R.id.tongyi);
        assertEquals(View.GONE, second.findViewById(R.id.rl_rongyi).getVisibility());
        // A fresh screen opened after agreeing starts with the overlay gone, so consent outlives
        // the activity that recorded it.
        assertEquals(View.GONE, open().findViewById(R.id.rl_rongyi).getVisibility());
    }

    @Test
    public void agreementPagesOpenFromTheSpansAlwaysAndFromTheLinksOnlyAfterConsent() {
        LoginActivity activity = open();
        TextView remind = activity.findViewById(R.id.tv_remind);
        // The spans are read from the text of tv_remind. The second span opens the privacy page
        // even though consent has not been given yet.
        ClickableSpan[] spans = new SpannableString(remind.getText()).getSpans(0, remind.length(), ClickableSpan.class);
        spans[1].onClick(remind);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseWebExplorerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("隐私政策", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("/html/yinsi.html"));

        click(activity, R.id.tv_yhxy);
        // Before consent, the tv_yhxy link starts nothing, so getNextStartedActivity returns null.
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(activity, R.id.tongyi);
        click(activity, R.id.tv_yhxy);
        page = shadowOf(activity).getNextStartedActivity();
        assertEquals("用户协议", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("/html/xieyi.html"));
    }

    @Test
    public void guestEntryOpensTheMainScreenOnlyAfterConsent() {
        LoginActivity activity = open();
        click(activity, R.id.anomus_jump);
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(activity, R.id.tongyi);
        click(activity, R.id.anomus_jump);
        assertEquals(IndexYYActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wechatLoginCachesTheUserAndTheNextLaunchSkipsTheScreen() throws Exception {
        TestEnv.server();
        // Consent is recorded before the screen opens, so the login button can be reached straight
        // away.
        TestEnv.consent();
        LoginActivity activity = open();
        click(activity, R.id.ll_login);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        installWechat();
        click(activity, R.id.ll_login);
        // With WeChat installed but the checkbox unchecked, the press stops at a dialog asking the
        // user to agree first.
        assertTrue(TestEnv.dialog().contains("请先同意隐私政策和用户协议"));

        // Semicolon-separated key=value pairs. The nickname Tom is what the test later reads back
        // from the cached login.
        System.setProperty("yydc.wechat.account", "openid=o-login;nickname=Tom;icon=;token=t1;unionid=u1;gender=1;city=c;province=p");
        ((android.widget.CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        click(activity, R.id.ll_login);
        // Sign-in completes asynchronously, so the test polls for the 登陆成功 toast instead of
        // asserting straight away.
        TestEnv.waitFor(() -> "登陆成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(IndexYYActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(CacheSharedUtils.getInstance().getLogin().access_token);
        assertEquals("Tom", CacheSharedUtils.getInstance().getLogin().info.nickname);

        // With the login now cached, the next launch starts IndexYYActivity by itself and finishes
        // without any input.
        LoginActivity next = open();
        assertEquals(IndexYYActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertTrue(next.isFinishing());
    }

    /** A backend that answers the login with a failure status opens nothing and caches nothing. */
    @Test
    public void loginRefusedByTheBackendShowsFailureAndStays() throws Exception {
        // Port 0 lets the system pick a free port; getAddress reads it back when yydc.server is
        // pointed here.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", ex -> {
            byte[] body = "{\"Status\":500,\"Message\":\"busy\"}".getBytes();
            // The HTTP status is 200. The refusal is carried only by Status 500 in the JSON body,
            // so the failure the test expects comes from the body, not from the HTTP code.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        refusing.start();
        String server = System.getProperty("yydc.server", "http://app.example/");
        System.setProperty("yydc.server", "http://127.0.0.1:" + refusing.getAddress().getPort() + "/");
        try {
            TestEnv.consent();
            installWechat();
            System.setProperty("yydc.wechat.account", "openid=o-busy;nickname=Tom;icon=;token=t1;unionid=u1;gender=1;city=c;province=p");
            LoginActivity activity = open();
            ((android.widget.CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
            click(activity, R.id.ll_login);
            TestEnv.waitFor(() -> TestEnv.dialog().contains("登陆失败"));
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertNull(CacheSharedUtils.getInstance().getLogin());
        } finally {
            System.setProperty("yydc.server", server);
            // stop(0) shuts the server down without waiting for open exchanges to finish.
            refusing.stop(0);
        }
    }

    @Test
    public void refusedSignInShowsItsTipAndStays() {
        // No account property is set here, so the sign-in is refused and the screen shows its
        // authorization-failure tip.
        TestEnv.consent();
        installWechat();
        LoginActivity activity = open();
        ((android.widget.CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        click(activity, R.id.ll_login);
        assertTrue(TestEnv.dialog().contains("微信登陆授权失败"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(CacheSharedUtils.getInstance().getLogin());
    }

    @Test
    public void closeFinishes() {
        LoginActivity activity = open();
        click(activity, R.id.iv_close_btn);
        assertTrue(activity.isFinishing());
    }
}
