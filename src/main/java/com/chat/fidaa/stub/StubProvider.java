package com.chat.fidaa.stub;

/**
 * Callers of getDefaultText never get a value back and must expect the exception.
 */
public class StubProvider {
    // Always fails with a NullPointerException.
    public String getDefaultText() {
        throw null;
    }
}
