/*
 * Field-less EventBus message that asks the menu screen for a screenshot.
 */
package com.miralio.models.events;

public class ScreenshotEvent {
}
