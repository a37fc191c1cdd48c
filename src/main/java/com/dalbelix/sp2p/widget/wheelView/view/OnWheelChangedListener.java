/*
 * Callback given the wheel, its previous current index and its new one.
 */
package com.dalbelix.sp2p.widget.wheelView.view;

import com.dalbelix.sp2p.widget.wheelView.WheelView;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
