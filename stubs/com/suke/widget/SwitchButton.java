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

    /** viewRadius, buttonMinX, buttonMaxX */
    public float d, B, C;
    /** uncheckColor, checkedColor, checkLineColor */
    public int l = 0xFFFFFFFF, m = 0xFF51D367, p = 0xFFFFFFFF;
    /** animateState: 0 none, 1 pending drag, 2 dragging, 3 pending reset, 4 pending settle, 5 switch */
    public byte J;
    /** isChecked */
    public boolean M;
    /** viewState, beforeState, afterState */
    public final PlayerParams G = new PlayerParams(), H = new PlayerParams(), I = new PlayerParams();
    public final ArgbEvaluator L = new ArgbEvaluator();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCheckedChangeListener onCheckedChangeListener;
    private float top, bottom, left, right, centerY;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        animator.setDuration(300);
        // The same steps as the code's SwitchAnimationListener (mode 1) and SwitchAnimatorListener.
        animator.addUpdateListener(animation -> {
            float f = (Float) animation.getAnimatedValue();
            if (J == 5) {
                G.buttonX = H.buttonX + (I.buttonX - H.buttonX) * f;
                float fraction = C == B ? 0 : (G.buttonX - B) / (C - B);
                G.stateColor = (Integer) L.evaluate(fraction, l, m);
                G.radius = d * fraction;
                G.lineColor = (Integer) L.evaluate(fraction, Color.TRANSPARENT, p);
            }
            postInvalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (J == 5) {
                    M = !M;
                    J = 0;
                    postInvalidate();
                    a();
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
        d = height * .5f;
        left = getPaddingLeft();
        top = getPaddingTop();
        right = w - getPaddingRight();
        bottom = h - getPaddingBottom();
        centerY = (top + bottom) * .5f;
        B = left + d;
        C = right - d;
        setState(G, M);
    }

    private void setState(PlayerParams state, boolean checked) {
        state.radius = checked ? d : 0;
        state.stateColor = checked ? m : l;
        state.lineColor = checked ? p : Color.TRANSPARENT;
        state.buttonX = checked ? C : B;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(l);
        canvas.drawRoundRect(left, top, right, bottom, d, d, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1f, d / 10));
        paint.setColor(0xFFDDDDDD);
        canvas.drawRoundRect(left, top, right, bottom, d, d, paint);
        d(canvas, 0xFFAAAAAA, d / 10, right - d / 2, centerY, d / 4, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(G.stateColor);
        canvas.drawRoundRect(left, top, left + Math.max(2 * d, G.buttonX + d - left), bottom, d, d, paint);
        c(canvas);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(G.buttonX, centerY, d - Math.max(1f, d / 10), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFDDDDDD);
        canvas.drawCircle(G.buttonX, centerY, d - Math.max(1f, d / 10), paint);
    }

    /** drawCheckedIndicator */
    public void c(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(G.lineColor);
        canvas.drawLine(left + d * .6f, centerY - d / 3, left + d * .6f, centerY + d / 3, paint);
    }

    /** drawUncheckIndicator */
    public void d(Canvas canvas, int color, float lineWidth, float centerX, float centerY, float radius, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(lineWidth);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    @Override
    public boolean isChecked() {
        return M;
    }

    @Override
    public void setChecked(boolean checked) {
        // CompoundButton calls this from its constructor, before the fields exist.
        if (animator == null || checked == M) {
            return;
        }
        toggle();
    }

    @Override
    public void toggle() {
        if (!isEnabled()) {
            return;
        }
        if (d == 0 || !isAttachedToWindow()) {
            M = !M;
            setState(G, M);
            postInvalidate();
            a();
            return;
        }
        animator.cancel();
        J = 5;
        H.copyFrom(G);
        setState(I, !M);
        animator.start();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    /** broadcastEvent */
    public void a() {
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, M);
        }
    }
}
