// Stand-in for Google Sign-In's GoogleSignInAccount (a sign-in service that can't be had here): the
// account that the picker chose.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String idToken;

    GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    /** A JWT signed for the web client that the options named. */
    public String getIdToken() {
        return idToken;
    }
}
