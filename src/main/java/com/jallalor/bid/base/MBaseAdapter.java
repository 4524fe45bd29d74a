/*
 * ListView adapter base over a list that subclasses draw in getView. The count treats a null list
 * as empty, and each item's id is its position.
 */
package com.jallalor.bid.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the ListView adapters over a list of items.
 */
public abstract class MBaseAdapter<T, V> extends BaseAdapter {
    protected List<T> list;
    protected Context context;

    public MBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
