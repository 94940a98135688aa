/*
 * Two static checks: whether a screen id is in the main settings' purchaseScreens, and whether the
 * device has a connected network.
 */
package com.miralio.helpers;

import android.content.Context;

/**
 * Paid screens: the purchase list of the main settings.
 */
public class InAppPurchaseHelper {
    public static boolean checkScreenIsInPurchaseList(String screenId) {
        return AppSettingsHelper.getMainModel().purchaseScreens.contains(screenId);
    }

    /**
     * False when the store can't be asked, as offline.
     */
    public static boolean checkIsInAppPurchaseValid(Context context) {
        return new NetworkHelper(context).isConnected();
    }
}
