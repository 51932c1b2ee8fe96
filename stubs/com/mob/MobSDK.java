// Stand-in for MobSDK (SDK not served): keeps the context the app starts it with.
package com.mob;

import android.content.Context;
import android.util.Log;

public class MobSDK {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** Nothing is sent anywhere; the consent is only logged. */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        Log.i("MobSDK", "privacy policy granted: " + granted);
    }
}
