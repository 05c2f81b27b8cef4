/*
 * Screen for the delete-songs step of the USB update: it shows a song list and asks for
 * confirmation before deleting or leaving. onCreate applies the saved language, builds a list
 * layout, attaches a song adapter and starts a task at once. The menu's delete action and the 1
 * key both go through confirmDelete, while the home button and Back both go through confirmLeave.
 * The busy flag decides both paths: while it is set, deleting is refused with a toast and leaving
 * needs confirmation; otherwise leaving finishes straight away.
 */
package com.elverio.playerpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.Locale;

import unnamed.ActivityMessageHandler;
import unnamed.AlertDialogBuilder;
import unnamed.AppUtils;
import unnamed.DialogDismissListener;
import unnamed.ScaledActivity;
import unnamed.SongListAdapter;
import unnamed.UsbDeleteDialogListener;
import unnamed.UsbSongsUpdateTask;
import unnamed.ViewUtils;

public class UpdateUSBDeleteSongsActivity extends ScaledActivity
{
	public final ActivityMessageHandler handler = new ActivityMessageHandler(this, (byte)12);

	public ListView listView;
	public SongListAdapter adapter;

	public boolean running;
	public boolean busy;
	public boolean stopRequested;

	//////////////////////////////////////////////////////////////////////////////////
	public UpdateUSBDeleteSongsActivity()
	{
		super();
	}

	//////////////////////////////////////////////////////////////////////////////////
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		// busy is cleared first, so confirmLeave and confirmDelete take their idle branch until
		// something sets it.
		this.busy = false;

		// set locale
		final Resources resources = getResources();
		final DisplayMetrics dm = resources.getDisplayMetrics();
		final Configuration configuration = resources.getConfiguration();
		final String [] webViewPackages = AppUtils.WEBVIEW_PACKAGES;
		final SharedPreferences prefs = getSharedPreferences("smart_karaoke_player", Context.MODE_PRIVATE);
		final int localeId = prefs.getInt("key_language", 0);
		// Only the stored value 1 selects English; any other value, including the default 0 when
		// the key is absent, takes the other branch. This runs before super.onCreate and
		// setContentView so the title and the layout pick up the chosen locale.
		configuration.locale = new Locale(localeId == 1 ? "en" : "");
		resources.updateConfiguration(configuration, dm);

		super.onCreate(savedInstanceState);

		setContentView(ViewUtils.createListLayout(this));

		// customize action bar
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(getString(R.string.update_usb_delete_songs));

		this.listView = (ListView)findViewById(R.id.listView);
		this.adapter = new SongListAdapter(this, (byte)2);
		this.listView.setAdapter(this.adapter);

		final UsbSongsUpdateTask task = new UsbSongsUpdateTask(this, (byte)0);
		task.execute();
	}

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        final MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.update_usb_delete_songs, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        final int itemId = item.getItemId();

        switch (itemId)
        {
        	case android.R.id.home:
        	{
        		this.confirmLeave();
        		break;
        	}

        	case R.id.action_delete_songs:
        	{
        		this.confirmDelete();
        		break;
        	}
        }

        // Both handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event)
	{
		final int keyCode = event.getKeyCode();

		switch (keyCode)
		{
			case KeyEvent.KEYCODE_1:
			{
				// Key 1 is consumed on both press and release, but only the press opens the
				// dialog, so one key press gives one dialog.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_1))
					this.confirmDelete();
				return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	//////////////////////////////////////////////////////////////////////////////////
	@Override
	public final void onBackPressed()
	{
		this.confirmLeave();
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	public final void confirmLeave()
	{
		// While busy is set, leaving needs a dialog whose positive button is handled by a listener
		// bound to this activity. When busy is clear, the screen closes with no prompt.
		if (this.busy)
		{
			final AlertDialogBuilder alert = new AlertDialogBuilder(this);
			alert.setMessage(R.string.stop_update_usb_delete_songs_confirm);
			alert.setPositiveButton(R.string.ok, new UsbDeleteDialogListener(this, (byte)0));
			alert.setNegativeButton(R.string.cancel, new DialogDismissListener((byte)11));

			alert.create().show();
		}
		else
			this.finish();
	}

	//////////////////////////////////////////////////////////////////////////////////
	public final void confirmDelete()
	{
		// Confirming again while busy is set only shows a toast, so no second delete dialog can
		// open then.
		if (!this.busy)
		{
			final AlertDialogBuilder alert = new AlertDialogBuilder(this);
			alert.setMessage(R.string.update_usb_delete_songs_confirm);
			alert.setPositiveButton(R.string.ok, new UsbDeleteDialogListener(this, (byte)1));
			alert.setNegativeButton(R.string.cancel, new DialogDismissListener((byte)12));

			alert.create().show();
		}
		else
			AppUtils.showToast(1, this, getString(R.string.songs_are_deleting));
	}
}
