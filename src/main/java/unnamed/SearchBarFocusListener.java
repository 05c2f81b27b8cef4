/*
 * Handles focus changes on a leanback SearchBar in one of two ways chosen by mode, always ending
 * with updateUi for the new focus state.
 */
package unnamed;

import android.view.View;

import androidx.leanback.widget.SearchBar;

public final class SearchBarFocusListener implements android.view.View.OnFocusChangeListener {
  public final byte mode;
  public final SearchBar searchBar;

  public SearchBarFocusListener(SearchBar searchBar, byte mode) {
    this.mode = mode;
    this.searchBar = searchBar;
  }

  @Override
  public final void onFocusChange(final View view, boolean hasFocus) {
    byte mode = this.mode;
    SearchBar searchBar = this.searchBar;
    switch (mode) {
      default:
        if(hasFocus) {
          searchBar.mInputMethodManager.hideSoftInputFromWindow(searchBar.mSearchTextEditor.getWindowToken(), 0);
          // Automatic recognition starts at most once, because the flag is cleared after the first
          // focus gain that uses it.
          if (searchBar.mAutoStartRecognition) {
            searchBar.startRecognition();
            searchBar.mAutoStartRecognition = false;
          }
        }
        else
            searchBar.stopRecognition();
        searchBar.updateUi(hasFocus);
        return;
      case 0:
        if(hasFocus) {
          // Gaining focus posts a SearchBarTask (mode 1) to the bar's handler instead of acting
          // inline, so it runs after the current focus dispatch returns.
          searchBar.mHandler.post(new SearchBarTask(searchBar, (byte) 1));
        } else {
          searchBar.mInputMethodManager.hideSoftInputFromWindow(searchBar.mSearchTextEditor.getWindowToken(), 0);
        }
        searchBar.updateUi(hasFocus);
        return;
    }
  }
}
