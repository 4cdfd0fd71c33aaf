// Stand-in for the Facebook SDK's AccessToken: a local token for one user id.
package com.facebook;

public class AccessToken {
    private final String userId;

    public AccessToken(String accessToken, String applicationId, String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
