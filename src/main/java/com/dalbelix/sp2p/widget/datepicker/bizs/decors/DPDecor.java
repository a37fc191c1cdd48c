package com.dalbelix.sp2p.widget.datepicker.bizs.decors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws day decorations into the day's cell rect: drawDecorBG on the days DPCManager marks, drawDecorTR
 * on the other past days of the month.
 */
public abstract class DPDecor {
    public abstract void drawDecorBG(Canvas canvas, Rect rect, Paint paint);

    public abstract void drawDecorTR(Canvas canvas, Rect rect, Paint paint);
}
