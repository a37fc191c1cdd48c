// Stand-in for the com.ant.liao GifView library (an animated-GIF view, not served by any registry).
// Written from its one caller (AlertProDialog): it shows the given image, still, at the given size.
package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

    /** How the library shows a GIF while decoding; the stand-in shows a still image, so every type shows it at once. */
    public enum GifImageType {
        COVER
    }

    private GifImageType imageType = GifImageType.COVER;
    private int showWidth = -1;
    private int showHeight = -1;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImage(int resId) {
        setImageResource(resId);
    }

    public void setShowDimension(int width, int height) {
        showWidth = width;
        showHeight = height;
        requestLayout();
    }

    public void setGifImageType(GifImageType type) {
        imageType = type;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (showWidth > 0 && showHeight > 0) setMeasuredDimension(showWidth, showHeight);
        else super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
