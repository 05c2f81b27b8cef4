/*
 * Holds a loading screen's header text, info text and progress bar, and lays them out in
 * proportion to a given width and height. The constructor stores the views and builds a
 * ViewPreDrawListener bound to this object. applySize derives text sizes, border widths and
 * margins from a ScreenDimensions built for the new size, and skips any view that is null.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.elverio.playerpro.LoadingActivity;
import com.elverio.playerpro.StrokeTextView;

public final class LoadingLayout {
	public final ViewGroup container;
	public final StrokeTextView headerView;
	public final StrokeTextView infoView;
	public final ProgressBar progressView;
	public final ViewPreDrawListener layoutUpdater;
	public boolean ready;
	public boolean visible;
	public int width;
	public int height;
	public ScreenDimensions sizer;

	public LoadingLayout(LoadingActivity host, FrameLayout container, StrokeTextView header, StrokeTextView info, ProgressBar progress) {
		this.container = container;
		this.headerView = header;
		this.infoView = info;
		this.progressView = progress;
		this.layoutUpdater = new ViewPreDrawListener(this);
	}

	/**
	 * Non-positive sizes are ignored, so the earlier width, height and sizer stay in place;
	 * otherwise the size is recorded and each view is repositioned.
	 */
	public final void applySize(int w, int h) {
		if (w <= 0 || h <= 0) {
			return;
		}

		this.width = w;
		this.height = h;
		this.sizer = new ScreenDimensions(w, h, (byte) 4);
		// Clamped to at least 1 pixel so a very short screen still draws an outline; the header
		// and the info text share this border.
		int borderSize = Math.max(1, this.sizer.percentOfHeight(0.37f));

		StrokeTextView header = this.headerView;
		if (header != null) {
			header.setTextSizePx(Math.max(1, this.sizer.percentOfHeight(4.45f)));
			header.setBorderSizePx(borderSize);
			int headerLeft = this.sizer.percentOfWidth(0.85f);
			int headerTop = this.sizer.percentOfHeight(0.75f);
			// -2 is WRAP_CONTENT and 8388659 is Gravity.TOP | Gravity.START, so the margins below
			// offset the header from the top-left corner.
			FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(-2, -2, 8388659);
			headerParams.setMargins(headerLeft, headerTop, 0, 0);

			header.setLayoutParams(headerParams);
		}

		StrokeTextView info = this.infoView;
		if (info != null) {
			info.setTextSizePx(Math.max(1, this.sizer.percentOfHeight(2.8f)));
			info.setBorderSizePx(borderSize);
			int infoLeft = this.sizer.percentOfWidth(0.85f);
			int infoBottom = this.sizer.percentOfHeight(0.75f);
			// 8388691 is Gravity.BOTTOM | Gravity.START, so the bottom margin lifts the info text
			// up from the bottom-left corner.
			FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams(-2, -2, 8388691);
			infoParams.setMargins(infoLeft, 0, 0, infoBottom);

			info.setLayoutParams(infoParams);
		}

		ProgressBar progress = this.progressView;
		if (progress != null) {
			int size = this.sizer.percentOfHeight(8.9f);
			FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(size, size, 8388659);
			int centerX = this.sizer.percentOfWidth(50.0f);
			// Subtracting half the size centres the square bar on centerX: a centerX of 640 with a
			// size of 64 gives a left margin of 608.
			progressParams.leftMargin = centerX - size / 2;
			int centerY = this.sizer.percentOfHeight(58.333332f);
			progressParams.topMargin = centerY - size / 2;
			// Clears any translation so that the margins alone decide where the bar sits.
			progress.setTranslationY(0.0F);
			progress.setLayoutParams(progressParams);

		}
	}
}
