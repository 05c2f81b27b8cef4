/*
 * Downloads the nonstop background video to a temp file and replaces the stored copy with it. On
 * success it points the activity at the new file and saves the current URL version in preferences.
 * Every mode value runs the same steps.
 */
package unnamed;

import android.content.Context;

import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.TouchScreenV2Activity;

public final class NonstopDownloadTask implements Runnable {
   public final byte mode;
   public final TouchScreenV2Activity activity;

   public NonstopDownloadTask(TouchScreenV2Activity activity, byte mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void run() {
      byte mode = this.mode;
      TouchScreenV2Activity activity = this.activity;
      StringBuilder tempBuilder;
      StringBuilder targetBuilder;
      Context context;
      String tempPath;
      String targetPath;
      switch(mode) {
      case 0:
         tempBuilder = new StringBuilder();
         // Both paths are built by appendAbsolutePath from the app context and a fixed suffix; the
         // temp path lies under a temp folder.
         tempPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, tempBuilder, "/com.example.songapp/temp/nonstop.mkv");
         targetBuilder = new StringBuilder();
         targetPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, targetBuilder, "/com.example.songapp/nonstop.mkv");
         // downloadAndReplace runs with the client from getClient10s. The path and version change
         // only when it reports success, so a failed download leaves the previous file path and
         // saved version as they were.
         if(AppUtils.downloadAndReplace(ElveRioPlayerApplication.nonstopBackgroundUrl, tempPath, targetPath, HttpClientProvider.getInstance().getClient10s())) {
            activity.currentFilePath = targetPath;
            context = ElveRioPlayerApplication.appContext;
            // The version is saved only after a successful replace, which keeps it in step with
            // the file that was actually written.
            AppUtils.setIntPref(ElveRioPlayerApplication.nonstopBackgroundUrlVersion, context, "key_nonstop_background_url_version");
         }
         break;
      default:
         tempBuilder = new StringBuilder();
         tempPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, tempBuilder, "/com.example.songapp/temp/nonstop.mkv");
         targetBuilder = new StringBuilder();
         targetPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, targetBuilder, "/com.example.songapp/nonstop.mkv");
         if(AppUtils.downloadAndReplace(ElveRioPlayerApplication.nonstopBackgroundUrl, tempPath, targetPath, HttpClientProvider.getInstance().getClient10s())) {
            activity.currentFilePath = targetPath;
            context = ElveRioPlayerApplication.appContext;
            AppUtils.setIntPref(ElveRioPlayerApplication.nonstopBackgroundUrlVersion, context, "key_nonstop_background_url_version");
         }
      }

   }
}
