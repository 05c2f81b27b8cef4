/*
 * Handles item taps in lists of TouchScreenV2PortraitActivity, with mode choosing the behaviour.
 * Both modes first reset the activity's idle timer. Mode 0 hides the keyboard for the relevant
 * input. If the on-screen keyboard view was not showing, it also adds the tapped local song by id
 * and animates the tapped view on success. Any other mode copies the tapped suggestion into the
 * search field, hides the suggestion list and runs a search.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.elverio.playerpro.TouchScreenV2PortraitActivity;

import java.util.ArrayList;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final byte mode;
    public final TouchScreenV2PortraitActivity activity;

    public ItemClickListener(TouchScreenV2PortraitActivity touchScreenV2PortraitActivity, byte mode) {
        this.mode = mode;
        this.activity = touchScreenV2PortraitActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        byte mode = this.mode;
        TouchScreenV2PortraitActivity touchScreenV2PortraitActivity = this.activity;
        switch (mode) {
            case 0:
                Object lock = TouchScreenV2PortraitActivity.lock;
                touchScreenV2PortraitActivity.resetIdleTimer();
                KeyboardView landscapeKeyboardView = touchScreenV2PortraitActivity.bannerView;
                if (landscapeKeyboardView == null || !landscapeKeyboardView.isKeyboardVisible()) {
                    touchScreenV2PortraitActivity.hideKeyboard(touchScreenV2PortraitActivity.defaultInput);
                    // Negative ids are skipped, and ids are narrowed to int for addLocalSong.
                    if (id >= 0 && touchScreenV2PortraitActivity.addLocalSong((int) id, false)) {
                        touchScreenV2PortraitActivity.animateThumbnailToMute(view);
                        return;
                    }
                    return;
                }
                // While the on-screen keyboard is showing, a tap only dismisses it and adds
                // nothing.
                touchScreenV2PortraitActivity.hideKeyboard(touchScreenV2PortraitActivity.activeInputEdit);
                return;
            default:
                Object lock2 = TouchScreenV2PortraitActivity.lock;
                touchScreenV2PortraitActivity.resetIdleTimer();
                touchScreenV2PortraitActivity.hideKeyboard(touchScreenV2PortraitActivity.defaultInput);
                touchScreenV2PortraitActivity.isFirstTextChange = false;
                EditText editText = touchScreenV2PortraitActivity.defaultInput;
                // position indexes the adapter's items, which must be an ArrayList. The item's
                // string form becomes the query.
                editText.setText(String.valueOf(((ArrayList) touchScreenV2PortraitActivity.primaryAdapter.items).get(position)));
                EditText input = touchScreenV2PortraitActivity.defaultInput;
                // Moves the cursor to the end of the inserted text.
                input.setSelection(input.length());
                touchScreenV2PortraitActivity.listSuggestions.setVisibility(View.GONE);
                touchScreenV2PortraitActivity.searchKeyword();
                return;
        }
    }
}
