package com.teltezo.yydc.wx.bean;

import android.net.Uri;

import java.io.File;
import java.util.List;

public class FileNameUtil {

    /** Lower-case extension without the dot, "" when there is none. */
    public static String getExtendName(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    /** The name without its extension. */
    public static String getFileName(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** Last part of a path, also of a document URI's (encoded) path such as ".../primary%3Aa%2Fb.jpg". */
    public static String getName(String path) {
        String decoded = Uri.decode(path);
        return decoded.substring(decoded.lastIndexOf('/') + 1);
    }

    /** Adds to files every file under folder (with the suffix, when given) changed at or after lastModifyDate; 0 takes all. */
    public static List<File> getAllFiles(String folder, String suffix, long lastModifyDate, List<File> files) {
        File[] list = new File(folder).listFiles();
        if (list == null) {
            return files;
        }
        for (File file : list) {
            if (file.isDirectory()) {
                getAllFiles(file.getPath(), suffix, lastModifyDate, files);
            } else if ((suffix == null || file.getName().endsWith(suffix))
                    && (lastModifyDate == 0 || lastModifyDate <= file.lastModified())) {
                files.add(file);
            }
        }
        return files;
    }
}
