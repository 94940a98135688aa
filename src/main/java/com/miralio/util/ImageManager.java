/*
 * Static Glide helper; the request follows the activity's lifecycle, and a CustomViewTarget bound
 * to the layout maps Glide's three outcomes onto the background: set on success, untouched on
 * failure, reset on clearing.
 */
package com.miralio.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import timber.log.Timber;

public class ImageManager {
    /**
     * Loads the image at url with Glide and sets it as the layout's background.
     */
    public static void loadBackgroundImage(Activity activity, final String url, ViewGroup layout) {
        Glide.with(activity).load(url).into(new CustomViewTarget<ViewGroup, Drawable>(layout) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // On failure, a null URL included, the old background stays and only a warning is
                // logged.
                Timber.w("background image %s not loaded", url);
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
                // Runs when Glide releases the request; with no placeholder configured, this takes
                // the loaded drawable off the layout.
                view.setBackground(placeholder);
            }
        });
    }
}
