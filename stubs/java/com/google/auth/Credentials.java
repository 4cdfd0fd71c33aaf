// Stand-in for google-auth-library's Credentials (a type only).
package com.google.auth;

public abstract class Credentials {
}
