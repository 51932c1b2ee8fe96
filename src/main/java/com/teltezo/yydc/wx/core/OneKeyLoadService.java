package com.teltezo.yydc.wx.core;

import android.os.Environment;
import android.text.format.DateUtils;

import com.teltezo.yydc.App;
import com.teltezo.yydc.event.RefershWxChangeEvent;
import com.teltezo.yydc.wx.bean.FileNameUtil;
import com.teltezo.yydc.wx.bean.FileType;
import com.teltezo.yydc.wx.bean.WeWorkMsgInfo;
import com.teltezo.yydc.wx.core.qq.SearchQQCore;
import com.utils.sign.MD5Util;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * Scans WeChat Work's folder (Android/data/com.tencent.wework/files) into we_work_msg, and starts
 * the rescan of all three apps.
 */
public class OneKeyLoadService {

    /** a WeChat Work scan is running */
    public static volatile boolean isRunning = false;

    /**
     * Scans on its own thread unless one is running. type 0 stores every kind, else only that data
     * type (1 file, 2 voice, 4 picture, 5 video); isAll false takes only the files of the last day.
     */
    public static void scanWork(int type, boolean isAll) {
        if (isRunning) {
            return;
        }
        isRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String root = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.tencent.wework/files";
                    long lastModify = isAll ? 0 : System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS;
                    for (File file : FileNameUtil.getAllFiles(root, null, lastModify, new ArrayList<File>())) {
                        int dataType = dataType(file);
                        if (dataType != 0 && (type == 0 || type == dataType)) {
                            save(file, dataType);
                        }
                    }
                } finally {
                    isRunning = false;
                }
            }
        }).start();
    }

    /** Rescans WeChat (through the discover tab's RefershWxChangeEvent subscriber), QQ and WeChat Work. */
    public static void refresh() {
        EventBus.getDefault().post(new RefershWxChangeEvent(0, true));
        SearchQQCore searchQQCore = new SearchQQCore();
        searchQQCore.createWxScanOption(0, true);
        searchQQCore.syncRun(null);
        scanWork(0, true);
    }

    /** 2 for voicemsg/ and voice files, 4 pictures, 5 videos, 1 documents, 0 anything else. */
    private static int dataType(File file) {
        int fileType = FileType.queryType(file.getName());
        if (file.getPath().contains("/voicemsg/") || fileType == 4) {
            return 2;
        } else if (fileType == 2) {
            return 4;
        } else if (fileType == 5) {
            return 5;
        } else if (fileType == 3) {
            return 1;
        }
        return 0;
    }

    private static void save(File file, int dataType) {
        WeWorkMsgInfo info = new WeWorkMsgInfo();
        info.setWx_user("wework");
        info.setFile_user("企业微信");
        info.setData_type(dataType);
        info.setFile_type(FileType.queryType(file.getName()));
        info.setFile_extend_name(FileNameUtil.getExtendName(file.getName()));
        info.setFile_size(file.length());
        info.setFile_path(file.getAbsolutePath());
        info.setFile_name(file.getName());
        info.setCreated_time(file.lastModified());
        info.setUpdate_time(System.currentTimeMillis());
        info.setName_md5(MD5Util.MD516(file.length() + ":" + FileNameUtil.getFileName(file.getName())));
        App.getMy().getAppDatabase().workMsgDao().insert(info);
    }
}
