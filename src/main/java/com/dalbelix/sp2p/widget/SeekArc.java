/*
 * Draws a grey 270-degree track, an orange arc up to the progress and, while enabled, a round
 * thumb at the arc's end. The drawing fits the largest square at the view's top-left. onDraw sets
 * the oval that onTouchEvent later uses to turn a touch position into an angle and then into
 * progress, so touches are read against the size from the last draw.
 */
package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 270-degree arc with a thumb at the progress (0..100). While enabled the thumb can be dragged
 * along the arc; a disabled arc only shows the progress.
 */
public class SeekArc extends View {

    /**
     * Angles are in degrees, clockwise from 3 o'clock; 135 plus 270 leaves the 90-degree gap
     * centred at the bottom.
     */
    private static final float START = 135, SWEEP = 270;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * The thumb radius is also the inset of the oval, so a thumb at any point of the arc stays
     * inside the square.
     */
    private final float thumb;
    private int progress;

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumb = 6 * density;
        paint.setStrokeWidth(3 * density);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A disabled arc returns false, so its touches go to the views behind it and to the
        // parent.
        if (!isEnabled()) return false;
        // atan2 gives the touch angle around the oval's centre in degrees, from -180 to 180,
        // clockwise on screen because y grows downward.
        double angle = Math.toDegrees(Math.atan2(e.getY() - oval.centerY(), e.getX() - oval.centerX()));
        // Shifts the angle so that the arc start is 0; adding 720 keeps it positive before the
        // modulo. A touch straight right of the centre (0 degrees) gives (0 - 135 + 720) % 360 =
        // 225, so progress becomes round(225 * 100 / 270) = 83.
        float onArc = (float) ((angle - START + 720) % 360);
        // Angles above 270 fall in the bottom gap and leave the progress unchanged, but the touch
        // is still consumed.
        if (onArc <= SWEEP) {
            setProgress(Math.round(onArc * 100 / SWEEP));
        }
        // Stops a scrolling parent from taking over the drag while the thumb is moving.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        oval.set(thumb, thumb, size - thumb, size - thumb);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawArc(oval, START, SWEEP, false, paint);
        paint.setColor(Color.parseColor("#FF8A00"));
        // end is the absolute angle of the progress point; 50 gives 135 + 270 * 50 / 100 = 270,
        // straight up.
        float end = START + SWEEP * progress / 100;
        canvas.drawArc(oval, START, end - START, false, paint);
        if (isEnabled()) {
            // The thumb's centre is the point on the oval's edge at angle end, found from the
            // cosine and sine of that angle times the radii.
            double rad = Math.toRadians(end);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(oval.centerX() + (float) Math.cos(rad) * oval.width() / 2,
                    oval.centerY() + (float) Math.sin(rad) * oval.height() / 2, thumb, paint);
        }
    }
}
