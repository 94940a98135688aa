// Stand-in for the BoomMenu library (not served by any registry): written from its callers in this app.
package com.nightonke.boommenu.Animation;

public enum EaseEnum { EaseOutBack }
