/*
 * List adapter serving one of four lists picked by the mode byte. Mode 0 lists the host
 * KaraokePathActivity's paths; modes 1, 2 and any other value list TrackEntry objects held by the
 * secondary DiagnosticsReporter instance. getView casts the host to the activity matching the
 * mode, so the two must be paired at construction. Path rows are built in code, hide SMB passwords
 * and add a cached song count or a not-found note; track rows show the title and either a done
 * label or the subtitle.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.elverio.playerpro.KaraokePathActivity;
import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.UpdateUSBAddSongsActivity;
import com.elverio.playerpro.UpdateUSBDeleteSongsActivity;
import com.elverio.playerpro.UpdateUSBFixSongsActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class SongListAdapter extends BaseAdapter {
    public final ScaledActivity host;
    public final byte mode;

    public SongListAdapter(ScaledActivity context, byte type) {
        this.mode = type;
        this.host = context;
    }

    @Override
    public final int getCount() {
        switch (mode) {
            case 0: {
                KaraokePathActivity activity = (KaraokePathActivity) host;
                // A null paths list counts as empty rather than throwing.
                return activity.paths == null ? 0 : activity.paths.size();
            }
            case 1: {
                // The raw ArrayList casts here and in getView require these DiagnosticsReporter
                // fields to hold ArrayLists.
                return ((ArrayList) DiagnosticsReporter.getSecondaryInstance().uploadExecutor).size();
            }
            case 2: {
                return ((ArrayList) DiagnosticsReporter.getSecondaryInstance().sentIds).size();
            }
            default: {
                return ((ArrayList) DiagnosticsReporter.getSecondaryInstance().sendingIds).size();
            }
        }
    }

    @Override
    public final Object getItem(int i2) {
        // Only mode 0 returns an element; the other modes pass the position to a
        // DiagnosticsReporter method and return null, so getItemAtPosition yields null for them.
        switch (mode) {
            case 0: {
                return ((KaraokePathActivity) host).paths.get(i2);
            }
            case 1: {
                DiagnosticsReporter.getSecondaryInstance().releaseQueuedItem(i2);
                return null;
            }
            case 2: {
                DiagnosticsReporter.getSecondaryInstance().releaseSentItem(i2);
                return null;
            }
            default: {
                DiagnosticsReporter.getSecondaryInstance().releaseSendingItem(i2);
                return null;
            }
        }
    }

    @Override
    public final long getItemId(int i) {
        // Every mode uses the position as the id, so a row's id changes whenever rows shift.
        switch (mode) {
            case 0: {
                return i;
            }
            case 1: {
                return i;
            }
            case 2: {
                return i;
            }
            default: {
                return i;
            }
        }
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {
        byte typeVal = mode;
        ScaledActivity host = this.host;
        switch (typeVal) {
            case 0: {
                KaraokePathActivity karaokePath2 = (KaraokePathActivity) host;
                // A row is built only when there is no recycled view; a recycled view already
                // contains the lblPath label.
                if (view == null) {
                    Context context = ViewUtils.createSettingsThemeWrapper(karaokePath2);
                    RelativeLayout relativeLayout = new RelativeLayout(context);
                    relativeLayout.setPadding(context.getResources().getDimensionPixelSize(R.dimen.list_item_padding),
                            context.getResources().getDimensionPixelSize(R.dimen.list_item_padding),
                            context.getResources().getDimensionPixelSize(R.dimen.list_item_padding),
                            context.getResources().getDimensionPixelSize(R.dimen.list_item_padding));
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                    relativeLayout.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
                    AppCompatTextView textView2 = new AppCompatTextView(context, null);
                    textView2.setId(R.id.lblPath);
                    textView2.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.karaoke_path_text_size));
                    textView2.setLayoutParams(ViewUtils.createLayoutParams(relativeLayout, -1, -2, 0.0f, -1));
                    relativeLayout.addView(textView2);
                    view = relativeLayout;
                }
                TextView lblPath = (TextView) view.findViewById(R.id.lblPath);
                String path = (String) karaokePath2.paths.get(i);
                String displayText = path;
                String cachePath = path;
                if (path.toLowerCase().startsWith("smb://")) {
                    String[] segments = AppUtils.splitTrimmed(path, ';');
                    cachePath = segments[0];
                    if (segments.length > 2 && !AppUtils.isNullOrEmpty(segments[2])) {
                        // Mask the password segment with bullets
                        char[] password = new char[segments[2].length()];
                        for (int k = 0; k < segments[2].length(); k++) {
                            password[k] = (char) 8226;
                        }
                        displayText = path.substring(0, path.length() - segments[2].length()) + new String(password);
                    }
                }
                // The cache file sits under the storage root in a com.elverio folder, named by the
                // hash of the path; its first line is shown as the song count.
                String cacheKey = AppUtils.hashString(cachePath);
                File cacheFile = new File(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getPath() + "/com.elverio" + "/" + cacheKey + ".txt");
                if (displayText.endsWith(";;")) {
                    displayText = displayText.replace(";;", "");
                }
                // Only local paths are checked on disk, since File cannot reach an SMB share; a
                // missing local path gets the not-found suffix and skips the cache lookup.
                if (!displayText.toLowerCase().startsWith("smb://") && !new File(displayText).exists()) {
                    lblPath.setText(UiHelpers.newBuilderAppend(displayText, " (").append(karaokePath2.getString(R.string.not_found)).append(")").toString());
                } else if (cacheFile.exists()) {
                    // The reader is closed only after a successful read; on any exception the
                    // trace is printed and this call sets no text.
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(cacheFile), "UTF-8"));
                        String line = reader.readLine();
                        reader.close();
                        lblPath.setText(displayText + " (" + line + " " + karaokePath2.getString(R.string.songs) + ")");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    lblPath.setText(displayText);
                }
                return view;
            }
            case 1: {
                if (view == null) {
                    view = ViewUtils.createSongItemView((UpdateUSBAddSongsActivity) host);
                }
                // Modes 1 to 3 show the song's title and whether it is done.
                TrackEntry song = (TrackEntry) ((ArrayList) DiagnosticsReporter.getSecondaryInstance().uploadExecutor).get(i);
                TextView nameT = (TextView) view.findViewById(R.id.lblName);
                TextView statusT = (TextView) view.findViewById(R.id.lblStatus);
                nameT.setText(song.title);
                // A selected entry shows the localized done label in place of its subtitle.
                statusT.setText(song.selected ? host.getString(R.string.done) : song.subtitle);
                return view;
            }
            case 2: {
                if (view == null) {
                    view = ViewUtils.createSongItemView((UpdateUSBDeleteSongsActivity) host);
                }
                // Binds like mode 1, but against the sentIds list and the delete activity's row
                // layout.
                TrackEntry song = (TrackEntry) ((ArrayList) DiagnosticsReporter.getSecondaryInstance().sentIds).get(i);
                TextView nameT = (TextView) view.findViewById(R.id.lblName);
                TextView statusT = (TextView) view.findViewById(R.id.lblStatus);
                nameT.setText(song.title);
                statusT.setText(song.selected ? host.getString(R.string.done) : song.subtitle);
                return view;
            }
            default: {
                if (view == null) {
                    view = ViewUtils.createSongItemView((UpdateUSBFixSongsActivity) host);
                }
                // Same binding again, against the sendingIds list and the fix activity's row
                // layout.
                TrackEntry song = (TrackEntry) ((ArrayList) DiagnosticsReporter.getSecondaryInstance().sendingIds).get(i);
                TextView nameT = (TextView) view.findViewById(R.id.lblName);
                TextView statusT = (TextView) view.findViewById(R.id.lblStatus);
                nameT.setText(song.title);
                statusT.setText(song.selected ? host.getString(R.string.done) : song.subtitle);
                return view;
            }
        }
    }
}
