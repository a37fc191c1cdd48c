/*
 * A list-row view for one discount entry: it inflates item_my_discount into itself and exposes the
 * child views as public fields for callers to fill. It implements Checkable by delegating every
 * call to the inner CheckBox, so checked state set on the row, as a ListView in choice mode does,
 * reaches the box. initView also groups the text views into orange and gray lists so callers can
 * recolour each group in one loop.
 */
package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.R;

import java.util.ArrayList;

public class MyDiscountItemView extends LinearLayout implements Checkable {
    public LinearLayout left_layout;
    public LinearLayout right_layout;
    public CheckBox checkBox;

    public TextView amountUnitTv;
    public TextView amountTv;
    public TextView sourceTypeTv;
    public LinearLayout realDiscountItem;
    public TextView endDateTv;
    public TextView sourceTv;
    public TextView conditionTv;
    public TextView periodTv;

    public ArrayList<TextView> grayViews;
    public ArrayList<TextView> orangeViews;

    /**
     * All three constructors go through initView, so the row is built the same way whether it is
     * inflated from XML or created in code.
     */
    public MyDiscountItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public MyDiscountItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyDiscountItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, the layout's children are added under this LinearLayout and the
        // returned view is the row itself, so the findViewById lookups search the inflated tree.
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_my_discount, this, true);

        checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        sourceTv = (TextView) view.findViewById(R.id.sourceTv);
        amountTv = (TextView) view.findViewById(R.id.amountTv);
        sourceTypeTv = (TextView) view.findViewById(R.id.sourceTypeTv);
        conditionTv = (TextView) view.findViewById(R.id.conditionTv);
        endDateTv = (TextView) view.findViewById(R.id.endDateTv);
        realDiscountItem = (LinearLayout) view.findViewById(R.id.realDiscountItem);
        periodTv = (TextView) view.findViewById(R.id.periodTv);
        amountUnitTv = (TextView) view.findViewById(R.id.amountUnitTv);
        left_layout = (LinearLayout) view.findViewById(R.id.left_layout);
        right_layout = (LinearLayout) view.findViewById(R.id.right_layout);

        // The orange group holds amount, unit, source type and end date (four views); the gray
        // group holds source, condition and period (three views). Membership is fixed at
        // construction.
        orangeViews = new ArrayList<TextView>();
        grayViews = new ArrayList<TextView>();
        orangeViews.add(amountTv);
        orangeViews.add(amountUnitTv);
        orangeViews.add(sourceTypeTv);
        orangeViews.add(endDateTv);

        grayViews.add(sourceTv);
        grayViews.add(conditionTv);
        grayViews.add(periodTv);

    }

    /**
     * The checked state lives only in checkBox; the row keeps no flag of its own.
     */
    @Override
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void toggle() {
        checkBox.toggle();
    }
}
