// Stand-in for the BoomMenu library (not served by any registry): written from its callers in this app.
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum { SC_2_1 }
