// Stand-in for Google Sign-In's GoogleSignIn: no account until one signs in. The sign-in result
// Intent (answered by whoever handled getSignInIntent) gives the account: extras "id", "email",
// and "photoUrl" when present, else the device account device.user@example.com
// with an id derived from the email; no Intent (cancelled) fails with ApiException.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException("12501: sign-in cancelled"));
        }
        String email = data.getStringExtra("email");
        if (email == null) {
            email = "device.user@example.com";
        }
        String id = data.getStringExtra("id");
        if (id == null) {
            id = String.valueOf(email.hashCode() & 0xffffffffL);
        }
        String photoUrl = data.getStringExtra("photoUrl");
        lastAccount = new GoogleSignInAccount(id, email, photoUrl == null ? null : Uri.parse(photoUrl));
        return Tasks.forResult(lastAccount);
    }
}
