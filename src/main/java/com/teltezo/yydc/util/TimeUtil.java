/*
 * Formats times in the device's time zone as Chinese-style date text, making a new
 * SimpleDateFormat on each call so no formatter is shared.
 */
package com.teltezo.yydc.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** "2024年01月02日 08:30": the date takes the first 11 characters. */
    public static String formatDateChina(Date date) {
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(date);
    }

    /** "2024年01月02日" */
    public static String formatDateChinaYMD(long time) {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(time));
    }
}
