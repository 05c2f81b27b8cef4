/*
 * Draws a vertical volume meter. It has an outlined column in the middle half of the width and a
 * square icon area, width by width, at the bottom. The fill rises from the bottom in proportion to
 * value out of max, and the volume icon is replaced by the mute icon when value is 0. onMeasure
 * stores the size and outline, and setValue redraws.
 */
package com.elverio.playerpro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class VolumeBar extends View {


    /**
     * volumeRect is the outline set in onMeasure. mRect1 is the fill, rebuilt on each draw.
     */
    private final Rect volumeRect = new Rect();
    private final Rect mRect1 = new Rect();
    private final Paint strokePaint = new Paint();
    private final Paint mPaint2 = new Paint();
    private final Paint mPaint3 = new Paint();
    private final Paint iconPaint;
    private int mMax;
    private int mVolume;
    private int mWidth, mHeight;
    private Bitmap volumeIcon;
    private Bitmap muteIcon;

    public VolumeBar(Context context) {
        this(context, null);
    }

    public VolumeBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VolumeBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet,defStyleAttr);
        strokePaint.setColor(0xFFFFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2f);
        mPaint2.setColor(0xFFFFFFFF);
        mPaint2.setStyle(Paint.Style.FILL);
        mPaint3.setColor(0xFFFFFFFF);
        mPaint3.setStyle(Paint.Style.STROKE);
        mPaint3.setStrokeWidth(2f);
        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setStyle(Paint.Style.FILL);

        volumeIcon = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_volume);
        muteIcon = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_mute);
        // Both icons are scaled to a square of volume_bar_width pixels and drawn at (0, mHeight -
        // mWidth).
        int iconSize = getResources().getDimensionPixelSize(R.dimen.volume_bar_width);
        volumeIcon = Bitmap.createScaledBitmap(volumeIcon,iconSize,iconSize,true);
        muteIcon = Bitmap.createScaledBitmap(muteIcon,iconSize,iconSize,true);
    }

    public int getMax() {
        return mMax;
    }

    public int getValue() {
        return mVolume;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(volumeRect, strokePaint);
        if (mVolume > 0) {
            // The full case sets the top to 6 directly, which also avoids dividing by zero when
            // mMax is 1.
            if(mVolume==mMax){
                mRect1.set(mWidth/4+2, 6, (3*mWidth)/4 - 2, mHeight - mWidth - 6);
            }else{
                // The step is integer (mHeight - mWidth - 12) / (mMax - 1). For height 300, width
                // 40 and max 15, the step is 248/14 = 17, so volume 10 puts the top at 6 + 17×5 =
                // 91 and the bottom at 254.
                mRect1.set(mWidth/4+2, 6 + (mHeight - mWidth - 12)/(mMax-1)*(mMax-mVolume), (3*mWidth)/4 - 2, mHeight - mWidth - 6);
            }
            canvas.drawRect(mRect1, mPaint2);
            canvas.drawBitmap(volumeIcon, 0, mHeight - mWidth, iconPaint);
        }else{
            canvas.drawBitmap(muteIcon, 0, mHeight - mWidth, iconPaint);
        }
    }

    @Override
    protected void onMeasure(int i, int i2) {
        mWidth = MeasureSpec.getSize(i);
        mHeight = MeasureSpec.getSize(i2);
        // The outline has a 4 px vertical margin, and the fill sits 2 px inside it on every side.
        volumeRect.set(mWidth/4, 4, (3*mWidth)/4, mHeight - mWidth - 4);
        super.onMeasure(i, i2);
    }

    public void setMax(int i) {
        mMax = i;
    }

    public void setValue(int i) {
        // Values outside 0..mMax are ignored with no redraw. setMax neither clamps the current
        // value nor redraws.
        if (i >= 0 && i <= mMax) {
            mVolume = i;
            invalidate();
        }
    }
}
