// Stand-in for the BoomMenu library (no registry serves it).
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum { DOT_2_1 }
