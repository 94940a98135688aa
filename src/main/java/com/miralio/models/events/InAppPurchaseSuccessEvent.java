/*
 * EventBus message naming the bought screen, which the menu then shows.
 */
package com.miralio.models.events;

public class InAppPurchaseSuccessEvent {
    public final String screenId;

    public InAppPurchaseSuccessEvent(String screenId) {
        this.screenId = screenId;
    }
}
