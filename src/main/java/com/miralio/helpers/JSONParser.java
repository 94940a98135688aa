/*
 * Reads back the screen copies JSONStorage writes, and compares timestamp strings to decide
 * whether a copy is current.
 */
package com.miralio.helpers;

import android.content.Context;

import com.google.gson.Gson;
import com.miralio.models.ScreenModel;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.inject.Inject;

public class JSONParser {
    @Inject
    public JSONParser() {
    }

    /**
     * The local copy of a screen's model, or null when there is none.
     */
    public ScreenModel getLocalScreenModel(Context context, String screenId) {
        try (Reader reader = new FileReader(JSONStorage.screenFile(screenId))) {
            return new Gson().fromJson(reader, ScreenModel.class);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * True when the local copy's date is not older than the navigation's; an unreadable date is
     * false.
     */
    public boolean dateControlString(String localDate, String navigationDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            // Equal timestamps count as current. A null string makes parse throw
            // NullPointerException, which is caught and gives false.
            return !format.parse(localDate).before(format.parse(navigationDate));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }
}
