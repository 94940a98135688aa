/*
 * Immutable drawer menu entry: a title plus one icon source, either a remote icon URL or a local
 * Drawable, with the other always null.
 */
package com.miralio.models;

import android.graphics.drawable.Drawable;

public class DuoMenuItemModel {
    public final String title;
    public final String iconUrl;
    public final Drawable icon;

    public DuoMenuItemModel(String title, String iconUrl) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.icon = null;
    }

    public DuoMenuItemModel(String title, Drawable icon) {
        this.title = title;
        this.iconUrl = null;
        this.icon = icon;
    }
}
