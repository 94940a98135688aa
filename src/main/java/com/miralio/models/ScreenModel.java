/*
 * Holds a screen's update date and toolbar flag behind getters only; the fragment is the one field
 * with a setter, so a copy read back holds null there until setFragment runs.
 */
package com.miralio.models;

import androidx.fragment.app.Fragment;

/**
 * A screen's model from the API. The fragment that shows it is set by MenuHelper.getFragment and
 * is not stored with the local copy.
 */
public class ScreenModel {
    private String updateDate;
    private boolean hideToolbar;
    private transient Fragment fragment;

    public String getUpdateDate() {
        return updateDate;
    }

    public boolean isHideToolbar() {
        return hideToolbar;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
