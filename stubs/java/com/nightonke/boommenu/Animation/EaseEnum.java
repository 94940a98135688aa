// Stand-in for the BoomMenu library (no registry serves it).
package com.nightonke.boommenu.Animation;

/**
 * Only one value here; the library's enum lists many curves.
 */
public enum EaseEnum { EaseOutBack }
