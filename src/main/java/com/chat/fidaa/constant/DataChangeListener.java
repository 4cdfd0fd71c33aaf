package com.chat.fidaa.constant;

/**
 * Told when the call socket connects: false on the first connection, true on a reconnection.
 */
public interface DataChangeListener {
    void onDataChanged(boolean isReConnect);
}
