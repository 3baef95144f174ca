/*
 * Screen that shows one button for each missing special access and sends the user to the matching
 * system settings page. The grant happens outside the app, so the check runs in onResume, which
 * fires again when the user comes back from settings. Buttons for granted accesses hide, and the
 * screen finishes once both are granted, even on first display.
 */
package com.draritro.wowvolumescheduler.activities;

import a.b.k.AppHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.draritro.wowvolumescheduler.R;

/**
 * Asks for usage access and notification-policy access, each through its system settings page,
 * and closes once both are granted.
 */
public class PermissionActivity extends Activity implements View.OnClickListener {
    public View usageAccessButton;
    public View notificationAccessButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        usageAccessButton = findViewById(R.id.btnUsageAccess);
        usageAccessButton.setOnClickListener(this);
        notificationAccessButton = findViewById(R.id.btnNotificationAccess);
        notificationAccessButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both accesses are read fresh on every resume rather than kept, since the user can also
        // revoke one while away.
        boolean usageGranted = AppHelper.hasUsageAccess(this);
        boolean notificationGranted = AppHelper.hasNotificationPolicyAccess(this);
        // finish returns before the buttons are touched. With only one access granted, only the
        // other access's button stays visible.
        if (usageGranted && notificationGranted) {
            finish();
            return;
        }
        usageAccessButton.setVisibility(usageGranted ? View.GONE : View.VISIBLE);
        notificationAccessButton.setVisibility(notificationGranted ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener, so the clicked view's id chooses the settings page.
        switch (view.getId()) {
            case R.id.btnUsageAccess:
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                break;
            case R.id.btnNotificationAccess:
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                break;
        }
    }
}
