// Replaces the.hanlper.base's GlideUtil (library not served by any registry), written from its callers.
package the.hanlper.base.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtil {

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
