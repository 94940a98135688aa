/*
 * Drives the floating preview button on the menu screen and LayoutHelper's background images:
 * where the button starts and is kept, how a drag ending off screen snaps back, what its reload
 * and screenshot actions start, and how a background loads or fails.
 */
package com.miralio.helpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.canli.tv1.R;
import com.google.gson.Gson;
import com.miralio.AppTest;
import com.miralio.activities.menu.DuoSlidingMenu;
import com.miralio.activities.preview.StageSplashActivity;
import com.miralio.activities.preview.StoragePermissionActivity;
import com.miralio.models.ImageModel;
import com.miralio.models.events.ScreenshotEvent;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LayoutHelperTest extends AppTest {
    private DuoSlidingMenu menu;

    private View button() {
        // The button sits in the window's decor view outside the activity's content, so it is
        // found there by tag.
        return menu.getWindow().getDecorView().findViewWithTag("previewButton");
    }

    private void touch(int action, float xy) {
        // x and y are set equal, so one number moves the touch diagonally.
        button().findViewById(com.applyze.R.id.button).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy, xy, 0));
    }

    /** Taps the preview button, then its action at index (0 reload, 1 screenshot). */
    private Intent boom(int index) {
        button().findViewById(com.applyze.R.id.button).performClick();
        ViewGroup decor = (ViewGroup) menu.getWindow().getDecorView();
        // Clicking adds the action overlay as the decor's newest child; its first child holds the
        // action buttons in index order.
        ViewGroup overlay = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        ((ViewGroup) overlay.getChildAt(0)).getChildAt(index).performClick();
        return waitFor(() -> shadowOf(menu).getNextStartedActivity());
    }

    private int dimen(int id) {
        // Dimensions are truncated to whole pixels to match the stored integer positions.
        return (int) menu.getResources().getDimension(id);
    }

    @Test
    public void previewButtonStartsAtTheRightEdgeDragsBackInsideAndKeepsItsPlace() {
        menu = startApp().get();
        Point screen = new Point();
        menu.getWindowManager().getDefaultDisplay().getSize(screen);
        // Start position: x is the screen width less the button's height dimension, y is half the
        // screen height, both read from the stored preferences.
        assertEquals(screen.x - dimen(R.dimen.default_bmb_text_inside_circle_height), prefs.getMotionWidth());
        assertEquals(screen.y / 2, prefs.getMotionHeight());
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 150);
        // After a small drag the view's y equals the stored height, so the stored position follows
        // the drag.
        assertEquals(prefs.getMotionHeight(), (int) button().getY());
        // Dragging to 5000 overshoots the screen; on release the button animates back inside.
        touch(MotionEvent.ACTION_MOVE, 5000);
        touch(MotionEvent.ACTION_UP, 5000);
        View decor = menu.getWindow().getDecorView();
        // The snapped place is the decor size less the edge inset and the button size; for
        // example, a 480 px decor width, 16 px inset and 80 px width give x = 384.
        int x = decor.getWidth() - dimen(R.dimen.default_bmb_edgeInsetsRight) - dimen(R.dimen.default_bmb_text_inside_circle_width);
        int y = decor.getHeight() - dimen(R.dimen.default_bmb_edgeInsetsBottom) - dimen(R.dimen.default_bmb_text_inside_circle_height);
        // The second pass checks the same place on a freshly started menu, which shows that the
        // snapped position was stored.
        for (int start = 0; start < 2; start++) {
            // A second of looper time lets the snap-back animation finish before the position is
            // read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(x, (int) button().getX());
            assertEquals(y, (int) button().getY());
            menu = start == 0 ? startApp().get() : menu;
        }
    }

    @Test
    public void reloadRestartsTheAppOrTheScreenWithFreshModels() {
        menu = startApp().get();
        // From the default screen, reload restarts the splash carrying the liveObj and navObj
        // models.
        Intent restart = boom(0);
        assertEquals(StageSplashActivity.class.getName(), restart.getComponent().getClassName());
        assertNotNull(restart.getSerializableExtra("liveObj"));
        assertNotNull(restart.getSerializableExtra("navObj"));
        Intent screen = menu.getIntent().putExtra("screenId", "102").putExtra("screenType", "aveECommerceView");
        menu = Robolectric.buildActivity(DuoSlidingMenu.class, screen).setup().get();
        // A menu opened for screen 102 has no stored copy of it yet.
        assertNull(new JSONParser().getLocalScreenModel(menu, "102"));
        // Reload from a screen restarts the menu on that screen and stores its model.
        restart = boom(0);
        assertEquals(DuoSlidingMenu.class.getName(), restart.getComponent().getClassName());
        assertEquals("102", restart.getStringExtra("screenId"));
        assertNotNull(new JSONParser().getLocalScreenModel(menu, "102"));
    }

    @Test
    public void screenshotAsksForStorageThenSavesTheScreen() {
        ActivityController<DuoSlidingMenu> controller = startApp();
        menu = controller.get();
        Intent ask = boom(1);
        // The first attempt goes through StoragePermissionActivity, flagged as a screenshot
        // request.
        assertTrue(ask.getBooleanExtra(StoragePermissionActivity.sScreenshot, false));
        shadowOf(menu.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StoragePermissionActivity permission = Robolectric.buildActivity(StoragePermissionActivity.class, ask).setup().get();
        // Granting the permission completes the screenshot, finishes the permission screen and
        // confirms with a toast.
        permission.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(permission.isFinishing());
        assertEquals(menu.getString(R.string.info_screenshot_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, button().getVisibility());
        controller.destroy();
        // Destroying the menu unregisters its ScreenshotEvent subscriber.
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(ScreenshotEvent.class));
    }

    @Test
    public void backgroundImageLoadsFromItsUrlAndNullOnlyLogs() {
        menu = startApp().get();
        LayoutHelper helper = new LayoutHelper(prefs, menu, null);
        FrameLayout layout = new FrameLayout(menu);
        // Fixed layout params give Glide's view target a size without a layout pass.
        layout.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        helper.setBackgroundImage(layout, null);
        helper.setBackgroundImageFromUrl(layout, null);
        // A null image model and a null URL both leave the background empty and only log under the
        // LayoutHelper tag.
        assertNull(layout.getBackground());
        assertFalse(ShadowLog.getLogsForTag("LayoutHelper").isEmpty());
        // A real URL on the local server loads asynchronously, so the test waits for a background.
        helper.setBackgroundImage(layout, new Gson().fromJson("{imageURL: '" + server.getBaseUrl() + "images/icon.png'}", ImageModel.class));
        waitFor(layout::getBackground);
    }
}
