// Stand-in for Firebase Auth's FirebaseUser (a sign-in service that can't be had here).
package com.google.firebase.auth;

public class FirebaseUser {
    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
