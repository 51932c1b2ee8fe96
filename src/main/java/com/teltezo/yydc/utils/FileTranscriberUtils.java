/*
 * Ensures a directory exists (true if it already did or was just made) and supplies the Android
 * ID, taken through the App instance, as the device id.
 */
package com.teltezo.yydc.utils;

import com.teltezo.yydc.App;

import java.io.File;

/**
 * Helpers for the file transcriber's init parameters.
 */
public class FileTranscriberUtils {

    public static boolean createDir(String dirPath) {
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static String getDeviceId() {
        return PhoneInfoUtils.getAndroidId(App.getMy());
    }
}
