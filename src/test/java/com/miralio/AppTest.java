/*
 * Base for the app-level tests: before each one it starts a local API server on the stubs/api
 * directory, points the app's preferences at it and resets static state. The static helpers then
 * drive the real start from splash to menu, running the main looper until an asynchronous result
 * appears.
 */
package com.miralio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import apiserver.ApiServer;
import com.canli.tv1.R;
import com.miralio.activities.menu.DuoSlidingMenu;
import com.miralio.activities.preview.StageSplashActivity;
import com.miralio.helpers.AppSettingsHelper;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.models.MainModel;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.Supplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as its users do: the API stand-in serves the sample app definition in stubs/api.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;
    protected SharedPrefHelper prefs;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the server take any free port, so the actual URL is read back from it.
        server = new ApiServer(new File("stubs/api"), 0);
        prefs = new SharedPrefHelper(RuntimeEnvironment.getApplication());
        prefs.setString("apiBaseUrl", server.getBaseUrl());
        // Statics outlive a test in Robolectric's sandbox: the stage build, no settings, a new bus.
        DynamicConstants.MiraLio_Stage = true;
        AppSettingsHelper.setMainModel(new MainModel());
        // Clearing EventBus's cached default instance makes the next getDefault build a fresh bus,
        // so activities from earlier tests no longer receive events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits, running the main thread's tasks, until value gives neither null nor false. */
    public static <T> T waitFor(Supplier<T> value) {
        // At most 1000 rounds with a 10 ms sleep each, roughly ten seconds plus looper time,
        // before the test fails.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            // Boolean suppliers work as conditions: TRUE returns, and FALSE keeps waiting just
            // like null.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
        // fail always throws; this return only satisfies the compiler.
        return null;
    }

    /** Starts StageSplashActivity bare and gives the intent it opens the menu screen with. */
    public static Intent startSplash() {
        StageSplashActivity splash = Robolectric.buildActivity(StageSplashActivity.class).setup().get();
        // The splash starts no activity until its fetch has finished, so this waits for that
        // intent.
        return waitFor(() -> shadowOf(splash).getNextStartedActivity());
    }

    /** The app's start, up to the menu screen showing its first screen. */
    public static ActivityController<DuoSlidingMenu> startApp() {
        ActivityController<DuoSlidingMenu> menu = Robolectric.buildActivity(DuoSlidingMenu.class, startSplash()).setup();
        // A fragment in content_frame marks the first screen as shown.
        waitFor(() -> shown(menu.get()));
        return menu;
    }

    public static Fragment shown(DuoSlidingMenu menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
