/*
 * An empty class with no fields or methods.
 */
package com.chat.fidaa.stub;

public class BackToHomeEvent {
}
