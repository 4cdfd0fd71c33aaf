// Stand-in for Firebase Remote Config's FirebaseRemoteConfig: the published values are the system
// properties "remoteconfig.<key>" (e.g. -Dremoteconfig.app_version={"code":999,"force":0});
// getString returns that value, else the default set with setDefaults, else "". A fetch completes
// with nothing new activated.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, Object> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public synchronized void setDefaults(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
    }

    public synchronized String getString(String key) {
        String remote = System.getProperty("remoteconfig." + key);
        Object value = remote != null ? remote : defaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }
}
