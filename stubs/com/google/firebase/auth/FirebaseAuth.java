// Stand-in for Firebase Auth (a sign-in service that can't be had here). A Google ID token is read as
// what it is, a JWT: the "email" of its payload becomes the current user. Its signature is not
// checked, as Google's keys can't be had here.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** Fails, leaving nobody signed in, when the token is no JWT or its payload has no e-mail. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        currentUser = null;
        try {
            String payload = credential.idToken.split("\\.")[1];
            String email = new JSONObject(new String(Base64.decode(payload, Base64.URL_SAFE)))
                    .getString("email");
            currentUser = new FirebaseUser(email);
            return Tasks.forResult(new AuthResult() {
            });
        } catch (Exception e) {
            return Tasks.forException(new IllegalArgumentException("not a Google ID token with an e-mail", e));
        }
    }
}
