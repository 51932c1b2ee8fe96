package com.teltezo.yydc.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FileTools {

    /** folder of temporary copies under the root */
    public static String temp = "temp";

    /** The app's folder on the external storage. */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/yydc";
    }

    /** "512B", "1.50KB", "2.25MB", "1.00GB" */
    public static String getSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int i = 0;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return i == 0 ? size + "B" : String.format(Locale.US, "%.2f%s", value, units[i]);
    }

    /** Copies source to target, making target's folder; a failure is thrown as IllegalStateException. */
    public static void copyFile(String source, String target) {
        try {
            copy(new FileInputStream(source), target);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes in to target (its folder is made) and closes in. */
    static void copy(InputStream in, String target) throws IOException {
        File file = new File(target);
        file.getParentFile().mkdirs();
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
