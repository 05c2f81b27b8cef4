package unnamed;

import android.widget.TextView;

/** View holder with two text views and a position. */
public final class TrackTextHolder {

  /**
   * Both text views are assigned by the code that creates this holder.
   */
  public TextView primaryText;
  public TextView secondaryText;

  public int position;

  /** Status of the row's check, as DiagnosticsPanel.colorForState reads it. */
  public int status;

}
