// Stand-in for ShareSDK (SDK not served): hands out the WeChat sign-in platform stand-in.
package cn.sharesdk.framework;

import android.app.Activity;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    private static final Wechat WECHAT = new Wechat();

    public static Platform getPlatform(String name) {
        return Wechat.NAME.equals(name) ? WECHAT : null;
    }

    /** The stand-in opens no sign-in screen, so it needs no activity. */
    public static void setActivity(Activity activity) {
    }
}
