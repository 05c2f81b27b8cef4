package com.elverio.playerpro;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import com.elverio.playerpro.qr.PlayerHubListener;
import java.util.LinkedList;

import unnamed.ActivityMessageHandler;
import unnamed.PlaybackListener;
import unnamed.KaraokePlayer;
import unnamed.MediaSourceHelper;
import unnamed.RowGridFragment;
import unnamed.PlaylistManager;
import unnamed.LyricsLoader;
import unnamed.EvoHomeClient;
import unnamed.CircularPhotoView;
import unnamed.DeviceInfo2;
import unnamed.AppUtils;
import unnamed.ActivityHost;

/**
 * Activity that plays songs and takes remote or keyboard input. dispatchKeyEvent routes each key
 * to one of three things: song-number entry, multi-tap search typing, or focus moves between the
 * button row and the result grid.
 */
public class MainActivity extends ActivityHost implements PlaybackListener, View.OnClickListener, SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, PlayerHubListener {
    /**
     * Indexed by keyCode - KEYCODE_2, so it relies on KEYCODE_2..KEYCODE_9 being consecutive. Each
     * entry ends with its own digit, so cycling through a key's entry also reaches that digit.
     */
    public static final String[] keypadLetters = {"abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
    public View bannerView;
    public EditText searchInput;
    public AppCompatTextView firstFocusView;

    public AppCompatTextView hintText;
    public LinearLayout bottomBar;
    public StrokeTextView numberDisplay;
    public StrokeMessageView messageView;
    public StrokeTextView countdownOutlineText;
    public AppCompatTextView codeText;
    public ImageView digitHint;
    public CircularPhotoView imageOverlay;
    public AppCompatTextView elapsedText;
    public AppCompatTextView artistText4;
    public AppCompatTextView elapsedTimeText;
    public View controlsPanel;
    public View errorView;
    public ImageButton prevButton;
    public ImageButton nextButton;
    public ImageButton controlButtonU;
    public ImageButton nextButton2;
    public ImageButton controlButtonW;


    public KaraokePlayer playbackController2;
    public MediaSourceHelper adapter;
    public RowGridFragment focusHelper;
    // Input buffers for key events
    public StringBuffer inputBuffer;
    /**
     * Position of the next letter to use within the keypadLetters entry of the key last
     * multi-tapped. It wraps to 0 after the entry's last character.
     */
    public int hintCounter;
    /**
     * Holds the keycode of the last multi-tap key, not a playlist index.
     */
    public int lastPlaylistIndex;


    // State flags
    public boolean focusInList;
    public boolean isActiveFlag;
    public boolean alternateMode;
    public boolean isSurfaceCreated;
    public boolean isActivityPaused;
    public boolean flagTwo;
    public final LyricsLoader callbackQueue = new LyricsLoader();

    public ActivityMessageHandler uiHandler;
    public AudioManager audioManager;
    /**
     * Result of the last number lookup. -1 means there is no match, and Enter then adds nothing.
     */
    public int matchIndex;


    public int currentIndex;
    public int lastPosition;
    public long startTime;
    public int currentIndex2;
    public int lastPosition2;


    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean KeyPrimaryEnabled = false;
        // primaryKeys is read at indices 0..36 in step with the 37-character table
        // "0123456789abcdefghijklmnopqrstuvwxyz ". Entry j therefore types character j, so both
        // must keep the same order and length. secondaryKeys must have at least 39 entries.
        for (int i = 0; i < 37; ++i) {
            if (EvoHomeClient.primaryKeys[i] == keyCode) {
                KeyPrimaryEnabled = true;
            }
        }
        boolean KeySecondaryEventEnabled = false;
        for (int i = 0; i < 39; ++i) {
            if (EvoHomeClient.secondaryKeys[i] == keyCode) {
                KeySecondaryEventEnabled = true;
            }
        }
        if (!KeyPrimaryEnabled && !KeySecondaryEventEnabled) {
            return super.dispatchKeyEvent(event);
        }
        // Every recognised key, down or up, pushes message 4000 back to 20000 ms after the latest
        // key. It only fires after 20 s with no such key.
        if (uiHandler != null) {
            uiHandler.removeMessages(4000);
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4000), 20000);
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            for (int i = 0; i < 37; ++i) {
                if (EvoHomeClient.primaryKeys[i] == keyCode) {
                    // While paused, primary keys are still consumed (return true below) but have
                    // no effect.
                    if (!isActivityPaused) {
                        if (controlsPanel.getVisibility() != View.VISIBLE) {
                            if (ElveRioPlayerApplication.numberInputEnabled) {
                                // Only the first 10 primaryKeys entries count as number-entry
                                // keys. They take this path only when the search panel is not
                                // visible; with the panel open they fall through to search typing.
                                for (int k = 0; k < 10; ++k) {
                                    if (EvoHomeClient.primaryKeys[k] == keyCode) {
                                        // The first digit after the number bar was hidden resets
                                        // the buffer to the template, clears the message and
                                        // closes the search panel before the bar is shown.
                                        if (bottomBar.getVisibility() == View.INVISIBLE) {
                                            inputBuffer.replace(0, ElveRioPlayerApplication.numberTemplate.length(), ElveRioPlayerApplication.numberTemplate);
                                            numberDisplay.setText(inputBuffer);
                                            messageView.setText((String) null);
                                            hideSearchPanel();
                                            bottomBar.setVisibility(View.VISIBLE);
                                        }
                                        // Drop the first character and append the new one, so the
                                        // buffer keeps a fixed width. For example, 00000 becomes
                                        // 00004 after pressing 4, then 00042 after pressing 2.
                                        inputBuffer.deleteCharAt(0);
                                        String value = "";
                                        for (int j = 0; j < 37; ++j) {
                                            if (EvoHomeClient.primaryKeys[j] == keyCode) {
                                                value = String.valueOf(("0123456789abcdefghijklmnopqrstuvwxyz ").charAt(j));
                                                break;
                                            }
                                        }
                                        inputBuffer.append(value);
                                        numberDisplay.setText(inputBuffer);
                                        // When ff84 returns -1, the outline text is cleared. Any
                                        // other result is kept in matchIndex and passed to ff69
                                        // for display.
                                        int val = JNI.getInstance().ff84(inputBuffer.toString());
                                        matchIndex = val;
                                        if (val == -1) {
                                            countdownOutlineText.setText("");
                                        } else {
                                            countdownOutlineText.setText(JNI.getInstance().ff69(matchIndex));
                                        }
                                        // Message 4013 is re-armed 30000 ms after each digit, so
                                        // it fires only 30 s after the last one.
                                        uiHandler.removeMessages(4013);
                                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4013), 30000);
                                        return true;
                                    }
                                }
                                if (controlsPanel.getVisibility() == View.INVISIBLE) {
                                    showSearchPanel();
                                }
                            } else {
                                if (controlsPanel.getVisibility() == View.INVISIBLE) {
                                    showSearchPanel();
                                }
                            }
                        }
                        StringBuffer stringBuffer = new StringBuffer(searchInput.getText());
                        // The search text is capped at 30 characters. Further keys are still
                        // consumed but add nothing.
                        if (stringBuffer.length() < 30) {
                            String value = "";
                            // Phone-keypad multi-tap: repeated presses of 2..9 cycle through that key's letters
                            if ((keyCode >= KeyEvent.KEYCODE_2) && (keyCode <= KeyEvent.KEYCODE_9)) {
                                digitHint.setVisibility(View.VISIBLE);
                                // A different key cancels the pending 4012, so its first letter is
                                // appended instead of replacing the previous key's letter.
                                if (lastPlaylistIndex != keyCode) {
                                    uiHandler.removeMessages(4012);
                                    hintCounter = 0;
                                }
                                lastPlaylistIndex = keyCode;
                                // Example: three quick presses of 7 give p, then q, then r.
                                // "pqrs7" has 5 characters, so the counter returns to 0 after the
                                // fifth press, which gives 7.
                                char text = keypadLetters[lastPlaylistIndex - KeyEvent.KEYCODE_2].charAt(hintCounter++);
                                if (hintCounter == keypadLetters[lastPlaylistIndex - KeyEvent.KEYCODE_2].length()) {
                                    hintCounter = 0;
                                }
                                // This check must come before the removeMessages below. A pending
                                // 4012 means the same key was pressed within 2000 ms, so the last
                                // letter is replaced rather than a new one appended.
                                if (uiHandler.hasMessages(4012)) {
                                    if (stringBuffer.length() > 0) {
                                        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                                        stringBuffer.append(text);
                                    }
                                } else {
                                    stringBuffer.append(text);
                                }
                                uiHandler.removeMessages(4012);
                                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4012), 2000);
                            } else {
                                if (digitHint.getVisibility() == View.VISIBLE) {
                                    digitHint.setVisibility(View.INVISIBLE);
                                }

                                for (int j = 0; j < 37; ++j) {
                                    if (EvoHomeClient.primaryKeys[j] == keyCode) {
                                        value = String.valueOf(("0123456789abcdefghijklmnopqrstuvwxyz ").charAt(j));
                                        break;
                                    }
                                }
                                stringBuffer.append(value);
                            }
                            String query = stringBuffer.toString();
                            // The field shows upper case, while searchSongs gets the normalised
                            // lower-case query. The cursor is kept at the end of the text.
                            setTextIfChanged(searchInput, query.toUpperCase());
                            searchInput.setSelection(searchInput.getText().length());
                            query = AppUtils.normalizeTitle(query);


