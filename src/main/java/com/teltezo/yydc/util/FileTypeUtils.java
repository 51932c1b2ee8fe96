package com.teltezo.yydc.util;

import com.teltezo.yydc.App;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileTypeUtils {

    /**
     * The type by the file's first bytes ("silk", "amr", "mp3", "jpg", "png", "mp4"), "" when unknown
     * or unreadable. path may be a document URI's path.
     */
    public static String getFileType(String path) {
        byte[] head = new byte[12];
        int n;
        try (InputStream in = Android11FileUriUtils.open(App.getInstance(), path)) {
            n = Math.max(in.read(head), 0);
        } catch (IOException e) {
            return "";
        }
        String text = new String(head, 0, n, StandardCharsets.ISO_8859_1);
        if (text.startsWith("#!SILK") || text.startsWith("\u0002#!SILK")) {
            return "silk";
        } else if (text.startsWith("#!AMR")) {
            return "amr";
        } else if (text.startsWith("\u00ff\u00d8\u00ff")) {
            return "jpg";
        } else if (text.startsWith("ID3") || (n > 1 && text.charAt(0) == 0xff && (text.charAt(1) & 0xe0) == 0xe0)) {
            return "mp3";
        } else if (text.startsWith("\u0089PNG")) {
            return "png";
        } else if (text.startsWith("ftyp", 4)) {
            return "mp4";
        }
        return "";
    }
}
