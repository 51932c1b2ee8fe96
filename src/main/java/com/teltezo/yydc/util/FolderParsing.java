package com.teltezo.yydc.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * QQ's folders, and WeChat's audio caches, on the external storage.
 */
public class FolderParsing {

    /** Tencent/ and, from Android 11, Android/data/com.tencent.mobileqq/Tencent/. */
    public static List<String> getQQRootFolderList() {
        String root = Environment.getExternalStorageDirectory().getPath();
        return Arrays.asList(root + "/Tencent", root + "/Android/data/com.tencent.mobileqq/Tencent");
    }

    /**
     * data_type by the QQ folder holding the file: 1 QQfile_recv (received files), 2 ptt (voice),
     * 4 chatpic or QQ_Images (pictures), 5 shortvideo (videos), 0 anything else.
     */
    public static int getQQPathType(String path) {
        String p = path.toLowerCase();
        if (p.contains("/qqfile_recv/")) {
            return 1;
        } else if (p.contains("/ptt/")) {
            return 2;
        } else if (p.contains("/chatpic/") || p.contains("/qq_images/")) {
            return 4;
        } else if (p.contains("/shortvideo/")) {
            return 5;
        }
        return 0;
    }

    /** The public-account audio caches: Android/data/com.tencent.mm/MicroMsg/<each account>/music. */
    public static List<String> getPublicAudioFolderList() {
        List<String> list = new ArrayList<>();
        File[] files = new File(microMsg()).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() && file.getName().matches("[0-9a-f]{32}")) {
                    list.add(file.getPath() + "/music");
                }
            }
        }
        return list;
    }

    /** The mini-programs' files: Android/data/com.tencent.mm/MicroMsg/wxanewfiles and wxafiles. */
    public static List<String> getAppletVoiceFolderList() {
        return Arrays.asList(microMsg() + "/wxanewfiles", microMsg() + "/wxafiles");
    }

    private static String microMsg() {
        return Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.tencent.mm/MicroMsg";
    }
}
