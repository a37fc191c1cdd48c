/*
 * Sets the gesture password by having the user draw it twice. PatternView turns one touch stroke
 * into a string of dot digits and hands it to onPatternDrawn through its listener. The activity
 * keeps the first accepted drawing in firstPattern and compares the second drawing to it. On a
 * match, the pattern is saved through the application's LockPatternUtils, a toast is shown,
 * MainActivity opens and this screen finishes. A drawing that is too short or does not match
 * updates the tip text and waits for another stroke.
 */
package com.dalbelix.sp2p.ui.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.utils.T;

/**
 * 设置手势密码：绘制两次一致后保存，进入首页
 */
public class CreateGesturePasswordActivity extends BaseActivity {

    /**
     * Pattern length equals the number of dots visited, because each dot is appended at most once.
     */
    private static final int MIN_DOTS = 4;
    /**
     * Null until a first drawing is accepted, and reset to null on a mismatch, so the user starts
     * over from the first drawing.
     */
    private String firstPattern;
    private TextView mTipTxt;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_create_gesture_password;
    }

    @Override
    protected void initView() {
        titleManager.setTitleTxt(R.string.gesture_title);
        mTipTxt = find(R.id.gesture_tip);
        PatternView patternView = find(R.id.gesture_pattern);
        patternView.listener = new PatternView.Listener() {
            @Override
            public void onPattern(String pattern) {
                onPatternDrawn(pattern);
            }
        };
    }

    private void onPatternDrawn(String pattern) {
        // A short drawing is rejected without touching firstPattern, so a too-short second attempt
        // keeps the first drawing.
        if (pattern.length() < MIN_DOTS) {
            mTipTxt.setText(R.string.gesture_too_short);
        } else if (firstPattern == null) {
            firstPattern = pattern;
            mTipTxt.setText(R.string.gesture_again);
        } else if (!firstPattern.equals(pattern)) {
            firstPattern = null;
            mTipTxt.setText(R.string.gesture_mismatch);
        } else {
            app.getLockPatternUtils().saveLockPattern(pattern);
            T.showShort(context, getString(R.string.gesture_saved));
            UiManager.switcher(context, MainActivity.class);
            finish();
        }
    }

    /** A 3x3 grid of dots; a stroke through them gives the dot indexes (0-8) in order. */
    public static class PatternView extends View {
        interface Listener {
            void onPattern(String pattern);
        }

        /**
         * Set by the activity in initView. onTouchEvent calls it without a null check, so it must
         * be set before a stroke ends.
         */
        Listener listener;
        /**
         * Digits of the visited dots in stroke order, each digit at most once. It is emptied on
         * touch-down and again after reporting.
         */
        private final StringBuilder path = new StringBuilder();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public PatternView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setStrokeWidth(8);
        }

        private float cx(int i) {
            // Columns sit at 1/6, 3/6 and 5/6 of the width. Example: for i=5, the column is 5%3=2,
            // giving (2*2+1)/6 = 5/6 of the width, and cy uses the row 5/3=1, giving 3/6 of the
            // height.
            return getWidth() * (i % 3 * 2 + 1) / 6f;
        }

        private float cy(int i) {
            return getHeight() * (i / 3 * 2 + 1) / 6f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Dots are drawn with a radius of 1/16 of the shorter side. The hit radius in
            // onTouchEvent is 1/8, twice the drawn size.
            float r = Math.min(getWidth(), getHeight()) / 16f;
            paint.setColor(Color.rgb(0xE8, 0x47, 0x3A));
            // Lines between consecutive visited dots are drawn before the circles, so the circles
            // cover the line ends.
            for (int k = 1; k < path.length(); k++) {
                int a = path.charAt(k - 1) - '0', b = path.charAt(k) - '0';
                canvas.drawLine(cx(a), cy(a), cx(b), cy(b), paint);
            }
            for (int i = 0; i < 9; i++) {
                // Visited dots are red and all others gray.
                paint.setColor(path.indexOf("" + i) >= 0 ? Color.rgb(0xE8, 0x47, 0x3A) : Color.GRAY);
                canvas.drawCircle(cx(i), cy(i), r, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            // A new touch discards any partial path.
            if (e.getAction() == MotionEvent.ACTION_DOWN) path.setLength(0);
            float r = Math.min(getWidth(), getHeight()) / 8f;
            for (int i = 0; i < 9; i++) {
                // Every event, whether down, move or up, tests its position against all nine dots.
                // A dot within the hit radius is appended only if it is not already in the path.
                if (Math.hypot(e.getX() - cx(i), e.getY() - cy(i)) < r && path.indexOf("" + i) < 0) path.append(i);
            }
            // The path is cleared before the callback, so the next stroke starts empty. Even a
            // one-dot stroke is reported, and onPatternDrawn rejects it.
            if (e.getAction() == MotionEvent.ACTION_UP && path.length() > 0) {
                String pattern = path.toString();
                path.setLength(0);
                listener.onPattern(pattern);
            }
            // The view redraws after every event so the stroke follows the finger.
            invalidate();
            return true;
        }
    }
}
