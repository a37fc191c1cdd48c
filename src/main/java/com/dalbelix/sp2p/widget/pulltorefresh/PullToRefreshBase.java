/*
 * Stacks a subclass-made scrollable view between two indicator boxes in a vertical LinearLayout
 * and turns vertical drags at its ends into refreshes. onInterceptTouchEvent takes over a move
 * once checkPull sees the child ready at that end. onTouchEvent then updates the indicator text
 * and, on a release past mTrigger, calls startRefresh, which sets mRefreshing and notifies the
 * listener. While mRefreshing is set no new pull starts, until the caller runs onRefreshComplete.
 * Subclasses supply the child and the two readiness checks; the static helpers answer those checks
 * for AbsListView children.
 */
package com.dalbelix.sp2p.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a scrollable view T. Pulling down when T is at its top, or up at its bottom in Mode.BOTH,
 * past the trigger distance and releasing starts a refresh: the indicator says so and the listener's
 * onPullDownToRefresh / onPullUpToRefresh runs. The caller ends it with onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {PULL_FROM_START, BOTH}

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final TextView mHeader, mFooter;
    /**
     * mTouchSlop is the system's minimum drag before a pull counts; mTrigger is the pull distance
     * past which releasing refreshes.
     */
    private final int mTouchSlop, mTrigger;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    /**
     * Set by startRefresh and cleared by onRefreshComplete; while true, checkPull starts no pull
     * in either direction.
     */
    private boolean mRefreshing;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mPull;
    /**
     * Y of the last ACTION_DOWN, recorded in whichever of the two touch handlers sees it; every dy
     * is measured from here.
     */
    private float mStartY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60dp in pixels, e.g. 180px at density 3.
        mTrigger = (int) (60 * getResources().getDisplayMetrics().density);
        // Runs inside the super constructor, so an override must not depend on the subclass's own
        // fields being set yet.
        mRefreshableView = createRefreshableView(context);
        View header = indicator(context), footer = indicator(context);
        // The casts rely on indicator() returning a FrameLayout whose child 0 is the TextView.
        mHeader = (TextView) ((FrameLayout) header).getChildAt(0);
        mFooter = (TextView) ((FrameLayout) footer).getChildAt(0);
        // Height 0 with weight 1 gives the child all the height the indicators leave over.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addIndicators(mRefreshableView, header, footer);
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Puts the indicators above and below the refreshable view. */
    protected void addIndicators(T view, View header, View footer) {
        // Index 0 puts the header ahead of the refreshable view added in the constructor; the
        // footer goes after it.
        addView(header, 0);
        addView(footer);
    }

    /** A container whose only child, the indicator text, is gone while idle. */
    private static View indicator(Context context) {
        FrameLayout box = new FrameLayout(context);
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setMinHeight((int) (44 * context.getResources().getDisplayMetrics().density));
        tv.setVisibility(GONE);
        box.addView(tv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return box;
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /** Shows the refreshing header and runs onPullDownToRefresh, as a pull-down would. */
    public void setRefreshing() {
        startRefresh(1);
    }

    /**
     * Also used for a cancelled or too-short release, which hides the indicators and lets the next
     * drag start a pull.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        mPull = 0;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    /**
     * A positive direction uses the header and onPullDownToRefresh, any other the footer and
     * onPullUpToRefresh. mRefreshing is set before the listener runs, so a listener that calls
     * onRefreshComplete at once hides the indicator again.
     */
    private void startRefresh(int direction) {
        mRefreshing = true;
        TextView tv = direction > 0 ? mHeader : mFooter;
        tv.setText(direction > 0 ? "正在刷新…" : "正在加载…");
        tv.setVisibility(VISIBLE);
        if (mListener != null) {
            if (direction > 0) mListener.onPullDownToRefresh(this);
            else mListener.onPullUpToRefresh(this);
        }
    }

    /** Decides from the drag so far whether a pull starts; returns true while pulling. */
    private boolean checkPull(float dy) {
        // The direction is fixed when dy first passes the slop and is kept for the rest of the
        // gesture even if dy changes sign. With a slop of 16px, dy 20 at the top gives 1. A pull
        // up needs Mode.BOTH.
        if (mPull == 0 && !mRefreshing) {
            if (dy > mTouchSlop && isReadyForPullStart()) mPull = 1;
            else if (dy < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) mPull = -1;
        }
        return mPull != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // ACTION_DOWN is never intercepted, so children still get taps and ordinary scrolls; from
        // the move where checkPull holds, the rest of the gesture goes to onTouchEvent.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mStartY = e.getY();
            return false;
        }
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && checkPull(e.getY() - mStartY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float dy = e.getY() - mStartY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = e.getY();
                // Reached when no child took the down; returning true keeps the rest of the
                // gesture coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (checkPull(dy)) {
                    // With mTrigger 120px, dy 150 shows the release text and dy 100 the pull text.
                    boolean past = Math.abs(dy) > mTrigger;
                    TextView tv = mPull > 0 ? mHeader : mFooter;
                    tv.setText(mPull > 0 ? (past ? "松开刷新" : "下拉刷新") : (past ? "松开加载更多" : "上拉加载更多"));
                    tv.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPull != 0) {
                    // Only an ACTION_UP past the trigger refreshes. mPull is then reset, but
                    // mRefreshing stays set, which blocks new pulls until onRefreshComplete.
                    if (e.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > mTrigger) startRefresh(mPull);
                    else onRefreshComplete();
                    mPull = 0;
                }
                return true;
        }
        return false;
    }

    static boolean isFirstItemVisible(AbsListView view) {
        // Ready when there is nothing to scroll (no rows or no child views), or when position 0 is
        // shown with its top at or below the top padding.
        View first = view.getChildAt(0);
        return view.getCount() == 0 || first == null
                || view.getFirstVisiblePosition() == 0 && first.getTop() >= view.getPaddingTop();
    }

    static boolean isLastItemVisible(AbsListView view) {
        // Mirror of isFirstItemVisible: the last position must be shown with its bottom at or
        // above the bottom padding edge.
        View last = view.getChildAt(view.getChildCount() - 1);
        return view.getCount() == 0 || last == null || view.getLastVisiblePosition() == view.getCount() - 1
                && last.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }
}
