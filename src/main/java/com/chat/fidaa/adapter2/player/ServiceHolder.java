package com.chat.fidaa.adapter2.player;

import com.chat.fidaa.msg.service.PlayService;

/**
 * The voice player bound by the chat screen, for the chat rows to reach.
 */
public class ServiceHolder {
    private static PlayService service;

    public static void setService(PlayService playService) {
        service = playService;
    }

    public static PlayService getService() {
        return service;
    }
}
