/*
 * Callback interface taking the long-pressed item's view and its integer position.
 */
package com.dalbelix.sp2p.widget.listener;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View v, int position);
}
