/*
 * GridView subclass adding nothing but a context-only constructor, so it can be built in code.
 */
package com.dalbelix.sp2p.widget.pulltorefresh;

import android.content.Context;
import android.widget.GridView;

/**
 * The grid inside a PullToRefreshGridView.
 */
public class HeaderGridView extends GridView {

    public HeaderGridView(Context context) {
        super(context);
    }
}
