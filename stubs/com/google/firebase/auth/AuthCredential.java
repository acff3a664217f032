// Stand-in for Firebase Auth's AuthCredential (a sign-in service that can't be had here).
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
