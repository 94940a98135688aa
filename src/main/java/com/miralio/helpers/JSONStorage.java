/*
 * Writes one Gson JSON file per screen id into the app's private files directory; JSONParser reads
 * the same path back through screenFile.
 */
package com.miralio.helpers;

import com.google.gson.Gson;
import com.miralio.MiraLioApplication;
import com.miralio.models.ScreenModel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import timber.log.Timber;

/**
 * Keeps the local copy of each screen model, as JSON in the app's files.
 */
public class JSONStorage {
    static File screenFile(String screenId) {
        // Needs MiraLioApplication.onCreate to have run. The id goes into the file name unchanged,
        // so id 12 gives screen_12.json.
        return new File(MiraLioApplication.getInstance().getFilesDir(), "screen_" + screenId + ".json");
    }

    public static void putScreenModel(String screenId, ScreenModel screenModel) {
        // A null model leaves any older file in place.
        if (screenModel == null) {
            return;
        }
        try (Writer writer = new FileWriter(screenFile(screenId))) {
            new Gson().toJson(screenModel, writer);
        } catch (IOException e) {
            Timber.e(e, "putScreenModel %s", screenId);
        }
    }
}
