/*
 * Draws a track with two thumbs and maps touch x positions to values in 0..maxValue and back,
 * leaving a radius-wide margin at each end so the thumb circles fit. Touches move the thumb picked
 * on ACTION_DOWN and are clamped on each move, while the setters store values as given. A red line
 * marks the video position.
 */
package com.ralrilor.couverter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that pick a slice of 0..max. Every change of either thumb, by a setter or
 * a drag, is reported to the listener with both values. While the video plays its position is
 * shown and the thumbs are blocked.
 */
public class VideoSliceSeekBar extends View {

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    private static final int SELECT_THUMB_NONE = 0;
    private static final int SELECT_THUMB_LEFT = 1;
    private static final int SELECT_THUMB_RIGHT = 2;

    private SeekBarChangeListener scl;
    private int maxValue = 100;
    /**
     * Minimum gap kept between thumbs when dragging; at 0 the thumbs can meet and the slice is
     * empty.
     */
    private int progressMinDiff;
    private int leftProgress;
    private int rightProgress;
    private int selectedThumb = SELECT_THUMB_NONE;
    private int videoProgress;
    private boolean isVideoStatusDisplay;
    /**
     * When true every touch is consumed without change; videoPlayingProgress sets it.
     */
    private boolean blocked;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener scl) {
        this.scl = scl;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    public void setLeftProgress(int progress) {
        this.leftProgress = progress;
        notifySeekBarValueChanged();
    }

    public void setRightProgress(int progress) {
        this.rightProgress = progress;
        notifySeekBarValueChanged();
    }

    public int getLeftProgress() {
        return this.leftProgress;
    }

    public int getRightProgress() {
        return this.rightProgress;
    }

    public int getSelectedThumb() {
        return this.selectedThumb;
    }

    public void setSliceBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void videoPlayingProgress(int progress) {
        this.isVideoStatusDisplay = true;
        this.videoProgress = progress;
        this.blocked = true;
        invalidate();
    }

    /**
     * Hides the marker only; touches stay blocked until setSliceBlocked(false) is called.
     */
    public void removeVideoStatusThumb() {
        this.isVideoStatusDisplay = false;
        invalidate();
    }

    private void notifySeekBarValueChanged() {
        if (this.scl != null) {
            this.scl.SeekBarValueChanged(this.leftProgress, this.rightProgress);
        }
        invalidate();
    }

    private float thumbRadius() {
        return getHeight() / 4f;
    }

    /**
     * With width 400 and height 40 the radius is 10, so progress 2,500 of max 10,000 lands at 10 +
     * 380 × 0.25 = 105; a max of 0 is treated as 1 to avoid dividing by zero.
     */
    private float toX(int progress) {
        float r = thumbRadius();
        return r + (getWidth() - 2 * r) * progress / (float) Math.max(this.maxValue, 1);
    }

    /**
     * The inverse of toX: x 105 gives round(95 × 10,000 / 380) = 2,500; x outside the margins
     * gives values outside 0..max, which onTouchEvent clamps.
     */
    private int toProgress(float x) {
        float r = thumbRadius();
        return Math.round((x - r) * this.maxValue / Math.max(getWidth() - 2 * r, 1));
    }

    /** A touch picks the nearer thumb; a drag keeps it in 0..max and the min difference apart. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.blocked) {
            return true;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb picked is the one on the touch's side of the midpoint between them;
                // when both thumbs sit at one spot, a touch left of it takes the left thumb and
                // any other the right.
                this.selectedThumb = x < (toX(this.leftProgress) + toX(this.rightProgress)) / 2
                        ? SELECT_THUMB_LEFT : SELECT_THUMB_RIGHT;
                return true;
            case MotionEvent.ACTION_MOVE:
                int progress = toProgress(x);
                if (this.selectedThumb == SELECT_THUMB_LEFT) {
                    // With min difference 1,000 and right at 4,000, a drag to 5,000 leaves left at
                    // 3,000.
                    this.leftProgress = Math.max(0, Math.min(progress, this.rightProgress - this.progressMinDiff));
                } else if (this.selectedThumb == SELECT_THUMB_RIGHT) {
                    this.rightProgress = Math.min(this.maxValue, Math.max(progress, this.leftProgress + this.progressMinDiff));
                }
                notifySeekBarValueChanged();
                return true;
            // UP and CANCEL release the thumb, so a later MOVE without a new DOWN changes nothing
            // but still notifies.
            default:
                this.selectedThumb = SELECT_THUMB_NONE;
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float left = toX(this.leftProgress);
        float right = toX(this.rightProgress);
        this.paint.setStrokeWidth(thumbRadius() / 2);
        this.paint.setColor(Color.LTGRAY);
        // Full track in gray first, then the slice and thumbs in blue on top, so the draw order
        // matters.
        canvas.drawLine(toX(0), y, toX(this.maxValue), y, this.paint);
        this.paint.setColor(Color.rgb(25, 118, 210));
        canvas.drawLine(left, y, right, y, this.paint);
        canvas.drawCircle(left, y, thumbRadius(), this.paint);
        canvas.drawCircle(right, y, thumbRadius(), this.paint);
        if (this.isVideoStatusDisplay) {
            this.paint.setColor(Color.rgb(211, 47, 47));
            float position = toX(this.videoProgress);
            canvas.drawLine(position, 0, position, getHeight(), this.paint);
        }
    }
}
