/*
 * Shared base for the menu screen. A subclass supplies injectActivity, and this class calls it
 * with a freshly built Dagger component right after super.onCreate, so a subclass that calls
 * super.onCreate first has its @Inject fields filled before its own setup. The public fields hold
 * the state the menu works from; getValidItems filters navigationItemModels, so that list must be
 * set before the call. In the stage build, onPostCreate adds the preview button, and onDestroy
 * unregisters that same LayoutHelper from EventBus.
 */
package com.miralio.activities.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.miralio.DynamicConstants;
import com.miralio.helpers.LayoutHelper;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.interfaces.ActivityComponent;
import com.miralio.interfaces.DaggerActivityComponent;
import com.miralio.models.NavigationItemModel;
import com.miralio.models.NavigationModel;
import com.miralio.models.ScreenModel;
import com.miralio.models.chat.ChatNotificationModel;

import java.util.ArrayList;

import javax.inject.Inject;

import dagger.Lazy;
import org.greenrobot.eventbus.EventBus;
import standin.BillingStore;

/**
 * Base of the menu screen: injects it before its onCreate body runs, and in the stage build puts
 * the preview button on it once its view is set.
 */
public abstract class AveMenuActivity extends AppCompatActivity {
    public NavigationModel navigationModel;
    public ArrayList<NavigationItemModel> navigationItemModels;
    public boolean showIntro;
    public boolean pushNotified;
    public ScreenModel screenModel;
    public ChatNotificationModel chatNotificationModel;
    /**
     * Lazy means the LayoutHelper is built on the first get(). Dagger's Lazy returns the same
     * instance on every later get(), which lets onDestroy unregister exactly the object
     * onPostCreate set up.
     */
    @Inject
    Lazy<LayoutHelper> layoutHelper;

    public abstract AppCompatActivity injectActivity(ActivityComponent component);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new component per activity, whose module hands out this activity as Activity and
        // Context.
        injectActivity(DaggerActivityComponent.builder()
                .activityModule(new ActivityComponent.ActivityModule(this)).build());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (DynamicConstants.MiraLio_Stage) {
            layoutHelper.get().setPreviewButton(getIntent(), this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The preview button's helper registered on EventBus when it was made.
        if (DynamicConstants.MiraLio_Stage) {
            EventBus.getDefault().unregister(layoutHelper.get());
        }
    }

    /**
     * The items that can be shown: a chat screen only while chat is active, a login-required one
     * only while a user is logged in.
     */
    public ArrayList<NavigationItemModel> getValidItems(boolean isChatActive) {
        // Read once per call; a non-empty stored email counts as logged in.
        boolean loggedIn = new SharedPrefHelper(this).getUserLoginStatus();
        ArrayList<NavigationItemModel> items = new ArrayList<>();
        for (NavigationItemModel item : navigationItemModels) {
            // Example: with chat off and no user, an item of type "aveChatView" in any letter case
            // is dropped, as is any item marked loginRequired, while a plain item passes. A null
            // screen type counts as not chat, because equalsIgnoreCase(null) is false.
            if ((isChatActive || !"aveChatView".equalsIgnoreCase(item.getScreenType()))
                    && (loggedIn || !item.isLoginRequired())) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Purchase state comes from BillingStore, not from the main settings' purchase list that
     * InAppPurchaseHelper checks.
     */
    public boolean isScreenPurchased(String screenId) {
        return BillingStore.isPurchased(screenId);
    }
}
