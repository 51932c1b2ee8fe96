// Replaces the GB bind library's GBBaseBindAdapter (library not served): each row's view type is
// its entity's getItemType(); the subclass's public @BindItem method for that type gives the row
// layout and binds the row, called as method(holder, item).
package com.gb.bind.adapter;

import android.util.SparseArray;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gb.bind.annotations.BindItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public abstract class GBBaseBindAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {
    private final SparseArray<Method> binders = new SparseArray<>();

    public GBBaseBindAdapter(List<T> data) {
        super(data);
        for (Method method : getClass().getMethods()) {
            BindItem bindItem = method.getAnnotation(BindItem.class);
            if (bindItem != null) {
                addItemType(bindItem.type(), bindItem.layout());
                binders.put(bindItem.type(), method);
            }
        }
    }

    @Override
    protected void convert(K helper, T item) {
        try {
            binders.get(helper.getItemViewType()).invoke(this, helper, item);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        }
    }
}
