/*
 * Filled by Gson and passed between activities as a serializable intent extra; either field is
 * null when the JSON leaves it out, as with a navigation holding only an empty item list.
 */
package com.miralio.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The app's navigation from the API: the drawer's items and its background colour.
 */
public class NavigationModel implements Serializable {
    private ArrayList<NavigationItemModel> navigationItems;
    private String menuBackgroundColor;

    public ArrayList<NavigationItemModel> getNavigationItems() {
        return navigationItems;
    }

    public String getMenuBackgroundColor() {
        return menuBackgroundColor;
    }
}
