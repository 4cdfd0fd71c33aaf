// Stand-in for the Facebook SDK's Sharer (its Result is a type only here).
package com.facebook.share;

public interface Sharer {
    final class Result {
        private Result() {
        }
    }
}
