/*
 * Draws a grey 270-degree track and a red arc over the first progress percent of it, inside the
 * largest square that fits at the view's top-left. It also draws the whole-number percentage in
 * the gap at the bottom. setProgress clamps the value and redraws, and onDraw rebuilds the
 * geometry from the current size on every pass.
 */
package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 270-degree arc showing a progress of 0..100 with the percentage in its bottom opening (the middle is left to
 * the text laid over it). setProgress is
 * also the "progress" property an ObjectAnimator drives.
 */
public class ArcProgressbar extends View {

    /**
     * Angles are in degrees, clockwise from 3 o'clock. Starting at 135 and sweeping 270 ends at
     * 405, which is 45, so the 90-degree gap is centred on the bottom.
     */
    private static final float START = 135, SWEEP = 270;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public ArcProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * density);
        textPaint.setColor(Color.parseColor("#E8473A"));
    }

    public void setProgress(float progress) {
        // Clamped to 0..100, so 150 draws a full arc and -5 an empty one.
        this.progress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke width so the stroke's outer edge touches the square
        // instead of being clipped; a 6 dp stroke at density 2 is 12 px, so the inset is 6 px.
        float half = arcPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set(half, half, size - half, size - half);
        arcPaint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawArc(oval, START, SWEEP, false, arcPaint);
        arcPaint.setColor(Color.parseColor("#E8473A"));
        // The sweep scales with progress: 40 gives 270 * 40 / 100 = 108 degrees, drawn from 135.
        canvas.drawArc(oval, START, SWEEP * progress / 100, false, arcPaint);
        // The text is centred horizontally on the arc. Its centre sits 0.42 of the oval height
        // below the oval's centre, in the bottom gap, and half of ascent plus descent is
        // subtracted so the glyphs are centred there. The int cast drops the fraction, so 99.9
        // shows as 99%.
        canvas.drawText((int) progress + "%", oval.centerX(), oval.centerY() + oval.height() * 0.42f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
