package com.teltezo.yydc.utils;

import com.teltezo.yydc.App;
import com.teltezo.yydc.util.Android11FileUriUtils;
import com.teltezo.yydc.util.FileTools;
import com.teltezo.yydc.util.FileTypeUtils;
import com.teltezo.yydc.wx.bean.FileNameUtil;
import com.utils.sign.MD5Util;

import cn.zhangtong.yunyindaochu.jni.Silk2mp3;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class AudioTools {

    /**
     * The voice at path (a file or a document URI's path) as mp3 in the temp folder, converted once
     * and kept. A file that is not SILK is returned as read. null when it cannot be read.
     */
    public static String silkToMp3(String path) {
        String mp3 = FileTools.getRootPath() + File.separator + FileTools.temp + File.separator + MD5Util.MD516(path) + ".mp3";
        if (new File(mp3).isFile()) {
            return mp3;
        }
        String source;
        try {
            source = Android11FileUriUtils.autoFlashCopyFile(App.getInstance(), path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        if (!"silk".equals(FileTypeUtils.getFileType(source))) {
            return new File(source).isFile() ? source : null;
        }
        Silk2mp3.convert(source, mp3, mp3 + ".pcm");
        new File(mp3 + ".pcm").delete();
        if (!source.equals(path)) {
            new File(source).delete();
        }
        return new File(mp3).isFile() ? mp3 : null;
    }

    /** Joins the mp3 files in their order into one file of the merge folder; returns its path. */
    public static String hebingMp3File(List<String> files, String desc) {
        File target = new File(FileTools.getRootPath() + "/merge/" + desc.replace('/', '_') + "_" + System.currentTimeMillis() + ".mp3");
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            for (String file : files) {
                append(out, file);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return target.getPath();
    }

    /** Where an exported copy of source goes: the export folder, under source's name. */
    public static String getFileBakPath(String source) {
        return FileTools.getRootPath() + "/export/" + FileNameUtil.getName(source);
    }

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
