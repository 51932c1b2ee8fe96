package com.teltezo.yydc;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import cn.ibaijian.yydc.R;

import com.google.gson.JsonObject;
import com.teltezo.yydc.service.ExoPlayerService;
import com.teltezo.yydc.ui.activity.FileTranscriberActivity;
import com.teltezo.yydc.ui.activity.IndexYYActivity;
import com.teltezo.yydc.ui.activity.WxFileShowActivity;
import com.teltezo.yydc.ui.activity.WxUserVoiceActivity;
import com.teltezo.yydc.ui.fragment.wxaduio.WxUsersDetailListFragment;
import com.teltezo.yydc.ui.fragment.wxaduio.WxVoiceDetailExpandableListFragment;
import com.teltezo.yydc.ui.fragment.wxaduio.WxVoiceFileFragment;
import com.teltezo.yydc.utils.CacheSharedUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import stubs.server.StubServer;

import static com.teltezo.yydc.TestEnv.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The voice and contacts tabs and one contact's voices on voices scanned from folders laid out here. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    static final String A1 = "0123456789abcdef0123456789abcdef", A2 = "fedcba9876543210fedcba9876543210";
    static final String VIP = "该功能为会员专享";
    File mm;
    final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestEnv.server();
        TestEnv.registerStorageProvider();
        TestEnv.reset();
        mm = new File(Environment.getExternalStorageDirectory(), "Android/data/com.tencent.mm/MicroMsg");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    @Test
    public void voiceTabListsTheAccountByDayPageByPageAndChecksADay() throws Exception {
        for (int n = 1; n <= 21; n++) voice(A1, "wxid_a", n, 2);
        voice(A1, "wxid_b", 22, 1);
        View voice = voiceTab(scanned());
        waitFor(() -> rows(voice).size() == 25);
        assertEquals("2024年03月02日(21)", rows(voice).get(0));
        assertEquals("w wxid_a　 只看Ta  09:21 3″ 备注 分享", rows(voice).get(1));
        tap(row(voice, "03月02日"));
        assertEquals("[2024年03月02日(21), 2024年03月01日(1), w wxid_b　 只看Ta  09:22 3″ 备注 分享, 没有更多了]", rows(voice).toString());
        tap(day(voice));
        assertEquals("已选择21项", text(voice, R.id.tv_checked_count));
        tap(row(voice, "03月02日"));
        assertTrue(cb(voice, "09:07").isChecked() && !cb(voice, "wxid_b").isChecked());
    }

    @Test
    public void voiceTabRescansFiltersByDateAndSwitchesAccount() throws Exception {
        voice(A1, "wxid_a", 1, 2);
        IndexYYActivity index = scanned();
        View voice = voiceTab(index), bar = find(index, WxVoiceFileFragment.class).getView();
        voice(A1, "wxid_b", 2, 1);
        voice(A2, "wxid_c", 3, 1);
        rescan(index);
        waitFor(() -> rows(voice).size() == 5);
        tap(bar.findViewById(R.id.topbar_right_change_button));
        AlertDialog range = (AlertDialog) dlg();
        ((DatePicker) range.findViewById(R.id.dp_start)).updateDate(2024, 2, 1);
        ((DatePicker) range.findViewById(R.id.dp_end)).updateDate(2024, 2, 1);
        tap(range.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> rows(voice).size() == 3 && rows(voice).get(1).contains("wxid_b"));
        tap(bar.findViewById(R.id.topbar_right_about_button));
        View choose = dlg().getWindow().getDecorView();
        assertEquals("[微信1-(共2条), 微信2-(共1条)]", rows(choose).toString());
        tap(row(choose, "微信2").findViewById(R.id.list_item));
        tap(choose.findViewById(R.id.tv_sure));
        waitFor(() -> rows(voice).toString().contains("wxid_c"));
        assertEquals("微信2", text(bar, R.id.topbar_right_about_button));
        View contacts = find(index, WxUsersDetailListFragment.class).getView();
        waitFor(() -> rows(contacts).toString().equals("[w wxid_c 1条]"));
    }

    @Test
    public void tappingABubbleConvertsAndPlaysItWhileTheRowAnimates() throws Exception {
        voice(A1, "wxid_a", 1, 2);
        View voice = voiceTab(scanned());
        tap(row(voice, "wxid_a").findViewById(R.id.tv_detail));
        Intent play;
        do play = shadowOf(App.getMy()).getNextStartedService(); while (!play.hasExtra("path"));
        String mp3 = play.getStringExtra("path");
        assertTrue(mp3, mp3.endsWith(".mp3") && new File(mp3).isFile());
        assertEquals(View.VISIBLE, row(voice, "wxid_a").findViewById(R.id.tv_bofang).getVisibility());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Robolectric.buildService(ExoPlayerService.class, play).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, row(voice, "wxid_a").findViewById(R.id.tv_bofang).getVisibility());
    }

    @Test
    public void oneVoiceSharesRenamesItsContactAndShowsOrDeletesTheContactsVoices() throws Exception {
        voice(A1, "wxid_a", 1, 2);
        File b1 = voice(A1, "wxid_b", 2, 2), b2 = voice(A1, "wxid_b", 3, 1);
        IndexYYActivity index = scanned();
        View voice = voiceTab(index);
        tap(row(voice, "wxid_a").findViewById(R.id.to_share));
        Intent share = shadowOf(index).getNextStartedActivity();
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).hasExtra(Intent.EXTRA_STREAM));
        tap(row(voice, "wxid_a").findViewById(R.id.tv_she));
        note("Ann");
        assertTrue(rows(voice).get(2).startsWith("A Ann　 只看Ta"));
        tap(row(voice, "wxid_b").findViewById(R.id.tv_title));
        WxUserVoiceActivity user = open(WxUserVoiceActivity.class, shadowOf(index).getNextStartedActivity());
        View list = user.getWindow().getDecorView();
        waitFor(() -> rows(list).size() == 5);
        assertTrue(TestEnv.screen(user).startsWith("wxid_b | 2024年03月02日(1) | w | wxid_b　 只看Ta"));
        tap(row(list, "wxid_b").findViewById(R.id.tv_title));
        assertNull(shadowOf(user).getNextStartedActivity());
        tap(user.findViewById(R.id.topbar_right_about_button));
        assertTrue(TestEnv.dialog().contains("确认删除该用户所有语音文件"));
        tap(dlg().findViewById(R.id.tv_sure));
        waitFor(() -> rows(voice).size() == 3);
        assertEquals("[wxid_a]", q("select file_user from wx_msg").toString());
        assertFalse(b1.exists() || b2.exists());
    }

    /** Sharing a voice whose file is gone (no conversion) says so instead of crashing. */
    @Test
    public void sharingAVoiceWhoseFileIsGoneSaysSo() throws Exception {
        File gone = voice(A1, "wxid_a", 1, 2);
        View voice = voiceTab(scanned());
        View share = row(voice, "wxid_a").findViewById(R.id.to_share);
        assertTrue(gone.delete());
        tap(share);
        assertEquals("语音转换失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkedVoicesMergeExportTranscribeShareAndDelete() throws Exception {
        vip("v10");
        voice(A1, "wxid_a", 1, 2);
        voice(A1, "wxid_a", 2, 2);
        File b = voice(A1, "wxid_b", 3, 1);
        IndexYYActivity index = scanned();
        View voice = voiceTab(index);
        tap(day(voice));
        tap(voice.findViewById(R.id.ll_hebing));
        note("m1");
        waitFor(() -> TestEnv.dialog().contains("合并成功"));
        assertEquals("[1 1]", q("select export_type, total_size from wx_export").toString());
        assertTrue(new File(q("select file_path from wx_export_msg").get(0)).isFile());
        tap(day(voice));
        tap(voice.findViewById(R.id.ll_export_audio));
        note("e1");
        waitFor(() -> TestEnv.dialog().contains("导出成功"));
        assertEquals("[2]", q("select total_size from wx_export where export_type = 0").toString());
        assertEquals(2, new File(Environment.getExternalStorageDirectory(), "yydc/export/e1").list().length);
        tap(day(voice));
        tap(voice.findViewById(R.id.ll_trans));
        assertTrue(TestEnv.dialog().contains("只能选择一条语音"));
        tap(cb(voice, "09:02"));
        tap(voice.findViewById(R.id.ll_trans));
        Intent trans = shadowOf(index).getNextStartedActivity();
        assertEquals(FileTranscriberActivity.class.getName() + " new", trans.getComponent().getClassName() + " " + trans.getStringExtra("where"));
        assertTrue(new File(trans.getStringExtra("filePath")).isFile());
        tap(voice.findViewById(R.id.ll_share));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(index).getNextStartedActivity().getAction());
        tap(cb(voice, "09:01"));
        tap(cb(voice, "wxid_b"));
        tap(voice.findViewById(R.id.ll_refersh));
        tap(dlg().findViewById(R.id.tv_sure));
        waitFor(() -> rows(voice).size() == 4);
        assertFalse(b.exists());
    }

    @Test
    public void contactsTabListsTheAccountsContactsRenamesOpensExportsMergesAndDeletes() throws Exception {
        vip("v11");
        File[] in = {voice(A1, "wxid_a", 1, 2), voice(A1, "wxid_a", 2, 2), voice(A1, "wxid_a", 3, 2), voice(A1, "wxid_b", 4, 1), voice(A1, "wxid_b", 5, 1)};
        IndexYYActivity index = scanned();
        voice(A2, "wxid_c", 6, 1);
        rescan(index);
        View contacts = find(index, WxUsersDetailListFragment.class).getView();
        pull(contacts);
        waitFor(() -> rows(contacts).toString().equals("[w wxid_a 3条, w wxid_b 2条]"));
        tap(row(contacts, "wxid_a").findViewById(R.id.tv_title));
        note("Ann");
        assertEquals("A Ann 3条", rows(contacts).get(0));
        tap(row(contacts, "Ann"));
        Intent open = shadowOf(index).getNextStartedActivity();
        assertEquals("wxid_a Ann", open.getStringExtra("fileUser") + " " + open.getStringExtra("name"));
        tap(cb(contacts, "Ann"));
        assertEquals("已选择1项", text(contacts, R.id.tv_checked_count));
        tap(contacts.findViewById(R.id.ll_export_audio));
        note("e2");
        waitFor(() -> "导出成功,".equals(ShadowToast.getTextOfLatestToast()));
        tap(cb(contacts, "Ann"));
        tap(cb(contacts, "wxid_b"));
        tap(contacts.findViewById(R.id.ll_hebing));
        note("m2");
        waitFor(() -> TestEnv.dialog().contains("合并成功") && !cb(contacts, "Ann").isChecked());
        assertEquals("[0 3, 1 1]", q("select export_type, total_size from wx_export").toString());
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (File f : in) joined.write(Files.readAllBytes(f.toPath()));
        String merged = q("select m.file_path from wx_export_msg m join wx_export e on m.export_id = e.id where e.export_type = 1").get(0);
        assertArrayEquals(joined.toByteArray(), Files.readAllBytes(new File(merged).toPath()));
        tap(cb(contacts, "Ann"));
        tap(contacts.findViewById(R.id.ll_trans));
        tap(dlg().findViewById(R.id.tv_sure));
        waitFor(() -> rows(contacts).toString().equals("[w wxid_b 2条]"));
        assertFalse(in[0].exists());
    }

    @Test
    public void emptySelectionsAndNonVipUsersAreRefused() throws Exception {
        for (int n = 1; n <= 31; n++) voice(A1, "wxid_a", n, 2);
        IndexYYActivity index = scanned();
        View voice = voiceTab(index), contacts = find(index, WxUsersDetailListFragment.class).getView();
        Object[] refusals = {R.id.ll_hebing, "合并最少选择两条语音", R.id.ll_export_audio, "请选择导出的语音",
                R.id.ll_trans, "未选择语音", R.id.ll_share, "分享只能选择一条", R.id.ll_refersh, VIP};
        for (int i = 0; i < refusals.length; i += 2) {
            tap(voice.findViewById((Integer) refusals[i]));
            assertTrue(TestEnv.dialog(), TestEnv.dialog().contains((String) refusals[i + 1]));
        }
        tap(contacts.findViewById(R.id.ll_export_audio));
        assertTrue(TestEnv.dialog().contains("请选择导出的语音"));
        waitFor(() -> rows(voice).get(0).equals("2024年03月02日(31)"));
        tap(day(voice));
        tap(voice.findViewById(R.id.ll_export_audio));
        assertTrue(TestEnv.dialog().contains(VIP));
        pull(contacts);
        waitFor(() -> rows(contacts).toString().equals("[w wxid_a 31条]"));
        tap(cb(contacts, "wxid_a"));
        for (int id : new int[]{R.id.ll_export_audio, R.id.ll_hebing, R.id.ll_trans}) {
            ShadowDialog.reset();
            tap(contacts.findViewById(id));
            assertTrue(TestEnv.dialog().contains(VIP));
        }
        assertEquals(0, q("select id from wx_export").size());
        assertEquals(31, q("select id from wx_msg").size());
    }

    @Test
    public void wxVideoOpensTheVoiceListUnlessTheServerDisablesVoice() throws Exception {
        voice(A1, "wxid_a", 1, 2);
        IndexYYActivity index = scanned();
        waitFor(() -> CacheSharedUtils.getInstance().getGetVoiceCanUse() != null);
        ((TabLayout) index.findViewById(R.id.tab_layout)).getTabAt(2).select();
        tap(index.findViewById(R.id.ll_wx_video));
        WxFileShowActivity list = open(WxFileShowActivity.class, shadowOf(index).getNextStartedActivity());
        waitFor(() -> rows(voiceTab(list)).toString().contains("wxid_a"));
        JsonObject settings = (JsonObject) TestEnv.field(StubServer.class, "settings", TestEnv.server());
        settings.addProperty("enabledVoice", 0);
        try {
            IndexYYActivity again = open(IndexYYActivity.class, null);
            waitFor(() -> CacheSharedUtils.getInstance().getGetVoiceCanUse().getEnabledVoice() == 0);
            tap(again.findViewById(R.id.ll_wx_video));
            assertNull(shadowOf(again).getNextStartedActivity());
            assertTrue(TestEnv.dialog().contains(settings.get("enabledVoiceMsg").getAsString()));
        } finally {
            settings.addProperty("enabledVoice", 1);
        }
    }

    /** Test-only: logs openid in and makes it VIP in the server stand-in (the main screen caches it). */
    static void vip(String openid) throws Exception {
        TestEnv.login(openid);
        TestEnv.account(openid).addProperty("vip_end", "2099-12-31");
    }

    /** A 3 s SILK voice (frames hold n) of contact user (6 chars) at 9:n on day (1 or 2) of March 2024. */
    File voice(String acc, String user, int n, int day) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write("\u0002#!SILK_V3".getBytes("ISO-8859-1"));
        for (int i = 0; i < 150; i++) b.write(new byte[]{1, 0, (byte) n});
        File f = TestEnv.write(new File(mm, acc + "/voice2/d" + n + "/msg_1234567890123" + user + n + ".amr"), b.toByteArray());
        f.setLastModified(new GregorianCalendar(2024, 2, day, 9, n).getTimeInMillis());
        return f;
    }

    /** The main screen after the voice tab's rescan of what the test laid out, VIP info fetched. */
    IndexYYActivity scanned() throws Exception {
        IndexYYActivity index = open(IndexYYActivity.class, null);
        rescan(index);
        waitFor(() -> CacheSharedUtils.getInstance().getLogin() == null || CacheSharedUtils.getInstance().getVip() != null);
        return index;
    }

    /** The voice tab's rescan (voices), run to its end and the list's reload. */
    static void rescan(FragmentActivity index) throws Exception {
        tap(find(index, WxVoiceFileFragment.class).getView().findViewById(R.id.topbar_right_refresh));
        tap(dlg().findViewById(R.id.tv_sure));
        waitFor(() -> !dlg().isShowing() && !rows(voiceTab(index)).contains("暂无语音 刷新"));
    }

    static View voiceTab(FragmentActivity index) {
        return find(index, WxVoiceDetailExpandableListFragment.class).getView();
    }

    <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    static <T> T find(FragmentActivity a, Class<T> cls) {
        return find(a.getSupportFragmentManager(), cls);
    }

    static <T> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            T t = cls.isInstance(f) ? cls.cast(f) : find(f.getChildFragmentManager(), cls);
            if (t != null) return t;
        }
        return null;
    }

    static Dialog dlg() {
        return ShadowDialog.getLatestDialog();
    }

    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types text into the note / name dialog shown last and confirms it. */
    static void note(String text) {
        ((EditText) dlg().findViewById(R.id.et_name)).setText(text);
        tap(dlg().findViewById(R.id.tv_sure));
    }

    static void pull(View root) throws Exception {
        TestEnv.pull(root.findViewById(R.id.swipe_refresh));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static List<String> q(String sql) {
        List<String> out = new ArrayList<>();
        try (Cursor c = App.getMy().getAppDatabase().query(sql, null)) {
            while (c.moveToNext()) {
                String row = c.getString(0);
                for (int i = 1; i < c.getColumnCount(); i++) row += " " + c.getString(i);
                out.add(row);
            }
        }
        return out;
    }

    /** The list's rows, laid out tall enough for all (so load-more runs too), one string each. */
    static List<String> rows(View root) {
        RecyclerView rv = root.findViewById(R.id.recycler_view);
        for (int pass = 0; pass < 5; pass++) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 40000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(String.join(" ", TestEnv.texts(rv.getChildAt(i))));
        return out;
    }

    static View row(View root, String text) {
        List<String> rows = rows(root);
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(text)) return ((RecyclerView) root.findViewById(R.id.recycler_view)).getChildAt(i);
        throw new AssertionError("no row " + text + " in " + rows);
    }

    static View day(View voice) {
        return row(voice, "03月02日").findViewById(R.id.cb_checked_day);
    }

    static CheckBox cb(View root, String row) {
        return row(root, row).findViewById(R.id.cb_check_selected);
    }
}
