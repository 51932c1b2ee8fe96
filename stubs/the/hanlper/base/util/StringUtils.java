// Replaces the.hanlper.base's StringUtils (library not served by any registry), written from its callers.
package the.hanlper.base.util;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class StringUtils {

    public enum Type {
        ForegroundColorSpan
    }

    /** The text with the first occurrence of part styled by the given span type and colour. */
    public static android.text.SpannableString SpannableString(Type type, String text, String part, int color) {
        android.text.SpannableString span = new android.text.SpannableString(text);
        int start = text.indexOf(part);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
