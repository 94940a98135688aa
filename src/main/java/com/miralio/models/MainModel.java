/*
 * Mutable app-wide settings, read and written through public fields; the defaults mean a freshly
 * built model, as the tests install for a reset, still gives a parseable colour, an empty ad unit
 * and empty collections.
 */
package com.miralio.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's main settings from the API ("main"). Translations map a language to its texts by key.
 */
public class MainModel implements Serializable {
    public String actionBarColor = "#3F51B5";
    public boolean userLoginActive;
    public boolean chatActive;
    public boolean askBeforeExit;
    public boolean eCommerceActive;
    public boolean bannerAdEnabled;
    public String bannerAdUnitID = "";
    public String introMessage;
    public String defaultLanguage;
    public HashMap<String, HashMap<String, String>> translations = new HashMap<>();
    public ArrayList<String> purchaseScreens = new ArrayList<>();
}
