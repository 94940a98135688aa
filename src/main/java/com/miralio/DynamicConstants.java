/*
 * One mutable global flag, read at runtime by the menu base to turn preview features on.
 */
package com.miralio;

public class DynamicConstants {
    // True in the preview ("stage") build: screens always come live from the API and the preview
    // button is shown.
    public static boolean MiraLio_Stage = true;
}
