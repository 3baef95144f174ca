/*
 * Shows a popup that edits one stored per-app or default setting: levels for six audio streams and
 * a ringer mode. Each change is written at once through AppSetting.update, keyed by the loaded
 * setting's id. onCreate wires the listeners and starts every bar at the device's current stream
 * volume. If an AppSetting was loaded from the "_id" extra, its saved levels and mode then replace
 * those values. Releasing a bar, or picking a mode, reuses the shared values buffer for each
 * write. The save button only plays the closing reveal, and the activity finishes when that
 * animation ends.
 */
package com.draritro.wowvolumescheduler.activities;

import a.b.k.AppHelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.data.volume.AppSetting;

import com.draritro.wowvolumescheduler.R;
import com.draritro.wowvolumescheduler.WowApp;

public class ConfigureBrightnessActivity extends Activity implements
		OnSeekBarChangeListener, OnClickListener {

	public CardView saveButton;
	/**
	 * Assigned in onCreate before any initSeekBar call, because initSeekBar reads stream maximums
	 * and current volumes from it.
	 */
	public AudioManager audioManager = null;
	public TextView txtRingLevelPreview;
	public TextView txtSystemLevelPreview;
	public TextView txtMediaLevelPreview;
	public TextView txtNotificationLevelPreview;
	public RadioButton rdModeNormal;
	public RadioButton rdModeSilent;
	public RadioButton rdModeVibrate;
	public SeekBar seekbarRing;
	public SeekBar seekbarSystem;
	public SeekBar seekbarMedia;
	public SeekBar seekbarNotification;
	public ImageView imgAppIcon;
	public TextView txtAppName;
	public SeekBar seekbarAlarm;
	public TextView txtAlarmLevelPreview;
	public SeekBar seekbarVoiceCall;
	public TextView txtVoiceCallLevelPreview;
	/**
	 * Stays null when the intent carries no extras; every update call in this class uses its id.
	 */
	public AppSetting appSetting;
	public TextView txtDetail;
	// Last progress reported while dragging; saved when tracking stops.
	public int progressTracker = -1;
	/**
	 * One buffer shared by all writes; each writer clears it first so columns from an earlier
	 * write are not sent again.
	 */
	public ContentValues values;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView, so the layout is
		// inflated with the dark style.
		if (WowApp.preferences.getBoolean("key_dark_theme", false)) {
			this.setTheme(R.style.popupThemeDark);
		}
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.configure_brightness_popup);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The reveal needs the view's measured size, so it waits for the first layout pass;
			// the listener removes itself so the opening reveal runs once.
			findViewById(R.id.viewTop).addOnLayoutChangeListener(
					new OnLayoutChangeListener() {
						@Override
						public void onLayoutChange(View v, int left, int top,
								int right, int bottom, int oldLeft,
								int oldTop, int oldRight, int oldBottom) {
							v.removeOnLayoutChangeListener(this);
							animateCircularReveal(true);
						}
					});
		}
		txtDetail = (TextView) findViewById(R.id.txtDetail);
		// Hidden here and shown again only for the setting whose package name is "default".
		txtDetail.setVisibility(View.GONE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		values = new ContentValues();
		txtRingLevelPreview = (TextView) findViewById(R.id.txtRingLevelPreview);
		seekbarRing = (SeekBar) findViewById(R.id.seekbarRing);
		seekbarRing.setOnSeekBarChangeListener(this);
		txtSystemLevelPreview = (TextView) findViewById(R.id.txtSystemLevelPreview);
		seekbarSystem = (SeekBar) findViewById(R.id.seekbarSystem);
		seekbarSystem.setOnSeekBarChangeListener(this);
		txtMediaLevelPreview = (TextView) findViewById(R.id.txtMediaLevelPreview);
		seekbarMedia = (SeekBar) findViewById(R.id.seekbarMedia);
		seekbarMedia.setOnSeekBarChangeListener(this);
		txtNotificationLevelPreview = (TextView) findViewById(R.id.txtNotificationLevelPreview);
		seekbarNotification = (SeekBar) findViewById(R.id.seekbarNotification);
		seekbarNotification.setOnSeekBarChangeListener(this);

		txtAlarmLevelPreview = (TextView) findViewById(R.id.txtAlarmLevelPreview);
		seekbarAlarm = (SeekBar) findViewById(R.id.seekbarAlarm);
		seekbarAlarm.setOnSeekBarChangeListener(this);

		txtVoiceCallLevelPreview = (TextView) findViewById(R.id.txtVoiceCallLevelPreview);
		seekbarVoiceCall = (SeekBar) findViewById(R.id.seekbarVoiceCall);
		seekbarVoiceCall.setOnSeekBarChangeListener(this);

		rdModeNormal = (RadioButton) findViewById(R.id.rdModeNormal);
		rdModeNormal.setOnClickListener(this);
		rdModeSilent = (RadioButton) findViewById(R.id.rdModeSilent);
		rdModeSilent.setOnClickListener(this);
		rdModeVibrate = (RadioButton) findViewById(R.id.rdModeVibrate);
		rdModeVibrate.setOnClickListener(this);

		// Sets every bar to the device's live level first, so the screen shows real volumes when
		// no stored setting is loaded.
		initSeekBar(seekbarAlarm, AudioManager.STREAM_ALARM);
		initSeekBar(seekbarMedia, AudioManager.STREAM_MUSIC);
		initSeekBar(seekbarRing, AudioManager.STREAM_RING);
		initSeekBar(seekbarSystem, AudioManager.STREAM_SYSTEM);
		initSeekBar(seekbarVoiceCall, AudioManager.STREAM_VOICE_CALL);
		initSeekBar(seekbarNotification, AudioManager.STREAM_NOTIFICATION);

		txtAlarmLevelPreview.setText(seekbarAlarm.getProgress() + "");
		txtMediaLevelPreview.setText(seekbarMedia.getProgress() + "");
		txtRingLevelPreview.setText(seekbarRing.getProgress() + "");
		txtSystemLevelPreview.setText(seekbarSystem.getProgress() + "");
		txtVoiceCallLevelPreview.setText(seekbarVoiceCall.getProgress() + "");
		txtNotificationLevelPreview.setText(seekbarNotification.getProgress()
				+ "");

		saveButton = (CardView) findViewById(R.id.viewSave);
		saveButton.setOnClickListener(this);
		imgAppIcon = (ImageView) findViewById(R.id.imgAppIcon);
		txtAppName = (TextView) findViewById(R.id.txtAppName);

		// getIntExtra falls back to -1 when "_id" is missing.
		if (getIntent() != null && getIntent().getExtras() != null) {
			appSetting = AppSetting.load(getIntent().getIntExtra("_id", -1), this);
			getIntent().getStringExtra("_domainname");

		}

		if (appSetting != null) {

			// The package name "default" is matched ignoring case and marks the fallback setting;
			// commit writes the "tipShown" flag synchronously.
			if (appSetting.packageName.equalsIgnoreCase("default")) {
				txtAppName.setText("Default Volume Setting");
				imgAppIcon.setImageResource(R.mipmap.ic_launcher);
				txtDetail.setVisibility(View.VISIBLE);
				WowApp.preferences.edit().putBoolean("tipShown", true).commit();
			} else {
				txtAppName.setText(AppHelper.getAppName(appSetting.packageName,
						this));
				Drawable drawable = AppHelper.getAppIcon(appSetting.packageName,
						this);
				// If no icon is found, the image keeps whatever the layout set.
				if (drawable != null)
					imgAppIcon.setImageDrawable(drawable);
			}

			// Stored levels overwrite the device levels set above; setProgress does not touch the
			// preview text, so the texts are set again below.
			seekbarAlarm.setProgress(appSetting.alarmVolume);
			seekbarMedia.setProgress(appSetting.mediaVolume);
			seekbarRing.setProgress(appSetting.ringVolume);
			seekbarSystem.setProgress(appSetting.systemVolume);
			seekbarVoiceCall.setProgress(appSetting.voiceCallVolume);
			seekbarNotification.setProgress(appSetting.notificationVolume);

			txtAlarmLevelPreview.setText(seekbarAlarm.getProgress() + "");
			txtMediaLevelPreview.setText(seekbarMedia.getProgress() + "");
			txtRingLevelPreview.setText(seekbarRing.getProgress() + "");
			txtSystemLevelPreview.setText(seekbarSystem.getProgress() + "");
			txtVoiceCallLevelPreview.setText(seekbarVoiceCall.getProgress()
					+ "");
			txtNotificationLevelPreview.setText(seekbarNotification
					.getProgress() + "");
			
			// Mode codes are 1 normal, 2 silent and 3 vibrate; any other value leaves the radios
			// as the layout set them. applyVolumeMode also writes the mode back. For mode 1 it
			// replaces the ring, notification and media bars just shown with the device's current
			// levels, on screen only.
			switch (appSetting.modeSelected) {
			case 1:
				applyVolumeMode(R.id.rdModeNormal);
				break;
			case 2:
				applyVolumeMode(R.id.rdModeSilent);
				break;
			case 3:
				applyVolumeMode(R.id.rdModeVibrate);
				break;
			}

		}
	}

	/**
	 * The maximum is set before the progress so the progress is clamped against the stream's real
	 * range. For example, a ring stream with max 7 and current 5 gives a bar from 0 to 7 showing
	 * 5.
	 */
	public final void initSeekBar(SeekBar seekBar, int streamType) {
		seekBar.setMax(audioManager.getStreamMaxVolume(streamType));
		seekBar.setProgress(audioManager.getStreamVolume(streamType));
	}

	/**
	 * The radius is the view's diagonal, so the circle covers the whole view; a 300 by 400 view
	 * gives hypot = 500. The centre comes from the view's screen position, with cx moved right by
	 * half the width.
	 */
	public final void animateCircularReveal(final boolean isOpening) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final View view = findViewById(R.id.viewTop);
			int w = view.getWidth();
			int h = view.getHeight();

			int maxRadius = (int) Math.hypot(w, h);
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			int cx = location[0];
			int cy = location[1];
			cx += view.getWidth() / 2;
			Animator anim;

			// Opening grows the circle from 0 and makes the view visible before starting. Closing
			// shrinks it to 0, then hides the view and finishes the activity in the end callback.
			if (isOpening) {
				anim = ViewAnimationUtils.createCircularReveal(
						view, cx, cy, 0, maxRadius);
				view.setVisibility(View.VISIBLE);
			} else {
				anim = ViewAnimationUtils.createCircularReveal(
						view, cx, cy, maxRadius, 0);
				anim.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(final Animator animation) {
						super.onAnimationEnd(animation);
						view.setVisibility(View.INVISIBLE);
						ConfigureBrightnessActivity.this.finish();
					}
				});

			}
			// Both directions run for 400 ms.
			anim.setDuration(400);
			anim.start();
		}
	}

	@Override
	public void onClick(View view) {

		// Saving writes nothing here, because each bar release and mode click has already been
		// stored.
		switch (view.getId()) {
		case R.id.viewSave:
			animateCircularReveal(false);
			break;
		case R.id.rdModeSilent:
		case R.id.rdModeVibrate:
		case R.id.rdModeNormal:
			applyVolumeMode(view.getId());
			break;
		}
	}

	/**
	 * Updates the screen for a mode and stores only the "_volume_mode_selected" column (1, 2 or
	 * 3). Silent and vibrate set the notification, ring and media bars to 0, and normal sets them
	 * back to the device's live volumes. These bar values are never stored here. setProgress from
	 * code fires onProgressChanged but not onStopTrackingTouch, which is the only place levels are
	 * saved.
	 */
	public final void applyVolumeMode(int viewId) {
		values.clear();
		switch (viewId) {
		// The radios are checked and cleared by hand so exactly one of the three stays checked.
		case R.id.rdModeNormal:
			rdModeNormal.setChecked(true);
			rdModeSilent.setChecked(false);
			rdModeVibrate.setChecked(false);
			seekbarNotification.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
			seekbarRing.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_RING));
			seekbarMedia.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
			values.put("_volume_mode_selected", 1);
			AppSetting.update(values, appSetting.id, this);
			break;
		case R.id.rdModeSilent:
			rdModeSilent.setChecked(true);
			rdModeNormal.setChecked(false);
			rdModeVibrate.setChecked(false);
			seekbarNotification.setProgress(0);
			seekbarRing.setProgress(0);
			seekbarMedia.setProgress(0);
			values.put("_volume_mode_selected", 2);
			AppSetting.update(values, appSetting.id, this);
			break;
		case R.id.rdModeVibrate:
			rdModeVibrate.setChecked(true);
			rdModeSilent.setChecked(false);
			rdModeNormal.setChecked(false);
			seekbarNotification.setProgress(0);
			seekbarRing.setProgress(0);
			seekbarMedia.setProgress(0);
			values.put("_volume_mode_selected", 3);
			AppSetting.update(values, appSetting.id, this);
			break;
		}
		// setProgress does not change the preview text, so the three affected previews are
		// refreshed after the switch for every mode.
		txtNotificationLevelPreview.setText(seekbarNotification.getProgress() + "");
		txtRingLevelPreview.setText(seekbarRing.getProgress() + "");
		txtMediaLevelPreview.setText(seekbarMedia.getProgress() + "");
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// All bars share one tracker, so onStopTrackingTouch re-reads the released bar's progress.
		// Setting progress from code also updates it, since fromUser is not checked.
		switch (seekBar.getId()) {
		case R.id.seekbarAlarm:

			progressTracker = progress;

			break;
		case R.id.seekbarMedia:
			progressTracker = progress;

			break;
		case R.id.seekbarNotification:
			progressTracker = progress;
			break;
		case R.id.seekbarRing:
			progressTracker = progress;

			break;
		case R.id.seekbarSystem:
			progressTracker = progress;

			break;
		case R.id.seekbarVoiceCall:
			progressTracker = progress;

			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The value saved here is the released bar's own progress, and the preview text is updated
		// to match.
		progressTracker = seekBar.getProgress();
		values.clear();
		switch (seekBar.getId()) {
		case R.id.seekbarAlarm:

			values.put("_volume_alarm", progressTracker);
			AppSetting.update(values, appSetting.id, this);

			txtAlarmLevelPreview.setText(progressTracker + "");
			break;
		case R.id.seekbarMedia:
			// A nonzero or changed level for these three streams means normal mode, so the radios
			// are reset to match the mode written below.
			rdModeNormal.setChecked(true);
			rdModeVibrate.setChecked(false);
			rdModeSilent.setChecked(false);
			values.put("_volume_mode_selected", 1);
			values.put("_volume_media", progressTracker);
			AppSetting.update(values, appSetting.id, this);
			txtMediaLevelPreview.setText(progressTracker + "");
			break;
		case R.id.seekbarNotification:
			rdModeNormal.setChecked(true);
			rdModeVibrate.setChecked(false);
			rdModeSilent.setChecked(false);
			values.put("_volume_mode_selected", 1);
			values.put("_volume_notification", progressTracker);
			AppSetting.update(values, appSetting.id, this);
			txtNotificationLevelPreview.setText(progressTracker + "");
			break;
		case R.id.seekbarRing:
			rdModeNormal.setChecked(true);
			rdModeVibrate.setChecked(false);
			rdModeSilent.setChecked(false);
			values.put("_volume_mode_selected", 1);
			values.put("_volume_ring", progressTracker);
			AppSetting.update(values, appSetting.id, this);
			txtRingLevelPreview.setText(progressTracker + "");
			break;
		// System and voice call levels are stored without touching the mode, as silent and vibrate
		// do not zero these streams.
		case R.id.seekbarSystem:
			values.put("_volume_system", progressTracker);
			AppSetting.update(values, appSetting.id, this);
			txtSystemLevelPreview.setText(progressTracker + "");
			break;
		case R.id.seekbarVoiceCall:
			values.put("_volume_voicecall", progressTracker);
			AppSetting.update(values, appSetting.id, this);
			txtVoiceCallLevelPreview.setText(progressTracker + "");
			break;
		}
	}
}
