package com.teltezo.yydc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teltezo.yydc.remote.netbean.response.GetUserVipInfo;
import com.teltezo.yydc.ui.activity.IndexYYActivity;
import com.teltezo.yydc.ui.activity.LookPhotoActivity;
import com.teltezo.yydc.ui.activity.MargeNewActivity;
import com.teltezo.yydc.utils.CacheSharedUtils;
import com.teltezo.yydc.wx.bean.WxExportInfo;
import com.teltezo.yydc.wx.bean.WxExportMsgInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import cn.ibaijian.yydc.R;
import the.hanlper.base.util.DateUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 合并 tab's screens, on exports made through the app's own export and merge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MergeTest {

    private IndexYYActivity index;

    @Before
    @After
    public void reset() throws Exception {
        TestEnv.reset();
    }

    /** An export's voices under its header; check all / none; transcribe, share (one), merge (two or more), delete. */
    @Test
    public void exportedVoices() throws Exception {
        View voices = scanned();
        tap(voices, R.id.cb_checked_day);
        tap(voices, R.id.ll_export_audio);
        type("会议");
        waitTip("导出成功");
        View a = open(R.id.ll_dcyy);
        TestEnv.waitFor(() -> TestEnv.texts(a).toString().contains("  会议（2条）, wxid_a, ▶"));
        tap(a, R.id.ll_trans);
        waitTip("未选择语音");
        tap(a, R.id.ll_all_check);
        assertTrue(TestEnv.texts(a).contains("已选择2项"));
        tap(a, R.id.ll_share);
        waitTip("分享只能选择一条");
        tap(a, R.id.ll_hebing);
        type("");
        assertEquals("请添加备注", ShadowToast.getTextOfLatestToast());
        type("合并一");
        waitTip("合并成功，结果在首页-合并-合并页中查看");
        tap(a, R.id.ll_all_check);
        tap(a, R.id.ll_all_check);
        assertFalse(TestEnv.texts(a).toString().contains("已选择"));

        tap(boxes(a).get(0));
        tap(a, R.id.ll_trans);
        assertTrue(new File(shadowOf(index).getNextStartedActivity().getStringExtra("filePath")).isFile());
        tap(a, R.id.ll_share);
        assertEquals(Intent.ACTION_SEND, chosen().getAction());
        File copies = new File(Environment.getExternalStorageDirectory(), "yydc/export/会议");
        assertEquals(2, copies.list().length);
        tap(a, R.id.ll_delete);
        tap(dialog(), R.id.tv_sure);
        TestEnv.waitFor(() -> TestEnv.texts(a).toString().contains("  会议（1条）"));
        assertEquals(1, copies.list().length);
    }

    /** The merge page: merges newest first, merged again, transcribed, shared; a delete lowers the total, never below 0. */
    @Test
    public void mergePage() throws Exception {
        View voices = scanned();
        for (String note : new String[]{"一", "二"}) {
            tap(voices, R.id.cb_checked_day);
            tap(voices, R.id.ll_hebing);
            type(note);
            waitTip("合并成功");
        }
        View a = open(R.id.ll_hbyy);
        TestEnv.waitFor(() -> TestEnv.texts(a).toString().matches(".*语音, 二, .*, 一, .*"));
        tap(a, R.id.ll_hebing);
        waitTip("合并最少选择两条语音");
        checkAll(a);
        tap(a, R.id.ll_hebing);
        type("三");
        TestEnv.waitFor(() -> TestEnv.texts(a).toString().matches(".*语音, 三, .*, 二, .*, 一, .*"));

        tap(a, R.id.image_lyzx);
        waitTip("未选择语音");
        tap(boxes(a).get(0));
        tap(a, R.id.image_lyzx);
        assertTrue(shadowOf(index).getNextStartedActivity().getStringExtra("filePath").contains("/merge/三_"));
        tap(a, R.id.ll_share);
        assertEquals(Intent.ACTION_SEND, chosen().getAction());

        View stale = open(R.id.ll_hbyy);
        TestEnv.waitFor(() -> boxes(stale).size() == 3);
        tap(boxes(a).get(1));
        tap(a, R.id.ll_delete);
        assertEquals("删除:2条", ShadowToast.getTextOfLatestToast());
        assertEquals(1, boxes(a).size());
        assertEquals(1, mergeTotal());
        checkAll(stale);
        tap(stale, R.id.ll_delete);
        assertEquals(0, mergeTotal());
    }

    /** A merge that fails (a note too long for a file name) says so; a merge export of 301 voices pages on to the last. */
    @Test
    public void mergePageShowsAFailedMergeAndPagesOn() throws Exception {
        File mp3 = TestEnv.write(new File(Environment.getExternalStorageDirectory(), "yydc/merge/m.mp3"), new byte[]{1});
        WxExportInfo export = new WxExportInfo();
        export.setExport_type(1);
        long id = App.getMy().getAppDatabase().exportInfoDao().insert(export);
        for (int i = 0; i < 301; i++) {
            WxExportMsgInfo msg = new WxExportMsgInfo();
            msg.setExport_id(id);
            msg.setCreated_time(i * 60000L);
            msg.setFile_path(mp3.getPath());
            msg.setFile_tag("m" + i);
            App.getMy().getAppDatabase().exportMsgInfo().insert(msg);
        }
        Activity a = Robolectric.setupActivity(MargeNewActivity.class);
        View root = a.getWindow().getDecorView();
        RecyclerView rv = a.findViewById(R.id.recycle);
        List<?> data = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        TestEnv.waitFor(() -> data.size() == 300);
        tap(boxes(root).get(0));
        tap(boxes(root).get(1));
        tap(root, R.id.ll_hebing);
        type(String.join("", Collections.nCopies(100, "长")));
        waitTip("合并异常");
        rv.scrollToPosition(300);
        TestEnv.waitFor(() -> data.size() == 301 && TestEnv.texts(rv).contains("m0"));
    }

    /** An exported picture by day; a tap views it, a long press shares it; share and delete behind the VIP check. */
    @Test
    public void exportedPictures() throws Exception {
        scanned();
        vip(true);
        tap(index.findViewById(R.id.ll_wx_image_file));
        View pics = start(shadowOf(index).getNextStartedActivity()).getWindow().getDecorView();
        TestEnv.waitFor(() -> boxes(pics).size() == 1);
        tap(boxes(pics).get(0));
        tap(pics, R.id.ll_export_audio);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        View a = open(R.id.ll_sptp);
        File copy = new File(Environment.getExternalStorageDirectory(), "yydc/export/p.jpg");
        TestEnv.waitFor(() -> boxes(a).size() == 1 && copy.isFile());
        tap((View) boxes(a).get(0).getParent());
        assertEquals(LookPhotoActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        longPress((View) boxes(a).get(0).getParent());
        chosen(); // shared, and no viewer opened on release
        tap(boxes(a).get(0));
        assertTrue(TestEnv.texts(a).contains("已选择1项"));
        vip(false);
        tap(a, R.id.ll_share);
        assertTrue(TestEnv.dialog().contains("该功能为会员专享，升级会员后即可使用"));
        vip(true);
        tap(a, R.id.ll_share);
        assertEquals(Intent.ACTION_SEND, chosen().getAction());
        tap(a, R.id.ll_refersh);
        tap(dialog(), R.id.tv_sure);
        assertTrue(boxes(a).isEmpty());
        assertFalse(copy.exists());
    }

    /** A QQ document exported by date range; listed, opened, shared, deleted. */
    @Test
    public void exportedFiles() throws Exception {
        scanned();
        vip(true);
        TestEnv.waitFor(() -> App.getMy().getAppDatabase().qqMsgDao().findWxDataTypeMsg(1, 0, 9, "%").blockingGet().size() == 1);
        tap(index.findViewById(R.id.ll_qq_mp4_count));
        Activity qq = start(shadowOf(index).getNextStartedActivity());
        ((TabLayout) qq.findViewById(R.id.tab_segment)).getTabAt(3).select();
        tap(qq.findViewById(R.id.ll_time_export));
        Calendar now = Calendar.getInstance();
        for (int id : new int[]{R.id.dp_start, R.id.dp_end}) {
            ((DatePicker) dialog().findViewById(id)).updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        }
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("已导出1个文件，在导出页面查看", ShadowToast.getTextOfLatestToast());

        View a = open(R.id.ll_wj);
        TestEnv.waitFor(() -> TestEnv.texts(a).contains("r.doc"));
        tap((View) boxes(a).get(0).getParent());
        assertEquals(Intent.ACTION_VIEW, chosen().getAction());
        tap(boxes(a).get(0));
        tap(a, R.id.ll_share);
        assertEquals(Intent.ACTION_SEND, chosen().getAction());
        tap(a, R.id.ll_refersh);
        tap(dialog(), R.id.tv_sure);
        assertFalse(TestEnv.texts(a).contains("r.doc"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "yydc/export/r.doc").exists());
    }

    /** Opens the main screen and 一键刷新 scans two WeChat voices, a WeChat picture and a QQ document (the voice tab comes first). */
    private View scanned() throws Exception {
        File ext = Environment.getExternalStorageDirectory();
        File acc = new File(ext, "Android/data/com.tencent.mm/MicroMsg/0123456789abcdef0123456789abcdef");
        for (int i = 1; i <= 2; i++) {
            TestEnv.write(new File(acc, "voice2/ab/msg_123456789012" + i + "wxid_a" + i + ".amr"), ("\u0002#!SILK_V3\u0001\u0000" + i).getBytes("ISO-8859-1"));
        }
        TestEnv.write(new File(acc, "video/p.jpg"), new byte[]{-1, -40, -1, 0});
        TestEnv.write(new File(ext, "Tencent/QQfile_recv/r.doc"), new byte[]{1, 2});
        TestEnv.server();
        TestEnv.registerStorageProvider();
        TestEnv.consent();
        index = Robolectric.setupActivity(IndexYYActivity.class);
        tap(index.findViewById(R.id.ll_yjsx));
        TestEnv.waitFor(() -> "扫描完成".equals(ShadowToast.getTextOfLatestToast()) && index.findViewById(R.id.cb_checked_day) != null);
        return index.getWindow().getDecorView();
    }

    private static void vip(boolean vip) {
        GetUserVipInfo info = new GetUserVipInfo();
        info.isUserVip = vip;
        CacheSharedUtils.getInstance().saveVip(info);
    }

    private static int mergeTotal() {
        return App.getMy().getAppDatabase().exportInfoDao().findByAlias(1, DateUtil.getStringDateYMD(new Date())).getTotal_size();
    }

    /** Taps a row of the 合并 tab and opens the screen it started. */
    private View open(int id) throws Exception {
        tap(index.findViewById(id));
        return start(shadowOf(index).getNextStartedActivity()).getWindow().getDecorView();
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** What the chooser started last offers. */
    private Intent chosen() {
        Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static List<View> boxes(View root) {
        List<View> out = new ArrayList<>();
        if (root.getId() == R.id.cb_check_selected) {
            out.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(boxes(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    private static void checkAll(View root) {
        for (View box : boxes(root)) {
            tap(box);
        }
    }

    /** A finger held on the view past the long-press time, then lifted. */
    private static void longPress(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View v) {
        v.performClick();
        idle();
    }

    private static void tap(View root, int id) {
        tap(root.findViewById(id));
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void waitTip(String tip) throws Exception {
        TestEnv.waitFor(() -> TestEnv.dialog().contains(tip));
    }

    /** Types into the open text dialog and taps 确定. */
    private static void type(String text) {
        ((EditText) dialog().findViewById(R.id.et_name)).setText(text);
        tap(dialog(), R.id.tv_sure);
    }
}
