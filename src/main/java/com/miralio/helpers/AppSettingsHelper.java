/*
 * One process-wide MainModel, starting as a fresh MainModel so readers get its defaults before
 * setMainModel runs. It is replaced wholesale; StageSplashActivity only ever sets non-null models.
 */
package com.miralio.helpers;

import com.miralio.models.MainModel;

/**
 * Holds the app's main settings, stored here by the start (StageSplashActivity).
 */
public class AppSettingsHelper {
    private static MainModel mainModel = new MainModel();

    public static MainModel getMainModel() {
        return mainModel;
    }

    public static void setMainModel(MainModel model) {
        mainModel = model;
    }

    public static boolean isECommerceActive() {
        return mainModel.eCommerceActive;
    }
}
