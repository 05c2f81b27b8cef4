/*
 * Downloads the background video from nonstopBackgroundUrl into a temp file and replaces the
 * stored copy. After a successful replace, the activity's nonstopVideoPath points to the new file
 * and the URL version is saved as an int preference. It is meant to run off the UI thread, because
 * it performs a blocking HTTP download with the 10-second client.
 */
package unnamed;

import android.content.Context;

import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.SpeakerV2Activity;

public final class NonstopBackgroundTask implements Runnable {
   public final byte mode;
   public final SpeakerV2Activity activity;

   public NonstopBackgroundTask(SpeakerV2Activity activity, byte mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void run() {
      byte mode = this.mode;
      SpeakerV2Activity activity = this.activity;
      // Both branches run the same steps with the same paths, so the mode value does not change
      // the outcome.
      switch (mode) {
         case 0:
            StringBuilder tempBuilder = new StringBuilder();
            // appendAbsolutePath builds each full path from the app context and the relative
            // suffix. The download lands in the temp directory first, so the target is only
            // touched by downloadAndReplace.
            String tempPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, tempBuilder, "/com.elverio/temp/nonstop.mkv");
            StringBuilder targetBuilder = new StringBuilder();
            String targetPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, targetBuilder, "/com.elverio/nonstop.mkv");
            boolean replaced = AppUtils.downloadAndReplace(ElveRioPlayerApplication.nonstopBackgroundUrl, tempPath, targetPath, HttpClientProvider.getInstance().getClient10s());
            // When the replace fails, the activity keeps its previous path and the stored version
            // is left unchanged. The next run therefore still sees the old version.
            if (replaced) {
               activity.nonstopVideoPath = targetPath;
               Context context = ElveRioPlayerApplication.appContext;
               // The version is recorded only after the file is in place, so a saved version
               // always matches a replaced file.
               AppUtils.setIntPref(ElveRioPlayerApplication.nonstopBackgroundUrlVersion, context, "key_nonstop_background_url_version");
            }
            break;
         default:
            StringBuilder otherTempBuilder = new StringBuilder();
            String otherTempPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, otherTempBuilder, "/com.elverio/temp/nonstop.mkv");
            StringBuilder otherTargetBuilder = new StringBuilder();
            String otherTargetPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, otherTargetBuilder, "/com.elverio/nonstop.mkv");
            boolean otherReplaced = AppUtils.downloadAndReplace(ElveRioPlayerApplication.nonstopBackgroundUrl, otherTempPath, otherTargetPath, HttpClientProvider.getInstance().getClient10s());
            if (otherReplaced) {
               activity.nonstopVideoPath = otherTargetPath;
               Context otherContext = ElveRioPlayerApplication.appContext;
               AppUtils.setIntPref(ElveRioPlayerApplication.nonstopBackgroundUrlVersion, otherContext, "key_nonstop_background_url_version");
            }
            break;
      }

   }
}
