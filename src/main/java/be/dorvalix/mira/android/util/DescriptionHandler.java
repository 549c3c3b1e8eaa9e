/*
 * Picks one display text from a set of language-tagged descriptions. Each public getDescription
 * overload first builds a map from lowercased language to text, using either an
 * IDescriptionsObject's descriptions or an item's ItemDescription names. The private
 * getDescription then tries the user's language, then each LANGUAGES entry in order, then the
 * NoDescription resource string. The user's language is read from the default shared preferences
 * under "user.language" on first use and kept in the public language field, so later calls reuse
 * it until that field is set again.
 */
package be.dorvalix.mira.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import be.dorvalix.mira.android.model.Description;
import be.dorvalix.mira.android.model.IDescriptionsObject;
import be.dorvalix.mira.android.model.ItemDescription;
import be.dorvalix.mira.android.model.ItemObject;
import be.dorvalix.mira.android.model.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DescriptionHandler {

    /**
     * Fallback order, tried only when the user's language has no entry. The names are lowercased
     * before lookup, so "Global" matches a key stored as "global" and wins over any of the others.
     */
    private static final String[] LANGUAGES = {"Global", "Dutch", "English", "French", "German"};

    public Context context;

    public String language;

    public DescriptionHandler(Context context) {
        this.context = context;
    }

    private static void addDescription(Map<String, String> descriptionMap, String language, String description) {
        if (description != null && !description.isEmpty()) {
            // Keys are lowercased so lookup ignores case; null or empty text is skipped so it
            // cannot hide a fallback, and a later entry for the same language replaces an earlier
            // one.
            descriptionMap.put(language.toLowerCase(), description);
        }
    }

    private Map<String, String> getDescriptions(IDescriptionsObject object) {
        Map<String, String> descriptionMap = new HashMap<>();
        for (Description description : object.getDescriptions()) {
            addDescription(descriptionMap, description.getLanguage(), description.getDescriptionString());
        }
        return descriptionMap;
    }

    private Map<String, String> getDescriptions(List<ItemDescription> itemDescriptions) {
        Map<String, String> descriptionMap = new HashMap<>();
        for (ItemDescription itemDescription : itemDescriptions) {
            addDescription(descriptionMap, itemDescription.getLanguage(), itemDescription.getName());
        }
        return descriptionMap;
    }

    private String getDescription(Map<String, String> descriptionMap) {
        if (language == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            // If the preference is absent the default is used and goes through the same lookup;
            // for example, with entries only for global and english, a user language of french
            // finds nothing and returns the global text.
            language = preferences.getString("user.language", "");
        }
        String languageDescription = descriptionMap.get(language.toLowerCase());
        if (languageDescription != null) {
            return languageDescription;
        }
        for (String fallbackLanguage : LANGUAGES) {
            String fallbackDescription = descriptionMap.get(fallbackLanguage.toLowerCase());
            if (fallbackDescription != null) {
                return fallbackDescription;
            }
        }
        return context.getString(R.string.NoDescription);
    }

    public String getDescription(IDescriptionsObject object) {
        return getDescription(getDescriptions(object));
    }

    public String getDescription(ItemObject item) {
        return getDescription(getDescriptions(item.getItemDescriptions()));
    }
}
