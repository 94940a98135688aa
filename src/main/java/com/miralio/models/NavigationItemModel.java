/*
 * Serializable, read-only drawer entry filled by deserialization: a title, the account screen ID
 * that identifies the screen, its type and public subtype, an update date, an optional icon image
 * and a login-required flag.
 */
package com.miralio.models;

import java.io.Serializable;

/**
 * One menu item: a screen of some type. A login-required item shows only to a logged-in user.
 */
public class NavigationItemModel implements Serializable {
    private String title;
    private String accountScreenID;
    private String screenType;
    public String screenSubtype;
    private String updateDate;
    private ImageModel iconImage;
    private boolean loginRequired;

    public String getTitle() {
        return title;
    }

    public String getAccountScreenID() {
        return accountScreenID;
    }

    public String getScreenType() {
        return screenType;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public ImageModel getIconImage() {
        return iconImage;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }
}
