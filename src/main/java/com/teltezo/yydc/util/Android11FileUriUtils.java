package com.teltezo.yydc.util;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.support.v4.provider.DocumentFile;

import com.teltezo.yydc.App;
import com.teltezo.yydc.wx.bean.FileNameUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files under Android/data reached through the external-storage documents provider (Android 11).
 * A document is named by its URI's encoded path ("/tree/…/document/primary%3A…"), as the scan stores it, or by its
 * content URI.
 */
public class Android11FileUriUtils {

    private static final String AUTHORITY = "com.android.externalstorage.documents";

    /** The folder subPath ("com.tencent.wework/files") under the document tree treeUri, null when missing. */
    public static DocumentFile getDocumentFilePath(Context context, String subPath, String treeUri) {
        DocumentFile df = DocumentFile.fromTreeUri(context, Uri.parse(treeUri));
        for (String name : subPath.split("/")) {
            if (df == null) {
                return null;
            }
            df = df.findFile(name);
        }
        return df;
    }

    /** Copies the document to target; false when writing fails. */
    public static boolean copyFile(Context context, DocumentFile file, String target) throws FileNotFoundException {
        InputStream in = context.getContentResolver().openInputStream(file.getUri());
        try {
            FileTools.copy(in, target);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Copies the document at path into the temp folder and returns the copy's path. */
    public static String flashCopyFile(Context context, String path) throws FileNotFoundException {
        String target = FileTools.getRootPath() + File.separator + FileTools.temp + File.separator + FileNameUtil.getName(path);
        try {
            FileTools.copy(open(context, path), target);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        }
        return target;
    }

    /** A copy of the document (flashCopyFile) when path is a document's, else path itself. */
    public static String autoFlashCopyFile(Context context, String path) throws FileNotFoundException {
        return isDocument(path) ? flashCopyFile(context, path) : path;
    }

    /** Deletes the file at path, or the document whose URI path it is. */
    public static boolean deleteDocFile(String path) {
        if (!isDocument(path)) {
            return new File(path).delete();
        }
        try {
            return DocumentsContract.deleteDocument(App.getInstance().getContentResolver(), toUri(path));
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    /** Reads the file at path, or the document whose URI path it is. */
    public static InputStream open(Context context, String path) throws FileNotFoundException {
        if (!isDocument(path)) {
            return new FileInputStream(path);
        }
        return context.getContentResolver().openInputStream(toUri(path));
    }

    /** The document's content URI, as text, when path is a document URI's path; else path itself. */
    public static String getContentPath(String path) {
        return path.startsWith("/tree/") || path.startsWith("/document/") ? "content://" + AUTHORITY + path : path;
    }

    private static boolean isDocument(String path) {
        return path.startsWith("/tree/") || path.startsWith("/document/") || path.startsWith("content:");
    }

    private static Uri toUri(String path) {
        return Uri.parse(getContentPath(path));
    }
}
