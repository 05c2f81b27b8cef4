/*
 * Vertical LinearLayout that, after normal layout, spreads leftover height evenly between its
 * visible children. It then places four title views above their target views by translation. For
 * the audio and light panel titles, when titleGap is set, it first shifts the target's parent down
 * to make room for the title.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import com.elverio.playerpro.R;

public final class TitledPanelLayout extends LinearLayout {

   /**
    * Space left between a title's bottom and its target's top.
    */
   public int verticalOffset;

   /**
    * Added to the target's left edge to place the title horizontally.
    */
   public int horizontalOffset;

   public final Rect rect;

   /**
    * -1 turns the parent shift off; a value of 0 or more is the space kept above the title.
    */
   public int titleGap;

   public TitledPanelLayout(final BaseActivity context) {
      super(context);
      this.rect = new Rect();
      this.titleGap = -1;
      this.setOrientation(LinearLayout.VERTICAL);
   }

   public final void alignAbove(final int titleId, final int targetId) {
      final View title = this.findViewById(titleId);
      final View target = this.findViewById(targetId);
      if (title != null && target != null) {
         final int right = target.getWidth();
         final int bottom = target.getHeight();
         final Rect targetRect = this.rect;
         targetRect.set(0, 0, right, bottom);
         // Converts the target's bounds into this layout's coordinates so they compare with the
         // title's position.
         this.offsetDescendantRectToMyCoords(target, targetRect);
         final int gap = this.titleGap;
         if (gap >= 0 && (titleId == R.id.lblAudioPanelTitle || titleId == R.id.lblLightPanelTitle)) {
            // move the target's parent so the title fits above it with the configured gap
            final int shift = gap + title.getHeight() + this.verticalOffset - targetRect.top;
            ((View)target.getParent()).offsetTopAndBottom(shift);
            // Keeps rect in step with the move. For example, gap 8, title height 20,
            // verticalOffset 4 and top 10 give a shift of 22 and a top of 32. The title then spans
            // 8 to 28, which is gap below the top and verticalOffset above the target.
            targetRect.offset(0, shift);
         }

         // Translations are relative to the title's laid-out left and top, so they land it at the
         // computed spot whatever its original position.
         title.setTranslationX((float)(targetRect.left + this.horizontalOffset - title.getLeft()));
         title.setTranslationY((float)(targetRect.top - this.verticalOffset - title.getHeight() - title.getTop()));
      }
   }

   @Override
   public final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
      super.onLayout(changed, l, t, r, b);
      final int paddingTop = this.getPaddingTop();
      int usedHeight = this.getPaddingBottom() + paddingTop;
      int visibleCount = 0;

      for(int index = 0; index < this.getChildCount(); ++index) {
         final View child = this.getChildAt(index);
         // 8 is View.GONE; gone children take no space and are not counted.
         if (child.getVisibility() != 8) {
            final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)child.getLayoutParams();
            usedHeight = usedHeight + child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            ++visibleCount;
         }
      }

      // spread the remaining height evenly between the visible children
      final int extraSpace = this.getHeight() - usedHeight;
      int seenCount = 0;
      // With one visible child the divisor would be zero. For example, extraSpace 90 and four
      // visible children give offsets 0, 30, 60 and 90, so the first stays put and the last
      // reaches the bottom.
      if (extraSpace > 0 && visibleCount > 1) {
         for(int index = 0; index < this.getChildCount(); ++index) {
            final View child = this.getChildAt(index);
            if (child.getVisibility() != 8) {
               child.offsetTopAndBottom(Math.round(extraSpace * (float)seenCount / (visibleCount - 1)));
               ++seenCount;
            }
         }
      }

      // Runs after the spreading because the targets have just moved.
      this.alignAbove(R.id.lblAudioPanelTitle, R.id.btnAudioMode1);
      this.alignAbove(R.id.lblLightPanelTitle, R.id.btnLightStop);
      this.alignAbove(R.id.lblLightBrightnessTitle, R.id.btnLightVeryLow);
      this.alignAbove(R.id.lblLightColorTitle, R.id.btnLightPreset8);
   }

}
