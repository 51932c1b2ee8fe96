// Stand-in for ShareSDK's Platform (SDK not served). No sign-in service can be reached here:
// authorize() answers at once with the account that the Java system property
// yydc.wechat.account names ("openid=o1;nickname=Tom;icon=http://...;token=t;unionid=u;gender=1;city=c;province=p"),
// read when authorize() runs, and with onError when it is not set.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
    private static final int ACTION_AUTHORIZING = 1;
    private static final String ACCOUNT_SETTING = "yydc.wechat.account";

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public PlatformDb getDb() {
        return db;
    }

    /** The stand-in has no client to hand sign-in to, so this changes nothing. */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        String account = System.getProperty(ACCOUNT_SETTING, "").trim();
        if (account.isEmpty()) {
            listener.onError(this, ACTION_AUTHORIZING, new IllegalStateException("no account set in " + ACCOUNT_SETTING));
            return;
        }
        db.data.clear();
        for (String pair : account.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                db.data.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<>(db.data));
    }
}
