/*
 * Single-wheel picker over a list of BankEntity that shows each bank's name, built on
 * SingleWheelDialog's inherited wheel, text views and listener fields. setupView() attaches an
 * adapter over the list and starts the wheel on the entry whose name equals the initial text.
 * Change and scroll-finish listeners then keep currentText equal to the name under the wheel. The
 * confirm button passes that name to onClickListener and dismisses; cancel only dismisses.
 */
package com.dalbelix.sp2p.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.WheelTextAdapter;
import com.dalbelix.sp2p.entites.BankEntity;
import com.dalbelix.sp2p.widget.wheelView.WheelView;
import com.dalbelix.sp2p.widget.wheelView.view.OnWheelChangedListener;
import com.dalbelix.sp2p.widget.wheelView.view.OnWheelScrollListener;

import java.util.List;

public class BankSelectDialog extends SingleWheelDialog {

    private List<BankEntity> datas;

    private MemberTextAdapter memberTextAdapter;

    /**
     * Adapter whose item text is each entity's getName(); the list arrives as List<?> for the base
     * adapter and is cast back to BankEntity here.
     */
    private class MemberTextAdapter extends WheelTextAdapter {

        List<BankEntity> datas;


        protected MemberTextAdapter(Context context, List<?> datas,
                                    int currentItem, int maxsize, int minsize) {
            super(context, datas, currentItem, maxsize, minsize);
            this.datas = (List<BankEntity>) datas;

        }

        @Override
        protected CharSequence getItemText(int index) {
            return datas.get(index).getName();
        }

    }


    /**
     * currentText is the bank name to preselect. It must not be null, because setupView passes it
     * to getItem, which calls txt.equals.
     */
    public BankSelectDialog(Activity context, List<BankEntity> datas,
                            String currentText) {
        super(context, datas, currentText);
        this.datas = datas;
        this.currentText = currentText;


    }

    @Override
    protected void setupView() {
        super.setupView();
        // The same index goes to the adapter and to setCurrentItem so they agree; with names [A,
        // B, C] and currentText "B", both get 1.
        memberTextAdapter = new MemberTextAdapter(context, datas,
                getItem(currentText), maxsize, minsize);
        mWheelView.setViewAdapter(memberTextAdapter);
        // textViews comes from the adapter so setTextviewSize restyles the entries that this
        // adapter created.
        textViews = memberTextAdapter.getTextViews();
        mWheelView.setCurrentItem(getItem(currentText));
        setTextviewSize(currentText);
        // Both listeners re-read the wheel's current item, so taps and drags both update
        // currentText; the cast holds because getName() supplies the item text.
        mWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                currentText = (String) memberTextAdapter.getItemText(wheel
                        .getCurrentItem());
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
     * Linear search for the first name equal to txt: with duplicate names the first one wins, and
     * an unknown name returns 0, which preselects the first bank.
     */
    public int getItem(String txt) {
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            if (txt.equals(datas.get(i).getName())) {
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
                // The listener is called only when both it and currentText are set, and the dialog
                // closes either way.
                if (onClickListener != null && currentText != null) {
                    onClickListener.onClick(currentText);
                }
                dismiss();
                break;
        }
    }

}
