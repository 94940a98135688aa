/*
 * Draws on two sources. Getters over AppSettingsHelper's MainModel read it on every call, so they
 * follow setMainModel without caching. Typed reads and writes go to one SharedPreferences file
 * named "miralio": missing keys read as "" or 0, and writes use apply, so they persist
 * asynchronously while later reads in the same process already see them.
 */
package com.miralio.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.canli.tv1.R;

import javax.inject.Inject;

import standin.AdView;

/**
 * The app's settings: those of the main model, and what the app keeps in SharedPreferences (the
 * user, the preview button's place, the chosen language, the push token, the API's address).
 */
public class SharedPrefHelper {
    /**
     * Static, so one banner is shared by every instance until setBannerAd replaces it; it is null
     * before that.
     */
    private static AdView bannerAd;
    private final Context context;
    private final SharedPreferences prefs;

    @Inject
    public SharedPrefHelper(Context context) {
        // Only the application context is kept, so a helper held longer than an activity does not
        // retain that activity.
        this.context = context.getApplicationContext();
        this.prefs = context.getSharedPreferences("miralio", Context.MODE_PRIVATE);
    }

    public int getActionBarColor() {
        // parseColor throws IllegalArgumentException if the model's colour is null or cannot be
        // read as a colour.
        return Color.parseColor(AppSettingsHelper.getMainModel().actionBarColor);
    }

    public boolean getUserLoginActive() {
        return AppSettingsHelper.getMainModel().userLoginActive;
    }

    public boolean getIsChatActive() {
        return AppSettingsHelper.getMainModel().chatActive;
    }

    public boolean getAskBeforeExit() {
        return AppSettingsHelper.getMainModel().askBeforeExit;
    }

    public boolean getIsAdmobBannerAdEnabled() {
        return AppSettingsHelper.getMainModel().bannerAdEnabled;
    }

    public String getBannerAdUnitID() {
        return AppSettingsHelper.getMainModel().bannerAdUnitID;
    }

    public AdView getBannerAd() {
        return bannerAd;
    }

    public void setBannerAd(Context context) {
        // Builds the banner with the context passed in, not the stored application context.
        bannerAd = new AdView(context, getBannerAdUnitID());
    }

    public boolean getUserLoginStatus() {
        // Login status comes from the stored email alone, so setUser with an empty email, as
        // logout does, reads as logged out.
        return !getString("userEmail").isEmpty();
    }

    public void setUser(String name, String email, String imageUrl) {
        prefs.edit().putString("userName", name).putString("userEmail", email)
                .putString("userImageUrl", imageUrl).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getMotionWidth() {
        return getInt("motionWidth");
    }

    public void setMotionWidth(int x) {
        setInt("motionWidth", x);
    }

    public int getMotionHeight() {
        return getInt("motionHeight");
    }

    public void setMotionHeight(int y) {
        setInt("motionHeight", y);
    }

    public String getUsernameForPreview() {
        // A value saved under the preference key wins over the string resource default; the same
        // holds for apiBaseUrl.
        return prefs.getString("previewUsername", context.getString(R.string.preview_username));
    }

    public String getApiBaseUrl() {
        return prefs.getString("apiBaseUrl", context.getString(R.string.api_base_url));
    }
}
