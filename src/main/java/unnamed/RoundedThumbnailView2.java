/*
 * Thumbnail view with rounded corners. On hardware canvases the outline provider and outline
 * clipping round it, while on software canvases onDraw clips to a cached rounded-rect path that is
 * rebuilt lazily after a size or radius change. A load for an empty or null path ends with the
 * placeholder, and a placeholder requested during a load shows the thumbnail from
 * BitmapUtils.placeholder.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;

import com.elverio.photo.ThumbnailView;

public final class RoundedThumbnailView2 extends ThumbnailView {
	public static final int DEFAULT_MODE = 0;
	public int cornerRadius;
	public android.graphics.Path clipPath;
	public boolean loadingBitmap;

	public RoundedThumbnailView2(Context ctx, int mode) {
		super(ctx, null);
		this.setOutlineProvider(new RoundOutlineProvider(this, (byte) 0));
		this.setClipToOutline(true);
	}

	@Override
	public final void loadThumbnail(String path, Bitmap sourceBitmap) {
		// Reloading the location already shown is skipped, while an empty or null path always goes
		// through.
		if (path == null || path.isEmpty() || !path.equals(this.getLocation())) {
			// The flag tells showPlaceholder that the call comes from inside the superclass load;
			// finally clears it even if loading throws.
			this.loadingBitmap = true;

			try {
				super.loadThumbnail(path, sourceBitmap);
			} finally {
				this.loadingBitmap = false;
			}

			if (path == null || path.isEmpty()) {
				// Runs after the flag is cleared, so this takes the superclass placeholder path.
				this.showPlaceholder();
			}

		}
	}

	@Override
	public final void showPlaceholder() {
		if (this.loadingBitmap) {
			this.setImageBitmap(BitmapUtils.placeholder.getThumbnail());
		} else {
			super.showPlaceholder();
		}

	}

	@Override
	public final void onDraw(Canvas canvas) {
		// Software canvases ignore the outline, so clip the rounded corners by hand.
		if (!canvas.isHardwareAccelerated() && this.cornerRadius != 0) {
			// The path is built once per size and radius, since onSizeChanged and
			// setCornerRadiusPx reset it to null.
			if (this.clipPath == null) {
				this.clipPath = new Path();
				float w = (float) this.getWidth();
				float h = (float) this.getHeight();
				int r = this.cornerRadius;
				this.clipPath.addRoundRect(0.0F, 0.0F, w, h, (float) r, (float) r, Path.Direction.CW);
			}

			int save = canvas.save();
			canvas.clipPath(this.clipPath);
			super.onDraw(canvas);
			canvas.restoreToCount(save);
		} else {
			super.onDraw(canvas);
		}

	}

	@Override
	public final void onSizeChanged(int w, int h, int oldW, int oldH) {
		super.onSizeChanged(w, h, oldW, oldH);
		this.clipPath = null;
		this.invalidateOutline();
	}

	public void setCornerRadiusPx(int cornerRadiusPx) {
		// Negative radii become 0, which turns off the software clip; an unchanged radius does
		// nothing.
		int radius = Math.max(0, cornerRadiusPx);
		if (this.cornerRadius != radius) {
			this.cornerRadius = radius;
			this.clipPath = null;
			this.invalidateOutline();
			this.invalidate();
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Cancels any pending load for this view before the bitmap is replaced.
		ThumbnailLoader.cancelRequest(this);
		if (this.getLocation() == null || this.getLocation().isEmpty()) {
			// Without a location, the bitmap is set only if it is not already this view's own
			// BitmapDrawable, which skips a redundant reset.
			if (!(this.getDrawable() instanceof BitmapDrawable) || this.getDrawable().getCallback() != this
					|| ((BitmapDrawable) this.getDrawable()).getBitmap() != bm) {
				super.setImageBitmap(bm);
			}

			return;
		}

		super.setImageBitmap(bm);
	}
}
