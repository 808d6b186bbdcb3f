/*
 * Paints the view's background and then a grey rectangle whose width follows a fill fraction set
 * from outside. The rectangle is rebuilt from the current size on each draw, so a new fraction
 * shows on the next draw, since setFillPercent does not request one.
 */
package org.velreren.android.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ColorfillImageView extends ImageView {
    
    private float mPercent = 0.0f;
    private float paddingLeft;
    private float paddingRight;
    private float paddingTop = 2.0f;
    private float paddingBottom = 2.0f;

    public ColorfillImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ColorfillImageView(Context context) {
        super(context);
    }

    /**
     * The value is a fraction from 0 to 1, not 0 to 100, because onDraw uses 1 - percent as the
     * empty share of the fill span.
     */
    public void setFillPercent(float percent) {
        mPercent = percent;
    }

    public void setPadding(float left, float right, float top, float bottom) {
        paddingLeft = left;
        paddingRight = right;
        paddingTop = top;
        paddingBottom = bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Drawable bg = getBackground();
        bg.draw(canvas);

        // Fill grows from the right edge towards the left as the percent rises
        RectF rect = new RectF();
        int width = getWidth();
        // The left limit is 3/25 of the width and is recomputed on every draw. With width 250 it
        // is 30, so the span runs from 30 to 248, and a fill of 0.5 gives left = 30 + 0.5 * 218 =
        // 139.
        paddingLeft = (width * 3) / 25.0f;
        rect.left = paddingLeft
                + (1.0f - mPercent) * (width - 2 - paddingLeft);
        rect.right = width - 2;
        rect.top = paddingTop;
        rect.bottom = getHeight() - paddingBottom;

        Paint paint = new Paint();
        paint.setAlpha(254);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffb0b0b0);

        canvas.drawRect(rect, paint);
    }
}
