/*
 * Declares an empty interface that has no methods to implement.
 */
package com.chat.fidaa.constant;

public interface ChatListener {
}
