/*
 * Runnable that acts on a SearchBar. Mode 0 copies the editor's text into the search query; any
 * other mode focuses the editor and feeds it a synthetic tap.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.leanback.widget.SearchBar;

public final class SearchBarTask implements Runnable {
    public final byte mode;
    public final SearchBar searchBar;

    public SearchBarTask(final SearchBar searchBar, final byte mode) {
        this.mode = mode;
        this.searchBar = searchBar;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                this.searchBar.setSearchQueryInternal(this.searchBar.mSearchTextEditor.getText().toString());
                break;
            }
            default: {
                this.searchBar.mSearchTextEditor.requestFocusFromTouch();
                // A DOWN (action 0) and then an UP (action 1) event with the same timestamp at the
                // editor's bottom-right corner, so the editor receives a complete tap.
                this.searchBar.mSearchTextEditor.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 0, (float)this.searchBar.mSearchTextEditor.getWidth(), (float)this.searchBar.mSearchTextEditor.getHeight(), 0));
                this.searchBar.mSearchTextEditor.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 1, (float)this.searchBar.mSearchTextEditor.getWidth(), (float)this.searchBar.mSearchTextEditor.getHeight(), 0));
                break;
            }
        }
    }
}
