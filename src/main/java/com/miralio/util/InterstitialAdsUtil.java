/*
 * Keeps the activity whose fragment manager does the swap; each call replaces whatever
 * content_frame holds with the given fragment and reports true.
 */
package com.miralio.util;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.canli.tv1.R;
import com.miralio.models.ScreenModel;

/**
 * Shows the chosen screen's fragment in the menu's content frame. Interstitial ads are left to
 * the ad service, which is not part of this build, so none is shown before the screen.
 */
public class InterstitialAdsUtil {
    private final AppCompatActivity activity;

    public InterstitialAdsUtil(AppCompatActivity activity) {
        this.activity = activity;
    }

    public boolean checkInterstitialAds(Fragment fragment, ScreenModel screenModel, String screenId, String screenType,
                                        String screenSubtype, String updateDate) {
        // commitAllowingStateLoss lets the swap go through even after the activity has saved its
        // state, where commit would throw, though the change may then be lost on recreation.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
        return true;
    }
}
