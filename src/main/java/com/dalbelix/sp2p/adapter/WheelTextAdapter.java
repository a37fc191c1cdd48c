package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Text rows for a WheelView. The row at currentItem starts at maxsize, the others at minsize; every
 * row made is kept in getTextViews() so a dialog can resize them as the selection moves.
 */
public abstract class WheelTextAdapter {
    protected Context context;
    private List<?> datas;
    private int currentItem, maxsize, minsize;
    private ArrayList<View> views = new ArrayList<View>();

    protected WheelTextAdapter(Context context, List<?> datas, int currentItem, int maxsize, int minsize) {
        this.context = context;
        this.datas = datas;
        this.currentItem = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    protected abstract CharSequence getItemText(int index);

    public int getItemsCount() {
        return datas.size();
    }

    public View getItem(int index) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine();
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setText(getItemText(index));
        tv.setTextSize(index == currentItem ? maxsize : minsize);
        views.add(tv);
        return tv;
    }

    public ArrayList<View> getTextViews() {
        return views;
    }
}
