/*
 * Contract that maps a URL to a map of header names to values; HashHeaderProvider returns an empty
 * one.
 */
package com.chat.fidaa.utils.headers;

import java.util.Map;

public interface HeaderProvider {

    Map<String, String> getHeaders(String url);
}
