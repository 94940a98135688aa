/*
 * Static launcher: starts InAppPurchaseActivity from the given activity, passing screenId,
 * screenType and the fromScreen flag as extras under those same key names.
 */
package com.miralio.util;

import android.app.Activity;
import android.content.Intent;

import com.miralio.activities.InAppPurchaseActivity;

public class MiralioIntent {
    /**
     * Opens the purchase screen for a paid screen.
     */
    public static void startInAppPurchaseActivity(Activity activity, String screenId, String screenType, boolean fromScreen) {
        activity.startActivity(new Intent(activity, InAppPurchaseActivity.class).putExtra("screenId", screenId)
                .putExtra("screenType", screenType).putExtra("fromScreen", fromScreen));
    }
}
