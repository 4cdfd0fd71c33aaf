// Stand-in for Firebase Authentication's PhoneAuthCredential (a type only).
package com.google.firebase.auth;

public class PhoneAuthCredential {
    private PhoneAuthCredential() {
    }
}
