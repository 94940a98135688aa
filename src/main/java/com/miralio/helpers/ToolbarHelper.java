/*
 * Colours an activity's status bar with the main settings' action-bar colour.
 */
package com.miralio.helpers;

import android.app.Activity;
import android.view.WindowManager;

import javax.inject.Inject;

public class ToolbarHelper {
    private final SharedPrefHelper sharedPrefHelper;

    @Inject
    public ToolbarHelper(SharedPrefHelper sharedPrefHelper) {
        this.sharedPrefHelper = sharedPrefHelper;
    }

    /**
     * The status bar in the action-bar colour.
     */
    public void setStatusBar(Activity activity) {
        // The translucent flag must be cleared, or the status bar colour set below does not show.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(sharedPrefHelper.getActionBarColor());
    }
}
