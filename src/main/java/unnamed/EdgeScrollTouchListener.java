/*
 * Auto-scrolls a popup list while a touch rests near its edges. Each down or move event turns the
 * touch position into per-axis scroll speeds, stored in the shared fadeCurve. The first time
 * scrolling is possible, it marks the edge active and starts scrollRunnable, after the tap timeout
 * on the first press of a gesture. Up and cancel events call updateScrollState, which ends the
 * scroll or records a fade-out on fadeCurve. The parallel arrays are indexed by axis, 0 for
 * horizontal and 1 for vertical, and onTouch returns false on every path, so the view still gets
 * its events.
 */
package unnamed;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

public final class EdgeScrollTouchListener implements View.OnTouchListener {
	/**
	 * Read once in the static block from ViewConfiguration and used as the start delay.
	 */
	public static final int TAP_TIMEOUT;
	public final PopupListView listView;
	public final PopupListView target;
	public final AccelerateInterpolator interpolator = new AccelerateInterpolator();
	public final float[] edgeRatio;
	public final float[] minVelocity;
	public final float[] maxVelocity;
	public final float[] relativeVelocity;
	/**
	 * Float.MAX_VALUE leaves the edge band unbounded, so only edgeRatio limits it.
	 */
	public final float[] maxEdgeDistance;
	public final FadeCurve fadeCurve = new FadeCurve();
	public final int delay;
	public TaskRunnable3 scrollRunnable;
	public boolean enabled;
	public boolean edgeActive;
	public boolean pressed;
	public boolean scrolling;
	public boolean delayStarted;

	public EdgeScrollTouchListener(PopupListView listView) {
		this.fadeCurve.fadeInStart = Long.MIN_VALUE;
		this.fadeCurve.fadeOutStart = -1L;
		this.fadeCurve.endTime = 0L;
		this.edgeRatio = new float[]{0.0F, 0.0F};
		this.maxEdgeDistance = new float[]{3.4028235E38F, 3.4028235E38F};
		this.relativeVelocity = new float[]{0.0F, 0.0F};
		this.minVelocity = new float[]{0.0F, 0.0F};
		this.maxVelocity = new float[]{3.4028235E38F, 3.4028235E38F};
		this.target = listView;
		float density = Resources.getSystem().getDisplayMetrics().density;
		// Speeds are given in dp per second, rounded to whole pixels and divided by 1000 to get
		// pixels per millisecond: at density 2, 1575 dp gives 3150 px, so 3.15 px/ms.
		float maxPx = (float) ((int) (1575.0F * density + 0.5F));
		this.maxVelocity[0] = maxPx / 1000.0F;
		this.maxVelocity[1] = maxPx / 1000.0F;
		// The minimum works the same way: 315 dp at density 2 gives 0.63 px/ms.
		float minPx = (float) ((int) (315.0F * density + 0.5F));
		this.minVelocity[0] = minPx / 1000.0F;
		this.minVelocity[1] = minPx / 1000.0F;
		this.maxEdgeDistance[0] = 3.4028235E38F;
		this.maxEdgeDistance[1] = 3.4028235E38F;
		this.edgeRatio[0] = 0.2F;
		this.edgeRatio[1] = 0.2F;
		this.relativeVelocity[0] = 0.001F;
		this.relativeVelocity[1] = 0.001F;
		this.delay = TAP_TIMEOUT;
		this.fadeCurve.fadeInDuration = 500;
		this.fadeCurve.holdDuration = 500;
		this.listView = listView;
	}

	/**
	 * Returns a signed speed for one axis: negative near the leading edge (left or top), positive
	 * near the trailing edge, zero in between. The edge band is edgeRatio of the view size, so 100
	 * px for a 500 px view. At position 480, the trailing distance of 20 gives 0.8 and the leading
	 * value is 0. The interpolator squares 0.8 to 0.64. With a 1000 px target the base speed is
	 * 0.001 × 1000 = 1, giving 0.64, which is then clamped into [min, max].
	 */
	public final float computeScrollDelta(float position, float viewSize, float targetSize, int axis) {
		float edgeSize = clamp(this.edgeRatio[axis] * viewSize, 0.0F, this.maxEdgeDistance[axis]);
		float leading = this.computeEdgeValue(position, edgeSize);
		// Subtracting the leading closeness from the trailing one nets out a touch that falls
		// inside both bands of a small view.
		float value = this.computeEdgeValue(viewSize - position, edgeSize) - leading;
		AccelerateInterpolator interpolator = this.interpolator;
		float strength;
		if (value < 0.0F) {
			strength = clamp(-interpolator.getInterpolation(-value), -1.0F, 1.0F);
		} else if (!(value > 0.0F)) {
			strength = 0.0F;
		} else {
			strength = clamp(interpolator.getInterpolation(value), -1.0F, 1.0F);
		}

		float result;
		// Clamping is skipped at zero strength; otherwise the minimum speed would make the list
		// creep even outside the bands.
		if (strength == 0.0F) {
			result = 0.0F;
		} else {
			float relative = this.relativeVelocity[axis];
			float min = this.minVelocity[axis];
			float max = this.maxVelocity[axis];
			float scaled = relative * targetSize;
			if (strength > 0.0F) {
				result = clamp(strength * scaled, min, max);
			} else {
				result = -clamp(-strength * scaled, min, max);
			}
		}

		return result;
	}

