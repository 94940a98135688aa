/*
 * Gets the two models the menu needs, either straight from intent extras or by two blocking API
 * calls on a background thread. It then hands them on: the main model goes into the
 * AppSettingsHelper global, and the navigation model travels as an extra. Both paths end in open,
 * which runs on the main thread and either shows a failure text or starts DuoSlidingMenu and
 * finishes.
 */
package com.miralio.activities.preview;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.canli.tv1.R;
import com.miralio.activities.menu.DuoSlidingMenu;
import com.miralio.helpers.ApiRequestManager;
import com.miralio.helpers.AppSettingsHelper;
import com.miralio.helpers.RequestHelper;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.models.MainModel;
import com.miralio.models.NavigationModel;

/**
 * The start, and the restart point of the preview button's reload: takes the main settings
 * ("liveObj") and the navigation ("navObj") from its intent, or fetches both for the preview
 * username, then opens the menu screen.
 */
public class StageSplashActivity extends AppCompatActivity {
    private SharedPrefHelper sharedPrefHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPrefHelper = new SharedPrefHelper(this);
        // Both extras must be present; with only one of them, both models are fetched again.
        if (getIntent().hasExtra("liveObj") && getIntent().hasExtra("navObj")) {
            open((MainModel) getIntent().getSerializableExtra("liveObj"),
                    (NavigationModel) getIntent().getSerializableExtra("navObj"));
            return;
        }
        final ApiRequestManager apiRequestManager = new ApiRequestManager(sharedPrefHelper,
                new RequestHelper(this, sharedPrefHelper));
        // The API calls block on Call.execute, so they run off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MainModel main = apiRequestManager.getMainJSON(sharedPrefHelper.getUsernameForPreview());
                final NavigationModel navigation = apiRequestManager.getNavigationJSON(
                        sharedPrefHelper.getUsernameForPreview(), StageSplashActivity.this);
                // open sets views and starts an activity, so it is posted back to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        open(main, navigation);
                    }
                });
            }
        }).start();
    }

    private void open(MainModel main, NavigationModel navigation) {
        // Either model being null means a failed or empty response; the activity then stays open
        // showing only the text.
        if (main == null || navigation == null) {
            TextView message = new TextView(this);
            message.setText(R.string.load_failed);
            setContentView(message);
            return;
        }
        AppSettingsHelper.setMainModel(main);
        // Push and chat extras pass on to the menu screen; the intro shows on the first start.
        boolean firstStart = sharedPrefHelper.getInt("starts") == 0;
        sharedPrefHelper.setInt("starts", 1);
        // putExtras copies every incoming extra, including liveObj and navObj on the reload path,
        // before localObj and introMsg are added.
        startActivity(new Intent(this, DuoSlidingMenu.class).putExtras(getIntent())
                .putExtra("localObj", navigation).putExtra("introMsg", firstStart));
        finish();
    }
}
