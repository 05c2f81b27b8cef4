/*
 * Routes edits in a search field to the activity that owns it; mode decides which activity type
 * the target is cast to and which search step runs. Only onTextChanged acts; the other TextWatcher
 * callbacks do nothing. In mode 1 and in the default branch, a lookup runs on a new thread through
 * DispatchTask only when two activity flags allow it.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.elverio.playerpro.SpeakerV3Activity;
import com.elverio.playerpro.TouchScreenSplitPortraitActivity;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;

public final class SearchTextWatcher2 implements TextWatcher {
  public final byte mode;
  public final BaseActivity target;

  /**
   * mode must match the concrete type of target, or the cast in onTextChanged throws
   * ClassCastException: 0 needs SpeakerV3Activity, 1 TouchScreenSplitPortraitActivity, 2
   * KaraokePlayerBase, and any other value TouchScreenV2PortraitActivity.
   */
  public SearchTextWatcher2(BaseActivity target, byte mode) {
    this.mode = mode;
    this.target = target;
  }

  private final void onEditFinished(Editable editable) {}
  private final void onEditStarted(Editable editable) {}
  private final void onEditChanged(Editable editable) {}
  private final void onEditCleared(Editable editable) {}

  private final void beforeEditFinished(int start, int count, int after, CharSequence charSequence) {}
  private final void beforeEditStarted(int start, int count, int after, CharSequence charSequence) {}
  private final void beforeEditChanged(int start, int count, int after, CharSequence charSequence) {}
  private final void beforeEditCleared(int start, int count, int after, CharSequence charSequence) {}

  @Override
  public final void afterTextChanged(Editable editable) {
  }

  @Override
  public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence charSequence, int start, int count, int after) {
    byte mode = this.mode;
    BaseActivity activity = this.target;
    switch (mode) {
      case 0:
        SpeakerV3Activity v3 = (SpeakerV3Activity) activity;
        v3.triggerSuggestions(v3.youtubeSearchInput, v3.youtubeSuggestGrid, v3.youtubeSuggestAdapter, 1);
        return;
      case 1:
        TouchScreenSplitPortraitActivity cleaner = (TouchScreenSplitPortraitActivity) activity;
        cleaner.resetHideTimer();

        if (cleaner.youTubeSearchText.getText().length() > 0) {
          // A lookup runs only when browsing is already set and repeatOn is clear; otherwise this
          // edit just sets browsing. Starting with both flags false, the first non-empty edit only
          // sets browsing and the second starts a DispatchTask (mode 17). Every non-empty edit
          // clears repeatOn, so one suppressed edit lets the next one through.
          if (cleaner.browsing && !cleaner.repeatOn) {
            String query = cleaner.youTubeSearchText.getText().toString();
            new Thread(new DispatchTask(this, query, (byte) 17)).start();
          } else {
            cleaner.browsing = true;
          }
          cleaner.repeatOn = false;
        } else {
          // Emptying the field hides the suggestion list and leaves both flags unchanged.
          cleaner.suggestionList.setVisibility(View.GONE);
        }
        return;
      case 2:
        KaraokePlayerBase base = (KaraokePlayerBase) activity;
        base.searchWithDelay(base.searchInput, base.historyGrid, base.listAdapter, 1);
        return;
      default:
        TouchScreenV2PortraitActivity typedActivity1 = (TouchScreenV2PortraitActivity) activity;
        typedActivity1.resetIdleTimer();
        if (typedActivity1.etSearchSong.getText().length() > 0) {
          // Same gating as mode 1, with isFirstTextChange as the enabling flag, isDirty as the
          // one-time suppressor, and DispatchTask mode 18.
          if (typedActivity1.isFirstTextChange && !typedActivity1.isDirty) {
            String query = typedActivity1.etSearchSong.getText().toString();
            new Thread(new DispatchTask(this, query, (byte) 18)).start();
          } else {
            typedActivity1.isFirstTextChange = true;
          }
          typedActivity1.isDirty = false;
        } else {
          typedActivity1.listSuggestionsAlt.setVisibility(View.GONE);
        }
        return;
      }
  }
}
