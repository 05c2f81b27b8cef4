// Stand-in for com.suke.widget.SwitchButton (SwitchButton library): a CompoundButton that draws and animates the switch.
package com.suke.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import unnamed.PlayerParams;

public class SwitchButton extends CompoundButton {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public float viewRadius, buttonMinX, buttonMaxX;
    public int uncheckColor = 0xFFFFFFFF, checkedColor = 0xFF51D367, checkLineColor = 0xFFFFFFFF;
    /** animateState: 0 none, 1 pending drag, 2 dragging, 3 pending reset, 4 pending settle, 5 switch */
    public byte J;
    public boolean isChecked;
    /** viewState, beforeState, afterState */
    public final PlayerParams G = new PlayerParams(), H = new PlayerParams(), I = new PlayerParams();
    public final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCheckedChangeListener onCheckedChangeListener;
    private float top, bottom, left, right, centerY;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        // Unlike the library, which reads its own XML attributes for colours, checked state and
        // effects, this passes attrs only to CompoundButton, so the field defaults apply.
        super(context, attrs);
        setClickable(true);
        animator.setDuration(300);
        // The same steps as the code's SwitchAnimationListener (mode 1) and SwitchAnimatorListener.
        animator.addUpdateListener(animation -> {
            float f = (Float) animation.getAnimatedValue();
            if (J == 5) {
                G.buttonX = H.buttonX + (I.buttonX - H.buttonX) * f;
                float fraction = buttonMaxX == buttonMinX ? 0 : (G.buttonX - buttonMinX) / (buttonMaxX - buttonMinX);
                G.stateColor = (Integer) argbEvaluator.evaluate(fraction, uncheckColor, checkedColor);
                G.radius = viewRadius * fraction;
                G.lineColor = (Integer) argbEvaluator.evaluate(fraction, Color.TRANSPARENT, checkLineColor);
            }
            postInvalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (J == 5) {
                    isChecked = !isChecked;
                    J = 0;
                    postInvalidate();
                    broadcastEvent();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : (int) (58 * density);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (36 * density);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float height = h - getPaddingTop() - getPaddingBottom();
        viewRadius = height * .5f;
        left = getPaddingLeft();
        top = getPaddingTop();
        right = w - getPaddingRight();
        bottom = h - getPaddingBottom();
        centerY = (top + bottom) * .5f;
        buttonMinX = left + viewRadius;
        buttonMaxX = right - viewRadius;
        setState(G, isChecked);
    }

    private void setState(PlayerParams state, boolean checked) {
        state.radius = checked ? viewRadius : 0;
        state.stateColor = checked ? checkedColor : uncheckColor;
        state.lineColor = checked ? checkLineColor : Color.TRANSPARENT;
        state.buttonX = checked ? buttonMaxX : buttonMinX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(uncheckColor);
        canvas.drawRoundRect(left, top, right, bottom, viewRadius, viewRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1f, viewRadius / 10));
        paint.setColor(0xFFDDDDDD);
        canvas.drawRoundRect(left, top, right, bottom, viewRadius, viewRadius, paint);
        drawUncheckIndicator(canvas, 0xFFAAAAAA, viewRadius / 10, right - viewRadius / 2, centerY, viewRadius / 4, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(G.stateColor);
        canvas.drawRoundRect(left, top, left + Math.max(2 * viewRadius, G.buttonX + viewRadius - left), bottom, viewRadius, viewRadius, paint);
        drawCheckedIndicator(canvas);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(G.buttonX, centerY, viewRadius - Math.max(1f, viewRadius / 10), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFDDDDDD);
        canvas.drawCircle(G.buttonX, centerY, viewRadius - Math.max(1f, viewRadius / 10), paint);
    }

    public void drawCheckedIndicator(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(G.lineColor);
        canvas.drawLine(left + viewRadius * .6f, centerY - viewRadius / 3, left + viewRadius * .6f, centerY + viewRadius / 3, paint);
    }

    public void drawUncheckIndicator(Canvas canvas, int color, float lineWidth, float centerX, float centerY, float radius, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(lineWidth);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // CompoundButton calls this from its constructor, before the fields exist.
        if (animator == null || checked == isChecked) {
            return;
        }
        toggle();
    }

    @Override
    public void toggle() {
        if (!isEnabled()) {
            return;
        }
        // Animates whenever laid out and attached; the library can be set to switch without the
        // effect.
        if (viewRadius == 0 || !isAttachedToWindow()) {
            isChecked = !isChecked;
            setState(G, isChecked);
            postInvalidate();
            broadcastEvent();
            return;
        }
        animator.cancel();
        J = 5;
        H.copyFrom(G);
        setState(I, !isChecked);
        animator.start();
    }

    /**
     * Sets only this class's listener; a CompoundButton.OnCheckedChangeListener registered through
     * the inherited overload is never called, because toggle never goes through CompoundButton's
     * own checked state.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public void broadcastEvent() {
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, isChecked);
        }
    }
}
