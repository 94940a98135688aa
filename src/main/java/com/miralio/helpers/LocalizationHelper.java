/*
 * Translates titles through the main settings' translations map, which is keyed by language, using
 * the language saved in preferences.
 */
package com.miralio.helpers;

import com.miralio.models.MainModel;

import java.util.HashMap;

import javax.inject.Inject;

public class LocalizationHelper {
    private final SharedPrefHelper sharedPrefHelper;

    @Inject
    public LocalizationHelper(SharedPrefHelper sharedPrefHelper) {
        this.sharedPrefHelper = sharedPrefHelper;
    }

    /**
     * The title in the chosen language, else in the default one; a title with no translation is
     * shown as it is.
     */
    public String getLocalizedTitle(String title) {
        MainModel main = AppSettingsHelper.getMainModel();
        String language = sharedPrefHelper.getString("language");
        // An empty stored language means none has been chosen, so the lookup uses defaultLanguage.
        // Example: a stored "" with default "en" looks up translations["en"].
        HashMap<String, String> texts = main.translations.get(language.isEmpty() ? main.defaultLanguage : language);
        return texts != null && texts.containsKey(title) ? texts.get(title) : title;
    }
}
