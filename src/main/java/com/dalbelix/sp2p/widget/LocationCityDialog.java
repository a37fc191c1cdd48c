/*
 * Single-wheel picker over LocationEntity items that shows city names, built on the inherited
 * SingleWheelDialog wheel and fields. setupView() installs an adapter reading getCity_name() and
 * moves the wheel to the entry whose city name matches the starting text. It keeps currentText
 * synced with the wheel after every change and at the end of each scroll. Confirming hands the
 * selected city name to onClickListener and then dismisses; cancelling just dismisses.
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

public class LocationCityDialog extends SingleWheelDialog {

    private List<LocationEntity> datas;

    private MemberTextAdapter memberTextAdapter;

    /**
     * Text comes from getCity_name(); the List<?> accepted by the base adapter is cast back to
     * LocationEntity.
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
            return datas.get(index).getCity_name();
        }

    }


    /**
     * currentText names the city to start on and must be non-null, since getItem calls equals on
     * it.
     */
    public LocationCityDialog(Activity context, List<LocationEntity> datas,
                              String currentText) {
        super(context, datas, currentText);
        this.datas = datas;
        this.currentText = currentText;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // getItem(currentText) seeds both the adapter's current item and the wheel position,
        // keeping the highlight and the selection at the same index.
        memberTextAdapter = new MemberTextAdapter(context, datas,
                getItem(currentText), maxsize, minsize);
        mWheelView.setViewAdapter(memberTextAdapter);
        // Taking textViews from this adapter lets setTextviewSize resize exactly the views it
        // built.
        textViews = memberTextAdapter.getTextViews();
        mWheelView.setCurrentItem(getItem(currentText));
        setTextviewSize(currentText);
        // The change listener and the scroll-finish listener do the same work, so currentText
        // holds the centred city whether the wheel was tapped or dragged.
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
     * Returns the index of the first city whose name equals txt. A missing name falls back to 0,
     * and repeated names resolve to the earliest one.
     */
    public int getItem(String txt) {
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            if (txt.equals(datas.get(i).getCity_name())) {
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
                // onClickListener runs only when both it and currentText are non-null, and dismiss
                // happens on every confirm.
                if (onClickListener != null && currentText != null) {
                    onClickListener.onClick(currentText);
                }
                dismiss();
                break;
        }
    }

}
