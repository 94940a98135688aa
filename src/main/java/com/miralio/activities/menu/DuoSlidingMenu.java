/*
 * Hosts the app's main screen inside a sliding drawer. onCreate reads the navigation model from
 * the launching intent, filters its items into validNavItems and opens either the first item or
 * the screen named by a login event. Picking a drawer row runs displayViewImprove, which chooses
 * between the cached screen JSON and a live Retrofit fetch; displayView then applies the in-app
 * purchase gate, and startAction records the fragment and sets up the toolbar. The drawer can flip
 * between the app menu and a user menu opened from the header, and isUserMenu decides how a
 * clicked position is read. EventBus events for login, profile updates, purchases and toolbar
 * visibility feed back into these same paths, and the shared screenModel field carries the screen
 * being opened from one step to the next.
 */
package com.miralio.activities.menu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.canli.tv1.R;
import com.miralio.DynamicConstants;
import com.miralio.MiraLioApplication;
import com.miralio.activities.ConnectionRequired;
import com.miralio.activities.aveChatView;
import com.miralio.activities.base.AveMenuActivity;
import com.miralio.activities.user.UserAddressActivity;
import com.miralio.activities.user.UserChangePasswordActivity;
import com.miralio.activities.user.UserLoginActivity;
import com.miralio.activities.user.UserOrderActivity;
import com.miralio.activities.user.UserUpdateActivity;
import com.miralio.adapters.DuoMenuAdapter;
import com.miralio.fragments.BackHandledFragment;
import com.miralio.fragments.aveECommerceViewFragment;
import com.miralio.fragments.aveWebViewFragment;
import com.miralio.fragments.aveYoutubeAdvancedViewFragment;
import com.miralio.helpers.ApiRequestManager;
import com.miralio.helpers.AppSettingsHelper;
import com.miralio.helpers.InAppPurchaseHelper;
import com.miralio.helpers.JSONParser;
import com.miralio.helpers.JSONStorage;
import com.miralio.helpers.LocalizationHelper;
import com.miralio.helpers.MenuHelper;
import com.miralio.helpers.NetworkHelper;
import com.miralio.helpers.ProgressViewHelper;
import com.miralio.helpers.RequestHelper;
import com.miralio.helpers.ScreenHelper;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.helpers.ToolbarHelper;
import com.miralio.helpers.UserHelper;
import com.miralio.interfaces.ActivityComponent;
import com.miralio.models.DuoMenuItemModel;
import com.miralio.models.NavigationItemModel;
import com.miralio.models.NavigationModel;
import com.miralio.models.ScreenModel;
import com.miralio.models.chat.ChatNotificationModel;
import com.miralio.models.events.DismissToolbarEvent;
import com.miralio.models.events.InAppPurchaseSuccessEvent;
import com.miralio.models.events.LoginEvent;
import com.miralio.models.events.OpenMenuModel;
import com.miralio.models.events.ProfileUpdateEvent;
import com.miralio.models.events.ShowToolbarEvent;
import com.miralio.util.InterstitialAdsUtil;
import com.miralio.util.MiralioIntent;
import com.miralio.views.CircleImageView;
import com.miralio.views.DuoMenuViewMBR;

import java.util.ArrayList;

