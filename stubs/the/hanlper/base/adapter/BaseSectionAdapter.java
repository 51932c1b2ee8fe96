// Replaces the.hanlper.base's BaseSectionAdapter (library not served by any registry), written from its callers.
package the.hanlper.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.qmuiteam.qmui.widget.section.QMUIStickySectionAdapter;

/**
 * A section adapter whose header rows and item rows are inflated from the two given layouts.
 */
public abstract class BaseSectionAdapter<H, T> extends QMUIStickySectionAdapter<H, T, QMUIStickySectionAdapter.ViewHolder> {

    private final int headLayout;
    private final int itemLayout;
    protected Context mContext;

    public BaseSectionAdapter(int headLayout, int itemLayout) {
        this.headLayout = headLayout;
        this.itemLayout = itemLayout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        int layout = viewType == ITEM_TYPE_SECTION_HEADER ? headLayout : itemLayout;
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }
}
