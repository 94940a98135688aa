/*
 * Static reads of the stored user fields, each making a new SharedPrefHelper on the application
 * instance, plus a logout that blanks those fields.
 */
package com.miralio.helpers;

import android.app.Activity;

import com.miralio.MiraLioApplication;
import com.miralio.models.events.LoginEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The logged-in user, as SharedPrefHelper stores it.
 */
public class UserHelper {
    private static String get(String key) {
        // A missing field reads as an empty string, never null.
        return new SharedPrefHelper(MiraLioApplication.getInstance()).getString(key);
    }

    public static String getUserName() {
        return get("userName");
    }

    public static String getUserEmail() {
        return get("userEmail");
    }

    public static String getUserImageUrl() {
        return get("userImageUrl");
    }

    /**
     * Clears the user and posts a LoginEvent, so the menu and its header show the guest.
     */
    public static void logout(SharedPrefHelper sharedPrefHelper, Activity activity) {
        // Blanking the email is what makes getUserLoginStatus report logged out; the posted
        // LoginEvent carries null.
        sharedPrefHelper.setUser("", "", "");
        EventBus.getDefault().post(new LoginEvent(null));
    }
}
