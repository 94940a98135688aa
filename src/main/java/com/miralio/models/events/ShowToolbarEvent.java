/*
 * Field-less EventBus message that shows the toolbar again after a dismissal.
 */
package com.miralio.models.events;

public class ShowToolbarEvent {
}
