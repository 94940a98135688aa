/*
 * Puts a draggable floating menu button onto an activity's window and runs its two actions: reload
 * the current content, or save a screenshot of the window to the media store. setPreviewButton
 * must run first, because it stores the intent, the activity and the button that the reload,
 * screenshot and clamping code all read later. Touch handling moves the button by hand and writes
 * its position to SharedPrefHelper. preventDragOutside then keeps the button inside the edge
 * insets and animates it there. A screenshot starts either when the menu finishes hiding after its
 * button was picked, or when a ScreenshotEvent arrives through EventBus.
 */
package com.miralio.helpers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.miralio.activities.preview.StageSplashActivity;
import com.miralio.activities.preview.StoragePermissionActivity;
import com.miralio.models.ImageModel;
import com.miralio.models.events.ScreenshotEvent;
import com.miralio.util.ImageManager;
import com.nightonke.boommenu.Animation.AnimationManager;
import com.nightonke.boommenu.Animation.Ease;
import com.nightonke.boommenu.Animation.EaseEnum;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.OnBoomListener;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.nightonke.boommenu.R;
import com.nightonke.boommenu.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * Adds a draggable floating preview menu with reload and screenshot actions to an activity's decor
 * view. The button position is persisted through SharedPrefHelper. The instance also subscribes to
 * EventBus for ScreenshotEvent, until its activity is destroyed.
 */
public class LayoutHelper implements OnBMClickListener {
    private static final String TAG = "LayoutHelper";
    private static final String PREVIEW_BUTTON_TAG = "previewButton";
    /**
     * Offset between the button's position and the raw touch point at ACTION_DOWN, so the button
     * keeps its place under the finger. Example: button x 500 and touch x 520 give -20, and a
     * finger at 600 then puts the button at 580.
     */
    private float startPositionX;
    private float startPositionY;
    private BoomMenuButton previewButton;
    /**
     * Activity passed to setPreviewButton; it is used to start activities and show toasts, while
     * the injected activity below supplies resources, the display and the content resolver.
     */
    private Activity mActivity;
    private Intent mIntent;
    /**
     * Set by the screenshot menu entry and read in onBoomDidHide, so the capture waits until the
     * expanded menu is gone.
     */
    private boolean mTakeScreenShot;
    private ProgressViewHelper progressViewHelper;
    /**
     * Turns true once a move gets more than 10 px from the touch-down point, and stays true until
     * ACTION_UP or ACTION_CANCEL clears it.
     */
    private boolean ableToStartDragging = false;
    private boolean isDragging = false;
    /**
     * Raw coordinates of the last ACTION_DOWN; they are not updated during moves, so the drag
     * threshold is measured from where the touch began.
     */
    private float lastMotionX = -1;
    private float lastMotionY = -1;
    private SharedPrefHelper sharedPrefHelper;
    /**
     * Margins, in pixels, that preventDragOutside keeps between the button and the parent's edges.
     */
    private Rect edgeInsetsInParentView;
    private Activity activity;
    private ApiRequestManager apiRequestManager;

    @Inject
    public LayoutHelper(SharedPrefHelper sharedPrefHelper, Activity activity, ApiRequestManager apiRequestManager) {
        this.sharedPrefHelper = sharedPrefHelper;
        this.activity = activity;
        this.apiRequestManager = apiRequestManager;

        // The isRegistered check stops a second register call on the same instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Edge insets from the BoomMenuButton styleable, falling back to the default dimensions.
        TypedArray typedArray = activity.obtainStyledAttributes(null, R.styleable.BoomMenuButton, 0, 0);
        edgeInsetsInParentView = new Rect(0, 0, 0, 0);
        edgeInsetsInParentView.left = Util.getDimenOffset(typedArray, R.styleable.BoomMenuButton_bmb_edgeInsetsLeft, com.canli.tv1.R.dimen.default_bmb_edgeInsetsLeft);
        edgeInsetsInParentView.top = Util.getDimenOffset(typedArray, R.styleable.BoomMenuButton_bmb_edgeInsetsTop, com.canli.tv1.R.dimen.default_bmb_edgeInsetsTop);
        edgeInsetsInParentView.right = Util.getDimenOffset(typedArray, R.styleable.BoomMenuButton_bmb_edgeInsetsRight, com.canli.tv1.R.dimen.default_bmb_edgeInsetsRight);
        edgeInsetsInParentView.bottom = Util.getDimenOffset(typedArray, R.styleable.BoomMenuButton_bmb_edgeInsetsBottom, com.canli.tv1.R.dimen.default_bmb_edgeInsetsBottom);
        // Recycled only after all four reads, because the values come from this TypedArray.
        typedArray.recycle();

    }

