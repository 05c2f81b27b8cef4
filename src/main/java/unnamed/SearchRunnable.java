/*
 * Runs a search in two hops, with kind choosing the hop. A non-zero kind hands a kind-0 copy with
 * the same arguments to the activity's executor. Kind 0, on that executor, translates the query
 * under SpeakerV3Activity.LOCK. It keeps at most the first ten results and posts them with the
 * original query, token, flag, views and controller to the UI thread as a SearchResultsRunnable.
 */
package unnamed;

import android.widget.EditText;
import android.widget.GridView;

import com.elverio.playerpro.SpeakerV3Activity;

import java.util.ArrayList;

public final class SearchRunnable implements Runnable {

    public final byte kind;

    public final SpeakerV3Activity activity;

    public final String query;

    public final int token;

    public final boolean userInitiated;

    public final EditText editText;

    public final MessageController controller;

    public final GridView gridView;

    public SearchRunnable(SpeakerV3Activity speakerV3Activity, String str, int i, int i2, EditText editText, MessageController controller, GridView gridView, byte kind) {
        this.kind = kind;
        this.activity = speakerV3Activity;
        this.query = str;
        this.token = i;
        // The int flag becomes a boolean here and is turned back into 1 or 0 when passed on.
        this.userInitiated = i2 != 0;
        this.editText = editText;
        this.controller = controller;
        this.gridView = gridView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SpeakerV3Activity speakerV3Activity2 = this.activity;
                String str2 = this.query;
                int i2 = this.token;
                boolean z2 = this.userInitiated;
                EditText editText2 = this.editText;
                MessageController controller2 = this.controller;
                GridView gridView2 = this.gridView;
                ArrayList arrayList;
                // The lock lets only one translate call run at a time among threads using this
                // lock.
                synchronized (SpeakerV3Activity.LOCK) {
                    ArrayList c = TranslationService.getInstance().translate(str2);
                    // Copying the subList detaches the kept results from the returned list.
                    // Example: 25 results give 10, and 3 give 3.
                    arrayList = new ArrayList(c.subList(0, Math.min(c.size(), 10)));
                }
                // The UI update must happen on the main thread, so the results travel there
                // instead of being applied here.
                speakerV3Activity2.runOnUiThread(new SearchResultsRunnable(speakerV3Activity2, i2, z2 ? 1 : 0, str2, editText2, controller2, arrayList, gridView2, (byte) 0));
                return;
            default:
                SpeakerV3Activity speakerV3Activity = this.activity;
                String str = this.query;
                int i = this.token;
                boolean z = this.userInitiated;
                EditText editText = this.editText;
                MessageController controller = this.controller;
                GridView gridView = this.gridView;
                Object obj = SpeakerV3Activity.LOCK;
                speakerV3Activity.executor.execute(new SearchRunnable(speakerV3Activity, str, i, z ? 1 : 0, editText, controller, gridView, (byte) 0));
                return;
        }
    }
}
