// Replaces the.hanlper.base's NineGridView (library not served by any registry), written from its callers.
package the.hanlper.base.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Up to nine pictures from urls in a three-column grid; hidden when there are none.
 */
public class NineGridView extends GridLayout {

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public void setUrlList(List<String> urls) {
        removeAllViews();
        setVisibility(urls == null || urls.isEmpty() ? GONE : VISIBLE);
        if (urls == null) {
            return;
        }
        int size = getResources().getDisplayMetrics().widthPixels / 4;
        for (int i = 0; i < urls.size() && i < 9; i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, size, size);
            Glide.with(getContext()).load(urls.get(i)).into(image);
        }
    }
}
