/*
 * Finds a child view of a list item once, then serves later lookups for the same id from a
 * SparseArray kept as the item view's tag.
 */
package com.dalbelix.sp2p.utils;

import android.util.SparseArray;
import android.view.View;

/** Caches an item's child views in the convertView's tag. */
public class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // The tag must be unset or already this SparseArray; any other tag object makes this cast
        // throw.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        // A child that findViewById cannot find is stored as null, so the next call for that id
        // searches again.
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
