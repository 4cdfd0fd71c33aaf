/*
 * Supplies headers for any URL as a new, empty HashMap on each call, so no headers are added.
 */
package com.chat.fidaa.utils.headers;

import java.util.HashMap;
import java.util.Map;

public class HashHeaderProvider implements HeaderProvider {

    @Override
    public Map<String, String> getHeaders(String url) {
        Map<String, String> map = new HashMap<>();
        return map;
    }
}
