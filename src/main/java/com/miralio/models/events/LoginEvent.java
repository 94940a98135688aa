/*
 * EventBus message after login; the menu rebuilds and shows screenId's screen.
 */
package com.miralio.models.events;

public class LoginEvent {
    public final String screenId;

    public LoginEvent(String screenId) {
        this.screenId = screenId;
    }
}
