/*
 * Thin wrappers over android.util.Log: d uses the fixed app tag, while i takes the caller's tag.
 */
package com.teltezo.yydc.util;

import android.util.Log;

public class NetLog {

    private static final String TAG = "yydc";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
