// Stand-in for the BoomMenu library (not served by any registry): written from its callers in this app.
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum { DOT_2_1 }
