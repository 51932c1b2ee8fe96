/*
 * Picks account folders out of a MicroMsg DocumentFile by name pattern; a null folder yields an
 * empty list.
 */
package com.teltezo.yydc.wx.bean;

import android.support.v4.provider.DocumentFile;

import java.util.ArrayList;
import java.util.List;

public class File11NameUtil {

    /** The account folders in WeChat's MicroMsg folder: folders named by 32 hex digits. */
    public static List<DocumentFile> getWxUserFileDir(DocumentFile microMsg) {
        List<DocumentFile> list = new ArrayList<>();
        if (microMsg == null) {
            return list;
        }
        for (DocumentFile df : microMsg.listFiles()) {
            // getName can be null for a document, so it is checked first. The pattern accepts only
            // lower-case hex, so an upper-case name is skipped.
            if (df.isDirectory() && df.getName() != null && df.getName().matches("[0-9a-f]{32}")) {
                list.add(df);
            }
        }
        return list;
    }
}
