// Stand-in for google-auth-library's GoogleCredentials: the stream is read and its content
// ignored (no remote service to present credentials to).
package com.google.auth.oauth2;

import com.google.auth.Credentials;

import java.io.IOException;
import java.io.InputStream;

public class GoogleCredentials extends Credentials {
    private GoogleCredentials() {
    }

    public static GoogleCredentials fromStream(InputStream credentialsStream) throws IOException {
        byte[] buffer = new byte[8192];
        while (credentialsStream.read(buffer) != -1) {
            // content ignored
        }
        return new GoogleCredentials();
    }
}
