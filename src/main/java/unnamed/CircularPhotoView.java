/*
 * Draws a bitmap drawable as a circle and forces the view to be square. The onDraw method builds a
 * clamped BitmapShader once per bitmap and caches it with that bitmap. The setImageDrawable method
 * clears that cache, so a new drawable gets a fresh shader. Nothing is drawn for non-bitmap
 * drawables, a zero-sized view or a missing or recycled bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.elverio.photo.PhotoView;

public final class CircularPhotoView extends PhotoView {
    /**
     * Flag value 3 combines anti-aliasing (1) and bitmap filtering (2), which smooths the circle's
     * edge and the scaled bitmap.
     */
    public final Paint shaderPaint = new Paint(3);
    public final Matrix shaderMatrix = new Matrix();
    public Bitmap cachedBitmap;
    public BitmapShader shader;

    /** Inflated from the TV screen's layout. */
    public CircularPhotoView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularPhotoView(Context context) {
        super(context);
    }

    @Override // photo.PhotoView
    public final void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // This compares references, so the shader is rebuilt only when the drawable hands back a
        // different bitmap object.
        if (bitmap != this.cachedBitmap) {
            this.cachedBitmap = bitmap;
            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.shader = bitmapShader;
            this.shaderPaint.setShader(bitmapShader);
        }
        // The bitmap is stretched independently on each axis to the view's size, so its aspect
        // ratio is not kept. For example, a 200x100 bitmap in a 300x300 view gives scaleX 1.5 and
        // scaleY 3.
        float scaleX = getWidth() / ((float) bitmap.getWidth());
        float scaleY = getHeight() / ((float) bitmap.getHeight());
        Matrix matrix = this.shaderMatrix;
        matrix.setScale(scaleX, scaleY);
        this.shader.setLocalMatrix(matrix);
        // The radius is half the smaller side, so the circle fits inside the view. Nothing outside
        // the circle is painted, and super.onDraw is never called.
        canvas.drawCircle(getWidth() * 0.5f, getHeight() * 0.5f, Math.min(getWidth(), getHeight()) * 0.5f, this.shaderPaint);
    }

    @Override // photo.PhotoView
    public void setImageDrawable(Drawable drawable) {
        // The cached shader is dropped before the new drawable is set, so the next onDraw always
        // rebuilds it.
        this.shader = null;
        this.cachedBitmap = null;
        this.shaderPaint.setShader(null);
        super.setImageDrawable(drawable);
    }

    @Override // photo.PhotoView, android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec is read, and the height spec is ignored, which makes the view
        // square.
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }
}
