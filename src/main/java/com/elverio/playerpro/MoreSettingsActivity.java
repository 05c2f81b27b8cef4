package com.elverio.playerpro;

import android.content.Intent;
import android.os.Bundle;

import unnamed.ScaledActivity;

/**
 * Trampoline activity: it forwards to SettingsActivity with the "advanced" section and finishes at
 * once, as YouTubeSettingsActivity does for the "youtube" section.
 */
public class MoreSettingsActivity extends ScaledActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.putExtra("settings_section", "advanced");
        startActivity(intent);
        finish();
    }
}
