// Replaces the.hanlper.base's DateUtil (library not served by any registry), written from its callers.
package the.hanlper.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** e.g. 2024-03-05 */
    public static String getStringDateYMD(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /** e.g. 2024-03-05 14:07 */
    public static String getStringDateYMDHHMM(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
