/*
 * Fills the single-wheel dialog with a plain list of strings. setupView puts the wheel on the item
 * matching currentText, or on the first item when there is no match. Each wheel change writes the
 * item under the wheel into currentText and enlarges that row, and the base class's sure button
 * hands currentText back.
 */
package com.dalbelix.sp2p.widget;

import android.app.Activity;
import android.content.Context;

import com.dalbelix.sp2p.adapter.WheelTextAdapter;
import com.dalbelix.sp2p.widget.wheelView.WheelView;
import com.dalbelix.sp2p.widget.wheelView.view.OnWheelChangedListener;

import java.util.List;

/**
 * Single-wheel picker over plain strings; confirm hands back the string under the wheel.
 */
public class BankWheelDialog extends SingleWheelDialog {

    /**
     * The base class does not keep the list, so it is stored here for TextAdapter and the change
     * listener to read.
     */
    private List<String> datas;

    private class TextAdapter extends WheelTextAdapter {

        TextAdapter(Context context, int currentItem) {
            // Reads the outer datas field, which is set after super() returns and before setupView
            // runs when the dialog is first shown.
            super(context, datas, currentItem, maxsize, minsize);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return datas.get(index);
        }
    }

    public BankWheelDialog(Activity context, List<String> datas, String currentText) {
        super(context, datas, currentText);
        this.datas = datas;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // indexOf gives -1 when currentText is null or not in the list; max turns that into the
        // first item, while currentText itself stays as it is until the wheel moves.
        int current = Math.max(datas.indexOf(currentText), 0);
        TextAdapter textAdapter = new TextAdapter(context, current);
        mWheelView.setViewAdapter(textAdapter);
        // textViews must come from this adapter before setTextviewSize runs, because that method
        // sizes the rows by comparing their text with currentText.
        textViews = textAdapter.getTextViews();
        mWheelView.setCurrentItem(current);
        setTextviewSize(currentText);
        mWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the wheel's current item instead of newValue; this text is what the sure
                // button will pass to the listener.
                currentText = datas.get(wheel.getCurrentItem());
                setTextviewSize(currentText);
            }
        });
    }
}
