package com.teltezo.yydc.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AudioTools2 {

    /** Writes target as first followed by second (mp3 frames play on across the joint). */
    public static void heBingMp3(String first, String second, String target) throws IOException {
        new File(target).getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            append(out, first);
            append(out, second);
        }
    }

    static void append(OutputStream out, String file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
