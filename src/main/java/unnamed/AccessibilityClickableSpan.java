/*
 * A text span that, when clicked, runs a fixed accessibility action on its helper's node info and
 * passes this span's id in a Bundle so the handler can tell which span fired.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickableSpan extends ClickableSpan {
   public final int spanId;
   public final AccessibilityNodeHelper helper;
   public final int action;

   public AccessibilityClickableSpan(int id, AccessibilityNodeHelper node, int act) {
      this.spanId = id;
      this.helper = node;
      this.action = act;
   }

   @Override
   public final void onClick(View widget) {
      Bundle args = new Bundle();
      args.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
      this.helper.nodeInfo.performAction(this.action, args);
   }
}
