package unnamed;

import android.os.AsyncTask;

import com.elverio.playerpro.TouchScreenV2Activity;

/** Loads the song index off the UI thread when the touch player starts, then shows the songs. */
public final class StartupTask extends AsyncTask<String, Void, Void> {
    public final TouchScreenV2Activity activity;

    public StartupTask(TouchScreenV2Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... args) {
        CacheManager.getInstance().ensureIndexReady();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (!activity.isFinishing()) {
            activity.showResults();
        }
    }
}
