/*
 * Click handler for the rate control. Each click opens the store page again and sets the "rated"
 * preference again; nothing stops repeat clicks.
 */
package app.ui.main;

import a.b.k.AppHelper;

import android.view.View;

import com.draritro.wowvolumescheduler.activities.MainActivity;

/**
 * Passes its activity to AppHelper.rateApp on every click, and holds that activity as long as the
 * listener lives.
 */
public class RateClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RateClickListener(MainActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onClick(View view) {
        AppHelper.rateApp(activity);
    }

}
