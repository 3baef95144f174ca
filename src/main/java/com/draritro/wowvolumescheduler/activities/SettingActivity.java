/*
 * Settings screen with one switch, loaded from WowApp.preferences with off as the default and
 * written back on every toggle.
 */
package com.draritro.wowvolumescheduler.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.draritro.wowvolumescheduler.R;
import com.draritro.wowvolumescheduler.WowApp;

/**
 * Settings: the dark-theme switch, stored as key_dark_theme and read when a screen is created.
 */
public class SettingActivity extends Activity implements CompoundButton.OnCheckedChangeListener {
    public SwitchCompat darkThemeSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        darkThemeSwitch = (SwitchCompat) findViewById(R.id.chkDarkTheme);
        // The listener is attached after setChecked, so restoring the stored value does not
        // trigger a write.
        darkThemeSwitch.setChecked(WowApp.preferences.getBoolean("key_dark_theme", false));
        darkThemeSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // commit writes synchronously, before the callback returns.
        WowApp.preferences.edit().putBoolean("key_dark_theme", isChecked).commit();
    }
}
