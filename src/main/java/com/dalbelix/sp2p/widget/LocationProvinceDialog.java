/*
 * Single-wheel picker over LocationEntity items that shows province names, on top of
 * SingleWheelDialog's inherited wheel and fields. setupView() installs an adapter reading
 * getProv_name(), starts the wheel at the province matching the given text, and keeps currentText
 * updated on wheel changes and when scrolling stops. The confirm button reports the selected
 * province name to onClickListener before closing; cancel closes without reporting.
 */
package com.dalbelix.sp2p.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.WheelTextAdapter;
import com.dalbelix.sp2p.entites.LocationEntity;
import com.dalbelix.sp2p.widget.wheelView.WheelView;
import com.dalbelix.sp2p.widget.wheelView.view.OnWheelChangedListener;
import com.dalbelix.sp2p.widget.wheelView.view.OnWheelScrollListener;

import java.util.List;

public class LocationProvinceDialog extends SingleWheelDialog {

    private List<LocationEntity> datas;

    private MemberTextAdapter memberTextAdapter;

    /**
     * Item text is getProv_name(); the list is cast from List<?> back to LocationEntity for typed
     * access.
     */
    private class MemberTextAdapter extends WheelTextAdapter {

        List<LocationEntity> datas;


        protected MemberTextAdapter(Context context, List<?> datas,
                                    int currentItem, int maxsize, int minsize) {
            super(context, datas, currentItem, maxsize, minsize);
            this.datas = (List<LocationEntity>) datas;

        }

        @Override
        protected CharSequence getItemText(int index) {
            return datas.get(index).getProv_name();
        }

    }


    /**
     * currentText is the province to preselect and must not be null, because getItem compares with
     * txt.equals.
     */
    public LocationProvinceDialog(Activity context,
                                  List<LocationEntity> datas, String currentText) {
        super(context, datas, currentText);
        this.datas = datas;
        this.currentText = currentText;

    }

    @Override
    protected void setupView() {
        super.setupView();
        // One index from getItem feeds both the adapter's current item and setCurrentItem; for
        // provinces [X, Y, Z] and text "Z", both receive 2.
        memberTextAdapter = new MemberTextAdapter(context, datas,
                getItem(currentText), maxsize, minsize);
        mWheelView.setViewAdapter(memberTextAdapter);
        // The adapter's own text views are kept so setTextviewSize can restyle them as the
        // selection moves.
        textViews = memberTextAdapter.getTextViews();
        mWheelView.setCurrentItem(getItem(currentText));
        setTextviewSize(currentText);
        // Re-reading getCurrentItem in both listeners keeps currentText right after taps and after
        // drags settle.
        mWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                currentText = (String) memberTextAdapter
                        .getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText);
            }
        });
        mWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                currentText = (String) memberTextAdapter.getItemText(wheel
                        .getCurrentItem());
                setTextviewSize(currentText);
            }
        });


    }

    /**
     * Scans in order and returns the first matching province index. When nothing matches it
     * returns 0, so the wheel starts on the first province.
     */
    public int getItem(String txt) {
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            if (txt.equals(datas.get(i).getProv_name())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_myinfo_cancel:
                dismiss();
                break;
            case R.id.btn_myinfo_sure:
                // The name is reported only if a listener and a current text exist; the dialog is
                // dismissed in every case.
                if (onClickListener != null && currentText != null) {
                    onClickListener.onClick(currentText);
                }
                dismiss();
                break;
        }
    }

}
