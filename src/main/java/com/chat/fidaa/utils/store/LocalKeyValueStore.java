/*
 * Keeps cache entries in a private SharedPreferences file as Gson JSON, one string per key. put
 * replaces any earlier value for its key, and get parses the stored string back into a CacheEntry.
 */
package com.chat.fidaa.utils.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.chat.fidaa.utils.cache.core.CacheEntry;
import com.google.gson.Gson;

/**
 * Keeps cache entries in the app's shared preferences, as JSON.
 */
public class LocalKeyValueStore implements KeyValueStore {
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public LocalKeyValueStore(Context context) {
        preferences = context.getSharedPreferences("key_value_store", Context.MODE_PRIVATE);
    }

    @Override
    public void put(String key, CacheEntry entry) {
        preferences.edit().putString(key, gson.toJson(entry)).apply();
    }

    @Override
    public CacheEntry get(String key) {
        String json = preferences.getString(key, null);
        // A key that was never written yields null rather than an empty entry.
        return json == null ? null : gson.fromJson(json, CacheEntry.class);
    }
}