                            // The first typed character moves focus into the button row. The five
                            // buttons and focusInList are always set together.
                            if (!focusInList) {
                                focusInList = true;
                                prevButton.setFocusable(true);
                                nextButton.setFocusable(true);
                                controlButtonU.setFocusable(true);
                                nextButton2.setFocusable(true);
                                controlButtonW.setFocusable(true);
                                firstFocusView.requestFocus();
                            }

                            searchSongs(query);
                        }


                    }
                    return true;
                }

            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_MINUS:
                case KeyEvent.KEYCODE_F11: {
                    stepDown();
                    break;
                }
                case KeyEvent.KEYCODE_EQUALS:
                case KeyEvent.KEYCODE_PLUS:
                case KeyEvent.KEYCODE_F12: {
                    stepUp();
                    break;
                }
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                case KeyEvent.KEYCODE_VOLUME_UP: {
                    // The level is read at the moment of the press, and message 4007 is re-armed
                    // 5000 ms later. Returning false reports this key as not consumed.
                    ElveRioPlayerApplication.musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    uiHandler.removeMessages(4007);
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4007), 5000);
                    return false;
                }

                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_ESCAPE: {
                    // Back closes whichever of the search panel and the number bar is showing.
                    // Only when both are already hidden does it reach onBackPressed.
                    if ((controlsPanel.getVisibility() == View.VISIBLE || bottomBar.getVisibility() == View.VISIBLE)) {
                        if (controlsPanel.getVisibility() == View.VISIBLE) {
                            hideSearchPanel();
                        }
                        if (bottomBar.getVisibility() == View.VISIBLE) {
                            bottomBar.setVisibility(View.INVISIBLE);
                        }
                        focusInList = false;
                    } else {
                        onBackPressed();
                    }
                    break;
                }
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER: {
                    if (!isActivityPaused) {
                        // In the button row, Enter acts on the focused view: btnAudio toggles the
                        // audio channel, four buttons go to onClick, and any other view id goes to
                        // onKeyPressed.
                        if (focusInList) {
                            View view = errorView.findFocus();
                            if (view != null) {
                                if (view.getId() == R.id.btnAudio) {
                                    // The channel only toggles when the first playlist entry has
                                    // songNumber below 1000000. Otherwise the current level is
                                    // just reapplied.
                                    if (PlaylistManager.getInstance().first() != null && PlaylistManager.getInstance().first().songNumber < 1000000) {

                                        if (alternateMode) {
                                            // In alternateMode the toggle happens only when ff09()
                                            // returns 2. Any other result reapplies the unchanged
                                            // channel, and break leaves the switch.
                                            if (JNI.getInstance().ff09() != 2) {
                                                applyLevel((byte) ElveRioPlayerApplication.audioChannel);
                                                break;
                                            }
                                            // ff08 and trackIndex get the opposite of the new
                                            // channel. Moving to channel 1 uses 0, and moving to
                                            // channel 0 uses 1.
                                            ElveRioPlayerApplication.audioChannel = ElveRioPlayerApplication.audioChannel == 0 ? 1 : 0;
                                            JNI.getInstance().ff08(ElveRioPlayerApplication.audioChannel == 1 ? 0 : 1);
                                            playbackController2.trackIndex = ElveRioPlayerApplication.audioChannel == 1 ? 0 : 1;
                                        } else {
                                            // With fewer than two audio tracks there is nothing to
                                            // switch to, so only the level is reapplied.
                                            if (playbackController2.getTrackCount() <= 1) {
                                                applyLevel((byte) ElveRioPlayerApplication.audioChannel);
                                                break;
                                            }
                                            // The selected track equals the old channel, which is
                                            // again the opposite of the new one. Going from 0 to 1
                                            // selects track 0, and from 1 to 0 selects track 1.
                                            int trackId = ElveRioPlayerApplication.audioChannel == 0 ? 1 : 0;
                                            ElveRioPlayerApplication.audioChannel = ElveRioPlayerApplication.audioChannel == 0 ? 1 : 0;
                                            playbackController2.selectAudioTrack(trackId == 1 ? 0 : 1);
                                        }


                                        if (ElveRioPlayerApplication.audioChannel == 0) {
                                            showMessage("KARAOKE");
                                        } else {
                                            showMessage("MUSIC");
                                        }


                                        applyLevel((byte) ElveRioPlayerApplication.audioChannel);
                                    } else {
                                        applyLevel((byte) ElveRioPlayerApplication.audioChannel);
                                    }
                                } else if (view.getId() == R.id.btnPlayPause || view.getId() == R.id.btnNext || view.getId() == R.id.btnRepeat || view.getId() == R.id.btnSettings) {
                                    onClick(view);
                                } else {
                                    onKeyPressed(view.getId());
                                }
                            }
                        } else {
                            // Outside the button row, Enter goes to the first visible of three
                            // targets: the search panel, then the number bar, then the playlist.
                            if (controlsPanel.getVisibility() == View.VISIBLE) {
                                playSelected();
                            } else if (bottomBar.getVisibility() == View.VISIBLE) {
                                if (matchIndex != -1) {
                                    addSongById(matchIndex, false, false);
                                    // Resetting matchIndex and the buffer stops a later Enter from
                                    // adding the same song twice.
                                    matchIndex = -1;
                                    inputBuffer.replace(0, ElveRioPlayerApplication.numberTemplate.length(), ElveRioPlayerApplication.numberTemplate);
                                    countdownOutlineText.setText("");
                                }
                                bottomBar.setVisibility(View.INVISIBLE);
                            } else {
                                // With an empty playlist, Enter opens search instead of triggering
                                // the next action.
                                if (((LinkedList) PlaylistManager.getInstance().items).isEmpty()) {
                                    showSearchPanel();
                                } else {
                                    dispatchNextAction();
                                }
                            }

                        }
                    }
                    break;

                }
                case KeyEvent.KEYCODE_DEL: {
                    if (controlsPanel.getVisibility() == View.VISIBLE) {
                        StringBuffer stringBuffer = new StringBuffer(searchInput.getText());
                        if (stringBuffer.length() > 0) {
                            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                            String query = stringBuffer.toString();
                            setTextIfChanged(searchInput, query.toUpperCase());
                            searchInput.setSelection(searchInput.getText().length());
                            searchSongs(AppUtils.normalizeTitle(query));
                        }
                        break;
                    }
                    // Outside the search panel DEL toggles the audio channel like MUTE
                }
                case KeyEvent.KEYCODE_VOLUME_MUTE:
                case KeyEvent.KEYCODE_F4:
                    if (PlaylistManager.getInstance().first() != null && PlaylistManager.getInstance().first().songNumber < 1000000) {

                        // Pending message 4023 blocks a second toggle within 1000 ms. It is sent
                        // before the toggle, so the early-break paths also start the 1000 ms
                        // block. Enter on btnAudio above has no such guard.
                        if (!uiHandler.hasMessages(4023)) {
                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4023), 1000);
                            if (alternateMode) {
                                if (JNI.getInstance().ff09() != 2) {
                                    applyLevel((byte) ElveRioPlayerApplication.audioChannel);
                                    break;
                                }
                                ElveRioPlayerApplication.audioChannel = ElveRioPlayerApplication.audioChannel == 0 ? 1 : 0;
                                JNI.getInstance().ff08(ElveRioPlayerApplication.audioChannel == 1 ? 0 : 1);
                                playbackController2.trackIndex = ElveRioPlayerApplication.audioChannel == 1 ? 0 : 1;
                            } else {
                                if (playbackController2.getTrackCount() <= 1) {
                                    applyLevel((byte) ElveRioPlayerApplication.audioChannel);
                                    break;
                                }
                                int trackId = ElveRioPlayerApplication.audioChannel == 0 ? 1 : 0;
                                ElveRioPlayerApplication.audioChannel = ElveRioPlayerApplication.audioChannel == 0 ? 1 : 0;
                                playbackController2.selectAudioTrack(trackId == 1 ? 0 : 1);
                            }


                            if (ElveRioPlayerApplication.audioChannel == 0) {
                                showMessage("KARAOKE");
                            } else {
                                showMessage("MUSIC");
                            }


                            applyLevel((byte) ElveRioPlayerApplication.audioChannel);
                        }

                    } else {
                        applyLevel((byte) ElveRioPlayerApplication.audioChannel);
                    }
                    break;
                case KeyEvent.KEYCODE_PAGE_UP:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    if (!isActivityPaused) {
                        // On the two model names matched here, the previous and next key groups
                        // swap roles. The previous group then calls onPageKey, and the next group
                        // clears the search or calls restartOrAdvance.
                        if (!DeviceInfo2.getInstance().model.toLowerCase().contains("egreat") && !DeviceInfo2.getInstance().model.toLowerCase().contains("zidoo")) {
                            if (controlsPanel.getVisibility() == View.VISIBLE) {
                                if (searchInput.getText().length() > 0) {
                                    setTextIfChanged(searchInput, "");
                                    searchSongs("");
                                }
                            } else {
                                restartOrAdvance();

                            }
                        } else {
                            onPageKey();
                        }

                    }
                    break;
                case KeyEvent.KEYCODE_PAGE_DOWN:
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_F2:
                    if (!isActivityPaused) {
                        if (!DeviceInfo2.getInstance().model.toLowerCase().contains("egreat") && !DeviceInfo2.getInstance().model.toLowerCase().contains("zidoo")) {
                            onPageKey();
                        } else {
                            if (controlsPanel.getVisibility() == View.VISIBLE) {
                                if (searchInput.getText().length() > 0) {
                                    setTextIfChanged(searchInput, "");
                                    searchSongs("");
                                }
                            } else {
                                restartOrAdvance();

                            }
                        }

                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    if (!isActivityPaused) {
                        showSearchPanel();
                    }
                    break;
                case KeyEvent.KEYCODE_SETTINGS:
                case KeyEvent.KEYCODE_F5:
                    openSettings();
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    if (!isActivityPaused) {
                        if (focusInList) {
                            View view = errorView.findFocus();
                            if (view != null) {
                                // If the left neighbour is hidden, focus skips one more hop to
                                // that neighbour's own left neighbour, and no further.
                                int eventLeft = view.getNextFocusLeftId();
                                if (eventLeft != View.NO_ID) {
                                    View viewFocus = errorView.findViewById(eventLeft);
                                    if (viewFocus != null) {
                                        if (viewFocus.getVisibility() == View.VISIBLE) {
                                            viewFocus.requestFocus();
                                        } else {
                                            int down = viewFocus.getNextFocusLeftId();
                                            if (down != View.NO_ID) {
                                                View newView = errorView.findViewById(down);
                                                if (newView != null) {
                                                    newView.requestFocus();
                                                }
                                            }
                                        }
                                    }

                                }
                            }

                        } else {
                            if (controlsPanel.getVisibility() == View.VISIBLE) {
                                // With the panel open and focus outside the button row, left and
                                // right are reported as not consumed.
                                return false;
                            } else {
                                showSearchPanel();
                            }
                        }
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    if (!isActivityPaused) {
                        if (focusInList) {
                            View view = errorView.findFocus();
                            if (view != null) {
                                int eventLeft = view.getNextFocusRightId();
                                if (eventLeft != View.NO_ID) {
                                    View viewFocus = errorView.findViewById(eventLeft);
                                    if (viewFocus.getVisibility() == View.VISIBLE) {
                                        viewFocus.requestFocus();
                                    } else {
                                        int down = viewFocus.getNextFocusRightId();
                                        if (down != View.NO_ID) {
                                            viewFocus = errorView.findViewById(down);
                                            if (viewFocus != null) {
                                                viewFocus.requestFocus();
                                            }
                                        }
                                    }
                                }
                            }

                        } else {
                            if (controlsPanel.getVisibility() == View.VISIBLE) {
                                return false;
                            } else {
                                showSearchPanel();
                            }
                        }

                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    if (!isActivityPaused) {
                        if (controlsPanel.getVisibility() == View.VISIBLE) {
                            if (focusInList) {
                                View view = errorView.findFocus();
                                if (view != null) {
                                    // At the bottom of the button row, focus moves down into the
                                    // grid, but only when ff81() is positive. The buttons become
                                    // non-focusable, and the grid selects currentIndex2.
                                    int down = view.getNextFocusDownId();
                                    if (down != View.NO_ID) {
                                        errorView.findViewById(down).requestFocus();
                                    } else {
                                        if (JNI.getInstance().ff81() > 0) {
                                            focusInList = false;
                                            prevButton.setFocusable(false);
                                            nextButton.setFocusable(false);
                                            controlButtonU.setFocusable(false);
                                            nextButton2.setFocusable(false);
                                            controlButtonW.setFocusable(false);

                                            view = errorView.findFocus();
                                            if (view != null) {
                                                view.clearFocus();
                                            }
                                            focusHelper.selectItemAt(currentIndex2, true);
                                        }
                                    }
                                }
                            }
                        } else {
                            showSearchPanel();
                        }
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_UP: {
                    if (!isActivityPaused) {
                        if (controlsPanel.getVisibility() == View.VISIBLE) {
                            if (focusInList) {
                                View view = errorView.findFocus();
                                if (view != null) {
                                    int eventId = view.getNextFocusUpId();
                                    if (eventId != View.NO_ID) {
                                        errorView.findViewById(eventId).requestFocus();
                                    }
                                }
                            } else {
                                // The buttons are made focusable before focus is requested, so
                                // focus moves out of firstFocusView can reach them.
                                focusInList = true;
                                prevButton.setFocusable(true);
                                nextButton.setFocusable(true);
                                controlButtonU.setFocusable(true);
                                nextButton2.setFocusable(true);
                                controlButtonW.setFocusable(true);
                                firstFocusView.requestFocus();
                            }
                        } else {
                            showSearchPanel();
                        }
                    }
                    break;
                }
                case KeyEvent.KEYCODE_MEDIA_PLAY: {
                    // PLAY acts only in playbackState 4, and PAUSE and STOP only in state 3.
                    // Presses in any other state are ignored.
                    if (ElveRioPlayerApplication.playbackState == 4) {
                        resumePlayback(false);
                    }
                    break;
                }
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_STOP: {
                    if (ElveRioPlayerApplication.playbackState == 3) {
                        pausePlayback(false);
                    }
                    break;
                }
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_F1: {
                    dispatchNextAction();
                    break;
                }
                case KeyEvent.KEYCODE_F3: {
                    restartOrAdvance();
                    break;
                }
            }

        }
        // Recognised keys are consumed on both down and up, even when no case matched.
        return true;
    }




}
