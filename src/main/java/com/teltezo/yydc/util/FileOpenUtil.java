/*
 * Opens a local file in another app chosen from a chooser, handing it a content URI from the app's
 * FileProvider with read access granted.
 */
package com.teltezo.yydc.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.teltezo.yydc.wx.bean.FileNameUtil;

import java.io.File;

public class FileOpenUtil {

    /** Offers the apps that open the file (type by name's extension) in a chooser. */
    public static void openFile(Context context, String path, String name) {
        // getUriForFile throws IllegalArgumentException when path lies outside the provider's
        // configured roots.
        Uri uri = FileProvider.getUriForFile(context, "cn.ibaijian.yydc.fileprovider", new File(path));
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileNameUtil.getExtendName(name));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // Without this flag the chosen app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "打开方式"));
    }
}
