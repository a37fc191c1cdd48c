/*
 * Callback interface taking the selected item's view and its integer position.
 */
package com.dalbelix.sp2p.widget.listener;

import android.view.View;

public interface OnItemSelectedListener {
    void onItemSelected(View v, int position);
}
