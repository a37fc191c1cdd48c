package com.dalbelix.sp2p.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.widget.wheelView.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with one wheel and cancel/sure buttons. The view is built by setupView() when the
 * dialog is first shown, so subclasses can keep their data after super(); they give the wheel its
 * adapter there and keep currentText on the text under the wheel. Sure hands currentText to the
 * listener set at that moment.
 */
public abstract class SingleWheelDialog extends Dialog implements View.OnClickListener {

    protected Activity context;
    protected String currentText;
    protected WheelView mWheelView;
    protected ArrayList<View> textViews = new ArrayList<View>();
    protected int maxsize = 18;
    protected int minsize = 14;
    protected OnItemClickListener onClickListener;

    public interface OnItemClickListener {
        void onClick(String currentText);
    }

    public SingleWheelDialog(Activity context, List<?> datas, String currentText) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.currentText = currentText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
    }

    protected void setupView() {
        setContentView(R.layout.dialog_single_wheel);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWheelView = (WheelView) findViewById(R.id.wheel_view);
        findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);
        findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
    }

    /** The row showing currentText gets maxsize, every other row minsize. */
    public void setTextviewSize(String currentText) {
        for (View view : textViews) {
            TextView tv = (TextView) view;
            tv.setTextSize(tv.getText().toString().equals(currentText) ? maxsize : minsize);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_myinfo_cancel:
                dismiss();
                break;
            case R.id.btn_myinfo_sure:
                if (onClickListener != null && currentText != null) {
                    onClickListener.onClick(currentText);
                }
                dismiss();
                break;
        }
    }
}
