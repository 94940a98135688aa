/*
 * Checks the splash activity's two outcomes: with the server up, it fetches the sample definition,
 * stores the main settings and hands the navigation to the menu screen; with it down, it shows a
 * failure message and stays open.
 */
package com.miralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.canli.tv1.R;
import com.miralio.activities.menu.DuoSlidingMenu;
import com.miralio.activities.preview.StageSplashActivity;
import com.miralio.helpers.AppSettingsHelper;
import com.miralio.models.NavigationModel;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {
    @Test
    public void bareStartFetchesTheAppAndOpensTheMenu() {
        Intent menu = startSplash();
        assertEquals(DuoSlidingMenu.class.getName(), menu.getComponent().getClassName());
        // The navigation extra carries all seven sample items, although a guest later sees only
        // five rows.
        assertEquals(7, ((NavigationModel) menu.getSerializableExtra("localObj")).getNavigationItems().size());
        assertEquals("#00796B", AppSettingsHelper.getMainModel().actionBarColor);
    }

    @Test
    public void noFetchResultSaysSoAndStays() {
        // Stopping the server before the splash is built makes its fetch fail.
        server.stop();
        StageSplashActivity splash = Robolectric.buildActivity(StageSplashActivity.class).setup().get();
        TextView message = waitFor(() -> (TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(splash.getString(R.string.load_failed), message.getText().toString());
        assertFalse(splash.isFinishing());
    }
}
