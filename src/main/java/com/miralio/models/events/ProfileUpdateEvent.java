/*
 * Immutable EventBus message carrying a new user name and profile image URL for the drawer header;
 * each field may be null on its own, as in a name-only update.
 */
package com.miralio.models.events;

/**
 * A null field leaves that header value as it is.
 */
public class ProfileUpdateEvent {
    private final String userName;
    private final String profileImageURL;

    public ProfileUpdateEvent(String userName, String profileImageURL) {
        this.userName = userName;
        this.profileImageURL = profileImageURL;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfileImageURL() {
        return profileImageURL;
    }
}
