/*
 * Builds the list once in initView. It walks every folder recursively into paths, sorts the paths,
 * and makes a parallel list of time labels, so a row's position indexes both lists. play converts
 * a file and plays it through one shared MediaPlayer, which onDestroy releases. download copies
 * the file, then stores an export record and a message record linked by the export's id.
 * getTitleText and getFolders are protected, so a subclass can change the heading and the folders
 * scanned.
 */
package com.teltezo.yydc.ui.activity;

import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.ibaijian.yydc.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.teltezo.yydc.App;
import com.teltezo.yydc.ui.adapter.PublicAudioAdapter;
import com.teltezo.yydc.util.FileTools;
import com.teltezo.yydc.util.FolderParsing;
import com.teltezo.yydc.util.TimeUtil;
import com.teltezo.yydc.utils.AudioTools;
import com.teltezo.yydc.wx.bean.FileNameUtil;
import com.teltezo.yydc.wx.bean.FileType;
import com.teltezo.yydc.wx.bean.WxExportInfo;
import com.teltezo.yydc.wx.bean.WxExportMsgInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import the.hanlper.base.base.activity.BaseActivity;
import the.hanlper.base.util.DateUtil;
import the.hanlper.base.util.ToastUtil;

/**
 * Public-account audio: the files in the WeChat folders FolderParsing names for it, less pictures, documents and
 * videos, newest first, one row with its time each; 听 plays one, 下载 copies it into the export folder as an exported voice.
 */
public class PublicAudioActivity extends BaseActivity {
    /**
     * Absolute file paths in display order. They are filled once in initView and read by position
     * afterwards.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * One player serves the whole screen, so starting a row stops whatever was playing.
     */
    private final MediaPlayer player = new MediaPlayer();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_public_audio;
    }

    /**
     * Also used as the description and tag of each download.
     */
    protected String getTitleText() {
        return "公众号音频";
    }

    protected List<String> getFolders() {
        return FolderParsing.getPublicAudioFolderList();
    }

    @Override
    protected void initView(View view) {
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        topbar.setTitle(getTitleText());
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // A folder that is missing or unreadable adds nothing, since collect returns on a null
        // listing.
        for (String folder : getFolders()) {
            collect(new File(folder));
        }
        // Sorts by last-modified time, newest first: a file changed at 200 comes before one
        // changed at 100.
        Collections.sort(paths, (a, b) -> Long.compare(new File(b).lastModified(), new File(a).lastModified()));
        List<String> times = new ArrayList<>();
        for (String path : paths) {
            // times[i] labels paths[i]. The adapter holds only these labels, not the paths.
            times.add(TimeUtil.formatDateChina(new Date(new File(path).lastModified())));
        }
        PublicAudioAdapter adapter = new PublicAudioAdapter(times);
        RecyclerView recycle = findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setAdapter(adapter);
        // Shown when no folder yielded a file.
        adapter.setEmptyView(R.layout.item_empty_view, recycle);
        adapter.setOnItemChildClickListener((a, v, position) -> {
            // Any child click other than the listen view is taken as a download.
            if (v.getId() == R.id.tv_listen) {
                play(paths.get(position));
            } else {
                download(paths.get(position));
            }
        });
    }

    private void collect(File dir) {
        // listFiles returns null when dir is not a directory or cannot be read.
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            int kind = FileType.queryType(file.getName());
            // A subfolder is always descended into; its name's type is ignored.
            if (file.isDirectory()) collect(file);
            else if (kind != 2 && kind != 3 && kind != 5) paths.add(file.getAbsolutePath());
        }
    }

    /** A SILK voice is played from its mp3 conversion. */
    private void play(String path) {
        try {
            // reset returns the player to idle, so a new source can be set even after an earlier
            // play or error.
            player.reset();
            player.setDataSource(AudioTools.silkToMp3(path));
            // prepare is synchronous, so loading finishes on the main thread before start.
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in conversion or playback ends in this one toast.
            ToastUtil.showToast("播放失败");
        }
    }

    /**
     * One export (type 0, platform 0) holding this one voice, described by the screen's title.
     */
    private void download(String path) {
        File source = new File(path);
        // AudioTools derives the copy's path from the source path.
        String target = AudioTools.getFileBakPath(path);
        try {
            // If the copy fails, nothing is written to the database.
            FileTools.copyFile(path, target);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("下载失败");
            return;
        }
        long now = System.currentTimeMillis();
        WxExportInfo exportInfo = new WxExportInfo();
        exportInfo.setCreated_time(now);
        exportInfo.setUpdate_time(now);
        exportInfo.setExport_alias(DateUtil.getStringDateYMDHHMM(new Date(now)));
        exportInfo.setDesc(getTitleText());
        exportInfo.setPlatform(0);
        exportInfo.setExport_type(0);
        exportInfo.setTotal_size(1);
        // insert returns the new row's id, which links the message below to this export.
        long exportId = App.getMy().getAppDatabase().exportInfoDao().insert(exportInfo);

        WxExportMsgInfo msgInfo = new WxExportMsgInfo();
        // The voice keeps the source file's time, while the export takes the download time.
        msgInfo.setCreated_time(source.lastModified());
        msgInfo.setFile_name(source.getName());
        msgInfo.setFile_path(target);
        msgInfo.setOrigin_file_path(path);
        msgInfo.setFile_extend_name(FileNameUtil.getExtendName(source.getName()));
        msgInfo.setFile_size(source.length());
        msgInfo.setUpdate_time(now);
        msgInfo.setFile_tag(getTitleText());
        msgInfo.setExport_id(exportId);
        App.getMy().getAppDatabase().exportMsgInfo().insert(msgInfo);
        ToastUtil.showToast("已下载，可在:首页-合并-导出语音 查看");
    }

    @Override
    protected void onDestroy() {
        // The player must not be used after this call.
        player.release();
        super.onDestroy();
    }
}
