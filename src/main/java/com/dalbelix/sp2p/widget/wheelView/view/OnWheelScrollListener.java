/*
 * Callback pair told when a wheel drag starts and when it finishes.
 */
package com.dalbelix.sp2p.widget.wheelView.view;

import com.dalbelix.sp2p.widget.wheelView.WheelView;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
