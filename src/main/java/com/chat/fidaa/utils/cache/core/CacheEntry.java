package com.chat.fidaa.utils.cache.core;

/**
 * A cached value and the time it was saved.
 */
public class CacheEntry {
    private String value;
    private long savedAt;

    public CacheEntry(String value) {
        this.value = value;
        this.savedAt = System.currentTimeMillis();
    }

    public String getValue() {
        return value;
    }

    public long getSavedAt() {
        return savedAt;
    }
}
