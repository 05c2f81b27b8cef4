/*
 * Runnable that sends a string to MainActivity in one of two ways, chosen by kind. Kind 0 loads it
 * as a location into the PhotoView the view switcher is showing; any other kind asks the
 * background loader for that image.
 */
package unnamed;

import com.elverio.photo.PhotoView;
import com.elverio.playerpro.MainActivity;

public final class MainActivityTask implements Runnable {
    public final byte kind;
    public final MainActivity activity;

    public final String text;

    public MainActivityTask(MainActivity activity, String str, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.text = str;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        String str = this.text;
        MainActivity mainActivity = this.activity;
        switch (b) {
            case 0:
                String[] letters = MainActivity.keypadLetters;

                ((PhotoView) mainActivity.viewSwitcher.getCurrentView()).loadLocation(str, true);
                return;
            default:
                String[] keypad = MainActivity.keypadLetters;

                CrossfadeImageLoader crossfadeImageLoader = mainActivity.backgroundLoader;
                // backgroundLoader may be null; the request is then dropped without effect.
                if (crossfadeImageLoader != null) {
                    crossfadeImageLoader.requestImage(str);
                }
        }
    }
}
