package com.dalbelix.sp2p.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.dalbelix.sp2p.R;

/**
 * Countdown on a code button: disabled and showing the seconds left while it runs, then enabled
 * again with its old text.
 */
public class ButtonsCd extends CountDownTimer {

    private final TextView button;
    private final CharSequence text;

    public ButtonsCd(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(button.getContext().getString(R.string.widget_resend_in, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
    }
}
