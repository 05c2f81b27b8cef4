/*
 * Runnable that performs one of several MainActivity jobs selected by a byte. 0 hides the controls
 * view, 1 hides the overlay, and any other value downloads the nonstop background video through a
 * temp file onto a target file. On success the activity's currentPath points at the target, and
 * the current URL version is stored in preferences.
 */
package unnamed;

import android.view.View;
import com.elverio.playerpro.MainActivity;
import com.elverio.playerpro.ElveRioPlayerApplication;

public final class MainActivityTask2 implements Runnable {
    public final byte taskType;
    public final MainActivity activity;
    
    public MainActivityTask2(final MainActivity activity, final byte b) {
        super();
        this.taskType = b;
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        switch(taskType) {
            case 0:
                // Does nothing when the controls view has not been created.
                if (activity.controlsView != null) {
                    activity.controlsView.setVisibility(View.GONE);
                    return;
                }
                break;
            case 1:
            	final String[] letters = MainActivity.keypadLetters;
                activity.hideOverlay(true);
                break;
            // Case 2 and the default branch run the same code, so every value other than 0 and 1
            // performs the download.
            case 2: {
            	final StringBuilder tempBuilder = new StringBuilder();
                // Both paths are built by appendAbsolutePath under the same base. The temp file
                // sits in a temp folder beside the final target.
                final String tempPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, tempBuilder, "/com.elverio/temp/nonstop.mkv");
                final StringBuilder targetBuilder = new StringBuilder();
                final String targetPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, targetBuilder, "/com.elverio/nonstop.mkv");
                // Uses the 10-second HTTP client. When the download or replace reports false,
                // currentPath and the stored version are left unchanged.
                if (AppUtils.downloadAndReplace(ElveRioPlayerApplication.nonstopBackgroundUrl, tempPath, targetPath, HttpClientProvider.getInstance().getClient10s())) {
                    activity.currentPath = targetPath;
                    AppUtils.setIntPref(ElveRioPlayerApplication.nonstopBackgroundUrlVersion, ElveRioPlayerApplication.appContext, "key_nonstop_background_url_version");
                    return;
                }
                break;
            }
            default: {
            	final StringBuilder tempBuilder = new StringBuilder();
                final String tempPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, tempBuilder, "/com.elverio/temp/nonstop.mkv");
                final StringBuilder targetBuilder = new StringBuilder();
                final String targetPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, targetBuilder, "/com.elverio/nonstop.mkv");
                if (AppUtils.downloadAndReplace(ElveRioPlayerApplication.nonstopBackgroundUrl, tempPath, targetPath, HttpClientProvider.getInstance().getClient10s())) {
                    activity.currentPath = targetPath;
                    AppUtils.setIntPref(ElveRioPlayerApplication.nonstopBackgroundUrlVersion, ElveRioPlayerApplication.appContext, "key_nonstop_background_url_version");
                    return;
                }
                break;
            }
        }
    }
}
