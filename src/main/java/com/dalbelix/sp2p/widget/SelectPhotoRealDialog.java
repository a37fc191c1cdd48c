package com.dalbelix.sp2p.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dalbelix.sp2p.R;

/**
 * Bottom dialog asking where a photo comes from. A tap closes it and tells the listener whether
 * to take a photo with the camera or pick one from the gallery; cancel only closes it.
 */
public class SelectPhotoRealDialog extends Dialog implements View.OnClickListener {

    public interface OnSelectListener {
        void onTakePhoto();

        void onPickPhoto();
    }

    private final OnSelectListener listener;

    public SelectPhotoRealDialog(Context context, OnSelectListener listener) {
        super(context, R.style.AlertDialogStyle);
        this.listener = listener;
        setContentView(R.layout.dialog_select_photo);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_pick_photo).setOnClickListener(this);
        findViewById(R.id.btn_photo_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.btn_take_photo) {
            listener.onTakePhoto();
        } else if (v.getId() == R.id.btn_pick_photo) {
            listener.onPickPhoto();
        }
    }
}
