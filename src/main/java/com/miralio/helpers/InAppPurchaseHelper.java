package com.miralio.helpers;

import android.content.Context;

import standin.BillingStore;

/**
 * Paid screens: the purchase list of the main settings, checked against the store.
 */
public class InAppPurchaseHelper {
    public static boolean checkScreenIsInPurchaseList(String screenId) {
        return AppSettingsHelper.getMainModel().purchaseScreens.contains(screenId);
    }

    /**
     * False when the store can't be asked: offline, or the store is not there.
     */
    public static boolean checkIsInAppPurchaseValid(Context context) {
        return new NetworkHelper(context).isConnected() && BillingStore.isAvailable();
    }
}
