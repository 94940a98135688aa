/*
 * Exercises DuoSlidingMenu against the sample definition: which rows the drawer lists, what
 * choosing one shows or opens depending on connection, stored copies, purchases and login, the
 * user header and its menu, EventBus events, back handling and start-up checks. Helpers reach rows
 * by child index, so they depend on the drawer's layout.
 */
package com.miralio.activities.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.canli.tv1.R;
import com.google.gson.Gson;
import com.miralio.AppTest;
import com.miralio.DynamicConstants;
import com.miralio.activities.ConnectionRequired;
import com.miralio.activities.InAppPurchaseActivity;
import com.miralio.activities.aveChatView;
import com.miralio.activities.user.*;
import com.miralio.fragments.*;
import com.miralio.helpers.AppSettingsHelper;
import com.miralio.helpers.JSONParser;
import com.miralio.models.NavigationModel;
import com.miralio.models.chat.ChatNotificationModel;
import com.miralio.models.events.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.BillingStore;

public class MenuScreenTest extends AppTest {
    private DuoSlidingMenu menu;

    private ViewGroup rows() {
        // The drawer's second child is the row container, the same layout AppLauncher relies on.
        return (ViewGroup) ((ViewGroup) menu.findViewById(R.id.duo_menu)).getChildAt(1);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows().getChildCount(); i++) {
            // Child 1 of a row is its title; child 0 is its icon image.
            titles.add(((TextView) ((ViewGroup) rows().getChildAt(i)).getChildAt(1)).getText().toString());
        }
        return titles;
    }

    private void tap(int row) {
        // The click runs at once, but the screen it leads to may load later, so callers wait with
        // shows or opened.
        rows().getChildAt(row).performClick();
    }

    private void shows(Class<? extends Fragment> screen) {
        // The Boolean result lets waitFor keep polling until a fragment of the right class is in
        // content_frame.
        waitFor(() -> screen.isInstance(shown(menu)));
    }

    private Toolbar toolbar() {
        return menu.findViewById(R.id.toolbar);
    }

    private String text(int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    private View header() {
        return (View) menu.findViewById(R.id.header_user_image).getParent();
    }

    private Intent opened(Class<? extends Activity> screen) {
        // getNextStartedActivity consumes each intent, so consecutive checks see consecutive
        // launches.
        Intent intent = waitFor(() -> shadowOf(menu).getNextStartedActivity());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void offline() {
        // With no active network reported, choices that need a connection lead to
        // ConnectionRequired.
        shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private String dialogText() {
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    private void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    private DuoSlidingMenu menuWith(String navigation) {
        // Gson accepts the unquoted JSON used here; the menu then starts from this navigation
        // alone, without the splash or a server fetch.
        NavigationModel model = new Gson().fromJson(navigation, NavigationModel.class);
        return Robolectric.buildActivity(DuoSlidingMenu.class, new Intent().putExtra("localObj", model)).setup().get();
    }

    @Test
    public void openListsTheValidItemsAndShowsTheFirst() {
        menu = startApp().get();
        // Of the seven sample items a guest sees five rows; getValidItems(true) below counts six,
        // and a sixth row appears after login.
        assertEquals(List.of("News", "Shop", "Videos", "Gallery", "Premium"), titles());
        assertTrue(shown(menu) instanceof aveWebViewFragment);
        assertEquals("News", toolbar().getTitle());
        // The shown row is marked by having the status bar colour as its background.
        assertEquals(menu.getWindow().getStatusBarColor(), ((ColorDrawable) rows().getChildAt(0).getBackground()).getColor());
        // Row icons load asynchronously, so the test waits until the first one has a drawable.
        waitFor(() -> ((ImageView) ((ViewGroup) rows().getChildAt(0)).getChildAt(0)).getDrawable());
        assertEquals(6, menu.getValidItems(true).size());
        menu = menuWith("{navigationItems: []}");
        // An empty navigation shows the empty-content warning instead of a screen.
        assertEquals(menu.getString(R.string.empty_content_warning), dialogText());
        menu = menuWith("{navigationItems: [{screenType: aveWebView, loginRequired: true}]}");
        // When the only item needs login and no user is stored, login opens with isBackAvailable
        // false; because the default here is true, a missing extra would fail the test.
        assertFalse(opened(UserLoginActivity.class).getBooleanExtra("isBackAvailable", true));
    }

    @Test
    public void chosenItemShowsItsScreenAndToolbar() {
        menu = startApp().get();
        // Row 1 shows the shop screen but leaves the previous title in the toolbar.
        tap(1);
        shows(aveECommerceViewFragment.class);
        assertEquals("News", toolbar().getTitle());
        tap(2);
        shows(aveYoutubeAdvancedViewFragment.class);
        assertEquals(View.GONE, toolbar().getVisibility());
        offline();
        // In the stage build set up by AppTest, even the first row needs a connection once
        // offline; the ConnectionRequired intent carries the item's screen ID, type and update
        // date.
        tap(0);
        Intent intent = opened(ConnectionRequired.class);
        assertEquals("101", intent.getStringExtra("screenId"));
        assertEquals("aveWebView", intent.getStringExtra("screenType"));
        assertEquals("2026-12-01 10:00:00", intent.getStringExtra("updateDate"));
    }

    @Test
    public void outsideStageACurrentLocalCopyServesAndNoCopyNeedsAConnection() {
        // Outside the stage build, the menu may serve a screen from its stored copy.
        DynamicConstants.MiraLio_Stage = false;
        menu = startApp().get();
        // With the server gone, row 1, which has no stored copy, needs a connection, while row 0,
        // loaded at start, still shows from its copy.
        server.stop();
        tap(1);
        opened(ConnectionRequired.class);
        tap(2);
        tap(0);
        shows(aveWebViewFragment.class);
        offline();
        // Once the device is offline, row 2 leads to ConnectionRequired for screen 103.
        tap(2);
        assertEquals("103", opened(ConnectionRequired.class).getStringExtra("screenId"));
        JSONParser parser = new JSONParser();
        // dateControlString gives true for a later first date, false for an earlier one, and false
        // without throwing for text that is not a date.
        assertTrue(parser.dateControlString("2026-12-02 10:00:00", "2026-12-01 10:00:00"));
        assertFalse(parser.dateControlString("2026-11-30 10:00:00", "2026-12-01 10:00:00"));
        assertFalse(parser.dateControlString("yesterday", "2026-12-01 10:00:00"));
    }

    @Test
    public void paidScreenOpensOnlyWhenBought() {
        DynamicConstants.MiraLio_Stage = false;
        menu = startApp().get();
        // Until it is bought, the paid row opens the purchase screen for 105 instead of content.
        tap(4);
        assertEquals("105", opened(InAppPurchaseActivity.class).getStringExtra("screenId"));
        BillingStore.recordPurchase("105");
        // Another screen is shown first, so the later title change can only come from the success
        // event.
        tap(1);
        shows(aveECommerceViewFragment.class);
        EventBus.getDefault().post(new InAppPurchaseSuccessEvent("105"));
        waitFor(() -> "Premium".equals(toolbar().getTitle()));
        offline();
        // A bought screen still goes through the connection check.
        tap(4);
        opened(ConnectionRequired.class);
    }

    @Test
    public void headerShowsTheGuestOrTheUserAndItsMenu() {
        menu = menuWith("{navigationItems: []}");
        // With no items, the header stays hidden.
        assertEquals(View.GONE, header().getVisibility());
        menu = startApp().get();
        assertEquals("Guest", text(R.id.header_user_name));
        assertEquals("Not logged in", text(R.id.header_user_email));
        header().performClick();
        opened(UserLoginActivity.class);
        prefs.setUser("Ada", "ada@example.com", "");
        // The header reflects the stored user only when the menu is built, hence the restart after
        // setUser.
        menu = startApp().get();
        assertEquals("ada@example.com", text(R.id.header_user_email));
        // Clicking the logged-in header swaps the rows for the user menu; its last row restores
        // the navigation.
        header().performClick();
        assertEquals(List.of("Profile", "My orders", "My addresses", "Change password", "Log out", "Back to the menu"), titles());
        tap(5);
        assertEquals("News", titles().get(0));
    }

    /**
     * Reopens the user menu before each tap; a null screen marks items that show a dialog rather
     * than start an activity.
     */
    private void userMenuItem(int position, Class<? extends Activity> screen) {
        header().performClick();
        tap(position);
        if (screen != null) {
            opened(screen);
        }
    }

    @Test
    public void userMenuPositionsWithAndWithoutECommerce() {
        prefs.setUser("Ada", "ada@example.com", "");
        menu = startApp().get();
        // With e-commerce on, as in the sample, orders and addresses sit at positions 1 and 2 and
        // log out at 4.
        userMenuItem(0, UserUpdateActivity.class);
        userMenuItem(1, UserOrderActivity.class);
        userMenuItem(2, UserAddressActivity.class);
        userMenuItem(3, UserChangePasswordActivity.class);
        userMenuItem(4, null);
        // Confirming the log-out dialog clears the user, and the header returns to the guest
        // texts.
        confirm();
        waitFor(() -> "Guest".equals(text(R.id.header_user_name)));
        prefs.setUser("Ada", "ada@example.com", "");
        AppSettingsHelper.getMainModel().eCommerceActive = false;
        // A new activity from the same intent rebuilds the rows with e-commerce off, so change
        // password moves to 1 and log out to 2.
        menu = Robolectric.buildActivity(DuoSlidingMenu.class, menu.getIntent()).setup().get();
        userMenuItem(1, UserChangePasswordActivity.class);
        userMenuItem(2, null);
        assertEquals(menu.getString(R.string.logout_dialog), dialogText());
    }

    @Test
    public void loginEventRebuildsTheMenuAndProfileEventUpdatesTheHeader() {
        menu = startApp().get();
        prefs.setUser("Ada", "ada@example.com", "");
        // After a login event for screen 107, the menu rebuilds with six rows and shows that
        // screen, whose toolbar is hidden.
        EventBus.getDefault().post(new LoginEvent("107"));
        waitFor(() -> "Members".equals(toolbar().getTitle()));
        assertEquals(6, titles().size());
        assertEquals(View.GONE, toolbar().getVisibility());
        assertEquals("Ada", text(R.id.header_user_name));
        EventBus.getDefault().post(new ProfileUpdateEvent("Grace", null));
        waitFor(() -> "Grace".equals(text(R.id.header_user_name)));
    }

    @Test
    public void backOpensTheDrawerThenAsksBeforeExit() {
        menu = startApp().get();
        // Back first opens the drawer; only the second back asks before closing, and confirming
        // finishes the activity.
        menu.onBackPressed();
        assertTrue(((DuoDrawerLayout) menu.findViewById(R.id.drawer_layout)).isDrawerOpen());
        menu.onBackPressed();
        assertEquals(menu.getString(R.string.action_close_app), dialogText());
        confirm();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void resumeMakesTheBannerOnceAndOpensAChatNotification() {
        ActivityController<DuoSlidingMenu> controller = startApp();
        // The banner ad is created asynchronously after start; getting the same object back after
        // pause and resume shows it is made only once.
        Object banner = waitFor(() -> prefs.getBannerAd());
        controller.pause().resume();
        assertSame(banner, prefs.getBannerAd());
        controller = Robolectric.buildActivity(DuoSlidingMenu.class, controller.getIntent()
                .putExtra("Chat_Notification_Model", new ChatNotificationModel())).setup();
        menu = controller.get();
        opened(aveChatView.class);
        controller.pause().resume();
        // A second resume starts nothing, so the chat notification is handled only once.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void eventsOpenTheMenuAndShowOrDismissTheToolbar() {
        menu = startApp().get();
        // OpenMenuModel opens the drawer; the toolbar events then hide it with a full-screen
        // layout flag and show it again.
        EventBus.getDefault().post(new OpenMenuModel());
        assertTrue(((DuoDrawerLayout) menu.findViewById(R.id.drawer_layout)).isDrawerOpen());
        tap(1);
        shows(aveECommerceViewFragment.class);
        EventBus.getDefault().post(new DismissToolbarEvent());
        assertEquals(View.GONE, toolbar().getVisibility());
        assertTrue((menu.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
        EventBus.getDefault().post(new ShowToolbarEvent());
        assertEquals(View.VISIBLE, toolbar().getVisibility());
    }

    @Test
    public void startUpChecksRunAndColourTheScreen() {
        // A stored push token and two earlier opens make start-up send the token to the server and
        // ask for a rating.
        prefs.setString("pushToken", "token-1");
        prefs.setInt("opens", 2);
        menu = startApp().get();
        waitFor(() -> server.tokens.contains("token-1"));
        List<String> texts = new ArrayList<>();
        // Dialogs are collected as title and content pairs, so the test does not depend on the
        // order in which they appear.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            texts.add(((MaterialDialog) dialog).getTitleView().getText() + "|" + ((MaterialDialog) dialog).getContentView().getText());
        }
        assertTrue(texts.containsAll(List.of("Choose a language|", "Canli TV1|Welcome to the preview.",
                "Canli TV1|" + menu.getString(R.string.rate_app))));
        // The main settings' action bar colour tints the status bar and the toolbar, and the
        // navigation's menu colour tints the drawer.
        int actionBar = Color.parseColor("#00796B");
        assertEquals(actionBar, menu.getWindow().getStatusBarColor());
        assertEquals(actionBar, ((ColorDrawable) toolbar().getBackground()).getColor());
        assertEquals(Color.parseColor("#37474F"), ((ColorDrawable) menu.findViewById(R.id.duo_menu).getBackground()).getColor());
    }

    /**
     * Records the request code of the last result or permission callback it receives.
     */
    static class ResultFragment extends aveWebViewFragment {
        int requestCode;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            this.requestCode = requestCode;
        }
    }

    @Test
    public void resultsReachTheShownFragment() throws Exception {
        Intent start = startSplash();
        // Stopping the server after the splash leaves the menu unable to load its first screen, so
        // no fragment is shown.
        server.stop();
        menu = Robolectric.buildActivity(DuoSlidingMenu.class, start).setup().get();
        opened(ConnectionRequired.class);
        // With no shown fragment, a permission result must pass without error.
        menu.onRequestPermissionsResult(8, new String[0], new int[0]);
        ResultFragment fragment = new ResultFragment();
        // The private field that DuoSlidingMenu forwards results to is set by reflection, which
        // skips a real screen load.
        Field shownFragment = DuoSlidingMenu.class.getDeclaredField("fragment");
        shownFragment.setAccessible(true);
        shownFragment.set(menu, fragment);
        menu.onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals(7, fragment.requestCode);
        menu.onRequestPermissionsResult(8, new String[0], new int[0]);
        assertEquals(8, fragment.requestCode);
    }
}
