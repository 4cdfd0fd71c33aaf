/*
 * Receives chat signalling callbacks: chat closure, stops with a reason, events and incoming chat
 * message types.
 */
package com.chat.fidaa.constant;

public interface ChatSignalListener {
    void onChatClosed();

    void onStopWithReason(String reason, String extra);

    void onEventWithExtra(String event, String extra);

    void onEvent(String event);

    void handleChatMessage(String type);
}
