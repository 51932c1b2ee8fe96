/*
 * Robolectric tests of the course editor FileTranscriberActivity in its "new" and "change" modes,
 * the course list CourseVoiceActivity and the recharge screen CoursePayActivity. Each test logs in
 * a fresh account with TestEnv.login. It taps views and then runs the main looper until idle, and
 * it checks the screen text, the latest toast or the latest dialog. The editor helper registers an
 * 83 s audio file, which is where the 01:23, 83秒 and 1分23秒 values in the asserts come from.
 */
package com.teltezo.yydc;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.teltezo.yydc.remote.netbean.LoginResponse;
import com.teltezo.yydc.ui.activity.CoursePayActivity;
import com.teltezo.yydc.ui.activity.CourseVoiceActivity;
import com.teltezo.yydc.ui.activity.FileTranscriberActivity;
import com.teltezo.yydc.utils.CacheSharedUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

import cn.ibaijian.yydc.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Courses, the course editor, recharge, and server failures shown through XSubscriber. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CourseTest {

    /**
     * Runs both before and after every test, so whatever a test leaves behind is cleared even when
     * it fails partway.
     */
    @Before
    @After
    public void reset() throws Exception {
        TestEnv.reset();
    }

    /** The editor, "new": balance 0 refused, a test-paid balance lets the NUI stand-in transcribe; playing lights a sentence; rules of the dialogs. */
    @Test
    public void newCourseIsTranscribedAndSaved() throws Exception {
        TestEnv.login("c1");
        ActivityController<FileTranscriberActivity> c = editor("第一句\n第二句\n");
        Activity a = c.get();
        // The balance of a new account shows as 0分钟, and 01:23 is the 83000 ms the editor helper
        // registers for the file.
        TestEnv.waitFor(() -> TestEnv.screen(a).contains("讲师：Nc1 | 设置密码 | 01分23秒 | 00:00 | 01:23 | 剩余时长： | 0分钟"));
        transcribe(a);
        // With a balance of 0, asking to transcribe ends in a toast and nothing is transcribed.
        TestEnv.waitFor(() -> "剩余时长不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        TestEnv.setBalance("c1", 5000);
        // Pausing and resuming the editor makes it show the new balance: 5000 s is 83 min 20 s,
        // displayed as 1小时23分钟.
        c.pause().resume();
        TestEnv.waitFor(() -> TestEnv.screen(a).contains("1小时23分钟"));
        transcribe(a);
        // The second line starts at 00:41, about half of the 83 s, so the seek to 50000 ms below
        // lands inside it.
        TestEnv.waitFor(() -> TestEnv.screen(a).contains("[00:00]第一句 | [00:41]第二句"));

        tap(a.findViewById(R.id.image_voice_start));
        tap(a.findViewById(R.id.image_voice_start)); // paused, so the progress timer can't move the thumb back
        // a tick already running on the timer thread ends first (the cancelled timer's thread then ends)
        TestEnv.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Timer-")
                && (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED)));
        ((SeekBar) a.findViewById(R.id.seekbar)).setProgress(50000);
        idle();
        TextView second = (TextView) ((RecyclerView) a.findViewById(R.id.recycle)).getChildAt(1);
        // At 50 s the second row is the sentence playing, so its text turns clr_blue.
        assertEquals(a.getResources().getColor(R.color.clr_blue), second.getCurrentTextColor());

        tap(a.findViewById(R.id.tv_title));
        // An empty title is refused with a toast.
        type("");
        assertEquals("请输入课程标题", ShadowToast.getTextOfLatestToast());
        type("课一");
        tap(a.findViewById(R.id.tv_set_pw));
        // Nine digits are refused and six are accepted below.
        type("123456789");
        assertEquals("密码过长", ShadowToast.getTextOfLatestToast());
        type("123456");
        // The header shows the title, the lecturer and the password in that order.
        assertTrue(TestEnv.screen(a).contains("课一 | 讲师：Nc1 | 123456"));
        tap(a.findViewById(R.id.ll_save));
        TestEnv.waitFor(a::isFinishing);
        // Ends the activity's lifecycle inside the test, so nothing keeps running into the next
        // test.
        c.pause().stop().destroy();
    }

    /** Courses with the editor's "change": the saved course listed and shared; edited and shared from the editor; deleted after confirming. */
    @Test
    public void courseIsListedSharedEditedAndDeleted() throws Exception {
        TestEnv.login("c2");
        // An empty transcript, and no title is set, so the course keeps the file name a.mp3 as its
        // title in the list.
        Activity e = editor("").get();
        TestEnv.waitFor(() -> TestEnv.screen(e).contains("讲师：Nc2"));
        tap(e.findViewById(R.id.tv_set_pw));
        type("888888");
        tap(e.findViewById(R.id.ll_save));
        TestEnv.waitFor(e::isFinishing);

        ActivityController<CourseVoiceActivity> c = Robolectric.buildActivity(CourseVoiceActivity.class).setup();
        Activity list = c.get();
        TestEnv.waitFor(() -> TestEnv.screen(list).contains("a.mp3 | 讲师：Nc2"));
        // A new course has 0 views, and the 83 s length shows as 00:01:23.
        assertTrue(TestEnv.screen(list).contains("0次浏览 | 00:01:23"));
        tap(list.findViewById(R.id.image_share));
        // Only the prefix is checked, because the link's port changes from run to run.
        assertTrue(shared(list).startsWith("Nc2的《a.mp3》课程\n时长:1分23秒\nhttp://127.0.0.1:"));

        tap(list.findViewById(R.id.ll_item));
        // Tapping the item starts the editor, and that started intent is turned into a real
        // activity here.
        Activity a = Robolectric.buildActivity(FileTranscriberActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(TestEnv.screen(a).contains("课程编辑 | a.mp3 | 讲师：Nc2 | 888888"));
        tap(a.findViewById(R.id.tv_title));
        type("课二");
        tap(a.findViewById(R.id.ll_share));
        // Sharing from the editor begins with the on-screen label 讲师：Nc2, whereas the list's share
        // began with Nc2 alone.
        assertTrue(shared(a).startsWith("讲师：Nc2的《课二》课程"));
        // Pausing and resuming the list reloads it, so the new title appears.
        c.pause().resume();
        TestEnv.waitFor(() -> TestEnv.screen(list).contains("课二 | 讲师：Nc2"));

        tap(list.findViewById(R.id.image_del));
        tap(dialog(R.id.tv_sure));
        // Once the only course is deleted, the empty view shows.
        TestEnv.waitFor(() -> list.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
    }

    /** The editor's player: play, pause, play, leave and come back: play plays again; a skip leaves one progress timer. */
    @Test
    public void playAfterReturningPlaysAndSkipsKeepOneTimer() throws Exception {
        TestEnv.login("c5");
        ActivityController<FileTranscriberActivity> c = editor("");
        Activity a = c.get();
        View play = a.findViewById(R.id.image_voice_start);
        // EMULATE makes a call made in the wrong player state act as it would on a real
        // MediaPlayer instead of being ignored.
        shadowOf(player(a)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        tap(play);
        tap(play);
        tap(play);
        // Leaves the screen and comes back through the full lifecycle.
        c.pause().stop().start().resume();
        tap(play);
        assertTrue(player(a).isPlaying());
        // The editor's private progress Timer, read by reflection before the skip.
        Timer before = (Timer) TestEnv.field(FileTranscriberActivity.class, "timer", a);
        tap(a.findViewById(R.id.image_jin));
        try {
            // Timer.schedule throws IllegalStateException once the timer is cancelled, so reaching
            // fail means the old timer was left running next to the new one.
            before.schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            fail("the timer before the skip still runs");
        } catch (IllegalStateException cancelled) {
            // cancelled, as it should be
        }
        c.pause().stop().destroy();
    }

    /** The editor, "change": the course's audio at a URL (3 s to prepare) is prepared without holding up the screen, then plays. */
    @Test
    public void remoteAudioIsPreparedWithoutHoldingUpTheScreen() throws Exception {
        TestEnv.login("c6");
        String url = "http://127.0.0.1:9/c.mp3";
        // The shadow player reports 83 s of length and takes 3000 ms to prepare this URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(83000, 3000));
        // In change mode, filePath carries the course as JSON with a voice_url instead of a file
        // path.
        Intent intent = new Intent().putExtra("filePath", "{\"voice_title\":\"c\",\"voice_url\":\"" + url + "\"}").putExtra("where", "change");
        Activity a = Robolectric.buildActivity(FileTranscriberActivity.class, intent).setup().get();
        long start = SystemClock.uptimeMillis();
        a.findViewById(R.id.image_voice_start).performClick();
        // The click must return before the 3000 ms prepare delay, which shows that preparing did
        // not hold up the main thread.
        assertTrue(SystemClock.uptimeMillis() - start < 3000);
        // Moving the main looper's clock on by 4 s passes the 3 s preparation, after which
        // playback has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(player(a).isPlaying());
    }

    private static MediaPlayer player(Activity a) throws Exception {
        return (MediaPlayer) TestEnv.field(FileTranscriberActivity.class, "mPlayer", a);
    }

    /** Recharge: the data file's VIDEO2TEXT products with the server's pick preselected; another chosen; Alipay answers unpaid. */
    @Test
    public void rechargeListsProductsAndEndsUnpaid() throws Exception {
        TestEnv.login("c3");
        Activity a = Robolectric.setupActivity(CoursePayActivity.class);
        // Each product shows the price per minute, the hours, the price, the list price and an
        // optional tag. For example, ￥9.9 for 60 minutes is 0.165, shown as 约0.17元/分钟, and ￥39.9
        // for 300 minutes is about 0.13.
        TestEnv.waitFor(() -> TestEnv.screen(a).contains("约0.17元/分钟 | 1小时 | ￥9.9 | ￥19.9 | 约0.13元/分钟 | 5小时 | ￥39.9 | ￥99 | 推荐"
                + " | 约0.12元/分钟 | 10小时 | ￥69.9 | ￥199 | 超值"));
        TextView price = a.findViewById(R.id.tv_pay_money);
        RecyclerView products = a.findViewById(R.id.recycle);
        assertEquals("￥39.9", price.getText().toString());
        // The server's pick is the second product (5小时, ￥39.9), which is preselected.
        assertTrue(products.getChildAt(1).isSelected());
        tap(products.getChildAt(0));
        assertEquals("￥9.9", price.getText().toString());
        tap(a.findViewById(R.id.ll_alipay));
        tap(a.findViewById(R.id.btn_pay));
        TestEnv.waitFor(() -> TestEnv.dialog().contains("支付失败"));
    }

    /** Issue 5: a stale token and an empty response are shown through XSubscriber; with no product nothing is paid. */
    @Test
    public void serverFailuresAreShown() throws Exception {
        LoginResponse login = TestEnv.login("c4");
        login.access_token = "stale";
        // Stores a login whose token the server will refuse, so the list's first request fails.
        CacheSharedUtils.getInstance().saveLogin(login);
        Robolectric.setupActivity(CourseVoiceActivity.class);
        TestEnv.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));

        // Port 0 lets the system choose a free port, which is read back below.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> {
            // A length of -1 sends status 200 with no body, so the client gets an empty response.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        empty.start();
        // The old value is kept so that finally can point the app back at the usual server.
        String server = System.getProperty("yydc.server");
        System.setProperty("yydc.server", "http://127.0.0.1:" + empty.getAddress().getPort() + "/");
        try {
            Activity a = Robolectric.setupActivity(CoursePayActivity.class);
            TestEnv.waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
            tap(a.findViewById(R.id.btn_pay));
            // Because the product list failed to load, paying shows 请选择支付产品 and no payment starts.
            assertTrue(TestEnv.dialog().contains("请选择支付产品"));
        } finally {
            System.setProperty("yydc.server", server);
            empty.stop(0);
        }
    }

    /** The editor ("new") on an 83 s audio file with its transcript beside it. */
    private static ActivityController<FileTranscriberActivity> editor(String transcript) throws Exception {
        // The content is never decoded, because the duration is given to the shadow metadata
        // retriever and the shadow player under this path.
        File file = TestEnv.write(new File(Environment.getExternalStorageDirectory(), "yydc/a.mp3"), new byte[]{1, 2, 3});
        // The transcript sits beside the audio as a.mp3.txt, in UTF-8.
        TestEnv.write(new File(file.getPath() + ".txt"), transcript.getBytes("UTF-8"));
        // The 83000 ms duration that the editor reads for its 01:23 display.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "83000");
        // 83 s long with a prepare delay of 0, so the file is ready at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(83000, 0));
        Intent intent = new Intent().putExtra("filePath", file.getPath()).putExtra("where", "new");
        return Robolectric.buildActivity(FileTranscriberActivity.class, intent).setup();
    }

    /** 开始转文字, confirmed. */
    private static void transcribe(Activity a) {
        tap(a.findViewById(R.id.tv_start_text));
        // The confirmation states the cost as the audio's 83 s.
        assertEquals("本次将消耗83秒，是否继续？", ((TextView) dialog(R.id.tv_msg)).getText().toString());
        tap(dialog(R.id.tv_sure));
    }

    /** The text offered by the share chooser started last. */
    private static String shared(Activity a) throws Exception {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it found. Started intents are
        // taken until one wraps another intent, as a chooser does.
        TestEnv.waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null && started[0].hasExtra(Intent.EXTRA_INTENT));
        // The shared text is in the wrapped intent's EXTRA_TEXT.
        return ((Intent) started[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static void idle() {
        // Runs the main looper's tasks that are already due, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View v) {
        v.performClick();
        // Idling after every click finishes the work the click posted before the next check.
        idle();
    }

    private static View dialog(int id) {
        // Looks up the view in the most recently shown dialog.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Types into the open text dialog and taps 确定. */
    private static void type(String text) {
        ((EditText) dialog(R.id.et_name)).setText(text);
        // Confirms the dialog so the typed text is checked or applied.
        tap(dialog(R.id.tv_sure));
    }
}
