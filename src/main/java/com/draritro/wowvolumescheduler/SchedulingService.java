/*
 * JobService that does all its work inside onStartJob. It reads the enable flag from
 * WowApp.preferences, which counts as enabled when unset, and starts VolumeManagerService.
 */
package com.draritro.wowvolumescheduler;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

/**
 * The daily job: starts the volume engine again while the app is enabled.
 */
public class SchedulingService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        if (WowApp.preferences.getBoolean("prefIsAppEnabled", true)) {
            startService(new Intent(this, VolumeManagerService.class));
        }
        // False tells the scheduler the work is already finished, so no jobFinished call is
        // needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
