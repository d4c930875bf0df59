/*
 * Holds a progress from 0 to mMax, drawn as a rounded track with a rounded fill rising from the
 * bottom. Touches map the finger's height to a progress, and every real change reaches the
 * listener with a flag saying whether the user made it. The public setProgress always reports
 * false for that flag. setHasPermissions changes only the fill colour.
 */
package com.dranelio.ios.iphonex.apple.control.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider filled from the bottom up to its progress; a drag moves it. Its fill is grey while the
 * writes it drives are not permitted.
 */
public class VerticalSeekBar extends View {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(VerticalSeekBar seekBar);

        void onStopTrackingTouch(VerticalSeekBar seekBar);
    }

    public int mMax = 100;
    public int mProgress;
    public boolean mHasPermissions = true;
    public OnSeekBarChangeListener mListener;
    public Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF mRect = new RectF();

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    public void setHasPermissions(boolean hasPermissions) {
        mHasPermissions = hasPermissions;
        invalidate();
    }

    /**
     * Clamps into 0..mMax and ignores an equal value, so the listener hears only real changes:
     * with mMax 100, a value of 130 becomes 100, and if the bar is already at 100 nothing is
     * reported.
     */
    private void setProgress(int progress, boolean fromUser) {
        progress = Math.max(0, Math.min(mMax, progress));
        if (progress != mProgress) {
            mProgress = progress;
            invalidate();
            if (mListener != null) {
                mListener.onProgressChanged(this, progress, fromUser);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the parent from intercepting the rest of this gesture, so the drag stays
                // with the bar.
                getParent().requestDisallowInterceptTouchEvent(true);
                mListener.onStartTrackingTouch(this);
                // fall through: the press already sets the progress
            case MotionEvent.ACTION_MOVE:
                // Height above the bottom edge as a share of the view: in a 200-pixel bar with
                // mMax 100, a touch at y 50 gives round(100 * 150 / 200) = 75; touches beyond the
                // ends are clamped by setProgress.
                setProgress(Math.round(mMax * (getHeight() - event.getY()) / getHeight()), true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mListener.onStopTrackingTouch(this);
                break;
        }
        // Consuming every event keeps the later move and up events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A quarter of the width rounds the corners of both the track and the fill.
        float r = getWidth() / 4f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(0x55ffffff);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        // The fill's top falls as progress rises: progress 25 of 100 in a 200-pixel view puts the
        // top at 150.
        mRect.top = getHeight() - getHeight() * mProgress / (float) mMax;
        mPaint.setColor(mHasPermissions ? Color.WHITE : Color.GRAY);
        canvas.drawRoundRect(mRect, r, r, mPaint);
    }
}
