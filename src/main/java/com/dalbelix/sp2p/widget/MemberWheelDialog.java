package com.dalbelix.sp2p.widget;

import android.app.Activity;
import android.content.Context;

import com.dalbelix.sp2p.adapter.WheelTextAdapter;
import com.dalbelix.sp2p.entites.MemberDataInfo;
import com.dalbelix.sp2p.widget.wheelView.WheelView;
import com.dalbelix.sp2p.widget.wheelView.view.OnWheelChangedListener;

import java.util.List;

/**
 * Single-wheel picker over member-info options; shows and hands back each option's value text.
 */
public class MemberWheelDialog extends SingleWheelDialog {

    private List<MemberDataInfo> datas;

    private TextAdapter textAdapter;

    private class TextAdapter extends WheelTextAdapter {

        TextAdapter(Context context, int currentItem) {
            super(context, datas, currentItem, maxsize, minsize);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return datas.get(index).getValue();
        }
    }

    public MemberWheelDialog(Activity context, List<MemberDataInfo> datas, String currentText) {
        super(context, datas, currentText);
        this.datas = datas;
    }

    @Override
    protected void setupView() {
        super.setupView();
        int current = getItem(currentText);
        textAdapter = new TextAdapter(context, current);
        mWheelView.setViewAdapter(textAdapter);
        arrayList = textAdapter.getTestViews();
        mWheelView.setCurrentItem(current);
        setTextviewSize(currentText);
        mWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                currentText = (String) textAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText);
            }
        });
    }

    /** Index of the first option whose value is txt, else 0. */
    private int getItem(String txt) {
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getValue() != null && datas.get(i).getValue().equals(txt)) {
                return i;
            }
        }
        return 0;
    }
}
