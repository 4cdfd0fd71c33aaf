/*
 * Holds one shared static string, listTag, reachable from any class.
 */
package com.chat.fidaa.config;

public class ListTags {
    public static String listTagName = "listTag";
}
