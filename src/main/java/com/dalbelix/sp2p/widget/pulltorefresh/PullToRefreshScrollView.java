/*
 * Backs the pull-to-refresh base with a ScrollView and judges readiness from its scroll offset
 * against the content's height.
 */
package com.dalbelix.sp2p.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh ScrollView; callers put their content into getRefreshableView().
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Pull down is allowed only when scrolled fully to the top.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView view = getRefreshableView();
        View child = view.getChildAt(0);
        // At the bottom when scrollY plus view height reaches the child's height, e.g. 300 + 500
        // >= 800. With no child there is nothing to scroll, so a pull up is allowed.
        return child == null || view.getScrollY() + view.getHeight() >= child.getHeight();
    }
}
