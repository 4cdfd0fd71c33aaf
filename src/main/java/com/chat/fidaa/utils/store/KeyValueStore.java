/*
 * Contract for storing CacheEntry values under string keys and reading them back by the same key.
 */
package com.chat.fidaa.utils.store;

import com.chat.fidaa.utils.cache.core.CacheEntry;

public interface KeyValueStore {

    void put(String key, CacheEntry entry);

    CacheEntry get(String key);

}
