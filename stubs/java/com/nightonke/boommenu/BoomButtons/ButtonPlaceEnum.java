// Stand-in for the BoomMenu library (no registry serves it).
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum { SC_2_1 }
