package storage.prefs;

import com.chat.fidaa.utils.PreferenceUtils;

/**
 * A store for the user's preferences, kept with the app's other preferences.
 */
public class PreferenceStore {

    public void putString(String key, String value) {
        PreferenceUtils.getInstance().putString(key, value);
    }
}
