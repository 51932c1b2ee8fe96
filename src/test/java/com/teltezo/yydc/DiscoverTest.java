/*
 * Robolectric tests that write fake WeChat, QQ and WeChat Work files under external storage, then
 * drive the discover tab, the screens it opens and WeChatWorkActivity, and check the message
 * tables, lists, dialogs and started intents. Each test lays its files with lay or jpeg, reaches a
 * screen through discover, scan, next or open, and reads results through rows, size, row and the
 * started-intent helpers. Every activity built goes into opened, and tearDown winds each one down.
 * Work that the app posts to the main looper runs only when idle or frame is called, so taps are
 * followed by one of them.
 */
package com.teltezo.yydc;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ibaijian.yydc.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teltezo.yydc.db.AppDatabase;
import com.teltezo.yydc.remote.netbean.response.GetUserVipInfo;
import com.teltezo.yydc.ui.activity.IndexYYActivity;
import com.teltezo.yydc.ui.activity.PublicAudioActivity;
import com.teltezo.yydc.ui.activity.WeChatWorkActivity;
import com.teltezo.yydc.ui.fragment.MainDiscoverFragment;
import com.teltezo.yydc.ui.fragment.file.WxImageFileItemFragment;
import com.teltezo.yydc.ui.fragment.wework.WeWorkVoiceFragment;
import com.teltezo.yydc.ui.fragment.wework.WeWorkVoiceListFragment;
import com.teltezo.yydc.util.TimeUtil;
import com.teltezo.yydc.utils.AudioTools;
import com.teltezo.yydc.utils.CacheSharedUtils;
import com.teltezo.yydc.wx.bean.QQMsgInfo;
import com.teltezo.yydc.wx.bean.WeWorkMsgInfo;
import com.teltezo.yydc.wx.bean.WxMsgInfo;
import com.teltezo.yydc.wx.core.OneKeyLoadService;
import com.teltezo.yydc.wx.core.WxScanMsgOptions11;
import com.teltezo.yydc.wx.core.qq.QQScan;
import com.teltezo.yydc.wx.core.qq.QQScanListener;
import com.teltezo.yydc.wx.core.qq.SearchQQCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discover tab and WeChatWorkActivity, on storage and a database laid out here. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    /**
     * Used as the WeChat account folder name, and expected as file_user for the WeChat rows that
     * pull-to-refresh stores.
     */
    static final String ACC = "0123456789abcdef0123456789abcdef";
    /**
     * MM is the WeChat root, PIC the account's video folder where these tests put pictures and
     * videos, and WORK the WeChat Work files root. All of them are relative to ext.
     */
    static final String MM = "Android/data/com.tencent.mm/MicroMsg/", PIC = MM + ACC + "/video/", WORK = "Android/data/com.tencent.wework/files/";
    /**
     * External storage root, read in setUp; every laid path is resolved against it.
     */
    File ext;
    /**
     * Set by discover(), and used where a test calls the fragment directly, as with toWxMp4File.
     */
    MainDiscoverFragment discover;
    /**
     * Holds every controller built by open or by a test itself, so that tearDown can close each
     * one.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestEnv.server();
        TestEnv.registerStorageProvider();
        TestEnv.reset();
        // Blocks until the static OneKeyLoadService.isRunning flag clears, so no load is still in
        // progress when the test lays its files.
        TestEnv.waitFor(() -> !OneKeyLoadService.isRunning);
        ext = Environment.getExternalStorageDirectory();
    }

    @After
    public void tearDown() {
        // Drives each controller through pause, stop and destroy, in the order the activities were
        // opened.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /** Pull-to-refresh fills the three tables; QQ and WeChat Work scans skip files older than a day. */
    @Test
    public void pullToRefreshScansTheThreeAppsAndSkipsOldFiles() throws Exception {
        // Lays seven fresh files, then two more aged three days, so the counts below exclude the
        // old ones: WeChat 3, QQ 2 (old.doc left out), WeChat Work 2 (old.docx left out).
        layStorage();
        lay("Tencent/QQfile_recv/old.doc", 10, 3);
        lay(WORK + "filecache/old.docx", 10, 3);
        scan(3, 2, 2);
        // rows sorts by file_name and prints each row as name, data_type and file_user. The
        // document, the voice and the picture therefore show types 1, 2 and 4.
        assertEquals("[a.pdf 1 " + ACC + ", msg_1234567890123wxid_a1.amr 2 wxid_a, p1.jpg 4 " + ACC + "]", rows("wx_msg").toString());
        assertEquals("[p.jpg 4 QQ, q.doc 1 QQ]", rows("qq_msg").toString());
        assertEquals("[v.silk 2 企业微信, w.docx 1 企业微信]", rows("we_work_msg").toString());
    }

    /** The pull-to-refresh scanners: a QQ core scans again once its first scan is over; options made with the reload flag scan too. */
    @Test
    public void scannersScanAgainAndWithTheReloadFlag() throws Exception {
        layStorage();
        SearchQQCore qq = new SearchQQCore();
        for (int i = 0; i < 2; i++) {
            // qq_msg is emptied before each pass, so the wait below can only succeed on rows
            // written by that pass's scan.
            App.getMy().getAppDatabase().getOpenHelper().getWritableDatabase().execSQL("delete from qq_msg");
            boolean[] done = {false};
            qq.createWxScanOption(0, true);
            qq.syncRun(new QQScanListener() {
                @Override
                public boolean isFinish(QQScan scan) {
                    // The assignment sets the flag and also returns true, so the scan is told it
                    // may finish and the test learns that it did.
                    return done[0] = true;
                }
            });
            // The second loop pass checks that the same SearchQQCore scans again once its first
            // scan has ended.
            TestEnv.waitFor(() -> done[0] && rows("qq_msg").size() == 2);
        }
        // Synchronized, so that additions from whatever thread runs the callback are visible to
        // the waiting loop.
        List<String> found = Collections.synchronizedList(new ArrayList<>());
        // The callback adds one file name per file found. The three WeChat files of layStorage
        // must each be reported.
        new WxScanMsgOptions11(App.getMy(), (options, pre, info, n) -> found.add(info.getFile_name()), true).searchTencent();
        TestEnv.waitFor(() -> found.size() == 3);
    }

    /** 一键刷新 empties the tables and rescans everything with the counting dialog, not again within 30 s. */
    @Test
    public void oneKeyRefreshEmptiesAndRescansOncePer30s() throws Exception {
        layStorage();
        // Aged three days. Unlike pull-to-refresh, one-key refresh is expected to keep this file,
        // which makes three qq_msg rows below.
        lay("Tencent/QQfile_recv/old.doc", 10, 3);
        View root = discover();
        // Inserts a row whose file does not exist into each table, so the rescan can be seen
        // dropping it.
        stale();
        tap(root, R.id.ll_yjsx);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView count = dialog.findViewById(R.id.tv_refresh_time);
        TestEnv.waitFor(() -> ShadowToast.showedToast("扫描完成") && count.getText().toString().equals("3")
                && rows("qq_msg").size() == 3 && rows("we_work_msg").size() == 2);
        // The dialog must have closed and the stale "gone" row must be gone from wx_msg.
        assertFalse(dialog.isShowing() || rows("wx_msg").toString().contains("gone"));
        // A second set of stale rows goes in. Because the second tap falls within the 30 s window,
        // nothing rescans: wx_msg keeps its 3 files plus this stale row, 4 in all.
        stale();
        ShadowToast.reset();
        tap(root, R.id.ll_yjsx);
        assertTrue(ShadowToast.showedToast("扫描中..."));
        assertEquals(4, rows("wx_msg").size());
    }

    /** WeChat pictures (and the document paths the WeChat scan stores): grid by day, viewer at the tapped picture, share, video, kept when recreated. */
    @Test
    public void wechatPicturesByDayViewShareAndVideos() throws Exception {
        // Picture i is aged i minutes, and p6 is aged two more days, so the grid has two days. Six
        // pictures plus one header per day gives the 8 entries awaited below.
        for (int i = 1; i <= 6; i++) jpeg(PIC + "p" + i + ".jpg", i * 60000L + (i == 6 ? 2 * 86400000L : 0));
        lay(PIC + "v.mp4", 100, 0);
        Activity grid = next(scan(7, 0, 0).findViewById(R.id.ll_wx_image_file));
        RecyclerView rv = grid.findViewById(R.id.recycler_view);
        TestEnv.waitFor(() -> size(rv) == 8);
        assertTrue(TestEnv.screen(grid).startsWith("微信图片"));
        // Position 0 is a day header, so row 1 is the first picture, and a picture has no video
        // badge.
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.tv_video).getVisibility());
        Activity viewer = next(row(rv, 3));
        // Row 3 is the third picture after the header, and the viewer counts it as 3 of 6.
        assertEquals("3/6", ((TextView) viewer.findViewById(R.id.tv_selected)).getText());
        ImageView photo = viewer.findViewById(R.id.img);
        TestEnv.waitFor(() -> frame() && photo.getDrawable() != null);
        row(rv, 1).performLongClick();
        // The long-pressed row 1 shares p1, the newest picture. The stream in the chooser's inner
        // intent must have the same byte length as p1.jpg.
        assertEquals(new File(ext, PIC + "p1.jpg").length(), length(inner().getParcelableExtra(Intent.EXTRA_STREAM)));

        discover.toWxMp4File();
        RecyclerView videos = open(started()).findViewById(R.id.recycler_view);
        // One video under one day header makes 2 entries.
        TestEnv.waitFor(() -> size(videos) == 2);
        assertEquals(View.VISIBLE, row(videos, 1).findViewById(R.id.tv_video).getVisibility());
        row(videos, 1).performClick();
        // Tapping the video starts an activity whose data URI reads the 100 bytes laid for v.mp4.
        assertEquals(100, length(started().getData()));
        // Recreated by the system (rotation), the grid keeps its type: videos only.
        Fragment shown = ((FragmentActivity) opened.get(opened.size() - 1).recreate().get()).getSupportFragmentManager().getFragments().get(0);
        // Only WxImageFileItemFragment children are checked. After recreation each must again list
        // the 2 video entries, not the pictures.
        for (Fragment f : shown.getChildFragmentManager().getFragments()) {
            if (f instanceof WxImageFileItemFragment) TestEnv.waitFor(() -> size(f.getView().findViewById(R.id.recycler_view)) == 2);
        }
    }

    /** WeChat pictures: share takes exactly one; delete is for VIPs and removes the file and the row. */
    @Test
    public void pictureSelectionSharesOneAndDeletesOnlyForVip() throws Exception {
        // p1 is aged 0 and p2 one minute, so p1 is the newer of the two.
        File p1 = jpeg(PIC + "p1.jpg", 0);
        jpeg(PIC + "p2.jpg", 60000);
        Activity grid = next(scan(2, 0, 0).findViewById(R.id.ll_wx_image_file));
        RecyclerView rv = grid.findViewById(R.id.recycler_view);
        TestEnv.waitFor(() -> size(rv) == 3);
        View root = grid.getWindow().getDecorView();
        // The day checkbox in header row 0 selects both pictures of that day.
        row(rv, 0).findViewById(R.id.cb_checked_day).performClick();
        assertTrue(TestEnv.screen(grid).contains("已选择2项"));
        vip(true);
        tap(root, R.id.ll_share);
        assertTrue(TestEnv.dialog().contains("分享只能选择一条"));
        // Unticking row 2 (p2) leaves only p1 selected. The delete that follows therefore removes
        // p1 and its row, and p2 is kept.
        row(rv, 2).findViewById(R.id.cb_check_selected).performClick();
        vip(false);
        // With VIP off, the delete button only opens the members-only dialog and removes nothing.
        tap(root, R.id.ll_refersh);
        assertTrue(TestEnv.dialog().contains("该功能为会员专享"));
        vip(true);
        tap(root, R.id.ll_refersh);
        sure();
        assertEquals("[p2.jpg 4 " + ACC + "]", rows("wx_msg").toString());
        assertFalse(p1.exists());
    }

    /** QQ opens on the tapped kind; tabs on qq_msg; a file opens and is deleted. */
    @Test
    public void qqFilesInTabsOpenAndDelete() throws Exception {
        // One document, video, picture and voice each, giving the four qq_msg rows that scan
        // awaits.
        File doc = lay("Tencent/QQfile_recv/q.doc", 100, 0);
        lay("Tencent/MobileQQ/shortvideo/v.mp4", 100, 0);
        lay("Tencent/QQ_Images/p.jpg", 40000, 0);
        lay("Tencent/MobileQQ/ptt/x.amr", 100, 0);
        Activity qq = next(scan(0, 4, 0).findViewById(R.id.ll_qq_mp4_count));
        // The screen opens on page 2, the page for the kind that was tapped.
        assertEquals(2, ((ViewPager) qq.findViewById(R.id.base_view_pager)).getCurrentItem());
        assertTrue(TestEnv.screen(qq).startsWith("QQ文件"));
        // Each page is brought into view in turn and must reach two adapter entries. Page 3 is the
        // one with q.doc.
        for (int i = 0; i < 4; i++) {
            RecyclerView rv = page(qq, i).findViewById(R.id.recycler_view);
            TestEnv.waitFor(() -> size(rv) == 2);
        }
        View files = page(qq, 3);
        row(files.findViewById(R.id.recycler_view), 1).performClick();
        // Tapping the file opens a chooser whose inner intent's data reads the 100 bytes of q.doc.
        assertEquals(100, length(inner().getData()));
        vip(true);
        row(files.findViewById(R.id.recycler_view), 1).findViewById(R.id.cb_check_selected).performClick();
        tap(files, R.id.ll_refersh);
        sure();
        assertFalse(doc.exists());
        // Deleting q.doc leaves 3 of the 4 rows.
        assertEquals(3, rows("qq_msg").size());
    }

    /** WeChat Work's tabs list we_work_msg by kind; re-created by the system, the voice tab keeps its kind. */
    @Test
    public void weWorkFilesInTabs() throws Exception {
        // One voice, picture, video and document, one per tab, giving the four we_work_msg rows.
        lay(WORK + "voicemsg/x/v.silk", 100, 0);
        jpeg(WORK + "filecache/p.jpg", 0);
        lay(WORK + "filecache/v.mp4", 100, 0);
        lay(WORK + "filecache/w.docx", 100, 0);
        Activity wework = next(scan(0, 0, 4).findViewById(R.id.ll_we_work));
        // The screen text must hold the title followed by the four tab names in order.
        assertTrue(TestEnv.screen(wework).matches("企业微信 .* 语音 \\| 图片 \\| 视频 \\| 文件"));
        for (int i = 0; i < 4; i++) {
            RecyclerView rv = page(wework, i).findViewById(R.id.recycler_view);
            TestEnv.waitFor(() -> size(rv) == 2);
        }
        // Row 1 of the last tab is the document laid above.
        assertEquals("w.docx", ((TextView) row(page(wework, 3).findViewById(R.id.recycler_view), 1).findViewById(R.id.tv_name)).getText());
        ActivityController<?> c = opened.get(opened.size() - 1);
        // Recreation replaces the activity, so c.get() below returns the new instance, and the
        // voice fragment is looked up on it.
        c.recreate();
        page((Activity) c.get(), 0);
        RecyclerView voices = VoiceTest.find((FragmentActivity) c.get(), WeWorkVoiceListFragment.class).getView().findViewById(R.id.recycler_view);
        TestEnv.waitFor(() -> size(voices) == 2);
    }

    /** Help centre and tutorial in the web viewer; the app is shared. */
    @Test
    public void helpPagesAndShareTheApp() throws Exception {
        View root = discover();
        Activity help = next(root.findViewById(R.id.ll_bzzx));
        assertTrue(TestEnv.screen(help).startsWith("帮助中心"));
        // The help centre page is loaded into the WebView rather than opened elsewhere.
        assertTrue(shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/html/kefu.html"));
        tap(root, R.id.ll_new_help);
        assertEquals("新手教程", started().getStringExtra("title"));
        tap(root, R.id.ll_share_app);
        // Sharing the app starts a chooser whose inner intent carries the recommendation text.
        assertTrue(inner().getStringExtra(Intent.EXTRA_TEXT).startsWith("推荐一款好用的微信语音导出工具"));
    }

    /** One-key clean: count and size by kind; the confirmed kind's files and rows go. */
    @Test
    public void oneKeyCleanDeletesTheConfirmedKind() throws Exception {
        layStorage();
        // 1948 bytes plus p1's 100 bytes make 2048 bytes, which is 1024 × 2, shown as 2.00KB for
        // the two picture and video files.
        lay(PIC + "p2.jpg", 1948, 0);
        Activity clean = next(scan(4, 2, 2).findViewById(R.id.ll_yjql));
        // Voice counts the WeChat amr only and files counts a.pdf only, 100 bytes each.
        assertTrue(TestEnv.screen(clean).startsWith("一键清理 | 语音 | 1个  100B | 清理 | 图片视频 | 2个  2.00KB | 清理 | 文件 | 1个  100B"));
        ((ViewGroup) clean.findViewById(R.id.ll_kinds)).getChildAt(1).findViewById(R.id.tv_clear).performClick();
        assertTrue(TestEnv.dialog().contains("确认清理全部图片视频，删除后文件无法找回"));
        sure();
        assertFalse(new File(ext, PIC + "p1.jpg").exists());
        // Of four wx_msg rows, the two pictures go and the voice and document remain.
        assertEquals(2, rows("wx_msg").size());
        assertTrue(TestEnv.screen(clean).contains("图片视频 | 0个  0B"));
    }

    /** Public-account audio and mini-program voice (pictures left out): rows with their time, 听 plays, 下载 exports. */
    @Test
    public void publicAudioAndAppletVoiceListenAndDownload() throws Exception {
        // A 300-byte file in the account's music folder, the one public-account audio that is
        // expected.
        File song = lay(MM + ACC + "/music/s1", 300, 0);
        lay(MM + "wxanewfiles/app1/voice.mp3", 200, 0);
        lay(MM + "wxanewfiles/app1/voice2", 200, 0);
        // icon.png lies beside the two voice files, and the mini-program list must leave it out,
        // so it shows 2 rows.
        lay(MM + "wxanewfiles/app1/icon.png", 200, 0);
        // Gives the shadow MediaPlayer a 1000 ms duration for this path, so that playback can
        // start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        View root = discover();
        Activity audio = next(root.findViewById(R.id.ll_public_audio));
        RecyclerView rv = audio.findViewById(R.id.recycle);
        assertEquals(1, size(rv));
        assertEquals(TimeUtil.formatDateChina(new Date(song.lastModified())), ((TextView) row(rv, 0).findViewById(R.id.tv_time)).getText());
        row(rv, 0).findViewById(R.id.tv_listen).performClick();
        // Reads the activity's private player field to check that it is playing.
        assertTrue(((MediaPlayer) TestEnv.field(PublicAudioActivity.class, "player", audio)).isPlaying());
        row(rv, 0).findViewById(R.id.tv_down).performClick();
        // Download copies the file under yydc/export, keeping its name and its 300 bytes.
        assertEquals(300, new File(ext, "yydc/export/s1").length());
        // The export is also recorded: the joined message row holds the copy's path, and its
        // export row holds the description and type 0.
        try (Cursor c = App.getMy().getAppDatabase().query("select m.file_path, e.desc, e.export_type from wx_export_msg m join wx_export e on e.id = m.export_id", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(ext + "/yydc/export/s1 公众号音频 0", c.getString(0) + " " + c.getString(1) + " " + c.getInt(2));
        }
        Activity applet = next(root.findViewById(R.id.ll_xcx_audio));
        assertTrue(TestEnv.screen(applet).startsWith("小程序语音"));
        assertEquals(2, size(applet.findViewById(R.id.recycle)));
    }

    /** WeChatWorkActivity: the document-tree scan fills four tabs (a folder named like a picture can't be copied: left out); a voice plays, a picture opens BigImageActivity, a video and a file open; the voice tab, paged away, frees its player. */
    @Test
    public void weChatWorkActivityScansTheTreeIntoFourTabs() throws Exception {
        // d32 is a folder named with 32 characters under filecache. The second voice is a
        // 32-character file name with no extension.
        String d16 = "0123456789abcdef", d32 = WORK + "filecache/" + d16 + d16 + "/";
        jpeg(WORK + "filecache/" + d16 + "/p.jpg", 0);
        // mkdirs makes x.jpg a folder, not a picture. It cannot be copied, so the picture tab must
        // leave it out.
        new File(ext, WORK + "filecache/" + d16 + "/x.jpg").mkdirs();
        TestEnv.write(new File(ext, WORK + "voicemsg/" + d16 + "/a.silk"), "#!SILK_V3 a".getBytes());
        File voice = TestEnv.write(new File(ext, d32 + d16 + d16), "#!SILK_V3 b".getBytes());
        lay(d32 + "d.docx", 100, 0);
        lay(d32 + "v.mp4", 100, 0);
        Activity a = open(new Intent(RuntimeEnvironment.getApplication(), WeChatWorkActivity.class));
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        TestEnv.waitFor(() -> tabs.getTabCount() == 4);
        // The voice found by the scan is still on storage afterwards.
        assertTrue(voice.exists());
        RecyclerView voices = page(a, 0).findViewById(R.id.recycle);
        assertEquals(2, size(voices));
        // Registers each file under yydc/temp after the scan with a 1000 ms duration, so tapping a
        // voice can start the shadow player.
        for (File mp3 : new File(ext, "yydc/temp").listFiles())
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        row(voices, 1).findViewById(R.id.tv_detail).performClick();
        assertTrue(((TextView) row(voices, 1).findViewById(R.id.tv_detail)).getText().toString().startsWith("播放中"));
        // Opening the first picture leads to the big-image screen, and a frame must pass before
        // its drawable is loaded.
        ImageView image = next(row(page(a, 1).findViewById(R.id.recycle), 0).findViewById(R.id.rl_item)).findViewById(R.id.image);
        TestEnv.waitFor(() -> frame() && image.getDrawable() != null);
        row(page(a, 2).findViewById(R.id.recycle), 0).findViewById(R.id.rl_item).performClick();
        assertEquals(100, length(started().getData()));
        row(page(a, 3).findViewById(R.id.recycle), 0).performClick();
        assertEquals(100, length(inner().getData()));
        // After paging to tab 3, the voice tab's player must have reached END, which means it was
        // released.
        Object voiceTab = ((FragmentStatePagerAdapter) ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter()).getItem(0);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) TestEnv.field(WeWorkVoiceFragment.class, "mPlayer", voiceTab)).getState());
    }

    /** WeChatWorkActivity: the system re-creates the screen (rotation, restore) on the voice tab, then on the file tab; the tabs keep their lists. */
    @Test
    public void weChatWorkTabsComeBackWhenRecreated() throws Exception {
        String d16 = "0123456789abcdef", d32 = WORK + "filecache/" + d16 + d16 + "/";
        jpeg(WORK + "filecache/" + d16 + "/p.jpg", 0);
        TestEnv.write(new File(ext, WORK + "voicemsg/" + d16 + "/a.silk"), "#!SILK_V3 a".getBytes());
        lay(d32 + "d.docx", 100, 0);
        lay(d32 + "v.mp4", 100, 0);
        // Built directly rather than through open, so it is added to opened by hand for tearDown.
        ActivityController<WeChatWorkActivity> c = Robolectric.buildActivity(WeChatWorkActivity.class).setup();
        opened.add(c);
        String shown = "";
        for (int i : new int[]{0, 3}) {
            TestEnv.waitFor(() -> ((TabLayout) c.get().findViewById(R.id.tabLayout)).getTabCount() == 4 && frame());
            ((ViewPager) c.get().findViewById(R.id.viewPager)).setCurrentItem(i, false);
            c.recreate();
            TestEnv.waitFor(() -> ((TabLayout) c.get().findViewById(R.id.tabLayout)).getTabCount() == 4 && frame());
            for (Fragment f : c.get().getSupportFragmentManager().getFragments())
                if (f.getView() != null) shown += f.getClass().getSimpleName() + size(f.getView().findViewById(R.id.recycle)) + " ";
        }
        // After recreation on page 0, the voice and picture fragments have views. On page 3, the
        // file and video fragments have them. Each lists its one item.
        assertEquals("WeWorkVoiceFragment1 WechatWorkFragment1 WeWorkFilesFragment1 WeWorkVideoFragment1 ", shown);
    }

    /** Issue 7: merged mp3s hold their parts in order, pairwise (the contacts tab) and in one go (the voice list). */
    @Test
    public void mergedMp3HoldsItsPartsInOrder() throws Exception {
        String a = TestEnv.write(new File(ext, "yydc/temp/a.mp3"), "A".getBytes()).getPath();
        String b = TestEnv.write(new File(ext, "yydc/temp/b.mp3"), "B".getBytes()).getPath();
        // a then b gives "AB" in 1_c; merging 1_c then a gives "ABA", so parts are joined in
        // argument order.
        AudioTools.heBingMp3(a, b, ext + "/yydc/temp/1_c.mp3");
        AudioTools.heBingMp3(ext + "/yydc/temp/1_c.mp3", a, ext + "/yydc/temp/2_c.mp3");
        assertEquals("ABA", new String(Files.readAllBytes(new File(ext, "yydc/temp/2_c.mp3").toPath())));
        // The list form joins its paths in list order: [b, a] gives "BA".
        assertEquals("BA", new String(Files.readAllBytes(new File(AudioTools.hebingMp3File(Arrays.asList(b, a), "n/1")).toPath())));
    }

    /**
     * Seven fresh files: a WeChat voice, picture and download, a QQ document and picture, and a
     * WeChat Work voice and document. A full scan stores them as 3, 2 and 2 rows.
     */
    void layStorage() throws Exception {
        lay(MM + ACC + "/voice2/ab/cd/msg_1234567890123wxid_a1.amr", 100, 0);
        lay(PIC + "p1.jpg", 100, 0);
        lay(MM + "Download/a.pdf", 100, 0);
        lay("Tencent/QQfile_recv/q.doc", 100, 0);
        lay("Tencent/QQ_Images/p.jpg", 40000, 0);
        lay(WORK + "voicemsg/x/v.silk", 100, 0);
        lay(WORK + "filecache/w.docx", 100, 0);
    }

    /**
     * Writes size zero bytes and sets the modified time back by whole days. For example, 3 days is
     * 3 × 86400000 = 259200000 ms.
     */
    File lay(String path, int size, int daysOld) throws Exception {
        File file = TestEnv.write(new File(ext, path), new byte[size]);
        file.setLastModified(System.currentTimeMillis() - daysOld * 86400000L);
        return file;
    }

    File jpeg(String path, long age) throws Exception {
        File file = lay(path, 0, 0);
        // An 8×8 RGB image is encoded over the empty file, so that picture decoders get a real
        // JPEG.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
        // Set after the write, because writing the image resets the modified time. Here age is in
        // milliseconds, not days.
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }

    /** The discover tab's view, reached by tapping 发现 on the main screen. */
    View discover() throws Exception {
        FragmentActivity index = (FragmentActivity) open(new Intent(RuntimeEnvironment.getApplication(), IndexYYActivity.class));
        ((TabLayout) index.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Lets the tab switch and its fragment transaction run before the fragments are searched.
        idle();
        // Keeps the MainDiscoverFragment in the discover field, for tests that call it directly.
        for (Fragment f : index.getSupportFragmentManager().getFragments()) if (f instanceof MainDiscoverFragment) discover = (MainDiscoverFragment) f;
        return discover.getView();
    }

    /** Pulls the discover tab down and waits for the three tables to hold these counts. */
    View scan(int wx, int qq, int wework) throws Exception {
        View root = discover();
        TestEnv.pull(root.findViewById(R.id.base_swipeRefreshLayout));
        // Waits for exact counts, so a scan that stores extra rows keeps waiting instead of
        // passing early.
        TestEnv.waitFor(() -> rows("wx_msg").size() == wx && rows("qq_msg").size() == qq && rows("we_work_msg").size() == wework);
        return root;
    }

    static List<String> rows(String table) {
        List<String> out = new ArrayList<>();
        // Ordered by file_name, so the list's toString is stable for comparison. The table name is
        // joined into the SQL as given.
        try (Cursor c = App.getMy().getAppDatabase().query("select file_name, data_type, file_user from " + table + " order by file_name", null)) {
            while (c.moveToNext()) out.add(c.getString(0) + " " + c.getInt(1) + " " + c.getString(2));
        }
        return out;
    }

    /** A row in each message table whose file is gone. */
    static void stale() {
        AppDatabase db = App.getMy().getAppDatabase();
        db.wxMsgDao().insert(gone(new WxMsgInfo()));
        db.qqMsgDao().insert(gone(new QQMsgInfo()));
        db.workMsgDao().insert(gone(new WeWorkMsgInfo()));
    }

    /**
     * The bound on WxMsgInfo lets one method fill QQMsgInfo and WeWorkMsgInfo too. The path /gone
     * names no file on storage.
     */
    static <T extends WxMsgInfo> T gone(T info) {
        info.setFile_name("gone");
        info.setFile_path("/gone");
        info.setName_md5("gone");
        return info;
    }

    static void vip(boolean vip) {
        GetUserVipInfo info = new GetUserVipInfo();
        info.isUserVip = vip;
        // Saved through CacheSharedUtils, where the screens under test read the VIP state.
        CacheSharedUtils.getInstance().saveVip(info);
    }

    static void idle() {
        // Runs every task that is due now on the main looper, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a frame (layout, pre-draw) as the screen would. */
    static boolean frame() {
        // Moves the main looper's clock forward 20 ms and runs what falls due. Returning true lets
        // the call sit inside waitFor conditions joined with &&.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    static void tap(View root, int id) {
        // The click is followed by idle so that work posted by the click handler runs before the
        // caller checks anything.
        root.findViewById(id).performClick();
        idle();
    }

    /** 确定 on the confirm dialog. */
    static void sure() {
        // Taps tv_sure in the latest dialog's own window, not in the activity.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_sure);
    }

    static Intent started() {
        // Each call takes the next intent off the shadow application's queue, so an intent can be
        // read only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The intent inside the chooser started last. */
    static Intent inner() {
        // The chooser carries the real share or view intent as its EXTRA_INTENT.
        return started().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static long length(Uri uri) throws Exception {
        // Reads through the content resolver, so content URIs from the app's provider work as well
        // as file URIs.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            long n = 0;
            while (in.read() >= 0) n++;
            return n;
        }
    }

    /** Taps the view and opens the activity it started. */
    Activity next(View tapped) throws Exception {
        tapped.performClick();
        // Lets the click's posted work start the activity before the intent is taken.
        idle();
        return open(started());
    }

    Activity open(Intent intent) throws Exception {
        // Builds whichever activity class the intent names and runs setup on it. The intent must
        // carry a component.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The view of the fragment on this page of a tab host or of WeChatWorkActivity, brought into view. */
    static View page(Activity a, int index) {
        // WeChatWorkActivity keeps its pager under a different id from the other tab hosts.
        ViewPager vp = a.findViewById(a instanceof WeChatWorkActivity ? R.id.viewPager : R.id.base_view_pager);
        // The page is brought into view first and the looper idled, so the fragment's view exists
        // when it is read.
        vp.setCurrentItem(index);
        idle();
        PagerAdapter adapter = vp.getAdapter();
        // Both adapter kinds are handled, because the tab hosts and WeChatWorkActivity may use
        // either one.
        return (adapter instanceof FragmentPagerAdapter ? ((FragmentPagerAdapter) adapter).getItem(index)
                : ((FragmentStatePagerAdapter) adapter).getItem(index)).getView();
    }

    static int size(RecyclerView rv) {
        // Counts the adapter's whole data list, headers included, not just the rows laid out.
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    static View row(RecyclerView rv, int position) {
        // RecyclerView makes view holders only for positions it lays out. Measuring and laying out
        // at 1080 × 5000 lets low positions be found without real drawing.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        // Positions outside the laid-out 5000 px give no holder.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
