// Replaces the.hanlper.base's ColorUtils (library not served by any registry), written from its callers.
package the.hanlper.base.util;

import android.content.Context;

public class ColorUtils {

    private static final int[] COLORS = {0xFF1E88E5, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA, 0xFFE53935, 0xFF00ACC1};

    /** A background colour for an avatar letter: the same text always gets the same colour. */
    public static int getBackgroundColorId(String text, Context context) {
        return COLORS[Math.abs(text.hashCode() % COLORS.length)];
    }
}
