/*
 * Screen for the add-songs step of the USB update: it shows a song list and asks for confirmation
 * before adding or leaving. onCreate applies the saved language, builds a list layout, attaches a
 * song adapter and starts a task at once. The menu's add action and the 1 key both go through
 * confirmAdd, while the home button and Back both go through confirmLeave. The busy flag decides
 * both paths: while it is set, adding is refused with a toast and leaving needs confirmation;
 * otherwise leaving finishes straight away.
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
import unnamed.UsbSongTask;
import unnamed.UsbUpdateDialogClickListener;
import unnamed.ViewUtils;

public class UpdateUSBAddSongsActivity extends ScaledActivity
{
	public final ActivityMessageHandler handler = new ActivityMessageHandler(this, (byte)11);

	public ListView listView;
	public SongListAdapter adapter;

	public boolean running;
	public boolean busy;
	public boolean stopRequested;

	//////////////////////////////////////////////////////////////////////////////////
	public UpdateUSBAddSongsActivity()
	{
		super();
	}

	//////////////////////////////////////////////////////////////////////////////////
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		// busy is cleared first, so confirmLeave and confirmAdd take their idle branch until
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
		// the key is absent, takes the other branch. The configuration is updated before
		// super.onCreate and setContentView so the title and the layout resolve their strings with
		// it.
		configuration.locale = new Locale(localeId == 1 ? "en" : "");
		resources.updateConfiguration(configuration, dm);

		super.onCreate(savedInstanceState);

		setContentView(ViewUtils.createListLayout(this));

		// customize action bar
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(getString(R.string.update_usb_add_songs));

		this.listView = (ListView)findViewById(R.id.listView);
		this.adapter = new SongListAdapter(this, (byte)1);
		this.listView.setAdapter(this.adapter);

		final UsbSongTask task = new UsbSongTask(this, (byte)1);
		task.execute(new Void[0]);
	}

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        final MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.update_usb_add_songs, menu);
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

        	case R.id.action_add_new_songs:
        	{
        		this.confirmAdd();
        		break;
        	}
        }

        // Both handled items still fall through to the superclass, and its result is what gets
        // returned.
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
				// dialog, so one key press shows one dialog.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_1))
					this.confirmAdd();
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
		// While busy is set, leaving goes through a dialog whose positive button is handled by a
		// listener bound to this activity. When busy is clear, the screen closes with no prompt.
		if (this.busy)
		{
			final AlertDialogBuilder alert = new AlertDialogBuilder(this);
			alert.setMessage(R.string.stop_update_usb_confirm);
			alert.setPositiveButton(R.string.ok, new UsbUpdateDialogClickListener(this, (byte)0));
			alert.setNegativeButton(R.string.cancel, new DialogDismissListener((byte)8));

			alert.create().show();
		}
		else
			this.finish();
	}

	//////////////////////////////////////////////////////////////////////////////////
	public final void confirmAdd()
	{
		// Confirming again while busy is set only shows a toast, so no second add dialog can open
		// then.
		if (!this.busy)
		{
			final AlertDialogBuilder alert = new AlertDialogBuilder(this);
			alert.setMessage(R.string.update_usb_confirm);
			alert.setPositiveButton(R.string.ok, new UsbUpdateDialogClickListener(this, (byte)1));
			alert.setNegativeButton(R.string.cancel, new DialogDismissListener((byte)9));

			alert.create().show();
		}
		else
			AppUtils.showToast(1, this, getString(R.string.new_songs_are_adding));
	}
}
