// Stand-in for Google Sign-In's GoogleSignInClient: the sign-in screen is an Intent with the
// action com.google.android.gms.auth.GOOGLE_SIGN_IN, answered through onActivityResult.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
