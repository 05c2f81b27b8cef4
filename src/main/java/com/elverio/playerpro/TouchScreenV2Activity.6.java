package com.elverio.playerpro;

import android.os.Handler;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import com.elverio.playerpro.qr.PlayerHubListener;
import com.suke.widget.SwitchButton;

import unnamed.ActivityCallback;
import unnamed.ActivityMessageHandler;
import unnamed.BaseActivity;
import unnamed.HotspotNetworkTask;
import unnamed.LocalSearchTask;
import unnamed.PlaybackListener;
import unnamed.ResultCallback;
import unnamed.PlaylistLoadTask;
import unnamed.UiHelpers;

public class TouchScreenV2Activity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener, 
        View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, PlaybackListener, SurfaceHolder.Callback, ActivityCallback, PlayerHubListener, ResultCallback {
    
    public final void searchFromInput() {
        (new LocalSearchTask(this)).execute((new String[]{searchInput.getText().toString()}));
    }
    public final void searchByCode() {
        loadingView.setVisibility(0);
        // Trimming keeps stray spaces around a typed code out of the request.
        String song_code = soundCloudSearchInput.getText().toString().trim();
        if (this.uiHandler != null) {
            // Message 30 is queued 10 seconds ahead before the search starts, so it fires even if
            // the task never reports back.
            this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(30), 10000L);
        }
        (new HotspotNetworkTask(this, (byte) 1)).execute(new String[]{song_code});
    }
    public final void searchSongs() {
        loadingView.setVisibility(0);
        String param =youTubeSearchInput.getText().toString();
        // The query is rewritten only when the switch's M flag is set. Otherwise it goes out
        // exactly as typed, untrimmed.
        if (this.switchButton.M){
            // The prefix test is case-insensitive, but substring(8) drops the original text, so
            // "Karaoke hello" becomes "hello". The length 8 matches "karaoke " with its trailing
            // space.
            if (param.toLowerCase().startsWith("karaoke ")){
                param = param.substring(8);
            }
            // The suffix is added only when "karaoke" appears nowhere in the query. For example,
            // "hello" becomes "hello karaoke", while "my karaoke song" is left as it is.
            if (!param.toLowerCase().contains("karaoke")){
                param += " karaoke";
            }
        }

        if (this.uiHandler != null) {
            this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(30), 10000L);
        }
        (new PlaylistLoadTask(this)).execute(new String[]{param});
    }
    public final void showResults() {
        if (historyList.getVisibility() == View.VISIBLE) {
            historyList.setVisibility(View.GONE);
        }
        if (playlistView.getVisibility() == View.VISIBLE) {
            playlistView.setVisibility(View.GONE);
        }
        if (gridView.getCount() == 0) {
            // The no-result message appears only for queries longer than 3 characters. Shorter
            // inputs leave the empty state unchanged.
            if (searchInput.getText().length() > 3) {
                if (this.searchInput.getText().length() > 3) {
                    this.controlsView.setVisibility(View.VISIBLE);
                    this.emptyText.setText(getString(com.elverio.playerpro.R.string.no_result)+": \"" + this.searchInput.getText().toString() + "\"");
                }
            }
        }
        this.hotspotActive = false;
        if (this.progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        searchInput.requestFocus();
        // The first button gets the primary tint and white text, while the other three get the
        // light tint and black text. This marks tab 0 as selected.
        UiHelpers.setBackgroundTint(this, com.elverio.playerpro.R.color.colorPrimary, firstButton);
        UiHelpers.setBackgroundTint(this, com.elverio.playerpro.R.color.light, pauseButton);
        UiHelpers.setBackgroundTint(this, com.elverio.playerpro.R.color.light, soundCloudTabButton);
        UiHelpers.setBackgroundTint(this, com.elverio.playerpro.R.color.light, stopButton);
        UiHelpers.setTextColor(this, com.elverio.playerpro.R.color.white, firstButton);
        UiHelpers.setTextColor(this, com.elverio.playerpro.R.color.black, pauseButton);
        UiHelpers.setTextColor(this, com.elverio.playerpro.R.color.black, soundCloudTabButton);
        UiHelpers.setTextColor(this, com.elverio.playerpro.R.color.black, stopButton);
        gridView.setVisibility(View.VISIBLE);
        youTubeGrid.setVisibility(View.INVISIBLE);
        soundCloudList.setVisibility(View.INVISIBLE);
        // currentTab and the pager are both set to 0 so the stored tab matches the visible screen.
        currentTab = 0;
        pager.snapToScreen(0);
    }

    // Three back presses, each within 300 ms of the last, exit the activity.
    @Override
    public final void onBackPressed() {
        backPressed = true;
        // The first press only arms the 300 ms window with a count of 0. Later presses inside the
        // window raise it to 1, 2 and then 3, so exit happens on the fourth quick press.
        if (this.uiHandler.hasMessages(32)) {
            this.backPressCount++;
            // Removing the pending message before re-posting it restarts the 300 ms window from
            // this press, so the window is measured between presses rather than from the first
            // one.
            this.uiHandler.removeMessages(32);

            if (this.backPressCount >= 3) {
                this.backPressCount = 0;
                exitActivity();
                return;
            }
            Handler handler = uiHandler;
            handler.sendMessageDelayed(handler.obtainMessage(32), 300L);
        } else {
            // A press after the window has lapsed starts a new sequence from zero.
            this.backPressCount = 0;
            Handler handler = uiHandler;
            handler.sendMessageDelayed(handler.obtainMessage(32), 300L);
        }
    }

    public SwitchButton switchButton;
    public View controlsView;
    public TextView statusText;
    public EditText searchInput;
    public GridView gridView;
    public ListView playlistView;
    public AppCompatTextView titleText;
    public ImageButton actionButton;
    public EditText soundCloudSearchInput;
    public EditText youTubeSearchInput;
    public Button firstButton;
    public Button pauseButton;
    public Button soundCloudTabButton;
    public Button stopButton;
    public ProgressBar progressBar;
    public Pager pager;
    public boolean hotspotActive;
    public View loadingView;
    public ListView historyList;
    public GridView youTubeGrid;
    public ListView soundCloudList;
    public TextView emptyText;
    public boolean backPressed;
    public int backPressCount;
    public ActivityMessageHandler uiHandler = new ActivityMessageHandler(this, (byte) 8);
    public byte currentTab;
    public boolean busy;
}
