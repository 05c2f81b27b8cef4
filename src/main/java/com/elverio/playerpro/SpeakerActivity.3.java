package com.elverio.playerpro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import androidx.appcompat.app.AppCompatActivity;
import java.io.File;
import java.io.InputStream;
import java.util.List;
import k0.DownloadManager;
import unnamed.PlaybackListener;
import unnamed.SongItem;
import k0.SuggestionSource;

public class SpeakerActivity extends AppCompatActivity
		implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener,
					  SeekBar.OnSeekBarChangeListener, PlaybackListener, SurfaceHolder.Callback,
					  PlaybackController.OnItemActionListener
{
    // Serializes the suggestion lookups started from the keypad
    private static final Object lock = new Object();
    private YouTubeAdapter gridAdapter;
    private MediaDownloadTask downloadTask2;
    private EditText titleInput;
    private int activeField;
    private EditText karaokeInput;
    private EditText searchInput;
    private EditText fourthInput;
    private PlaybackController resultsAdapter;
    private View overlayView;
	private EditText searchInput2;
    private Button backspaceButton;
    private Button actionButtonOne;
    private Button actionButtonTwo;
    private Button actionButtonThree;
    private Button actionButtonFour;
    private boolean connectionOpen;
    private View overlay2;
    private String currentSongPath;
    private List localSongs;
    private View.OnTouchListener fieldTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
			showLetterKeys();
            // The touch is consumed and does not reach the field itself; focus goes to the field
            // chosen by activeField, so touching any field only shows the letter keys.
            if(SpeakerActivity.this.activeField == 0) {
            	SpeakerActivity.this.searchInput2.requestFocus();
            } else if(SpeakerActivity.this.activeField == 1) {
            	SpeakerActivity.this.titleInput.requestFocus();
            } else if(SpeakerActivity.this.activeField == 2) {
            	SpeakerActivity.this.karaokeInput.requestFocus();
            } else if(SpeakerActivity.this.activeField == 3) {
            	SpeakerActivity.this.searchInput.requestFocus();
			} else if(SpeakerActivity.this.activeField == 4) {
				SpeakerActivity.this.fourthInput.requestFocus();
			}
            return true;
        }
    };
    private View.OnClickListener keypadClickListener = new View.OnClickListener() {
        public void onClick(View v) {
			refreshVideoLayout();
			// The first input field is the default, so an activeField outside 1 to 4 still has a
			// field to type into.
			EditText inputField = searchInput2;
			if(activeField == 1) {
				inputField = titleInput;
			} else if(activeField == 2) {
				inputField = karaokeInput;
			} else if(activeField == 3) {
				inputField = searchInput;
			} else if(activeField == 4) {
				inputField = fourthInput;
			}
			if(v == backspaceButton) {
				// Removes the last character and leaves the cursor at the new end; an empty field
				// is left unchanged, so backspace on nothing does nothing.
				if(inputField.getText().length() > 0) {
					String current = inputField.getText().toString();
					String newText = current.substring(0, current.length() - 1);
					inputField.setText(newText);
					inputField.setSelection(current.length() - 1);
				}
				// While a connection is open, currentSongPath mirrors the typed query and every
				// keystroke starts a fresh suggestion lookup for it.
				if(connectionOpen) {
					if(currentSongPath.length() > 0) {
						currentSongPath = currentSongPath.substring(0, currentSongPath.length() - 1);
					}

					(new Thread(new Runnable() {
						public void run() {
							// Lookups run one at a time under the shared lock, so a slower earlier
							// search cannot overwrite localSongs while a later one is running.
							synchronized(SpeakerActivity.lock)
							{
								// The query is read when the thread runs, not when the key was
								// pressed, so quick typing can make several threads search for the
								// same latest text.
								localSongs = SuggestionSource.getInstance().search(currentSongPath);

								// The adapter is only touched on the UI thread; the result is
								// handed over through the localSongs field, not a local copy.
								runOnUiThread(new Runnable()
								{
									public void run()
									{
										resultsAdapter.setSongs(localSongs);
										resultsAdapter.notifyDataSetChanged();
									}
								});
							}
						}
					})).start();
				}
			} else if(v == actionButtonOne) {
				toggleKeyboardLayout();
			} else if(v == actionButtonThree) {
				inputField.append(" ");
				// A space ends the current word for suggestions: the field keeps its text, but the
				// lookup query starts again from empty.
				currentSongPath = "";
			} else if(v == actionButtonFour) {
				dispatchPendingAction();
			} else if(v == actionButtonTwo) {
				toggleListMode();
			} else {
				// Any button that is not one of the named action keys is treated as a letter key
				// and its label is typed into the field.
				String buttonText = ((Button)v).getText().toString();
				inputField.append(buttonText);
				if(connectionOpen) {
					currentSongPath += buttonText;

					(new Thread(new Runnable() {
						public void run() {
							synchronized(SpeakerActivity.lock)
							{
								localSongs = SuggestionSource.getInstance().search(currentSongPath);

								runOnUiThread(new Runnable()
								{
									public void run()
									{
										resultsAdapter.setSongs(localSongs);
										resultsAdapter.notifyDataSetChanged();
									}
								});
							}
						}
					})).start();
				}
			}
        }
    };

    /**
     * Each of these state setters clears the other three flags, so exactly one of playing, paused,
     * skipped and loaded is true after the call.
     */
    private void setPlayingAndRefresh(SongItem song)
    {
        song.playing = true;
        song.paused = false;
        song.skipped = false;
        song.loaded = false;
        enqueueSongItem(song, true, false);
    }

    private void playIndexOrSkip(SongItem song)
    {
        int index = song.index;
        // Only indexes from 0 up to, but not including, 1000000 count as a queue position.
        // Anything else, such as the -1 given to a removed song, marks the song as skipped.
        if(index >= 0 && index < 1000000)
        {
            processIndexDown(index);
        }
        else
        {
            song.playing = false;
            song.paused = false;
            song.skipped = true;
            song.loaded = false;
            enqueueSongItem(song, true, false);
        }
    }

    private void setPausedAndRefresh(SongItem song)
    {
        song.playing = false;
        song.paused = true;
        song.skipped = false;
        song.loaded = false;
        enqueueSongItem(song, false, false);
    }
    /**
     * Deletes every file directly in the cache directory. Subfolders that still hold files are not
     * removed, and any failure is only logged.
     */
    public static void dismissAllCacheDialogs()
	{
        try
		{
			// listFiles returns null when the path is missing or not a directory, and the check
			// below handles that case.
			File[] files = new File(ElveRioPlayerApplication.cacheDirPath).listFiles();
			if(files != null)
			{
				for(File file : files)
				{
					file.delete();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

    private void setLoadedAndRefresh(SongItem song) {
        song.playing = false;
        song.paused = false;
        song.skipped = false;
        song.loaded = true;
        enqueueSongItem(song, false, false);
    }

    private void loadAssetImages() {
        try {
            InputStream in = this.getAssets().open("default_thumbnail.jpg");
            // The buffer size comes from available() and the result of a single read() is not
            // checked, so the stored bytes assume the whole asset came back in one call.
            byte[] buffer = new byte[in.available()];
            ElveRioPlayerApplication.defaultThumbnailBytes = buffer;
            in.read(buffer);
            in.close();
        } catch(Exception e) {
            e.printStackTrace();
        }

        try {
            InputStream in = this.getAssets().open("soundcloud.png");
            byte[] buffer = new byte[in.available()];
            ElveRioPlayerApplication.soundcloudIconBytes = buffer;
            in.read(buffer);
            in.close();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of 4, so a 64x64 icon takes 8192 bytes.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            ElveRioPlayerApplication.soundcloudIconBitmap = BitmapFactory.decodeByteArray(
                    ElveRioPlayerApplication.soundcloudIconBytes, 0, ElveRioPlayerApplication.soundcloudIconBytes.length, opts);
        } catch(Exception e) {
            e.printStackTrace();
        }

        try {
            InputStream in = this.getAssets().open("mixcloud.png");
            byte[] buffer = new byte[in.available()];
            ElveRioPlayerApplication.mixcloudIconBytes = buffer;
            in.read(buffer);
            in.close();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            ElveRioPlayerApplication.mixcloudIconBitmap = BitmapFactory.decodeByteArray(
                    ElveRioPlayerApplication.mixcloudIconBytes, 0, ElveRioPlayerApplication.mixcloudIconBytes.length, opts);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void setPlayingNoRestart(SongItem song)
    {
        song.playing = true;
        song.paused = false;
        song.skipped = false;
        song.loaded = false;
        enqueueSongItem(song, false, false);
    }

    private void playIndexOrSkipNoRestart(SongItem song)
    {
        int index = song.index;
        // Uses the same index range as playIndexOrSkip; the two differ only in processIndexUp
        // versus processIndexDown and in the second argument to enqueueSongItem.
        if(index >= 0 && index < 1000000)
        {
            processIndexUp(index);
        }
        else
        {
            song.playing = false;
            song.paused = false;
            song.skipped = true;
            song.loaded = false;
            enqueueSongItem(song, false, false);
        }
    }

    private void confirmRemoveItem(final SongItem song)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.title_dialog_remove_song);
        dialogBuilder.setMessage(R.string.msg_dialog_remove_song);
        dialogBuilder.setPositiveButton(R.string.button_yes, new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // Setting the index to -1 puts the song outside the playable range before it is
                // removed from the download manager and the grid is refreshed.
                song.index = -1;
                DownloadManager.getInstance().remove(song.id);
                gridAdapter.notifyDataSetChanged();
            }
        });
        dialogBuilder.setNegativeButton(R.string.button_no, new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int whichButton)
            {
                dialog.cancel();
            }

        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    private void startSearchTask(String query)
    {
        // A new task object is made for each search, since one task instance is only executed
        // once.
        downloadTask2 = new MediaDownloadTask();
        downloadTask2.execute(query);
    }
}
