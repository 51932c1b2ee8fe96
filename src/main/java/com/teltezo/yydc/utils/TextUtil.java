package com.teltezo.yydc.utils;

public class TextUtil {

    /** True for null, "" and the text "null". */
    public static boolean isEmptyAndNull(String text) {
        return text == null || text.length() == 0 || "null".equals(text);
    }
}
