/*
 * Base list adapter that works on the list object it is given; additions and clears change that
 * list in place and then refresh the view.
 */
package com.dalbelix.sp2p.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** Adapter over the caller's own list object (not a copy). */
public abstract class BaseP2pAdapter<T> extends BaseAdapter {

    protected Context ct;
    protected List<T> list;
    protected LayoutInflater inflater;

    public BaseP2pAdapter(Context ct) {
        // Without a list, an empty ArrayList is used so addData and clearAdapter can change it.
        this(ct, new ArrayList<T>());
    }

    public BaseP2pAdapter(Context ct, List<T> list) {
        this.ct = ct;
        this.list = list;
        inflater = LayoutInflater.from(ct);
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, but addData and clearAdapter still need a non-null
        // list.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id changes when rows before it are added or removed.
        return position;
    }

    public void addData(List<T> data) {
        // The list must be modifiable; a fixed-size list from Arrays.asList would throw
        // UnsupportedOperationException.
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void clearAdapter() {
        list.clear();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return list;
    }
}
