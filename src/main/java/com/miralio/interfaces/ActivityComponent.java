/*
 * A Dagger component built once per menu activity by AveMenuActivity. Its module supplies that
 * activity as both Activity and Context, and its Application cast to MiraLioApplication. Helpers
 * such as MenuHelper and SharedPrefHelper receive these through their @Inject constructors.
 */
package com.miralio.interfaces;

import android.app.Activity;
import android.content.Context;

import com.miralio.MiraLioApplication;
import com.miralio.activities.menu.DuoSlidingMenu;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

@Component(modules = ActivityComponent.ActivityModule.class)
public interface ActivityComponent {
    void inject(DuoSlidingMenu activity);

    @Module
    class ActivityModule {
        private final Activity activity;

        public ActivityModule(Activity activity) {
            this.activity = activity;
        }

        @Provides
        Activity activity() {
            return activity;
        }

        @Provides
        Context context() {
            return activity;
        }

        @Provides
        MiraLioApplication application() {
            return (MiraLioApplication) activity.getApplication();
        }
    }
}
