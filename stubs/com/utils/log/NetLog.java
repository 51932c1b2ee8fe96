// Replaces the logging helper library's NetLog (not served): writes to the Android log.
package com.utils.log;

import android.util.Log;

public class NetLog {
    public static void d(String msg) {
        Log.d("NetLog", msg);
    }
}
