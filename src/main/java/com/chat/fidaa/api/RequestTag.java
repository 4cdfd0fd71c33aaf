/*
 * Empty marker interface that declares no members for implementers.
 */
package com.chat.fidaa.api;

public interface RequestTag {
}
