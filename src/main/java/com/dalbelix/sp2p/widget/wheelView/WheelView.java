/*
 * Holds one vertical LinearLayout of adapter rows, each itemHeight tall, and scrolls it by
 * translation. pos is the scroll offset in pixels; place() shifts the list so the row at pos sits
 * in the middle of the five slots. Drags change pos and call select(), which tells change
 * listeners only when the index really changes; scroll listeners are told when a drag starts and
 * when it ends. setViewAdapter must run before setCurrentItem, which reads the adapter.
 */
package com.dalbelix.sp2p.widget.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalbelix.sp2p.adapter.WheelTextAdapter;
import com.dalbelix.sp2p.widget.wheelView.view.OnWheelChangedListener;
import com.dalbelix.sp2p.widget.wheelView.view.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of adapter rows, five rows tall, the current row in the middle between two lines.
 * Dragging moves the rows and changes the current item as each row passes the middle; on release
 * the wheel settles on the current row. A tap without dragging selects the tapped row.
 */
public class WheelView extends ViewGroup {
    private static final int VISIBLE = 5;
    private final LinearLayout items;
    /**
     * 40dp in pixels; sets each row's height, the view's height (five rows) and the drag
     * threshold.
     */
    private final int itemHeight;
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private WheelTextAdapter adapter;
    private int currentItem;
    /**
     * pos runs from 0 to (count - 1) * itemHeight, and at rest it equals currentItem * itemHeight;
     * lastY is the previous touch Y used for move deltas.
     */
    private float pos, lastY;
    /**
     * True from the first move past the threshold until up or cancel; it tells a drag from a tap.
     */
    private boolean scrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        addView(items);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(2);
        setWillNotDraw(false);
    }

    public void setViewAdapter(WheelTextAdapter adapter) {
        this.adapter = adapter;
        items.removeAllViews();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            items.addView(adapter.getItem(i), new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // Re-clamps the current index against the new row count and positions the list. For
        // example, a current item of 7 with five rows becomes 4, and listeners hear 7 to 4.
        setCurrentItem(currentItem);
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Clamps into the row range; with zero rows the inner min gives -1 and the max lifts it to
        // 0.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        pos = index * itemHeight;
        select(index);
        place();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void select(int index) {
        // Repeating the current index notifies no one.
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener l : changingListeners) l.onChanged(this, old, index);
    }

    private void place() {
        // VISIBLE / 2 is 2. With itemHeight 80px and pos 240 (item 3), the translation is 160 -
        // 240 = -80, so item 3's top lands at 160, in the middle slot.
        items.setTranslationY(itemHeight * (VISIBLE / 2) - pos);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // An empty wheel returns false, so its touches go elsewhere.
        if (adapter == null || adapter.getItemsCount() == 0) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getY();
                // Keeps ancestors, such as a scrolling container, from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves under an eighth of a row (10px at 80px rows) do not start a drag, so the
                // release can still count as a tap.
                if (!scrolling && Math.abs(e.getY() - lastY) < itemHeight / 8f) return true;
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners) l.onScrollingStarted(this);
                }
                // Moving the finger down lowers pos and brings earlier rows to the middle; the
                // clamp keeps the first and last rows from passing the middle slot.
                pos = Math.max(0, Math.min(pos - (e.getY() - lastY), (adapter.getItemsCount() - 1) * itemHeight));
                lastY = e.getY();
                // The nearest row becomes current, e.g. pos 130 at 80px rows gives 1.625, which
                // rounds to 2.
                select(Math.round(pos / itemHeight));
                place();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    // Snaps the list onto the selected row.
                    pos = currentItem * itemHeight;
                    place();
                    for (OnWheelScrollListener l : scrollingListeners) l.onScrollingFinished(this);
                } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                    // The tapped slot is y / itemHeight, counted as an offset from the middle
                    // slot. For example, y 250 at 80px rows is slot 3, so the current item moves
                    // by +1; setCurrentItem clamps it.
                    setCurrentItem(currentItem + (int) (e.getY() / itemHeight) - VISIBLE / 2);
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        items.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The height is always five rows, whatever the parent's spec; the width is taken from the
        // spec.
        setMeasuredDimension(width, itemHeight * VISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        items.layout(0, 0, r - l, items.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the two lines framing the middle slot stay on top of the
        // rows.
        int top = itemHeight * (VISIBLE / 2);
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }
}