    /**
     * Does nothing but log when either argument is null; setBackgroundImageFromUrl below follows
     * the same rule for a URL.
     */
    public void setBackgroundImage(ViewGroup layout, ImageModel imageModel) {
        if (imageModel != null && layout != null) {
            ImageManager.loadBackgroundImage(this.activity, imageModel.getImageURL(), layout);
        } else
            Timber.tag(TAG).d("setBackgroundImage - image model or layout null");
    }

    public void setBackgroundImageFromUrl(ViewGroup layout, String imageUrl) {
        if (imageUrl != null && layout != null) {
            ImageManager.loadBackgroundImage(this.activity, imageUrl, layout);
        } else
            Timber.tag(TAG).d("setBackgroundImageFromUrl - image model or layout null");
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setPreviewButton(Intent intent, final Activity activity) {
        mIntent = intent;
        mActivity = activity;

        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView().getRootView();

        previewButton = new BoomMenuButton(activity);
        previewButton.setTag(PREVIEW_BUTTON_TAG);
        previewButton.setNormalColor(Color.parseColor("#ecbf1e"));
        previewButton.setButtonEnum(ButtonEnum.TextInsideCircle);
        previewButton.setHighlightedColor(Color.parseColor("#ecbf1e"));
        // Zero-sized ham and dot pieces; the icon comes from the ImageView added after the button
        // is attached.
        previewButton.setHamHeight(0);
        previewButton.setHamWidth(0);
        previewButton.setDotRadius(0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        previewButton.setLayoutParams(layoutParams);
        previewButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_2_1);
        previewButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_2_1);
        previewButton.setTag(PREVIEW_BUTTON_TAG);
        int pad = ScreenHelper.dpToPx(10);
        TextInsideCircleButton.Builder reloadBuilder = new TextInsideCircleButton.Builder().
                listener(this).
                normalText(mActivity.getString(com.canli.tv1.R.string.action_reload)).
                normalColor(Color.parseColor("#387bc1")).
                imagePadding(new Rect(pad, pad, pad, pad)).
                normalImageRes(com.canli.tv1.R.drawable.refresh_icon);
        previewButton.addBuilder(reloadBuilder);
        TextInsideCircleButton.Builder screenshotBuilder = new TextInsideCircleButton.Builder().
                listener(this).
                normalText(mActivity.getString(com.canli.tv1.R.string.action_screenshot)).
                normalColor(Color.parseColor("#84499b")).
                imagePadding(new Rect(pad, pad, pad, pad)).
                normalImageRes(com.canli.tv1.R.drawable.ic_fullscreen_white_24dp);
        previewButton.addBuilder(screenshotBuilder);
        previewButton.setOnBoomListener(new OnBoomListener() {
            @Override
            public void onBackgroundClick() {

            }

            @Override
            public void onBoomDidHide() {
                // The screenshot is taken here, after the menu has finished hiding, so the opened
                // menu does not show in the image.
                if (mTakeScreenShot)
                    takeScreenShot();
            }

            @Override
            public void onBoomDidShow() {

            }

            @Override
            public void onBoomWillHide() {

            }

            @Override
            public void onBoomWillShow() {

            }

            @Override
            public void onClicked(int index, BoomButton boomButton) {

            }
        });
        // The listener sits on the inner button view. It returns false for taps, so the button's
        // own handling still opens the menu, and true after a drag, which consumes the release so
        // no menu opens.
        previewButton.findViewById(com.applyze.R.id.button).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startPositionX = previewButton.getX() - event.getRawX();
                        startPositionY = previewButton.getY() - event.getRawY();
                        lastMotionX = event.getRawX();
                        lastMotionY = event.getRawY();
                        // The position is stored as soon as a touch starts, even if no drag
                        // follows.
                        sharedPrefHelper.setMotionHeight((int) previewButton.getY());
                        sharedPrefHelper.setMotionWidth((int) previewButton.getX());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: down at raw x 520 and a move to 528 differ by 8, so nothing
                        // moves yet; a move to 535 differs by 15 and starts the drag for the rest
                        // of the gesture.
                        if (Math.abs(lastMotionX - event.getRawX()) > 10 || Math.abs(lastMotionY - event.getRawY()) > 10) {
                            ableToStartDragging = true;
                        }
                        if (ableToStartDragging) {
                            isDragging = true;
                            previewButton.setX(event.getRawX() + startPositionX);
                            previewButton.setY(event.getRawY() + startPositionY);
                        } else {
                            ableToStartDragging = false;
                        }
                        // Written on every move event, whether or not the button moved.
                        sharedPrefHelper.setMotionHeight((int) previewButton.getY());
                        sharedPrefHelper.setMotionWidth((int) previewButton.getX());
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // Same ending as ACTION_UP, except that the pressed state is not reset.
                        if (isDragging) {
                            ableToStartDragging = false;
                            isDragging = false;

                            previewButton.requestLayout();
                            // Saved before the clamp, which saves the place it moves the button to.
                            sharedPrefHelper.setMotionHeight((int) previewButton.getY());
                            sharedPrefHelper.setMotionWidth((int) previewButton.getX());
                            preventDragOutside(previewButton);
                            previewButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_2_1);
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release without a drag falls through to return false, so a plain tap
                        // opens the menu.
                        if (isDragging) {
                            ableToStartDragging = false;
                            isDragging = false;

                            previewButton.requestLayout();
                            // Because this release is consumed, the view's own handler never
                            // clears its pressed look, so it is cleared here.
                            previewButton.findViewById(com.applyze.R.id.button).setPressed(
                                    false);
                            // Saved before the clamp, which saves the place it moves the button to.
                            sharedPrefHelper.setMotionHeight((int) previewButton.getY());
                            sharedPrefHelper.setMotionWidth((int) previewButton.getX());
                            preventDragOutside(previewButton);
                            previewButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_2_1);
                            return true;
                        }
                        break;
                }

                return false;
            }
        });

        // Removing any tagged button already on the decor keeps repeated calls from stacking
        // buttons.
        View view = decor.findViewWithTag(PREVIEW_BUTTON_TAG);
        if (view != null)
            decor.removeView(view);

        decor.addView(previewButton);
        ImageView imageView = new ImageView(mActivity);
        imageView.setImageResource(com.canli.tv1.R.drawable.ic_bubble_chart_white_24dp);
        FrameLayout.LayoutParams imageViewLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        imageViewLayoutParams.width = ScreenHelper.dpToPx(40);
        imageViewLayoutParams.height = ScreenHelper.dpToPx(40);
        imageViewLayoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(imageViewLayoutParams);
        previewButton.addView(imageView);

        // Restores the saved position. If either saved coordinate is 0, preventDragOutside swaps
        // in the initial position.
        previewButton.setX(sharedPrefHelper.getMotionWidth());
        previewButton.setY(sharedPrefHelper.getMotionHeight());
        preventDragOutside(previewButton);
    }

    @SuppressLint("StaticFieldLeak")
    private void onClickReload() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressViewHelper = new ProgressViewHelper((AppCompatActivity) mActivity);
                progressViewHelper.show();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // With a screenId extra, the screen JSON is fetched again and stored in
                // JSONStorage under that id, and the same activity class is restarted with the
                // same screenId and screenType. Without it, the main and navigation JSON for the
                // preview username are fetched and passed to StageSplashActivity as liveObj and
                // navObj.
                if (mIntent.hasExtra("screenId")) {
                    String screenId = mIntent.getStringExtra("screenId");
                    String screenType = mIntent.getStringExtra("screenType");
                    Intent intent = new Intent(activity, mActivity.getClass());

                    JSONStorage.putScreenModel(screenId, apiRequestManager.getScreenJSON(String.valueOf(screenId), activity));
                    intent.putExtra("screenType", screenType);
                    intent.putExtra("screenId", screenId);

                    mActivity.startActivity(intent);
                    mActivity.finish();
                } else {
                    Intent intent = new Intent(mActivity, StageSplashActivity.class);
                    intent.putExtra("liveObj", apiRequestManager.getMainJSON(sharedPrefHelper.getUsernameForPreview()));
                    intent.putExtra("navObj", apiRequestManager.getNavigationJSON(sharedPrefHelper.getUsernameForPreview(), activity));

                    mActivity.startActivity(intent);
                    mActivity.finish();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                progressViewHelper.dismiss();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void takeScreenShot() {
        // Cleared first, so a later menu hide does not capture again, even when this call only
        // asks for permission.
        mTakeScreenShot = false;
        // Without write permission, StoragePermissionActivity is opened with the screenshot flag,
        // and nothing is captured in this call.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            mActivity.startActivity(new Intent(mActivity, StoragePermissionActivity.class)
                    .putExtra(StoragePermissionActivity.sScreenshot, true));
            return;
        }
        // Hidden while the cache bitmap is taken, so the floating button is not in the screenshot.
        previewButton.setVisibility(View.GONE);

        View rootView = mActivity.getWindow().getDecorView().getRootView();
        rootView.setDrawingCacheEnabled(true);
        Bitmap screenShot = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);
        previewButton.setVisibility(View.VISIBLE);
        Date date = Calendar.getInstance().getTime();
        // The formatted capture time becomes the description of the saved image.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

        try {
            // insertImage gives null when the media store did not take the image.
            if (MediaStore.Images.Media.insertImage(this.activity.getContentResolver(), screenShot, "Screenshot", dateFormat.format(date)) == null)
                throw new IllegalStateException("screenshot not saved");
            Toast.makeText(mActivity, com.canli.tv1.R.string.info_screenshot_saved, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mActivity, com.canli.tv1.R.string.error_screenshot_not_saved, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBoomButtonClick(int index) {
        // Reload starts at once. The screenshot only sets a flag, and onBoomDidHide takes it
        // later. Any other index is ignored.
        switch (index) {
            case 0:
                onClickReload();
                break;
            case 1:
                mTakeScreenShot = true;
                break;
        }
    }

    /**
     * Moves the button back inside the parent, less the edge insets. It first swaps in an initial
     * spot when either coordinate is exactly 0: screen width less the button-height dimension, and
     * half the screen height. It saves the result and animates there over 300 ms only when
     * something changed.
     */
    private void preventDragOutside(final BoomMenuButton bmb) {
        float x = bmb.getX();
        float y = bmb.getY();

        boolean changed = false;
        ViewGroup parentView = (ViewGroup) bmb.getParent();
        if (x == 0 || y == 0) {
            changed = true;
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);
            int screenWidth = outSize.x;
            int screenHeight = outSize.y;
            // Initial position.
            x = screenWidth - activity.getResources().getDimension(com.canli.tv1.R.dimen.default_bmb_text_inside_circle_height);
            y = screenHeight / 2;
        }

        if (x < edgeInsetsInParentView.left) {
            x = edgeInsetsInParentView.left;
            changed = true;
        }
        if (y < edgeInsetsInParentView.top) {
            y = edgeInsetsInParentView.top;
            changed = true;
        }
        // The right clamp is skipped when the parent is narrower than the inset plus the button,
        // for example a width of 0 before layout. Example: width 1080, inset 20 and button 160
        // give a maximum x of 900, so an x of 1000 becomes 900.
        if (parentView.getWidth() - edgeInsetsInParentView.right - activity.getResources().getDimension(com.canli.tv1.R.dimen.default_bmb_text_inside_circle_width) >= 0) {
            int screenWidth = parentView.getWidth();
            float buttonWidth = activity.getResources().getDimension(com.canli.tv1.R.dimen.default_bmb_text_inside_circle_width);
            if (x > screenWidth - edgeInsetsInParentView.right - buttonWidth) {
                x = screenWidth - edgeInsetsInParentView.right - buttonWidth;
                changed = true;
            }
        }
        // The same rule holds vertically, using the button-height dimension and the bottom inset.
        if (parentView.getHeight() - edgeInsetsInParentView.bottom - activity.getResources().getDimension(com.canli.tv1.R.dimen.default_bmb_text_inside_circle_height) >= 0) {
            int screenHeight = parentView.getHeight();
            float buttonHeight = activity.getResources().getDimension(com.canli.tv1.R.dimen.default_bmb_text_inside_circle_height);
            if (y > screenHeight - edgeInsetsInParentView.bottom - buttonHeight) {
                y = screenHeight - edgeInsetsInParentView.bottom - buttonHeight;
                changed = true;
            }
        }
        if (changed) {
            // The target is saved before the animation runs, so the preferences already hold the
            // clamped spot.
            sharedPrefHelper.setMotionHeight((int) y);
            sharedPrefHelper.setMotionWidth((int) x);
            // Each axis animates from its current value to its target with an ease-out-back curve.
            AnimationManager.animate(bmb, "x", 0, 300, Ease.getInstance(EaseEnum.EaseOutBack), new float[]{bmb.getX(), x});
            AnimationManager.animate(bmb, "y", 0, 300, Ease.getInstance(EaseEnum.EaseOutBack), new float[]{bmb.getY(), y});
        }
        parentView.requestLayout();
    }

    @Subscribe
    public void onPostScreenshotEvent(ScreenshotEvent event) {
        takeScreenShot();
    }
}
