/*
 * Field-less EventBus message that opens the menu's drawer.
 */
package com.miralio.models.events;

public class OpenMenuModel {
}
