/*
 * Draws a filled circle centred in the view, its radius half the shorter side, and writes the
 * content description over it in white; updateState swaps the fill colour and redraws.
 */
package com.dranelio.ios.iphonex.apple.control.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A switch drawn as a circle filled in its state's colour, named by its content description.
 */
public class CircleView extends View {

    public int mColor = 0x33ffffff;
    public Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void updateState(int color) {
        mColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        mPaint.setColor(mColor);
        canvas.drawCircle(x, y, Math.min(x, y), mPaint);
        mPaint.setColor(Color.WHITE);
        // Text size and baseline offset scale with half the width: in a 90-pixel view the size is
        // 15 and the baseline sits 5 pixels below centre.
        mPaint.setTextSize(x / 3);
        canvas.drawText(String.valueOf(getContentDescription()), x, y + x / 9, mPaint);
    }
}
