/*
 * Works on the activity it is injected with. Both dialog methods show MaterialDialogs on that
 * activity, and showLanguageDialogAndCheckPushAndIntro also casts it to AveMenuActivity to read
 * pushNotified and showIntro, so it must be used with the menu activity. sendToken only forwards
 * to ApiRequestManager. getFragment maps a navigation item's screen type onto a new fragment and
 * stores it on the given ScreenModel.
 */
package com.miralio.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.canli.tv1.R;
import com.miralio.activities.base.AveMenuActivity;
import com.miralio.fragments.aveECommerceViewFragment;
import com.miralio.fragments.aveWebViewFragment;
import com.miralio.fragments.aveYoutubeAdvancedViewFragment;
import com.miralio.models.MainModel;
import com.miralio.models.NavigationItemModel;
import com.miralio.models.ScreenModel;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * The menu screen's start-up checks and the fragment for each screen type.
 */
public class MenuHelper {
    /**
     * The open count at which the rate dialog appears; counting starts at 1.
     */
    static final int OPENS_BEFORE_RATE = 3;
    private final Activity activity;
    private final SharedPrefHelper sharedPrefHelper;
    private final ApiRequestManager apiRequestManager;

    @Inject
    public MenuHelper(Activity activity, SharedPrefHelper sharedPrefHelper, ApiRequestManager apiRequestManager) {
        this.activity = activity;
        this.sharedPrefHelper = sharedPrefHelper;
        this.apiRequestManager = apiRequestManager;
    }

    /**
     * Counts the opens and, at the third, asks once to rate the app in the store.
     */
    public void checkRateStatus() {
        // The new count is stored before the check, so every open counts. Example: a stored 2
        // becomes 3 and the dialog shows; at 4 and after, it never shows again.
        int opens = sharedPrefHelper.getInt("opens") + 1;
        sharedPrefHelper.setInt("opens", opens);
        if (opens != OPENS_BEFORE_RATE) {
            return;
        }
        new MaterialDialog.Builder(activity).title(R.string.app_name).content(R.string.rate_app)
                .positiveText(R.string.yes).negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Opens the store page for this app's own package name.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                }).show();
    }

    public void sendToken() {
        apiRequestManager.sendToken();
    }

    /**
     * Asks for a language when there are several and none is chosen; shows the push message when
     * opened from a push and the intro message when asked to.
     */
    public void showLanguageDialogAndCheckPushAndIntro() {
        MainModel main = AppSettingsHelper.getMainModel();
        // With zero or one translation, or a language already chosen, no dialog appears. The push
        // and intro checks below run either way, so their dialogs can appear together with this
        // one.
        if (main.translations.size() > 1 && sharedPrefHelper.getString("language").isEmpty()) {
            final ArrayList<String> languages = new ArrayList<>(main.translations.keySet());
            new MaterialDialog.Builder(activity).title(R.string.choose_language).items(languages)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            sharedPrefHelper.setString("language", languages.get(position));
                            // Rebuilds the activity so it starts again with the newly saved
                            // language.
                            activity.recreate();
                        }
                    }).show();
        }
        // Throws ClassCastException if the injected activity is not an AveMenuActivity.
        AveMenuActivity menuActivity = (AveMenuActivity) activity;
        if (menuActivity.pushNotified) {
            // The text comes from the "pushMessage" extra on the menu activity's intent.
            showErrorMessage(activity.getIntent().getStringExtra("pushMessage"));
        }
        // Needs both the flag and a non-null introMessage.
        if (menuActivity.showIntro && main.introMessage != null) {
            showErrorMessage(main.introMessage);
        }
    }

    /**
     * A one-button dialog titled with the app name; here it carries the push and intro texts as
     * well.
     */
    public void showErrorMessage(String message) {
        new MaterialDialog.Builder(activity).title(R.string.app_name).content(message)
                .positiveText(android.R.string.ok).show();
    }

    /**
     * The model with the fragment for its screen type set on it; a type without one gets none.
     */
    public ScreenModel getFragment(NavigationItemModel item, ScreenModel screenModel, Activity activity) {
        if (screenModel == null) {
            return null;
        }
        Fragment fragment = null;
        // A switch on a String throws NullPointerException when the screen type is null. Matching
        // is case-sensitive, unlike the chat check in getValidItems, and an unknown type leaves
        // fragment null.
        switch (item.getScreenType()) {
            case "aveWebView":
                fragment = new aveWebViewFragment();
                break;
            case "aveECommerceView":
                fragment = new aveECommerceViewFragment();
                break;
            case "aveYoutubeAdvancedView":
                fragment = new aveYoutubeAdvancedViewFragment();
                break;
        }
        // The model passed in is changed in place and returned, so the caller's object carries the
        // fragment too.
        screenModel.setFragment(fragment);
        return screenModel;
    }
}
