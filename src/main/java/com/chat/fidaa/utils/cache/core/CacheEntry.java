package com.chat.fidaa.utils.cache.core;

/**
 * A cached value, as the key-value store keeps it.
 */
public class CacheEntry {
}
