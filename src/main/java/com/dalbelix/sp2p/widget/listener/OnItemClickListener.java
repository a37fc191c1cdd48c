/*
 * Callback interface taking the clicked item's view and its integer position.
 */
package com.dalbelix.sp2p.widget.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
