// Replaces the.hanlper.base's ToastUtil (library not served by any registry), written from its callers.
package the.hanlper.base.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Context appContext;

    /** BaseActivity hands over the application context when it is created. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showToast(String msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }
}