	/**
	 * Maps distance from an edge to a closeness in [0, 1]: 1 at the edge, falling linearly to 0 at
	 * edgeSize, so 30 px into a 100 px band gives 0.7. A touch past the edge (negative distance)
	 * counts as full strength only while edgeActive. A zero band always gives 0, which also avoids
	 * dividing by zero.
	 */
	public final float computeEdgeValue(float distance, float edgeSize) {
		float value;
		if (edgeSize == 0.0F) {
			value = 0.0F;
		} else if (distance < edgeSize) {
			if (distance >= 0.0F) {
				value = 1.0F - distance / edgeSize;
			} else {
				value = 0.0F;
				if (this.edgeActive) {
					value = 1.0F;
				}
			}
		} else {
			value = 0.0F;
		}

		return value;
	}

	/**
	 * Called on up and cancel. While scrolling it only clears edgeActive. Otherwise it starts a
	 * fade-out now, storing the curve's current value in minAlpha and, as the fade-out length, the
	 * time since fade-in began capped to [0, holdDuration].
	 */
	public final void updateScrollState() {
		if (this.scrolling) {
			this.edgeActive = false;
		} else {
			long now = AnimationUtils.currentAnimationTimeMillis();
			int elapsed = (int) (now - this.fadeCurve.fadeInStart);
			int maxDuration = this.fadeCurve.holdDuration;
			if (elapsed > maxDuration) {
				elapsed = maxDuration;
			} else if (elapsed < 0) {
				elapsed = 0;
			}

			this.fadeCurve.fadeOutDuration = elapsed;
			this.fadeCurve.minAlpha = this.fadeCurve.getValueAt(now);
			this.fadeCurve.fadeOutStart = now;
		}

	}

	public static float clamp(float value, float min, float max) {
		if (value > max) {
			value = max;
		} else if (value < min) {
			value = min;
		}

		return value;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (this.enabled) {
			switch (event.getActionMasked()) {
			// DOWN resets the per-gesture flags and then falls through to the MOVE handling, so
			// the first touch is measured too.
			case 0:
				this.pressed = true;
				this.delayStarted = false;
			case 2:
				float deltaX = this.computeScrollDelta(event.getX(), (float) view.getWidth(),
						(float) this.target.getWidth(), 0);
				float deltaY = this.computeScrollDelta(event.getY(), (float) view.getHeight(),
						(float) this.target.getHeight(), 1);
				// The X speed goes into startScale and the Y speed into endScale;
				// canScrollInDirection reads endScale back from here.
				this.fadeCurve.startScale = deltaX;
				this.fadeCurve.endScale = deltaY;
				if (!this.edgeActive && this.canScrollInDirection()) {
					if (this.scrollRunnable == null) {
						this.scrollRunnable = new TaskRunnable3(this, (byte) 0);
					}

					this.edgeActive = true;
					this.scrolling = true;
					// Only the first start in a gesture waits for the tap timeout; later starts
					// run the runnable at once.
					if (!this.delayStarted && this.delay > 0) {
						this.target.postOnAnimationDelayed(this.scrollRunnable, (long) this.delay);
					} else {
						this.scrollRunnable.run();
					}

					this.delayStarted = true;
					return false;
				}
				break;
			case 1:
				this.updateScrollState();
				break;
			case 3:
				this.updateScrollState();
			}
		}

		return false;
	}

	/**
	 * Decides from the sign of the vertical speed whether the list can still move that way. A zero
	 * speed gives 0/0, which is NaN and casts to 0, so it returns false; an empty list also
	 * returns false. Downward movement stops once the last item is shown with its bottom inside
	 * the list, and upward movement once position 0 is first and its top is not above the list.
	 */
	public final boolean canScrollInDirection() {
		boolean result = false;
		FadeCurve curve = this.fadeCurve;
		int direction = (int) (curve.endScale / Math.abs(curve.endScale));
		Math.abs(this.fadeCurve.startScale);
		if (direction != 0) {
			PopupListView list = this.listView;
			int count = list.getCount();
			if (count != 0) {
				int childCount = list.getChildCount();
				int firstPosition = list.getFirstVisiblePosition();
				if (direction > 0) {
					if (firstPosition + childCount >= count && list.getChildAt(childCount - 1).getBottom()
							<= list.getHeight()) {
						return result;
					}
				} else {
					if (direction >= 0) {
						return result;
					}

					if (firstPosition <= 0 && list.getChildAt(0).getTop() >= 0) {
						return result;
					}
				}

				result = true;
			}
		}

		return result;
	}

	static {
		TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
	}
}
