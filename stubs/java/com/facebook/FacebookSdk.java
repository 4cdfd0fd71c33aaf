// Stand-in for the Facebook SDK's FacebookSdk: nothing to initialise on this device.
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void fullyInitialize() {
    }
}
