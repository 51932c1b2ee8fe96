package com.teltezo.yydc;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teltezo.yydc.remote.ApiManager;
import com.teltezo.yydc.remote.RequestParams;
import com.teltezo.yydc.remote.netbean.LoginResponse;
import com.teltezo.yydc.remote.netbean.NetBean;
import com.teltezo.yydc.utils.CacheSharedUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.StubServer;
import stubs.storage.ExternalStorageDocumentsProvider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the server stand-in, the storage provider, waiting, and reading the screen. */
public final class TestEnv {

    private static StubServer server;

    private TestEnv() {
    }

    /** Starts the server stand-in once and points the app's setting at it. */
    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            int port;
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            server = StubServer.start(port);
            System.setProperty("yydc.server", "http://127.0.0.1:" + port + "/");
        }
        return server;
    }

    /**
     * Robolectric keeps static state between tests: drops the EventBus subscribers of earlier tests' screens
     * and the file provider's roots (folders of an earlier test).
     */
    public static void reset() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        ((Map<?, ?>) field(FileProvider.class, "sCache", null)).clear();
    }

    public static void registerStorageProvider() {
        Robolectric.setupContentProvider(ExternalStorageDocumentsProvider.class, ExternalStorageDocumentsProvider.AUTHORITY);
    }

    public static void consent() {
        CacheSharedUtils.getInstance().save("show_remind_dialog", false);
    }

    /** Logs in through the app's own backend call and caches the login, as LoginFragment does. */
    public static LoginResponse login(String openid) throws Exception {
        server();
        RequestParams params = new RequestParams();
        params.put("openid", openid);
        params.put("nickname", "N" + openid);
        params.put("headimgurl", "");
        NetBean<LoginResponse> bean = ApiManager.NetApi().login(params.createRequestBody()).blockingFirst();
        CacheSharedUtils.getInstance().save("token", bean.Data.access_token);
        CacheSharedUtils.getInstance().saveLogin(bean.Data);
        return bean.Data;
    }

    /** A private field's value, read by reflection. */
    public static Object field(Class<?> cls, String name, Object target) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /** Test-only access to an account's state in the server stand-in (balance, VIP). */
    @SuppressWarnings("unchecked")
    public static JsonObject account(String openid) throws Exception {
        return ((Map<String, JsonObject>) field(StubServer.class, "users", server())).get(openid);
    }

    public static void setBalance(String openid, int seconds) throws Exception {
        account(openid).addProperty("voice_lefttime", seconds);
    }

    /** Pulls a list down, as a finger does. */
    public static void pull(SwipeRefreshLayout swipe) throws Exception {
        ((SwipeRefreshLayout.OnRefreshListener) field(SwipeRefreshLayout.class, "mListener", swipe)).onRefresh();
    }

    /** Runs the main looper until the condition holds (background work included), or fails. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The texts of the visible TextViews under a view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    public static String screen(Activity activity) {
        return String.join(" | ", texts(activity.getWindow().getDecorView()));
    }

    /** The texts of the dialog shown last (tips, confirmations). */
    public static String dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null ? "" : String.join(" | ", texts(d.getWindow().getDecorView()));
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static File write(File file, byte[] data) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }
}
