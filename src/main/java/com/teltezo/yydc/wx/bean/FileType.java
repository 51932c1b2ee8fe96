package com.teltezo.yydc.wx.bean;

import java.util.Arrays;
import java.util.List;

/**
 * Kind of a file by its extension: -1 none, 1 other, 2 picture, 3 document, 4 voice, 5 video.
 */
public class FileType {

    static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mov", "mkv", "wmv", "flv", "rmvb");
    static final List<String> VOICE = Arrays.asList("amr", "silk", "slk", "mp3", "wav", "m4a", "aac");
    static final List<String> DOCUMENT = Arrays.asList("txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "zip", "rar", "7z", "apk");

    /** name may be a file name, a path or a document URI's path. */
    public static int queryType(String name) {
        String extend = FileNameUtil.getExtendName(FileNameUtil.getName(name));
        if (extend.length() == 0) {
            return -1;
        } else if (IMAGE.contains(extend)) {
            return 2;
        } else if (DOCUMENT.contains(extend)) {
            return 3;
        } else if (VOICE.contains(extend)) {
            return 4;
        } else if (VIDEO.contains(extend)) {
            return 5;
        }
        return 1;
    }
}