import javax.inject.Inject;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;
import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;
import nl.psdcompany.duonavigationdrawer.widgets.DuoDrawerToggle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DuoSlidingMenu extends AveMenuActivity implements
        BackHandledFragment.BackHandlerInterface, DuoMenuView.OnMenuClickListener {

    @Inject
    MiraLioApplication app;
    @BindView(R.id.drawer_layout)
    DuoDrawerLayout mDrawerLayout;
    @Inject
    JSONParser jsonParser;
    @Inject
    SharedPrefHelper sharedPrefHelper;
    @Inject
    LocalizationHelper localizationHelper;
    @Inject
    NetworkHelper networkHelper;
    @Inject
    MenuHelper menuHelper;
    @Inject
    ScreenHelper screenHelper;
    @Inject
    ToolbarHelper toolbarHelper;
    @Inject
    ApiRequestManager apiRequestManager;
    /**
     * Created in onCreate; every show and dismiss below first checks that it exists and that the
     * activity isn't finishing.
     */
    private ProgressViewHelper progressViewHelper;
    @BindView(com.applyze.R.id.toolbar)
    Toolbar toolbar;
    private DuoDrawerToggle mDrawerToggle;
    private CharSequence mTitle;
    /**
     * The fragment last accepted by startAction; activity and permission results are forwarded to
     * it, and onPostDismissToolbarEvent checks its type.
     */
    private Fragment fragment = null;
    /**
     * Kept in step by the drawer toggle callbacks; onBackPressed reads it to choose between
     * opening the drawer and leaving.
     */
    private boolean isDrawerOpen = false;
    /**
     * Navigation items that passed getValidItems. Its indexes match the rows of list, so a clicked
     * drawer position is also an index here.
     */
    private ArrayList<NavigationItemModel> validNavItems;

    @BindView(R.id.duo_menu)
    DuoMenuViewMBR duoMenuView;

    private DuoMenuAdapter menuAdapter;
    private DuoMenuAdapter userMenuAdapter;

    /**
     * Rows of the app menu, one per entry of validNavItems and in the same order.
     */
    private ArrayList<DuoMenuItemModel> list = new ArrayList<>();
    /**
     * Rows of the user menu, built once by setUserMenuList; their order fixes the positions
     * displayUserView expects.
     */
    private ArrayList<DuoMenuItemModel> userList = new ArrayList<>();

    private View mHeaderView;
    private CircleImageView mUserImageView;
    private TextView mUserName;
    private TextView mUserEmail;
    private ImageView mDropDownImage;
    private ImageView mLoginImage;
    /**
     * True while the drawer shows userList; onOptionClicked uses it to decide which list a clicked
     * position belongs to.
     */
    private boolean isUserMenu = false;
    /**
     * Screen ID carried by the latest LoginEvent; while it is set, setAppMenu opens the matching
     * item instead of the first one.
     */
    private String loginEventScreenId;

    private InterstitialAdsUtil interstitialAdsUtil;
    private BackHandledFragment selectedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero animation resources turn off the transition into this activity.
        overridePendingTransition(0, 0);
        setContentView(R.layout.menu_duo_slider);
        ButterKnife.bind(this);
        progressViewHelper = new ProgressViewHelper(this);
        progressViewHelper.setCancelableOnCancel();
        // EventBus rejects registering the same subscriber twice, hence the check before
        // registering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        toolbarHelper.setStatusBar(this);
        setSupportActionBar(toolbar);
        interstitialAdsUtil = new InterstitialAdsUtil(this);

        if (networkHelper.isConnected()) {
            menuHelper.checkRateStatus();
        }
        // Precondition: the launching intent carries a NavigationModel under "localObj"; the lines
        // below read it at once.
        navigationModel = (NavigationModel) getIntent().getSerializableExtra("localObj");
        // The introMsg and pushNotified extras default to false when absent.
        showIntro = getIntent().getBooleanExtra("introMsg", false);
        navigationItemModels = navigationModel.getNavigationItems();
        pushNotified = getIntent().getBooleanExtra("pushNotified", false);
        // A background color from the model overrides the menu view's default one.
        if (navigationModel.getMenuBackgroundColor() != null) {
            duoMenuView.setBackground(screenHelper.setColorUnselected(navigationModel.getMenuBackgroundColor()));
        }
        checkUserLoginActive();
        menuHelper.sendToken();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(sharedPrefHelper.getActionBarColor()));
        // Both callbacks keep isDrawerOpen current and invalidate the options menu so it is
        // rebuilt for the new drawer state.
        mDrawerToggle = new DuoDrawerToggle(this, mDrawerLayout, toolbar, com.applyze.R.string.app_name, com.applyze.R.string.app_name) {
            public void onDrawerClosed(View view) {
                isDrawerOpen = false;
                DuoSlidingMenu.this.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            public void onDrawerOpened(View drawerView) {
                isDrawerOpen = true;
                DuoSlidingMenu.this.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState aligns the toggle icon with the drawer's current open or closed state.
        mDrawerToggle.syncState();
        if (navigationModel != null) {
            navigationItemModels = navigationModel.getNavigationItems();
        }
        menuHelper.showLanguageDialogAndCheckPushAndIntro();
        // With no navigation items the menu is never built and only an error message is shown, so
        // validNavItems stays null.
        if (navigationItemModels == null || navigationItemModels.size() == 0) {
            menuHelper.showErrorMessage(getString(R.string.empty_content_warning));
        } else {
            setAppMenu();
        }

        // The user menu rows are prepared up front so the header's drop-down can show them
        // straight away.
        setUserMenuList();
    }

    /**
     * Shows the user header only when the login feature is on. Its setup is posted to the menu
     * view's queue, so it runs after onCreate returns, and mHeaderView is assigned only inside
     * that posted task.
     */
    private void checkUserLoginActive() {
        if (sharedPrefHelper.getUserLoginActive()) {
            duoMenuView.post(new Runnable() {
                @Override
                public void run() {
                    mHeaderView = duoMenuView.getHeaderView();
                    setNavigationUserHeader();
                }
            });
        } else {
            duoMenuView.getHeaderView().setVisibility(View.GONE);
        }
    }

    /**
     * Fills the drawer header from the stored user. A signed-in user gets name, email, avatar and
     * a header click that flips to the user menu; a guest gets placeholder texts, the default icon
     * and a click that opens the login screen. mHeaderView must already be set, which
     * checkUserLoginActive does.
     */
    private void setNavigationUserHeader() {

        mUserImageView = mHeaderView.findViewById(R.id.header_user_image);
        mUserName = mHeaderView.findViewById(R.id.header_user_name);
        mUserEmail = mHeaderView.findViewById(R.id.header_user_email);
        mDropDownImage = mHeaderView.findViewById(R.id.header_drop_down);
        mLoginImage = mHeaderView.findViewById(R.id.header_login_icon);

        if (sharedPrefHelper.getUserLoginStatus()) {
            mUserEmail.setText(UserHelper.getUserEmail());
            mHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setUserMenu();
                }
            });
            mDropDownImage.setVisibility(View.VISIBLE);
            mLoginImage.setVisibility(View.GONE);
            mUserName.setText(UserHelper.getUserName());
            // An empty image URL skips the load, keeping whatever image the view already shows.
            if (!UserHelper.getUserImageUrl().equalsIgnoreCase("")) {
                Glide.with(this).load(UserHelper.getUserImageUrl())
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                mUserImageView.setImageResource(R.drawable.ic_account_circle_black_36dp);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(mUserImageView);
            }
        } else {
            mDropDownImage.setVisibility(View.GONE);
            mLoginImage.setVisibility(View.VISIBLE);
            mUserName.setText(getString(R.string.guest));
            mUserEmail.setText(getString(R.string.not_login));
            mUserImageView.setImageResource(R.drawable.ic_account_circle_black_36dp);
            mHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(DuoSlidingMenu.this, UserLoginActivity.class));
                }
            });
        }
    }

    /**
     * Flips the drawer between the user menu and the app menu. It rotates the drop-down arrow to
     * match, 180 for the user menu and 0 for the app menu, and gives the view a new adapter over
     * the chosen list. isUserMenu is inverted last, so inside the method it still names the menu
     * being left.
     */
    private void setUserMenu() {
        if (!isUserMenu) {
            mDropDownImage.setRotation(180);
            setUserMenuList();
            userMenuAdapter = new DuoMenuAdapter(userList, sharedPrefHelper.getActionBarColor());
            duoMenuView.setAdapter(userMenuAdapter);

        } else {
            mDropDownImage.setRotation(0);
            setMenuList();
            menuAdapter = new DuoMenuAdapter(list, sharedPrefHelper.getActionBarColor());
            duoMenuView.setAdapter(menuAdapter);
        }
        isUserMenu = !isUserMenu;
    }

    /**
     * Rebuilds validNavItems and list from the navigation model and opens one screen. That screen
     * is the first item whose account screen ID matches loginEventScreenId ignoring case,
     * otherwise item 0. For example, with IDs a, b and c, a login event for "B" shows and selects
     * item 1, while "z" falls back to item 0.
     */
    private void setAppMenu() {
        validNavItems = getValidItems(sharedPrefHelper.getIsChatActive());

        // No item passes the filter: the login screen opens with back disabled and no menu is
        // built.
        if (validNavItems.size() == 0) {
            startActivity(new Intent(this, UserLoginActivity.class)
                    .putExtra("isBackAvailable", false));
            return;
        }

        duoMenuView.setOnMenuClickListener(this);
        list = new ArrayList<>();
        for (int i = 0; i < validNavItems.size(); i++) {
            if (validNavItems.get(i).getIconImage() != null) {
                list.add(new DuoMenuItemModel(localizationHelper.getLocalizedTitle(validNavItems.get(i).getTitle()), validNavItems.get(i).getIconImage().getImageURL()));
            } else {
                list.add(new DuoMenuItemModel(localizationHelper.getLocalizedTitle(validNavItems.get(i).getTitle()), (String) null));
            }
        }
        // An existing adapter is only told to refresh; the first call creates the adapter and
        // attaches it to the view.
        if (menuAdapter != null)
            menuAdapter.notifyDataSetChanged();
        else {
            menuAdapter = new DuoMenuAdapter(list, sharedPrefHelper.getActionBarColor());
            duoMenuView.setAdapter(menuAdapter);
        }
        if (loginEventScreenId != null) {
            boolean anySelect = false;
            for (int i = 0; i < validNavItems.size(); i++) {
                if (validNavItems.get(i).getAccountScreenID().equalsIgnoreCase(loginEventScreenId)) {
                    displayViewImprove(validNavItems.get(i), i);
                    menuAdapter.setViewSelected(i, true);
                    anySelect = true;
                    break;
                }
            }
            if (!anySelect) {
                displayViewImprove(validNavItems.get(0), 0);
                menuAdapter.setViewSelected(0, true);
            }
        } else {

            displayViewImprove(validNavItems.get(0), 0);
            menuAdapter.setViewSelected(0, true);
        }


    }

    /**
     * Maps a user-menu position to its action, following setUserMenuList's order, which gains two
     * rows when e-commerce adds orders and addresses. For example, position 2 opens addresses with
     * e-commerce but asks to log out without it. Position 0 opens the profile in both layouts.
     */
    private void displayUserView(int pos) {
        if (pos == 0)
            startActivity(new Intent(this, UserUpdateActivity.class));

        // The last item returns to the app menu through the setUserMenu() call below
        if (AppSettingsHelper.isECommerceActive()) {
            if (pos == 1) {
                startActivity(new Intent(this, UserOrderActivity.class));
            } else if (pos == 2) {
                startActivity(new Intent(this, UserAddressActivity.class));
            } else if (pos == 3) {
                startActivity(new Intent(this, UserChangePasswordActivity.class));
            } else if (pos == 4) {
                showLogoutDialog();
            }
        } else {
            if (pos == 1) {
                startActivity(new Intent(this, UserChangePasswordActivity.class));
            } else if (pos == 2) {
                showLogoutDialog();
            }
        }
        setUserMenu();
    }

    /**
     * Displays the fragment view for the clicked list item
     */
    public void displayViewImprove(NavigationItemModel navigationItemModel, final int i) {
        // The progress view stays up until a path below dismisses it: startNoConnectionActivity,
        // the purchase branch, startAction or the live fetch callbacks.
        if (progressViewHelper != null && !isFinishing() && !progressViewHelper.isShowing()) {
            progressViewHelper.show();
        }
        // Stage builds never read the local cache: online they fetch live, offline they go
        // straight to the connection-required screen.
        if (DynamicConstants.MiraLio_Stage) {
            if (networkHelper.isConnected()) {
                getLiveScreenModelAsync(navigationItemModel, i);
            } else {
                startNoConnectionActivity(navigationItemModel);
            }
        } else {
            // Assigns the shared field, which startAction later reads for the fragment.
            screenModel = getLocalScreenModel(navigationItemModel, i);
            if (networkHelper.isConnected()) {
                // The cached model is used only when it has an update date and
                // jsonParser.dateControlString accepts it against the navigation item's date;
                // otherwise a live fetch replaces it.
                if (screenModel != null && screenModel.getUpdateDate() != null && jsonParser.dateControlString(screenModel.getUpdateDate(), navigationItemModel.getUpdateDate())) {
                    displayView(menuHelper.getFragment(navigationItemModel, screenModel, this), i);
                } else {
                    getLiveScreenModelAsync(navigationItemModel, i);
                }
            } else {
                // Offline the cached model is used as is, even when missing; a null reaching
                // displayView then opens the connection-required screen, because the fetch branch
                // there needs a connection.
                displayView(menuHelper.getFragment(navigationItemModel, screenModel, this), i);
            }
        }
    }

    /**
     * The index is unused; the cache is keyed only by the item's account screen ID.
     */
    private ScreenModel getLocalScreenModel(NavigationItemModel navigationItemModel, int i) {
        return jsonParser.getLocalScreenModel(this, navigationItemModel.getAccountScreenID());
    }


    /**
     * A screen in the purchase list opens only when the purchase check is valid and the screen is
     * bought. Otherwise it goes to the purchase flow, or to the connection-required screen when
     * the check itself fails. A null model while online is fetched once more, off the main thread,
     * given its fragment and fed back into this method; when that fetch fails too, the
     * connection-required screen opens. A model with no fragment matches no branch, and nothing is
     * shown.
     */
    private void displayView(ScreenModel tempScreenModel, int i) {
        if (tempScreenModel != null && tempScreenModel.getFragment() != null) {
            // The purchase list is keyed by the screen ID as a string; a screen outside it opens
            // with no purchase check at all.
            if (InAppPurchaseHelper.checkScreenIsInPurchaseList(String.valueOf(validNavItems.get(i).getAccountScreenID()))) {
                if (InAppPurchaseHelper.checkIsInAppPurchaseValid(this)) {
                    if (isScreenPurchased(validNavItems.get(i).getAccountScreenID())) {
                        startAction(i);
                    } else {
                        dismissProgress();
                        MiralioIntent.startInAppPurchaseActivity(this, String.valueOf(validNavItems.get(i).getAccountScreenID()), validNavItems.get(i).getScreenType(), false);
                    }
                } else {
                    startNoConnectionActivity(validNavItems.get(i));
                }
            } else {
                startAction(i);
            }
        } else if (networkHelper.isConnected() && tempScreenModel == null) {
            // This retry uses the injected ApiRequestManager, while getLiveScreenModelAsync builds
            // its own instance.
            apiRequestManager.getScreenJSONAsync(validNavItems.get(i).getAccountScreenID(), this).enqueue(new Callback<ScreenModel>() {
                @Override
                public void onResponse(Call<ScreenModel> call, Response<ScreenModel> response) {
                    screenModel = menuHelper.getFragment(validNavItems.get(i), response.body(), DuoSlidingMenu.this);
                    if (screenModel != null) {
                        displayView(screenModel, i);
                    } else {
                        startNoConnectionActivity(validNavItems.get(i));
                    }
                }

                @Override
                public void onFailure(Call<ScreenModel> call, Throwable t) {
                    startNoConnectionActivity(validNavItems.get(i));
                }
            });
        } else if (tempScreenModel == null) {
            startNoConnectionActivity(validNavItems.get(i));
        }

    }

    /**
     * Applies the screen chosen for item i, but only when checkInterstitialAds returns true;
     * otherwise it returns without touching the toolbar or the progress view. It reads the shared
     * screenModel field, not displayView's argument, so the caller must already have stored the
     * same item's model there.
     */
    private void startAction(final int i) {
        if (interstitialAdsUtil.checkInterstitialAds(screenModel.getFragment(),
                screenModel,
                validNavItems.get(i).getAccountScreenID(),
                validNavItems.get(i).getScreenType(),
                validNavItems.get(i).screenSubtype,
                validNavItems.get(i).getUpdateDate())) {
            dismissProgress();
            this.fragment = screenModel.getFragment();

            // These three screen types keep the toolbar title they had; every other type shows the
            // item's localized title.
            if (!validNavItems.get(i).getScreenType().equalsIgnoreCase("aveECommerceView")
                    && !validNavItems.get(i).getScreenType().equalsIgnoreCase("aveYoutubeAdvancedView")
                    && !validNavItems.get(i).getScreenType().equalsIgnoreCase("aveShareView")) {
                mTitle = localizationHelper.getLocalizedTitle(validNavItems.get(i).getTitle());
                toolbar.setTitle(mTitle);
            }
            // Clearing the system UI flags undoes the full-screen layout that
            // onPostDismissToolbarEvent sets for e-commerce screens.
            getWindow().getDecorView().setSystemUiVisibility(0);
            menuAdapter.setViewSelected(i, true);

            toolbar.setBackgroundColor(sharedPrefHelper.getActionBarColor());
            // The advanced YouTube screen never gets a toolbar, and a web view hides it only when
            // its model asks to. Every other screen gets the toolbar back, and its navigation
            // button opens the drawer.
            if (fragment instanceof aveYoutubeAdvancedViewFragment || (fragment instanceof aveWebViewFragment && screenModel.isHideToolbar())) {
                toolbar.setVisibility(View.GONE);
                toolbarHelper.setStatusBar(this);
            } else {
                toolbar.setVisibility(View.VISIBLE);
                setSupportActionBar(toolbar);
                toolbarHelper.setStatusBar(this);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onPostOpenMenuEvent(new OpenMenuModel());
                    }
                });
            }
        }
    }

    /**
     * Hides the progress view and opens ConnectionRequired, passing the item's screen ID, type and
     * update date as extras.
     */
    private void startNoConnectionActivity(NavigationItemModel navigationItemModel) {
        dismissProgress();
        Intent noConnectionIntent = new Intent(this, ConnectionRequired.class);
        noConnectionIntent.putExtra("screenId", navigationItemModel.getAccountScreenID());
        noConnectionIntent.putExtra("screenType", navigationItemModel.getScreenType());
        noConnectionIntent.putExtra("updateDate", navigationItemModel.getUpdateDate());
        startActivity(noConnectionIntent);
    }

    /**
     * Fetches the screen JSON through a freshly built ApiRequestManager; the local variable hides
     * the injected field of the same name. A non-null body is cached in JSONStorage under the
     * screen ID before its fragment is attached. A null body or a failed call falls back to
     * getLocalScreenModelAndDisplay. Retrofit on Android delivers these callbacks on the main
     * thread, so the view work inside them can run there.
     */
    public void getLiveScreenModelAsync(final NavigationItemModel navigationItemModel, final int i) {

        ApiRequestManager apiRequestManager = new ApiRequestManager(sharedPrefHelper, new RequestHelper(this, sharedPrefHelper));
        Call<ScreenModel> screenModelCall = apiRequestManager.getScreenJSONAsync(navigationItemModel.getAccountScreenID(), this);

        screenModelCall.enqueue(new Callback<ScreenModel>() {
            @Override
            public void onResponse(Call<ScreenModel> call, Response<ScreenModel> response) {

                if (response.body() != null) {
                    screenModel = response.body();
                    JSONStorage.putScreenModel(navigationItemModel.getAccountScreenID(), screenModel);
                    screenModel = menuHelper.getFragment(navigationItemModel, screenModel, DuoSlidingMenu.this);
                    displayView(screenModel, i);
                } else {
                    getLocalScreenModelAndDisplay(navigationItemModel, i);
                }
                // Runs after displayView, which may already have hidden the progress view;
                // dismissProgress checks isShowing, so the second call does nothing.
                dismissProgress();
            }

            @Override
            public void onFailure(Call<ScreenModel> call, Throwable t) {
                getLocalScreenModelAndDisplay(navigationItemModel, i);
                dismissProgress();
            }
        });
    }

    /**
     * Fallback for a failed live fetch: stage builds have no cache to read and go to the
     * connection-required screen, while other builds display the cached model.
     */
    public void getLocalScreenModelAndDisplay(final NavigationItemModel navigationItemModel, final int i) {
        if (DynamicConstants.MiraLio_Stage) {
            startNoConnectionActivity(navigationItemModel);
        } else {
            screenModel = getLocalScreenModel(navigationItemModel, i);
            screenModel = menuHelper.getFragment(navigationItemModel, screenModel, this);
            displayView(screenModel, i);
        }
    }


    @Override
    public AppCompatActivity injectActivity(ActivityComponent component) {
        component.inject(this);
        return this;
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void loginEvent(LoginEvent loginEvent) {
        loginEventScreenId = loginEvent.screenId;
        setAppMenu();
        isUserMenu = true;
        list.clear();
        setUserMenu();
        setNavigationUserHeader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEvent(ProfileUpdateEvent profileUpdateEvent) {
        if (profileUpdateEvent.getProfileImageURL() != null) {
            Glide.with(this).load(profileUpdateEvent.getProfileImageURL())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(mUserImageView);
        }
        if (profileUpdateEvent.getUserName() != null) {
            mUserName.setText(profileUpdateEvent.getUserName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkBanner();
        if (getIntent().hasExtra("Chat_Notification_Model")) {
            chatNotificationModel = (ChatNotificationModel) getIntent().getSerializableExtra("Chat_Notification_Model");
            Intent chatIntent = new Intent(this, aveChatView.class);
            chatIntent.putExtra("Chat_Notification_Model", chatNotificationModel);
            startActivity(chatIntent);
            // Opened once: a later resume, e.g. back from the chat, must not open it again.
            getIntent().removeExtra("Chat_Notification_Model");
        }
    }

    @Override
    public void onBackPressed() {

        if (!isDrawerOpen) {
            mDrawerLayout.openDrawer();

        } else {
            if (sharedPrefHelper.getAskBeforeExit()) {
                new MaterialDialog.Builder(this)
                        .title(com.applyze.R.string.app_name)
                        .content(R.string.action_close_app)
                        .positiveText(R.string.yes)
                        .negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if (!DynamicConstants.MiraLio_Stage) {
                                    finishAffinity();
                                    System.exit(0);
                                } else {
                                    DuoSlidingMenu.super.onBackPressed();
                                }
                            }
                        })
                        .show();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Creates the banner only once: when banners are enabled, none is stored yet and an ad unit ID
     * exists. Creation is posted to the main looper, so it runs after the current resume work.
     */
    private void checkBanner() {
        if (sharedPrefHelper.getIsAdmobBannerAdEnabled() && sharedPrefHelper.getBannerAd() == null && !sharedPrefHelper.getBannerAdUnitID().isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    sharedPrefHelper.setBannerAd(getApplicationContext());
                }
            });
        }

    }

    @Override
    public void onFooterClicked() {

    }

    @Override
    public void onHeaderClicked() {

    }

    @Override
    public void onOptionClicked(int position, Object objectClicked) {
        if (isUserMenu) {
            displayUserView(position);
        } else {
            displayViewImprove(validNavItems.get(position), position);
        }
        mDrawerLayout.closeDrawer();
    }

    /**
     * Logs out only after the user confirms; the negative button has no callback, so cancelling
     * changes nothing.
     */
    private void showLogoutDialog() {
        new MaterialDialog.Builder(this)
                .title(com.applyze.R.string.app_name)
                .content(R.string.logout_dialog)
                .positiveText(R.string.yes)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        UserHelper.logout(sharedPrefHelper, DuoSlidingMenu.this);
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (fragment != null)
            fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onPostInAppPurchaseSuccessEvent(InAppPurchaseSuccessEvent inAppPurchaseSuccessEvent) {
        for (int i = 0; i < validNavItems.size(); i++) {
            if (validNavItems.get(i).getAccountScreenID().equalsIgnoreCase(inAppPurchaseSuccessEvent.screenId)) {
                displayViewImprove(validNavItems.get(i), i);
                break;
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        dismissProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroyed menu must not handle events: registered in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPostOpenMenuEvent(OpenMenuModel menuModel) {
        mDrawerLayout.openDrawer();
    }

    /**
     * Hides the progress view only when it exists, is showing and the activity isn't finishing, so
     * repeated calls from several paths do nothing.
     */
    private void dismissProgress() {
        if (progressViewHelper != null && !isFinishing() && progressViewHelper.isShowing()) {
            progressViewHelper.dismiss();
        }
    }

    @Subscribe
    public void onPostShowToolbarEvent(ShowToolbarEvent showToolbarEvent) {
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        toolbarHelper.setStatusBar(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPostOpenMenuEvent(new OpenMenuModel());
            }
        });
    }

    @Subscribe
    public void onPostDismissToolbarEvent(DismissToolbarEvent dismissToolbarEvent) {
        if (fragment instanceof aveECommerceViewFragment) {
            toolbar.setVisibility(View.GONE);
        }
        if (fragment instanceof aveECommerceViewFragment && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Translucent status bar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // View needs setSystemUiVisibility and KITKAT to use LAYOUT_STABLE flag
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // Requires LOLLIPOP
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        } else {
            toolbarHelper.setStatusBar(this);
        }
    }

    /**
     * Builds the user rows once; later calls see a non-empty list and return. The order fixes
     * displayUserView's positions: six rows with e-commerce (profile, orders, addresses, password,
     * logout, return) and four without it.
     */
    private void setUserMenuList() {
        if (userList.size() == 0) {
            userList.add(new DuoMenuItemModel(getString(R.string.profile), ContextCompat.getDrawable(DuoSlidingMenu.this, R.drawable.ic_person_white_24dp)));
            if (AppSettingsHelper.isECommerceActive()) {
                userList.add(new DuoMenuItemModel(getString(R.string.user_my_orders), ContextCompat.getDrawable(DuoSlidingMenu.this, R.drawable.ic_local_shipping_white_24dp)));
                userList.add(new DuoMenuItemModel(getString(R.string.user_my_address), ContextCompat.getDrawable(DuoSlidingMenu.this, R.drawable.ic_place_white_24dp)));
            }
            userList.add(new DuoMenuItemModel(getString(R.string.change_password), ContextCompat.getDrawable(DuoSlidingMenu.this, R.drawable.ic_lock_white_36dp)));
            userList.add(new DuoMenuItemModel(getString(R.string.logout), ContextCompat.getDrawable(DuoSlidingMenu.this, R.drawable.ic_exit_to_app_white_36dp)));
            userList.add(new DuoMenuItemModel(getString(R.string.return_to_menu), ContextCompat.getDrawable(DuoSlidingMenu.this, R.drawable.ic_reply_white_24dp)));
        }
    }

    /**
     * Refills list from validNavItems only when it is empty, as after loginEvent clears it; a
     * non-empty list is reused as it stands.
     */
    private void setMenuList() {
        if (list.size() == 0) {
            for (int i = 0; i < validNavItems.size(); i++) {
                if (validNavItems.get(i).getIconImage() != null) {
                    list.add(new DuoMenuItemModel(localizationHelper.getLocalizedTitle(validNavItems.get(i).getTitle()), validNavItems.get(i).getIconImage().getImageURL()));
                } else {
                    list.add(new DuoMenuItemModel(localizationHelper.getLocalizedTitle(validNavItems.get(i).getTitle()), (String) null));
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (fragment != null)
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
