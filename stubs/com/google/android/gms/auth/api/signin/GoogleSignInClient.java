// Stand-in for Google Sign-In's GoogleSignInClient (a sign-in service that can't be had here). The
// account picker belongs to Google Play services, which is not here: whoever plays that host answers
// the intent of getSignInIntent() as GoogleSignIn describes.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** Asks the picker for an account, with an ID token for serverClientId and its e-mail if asked. */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .putExtra("serverClientId", options.serverClientId)
                .putExtra("email", options.email);
    }

    /** The picker's host keeps no account for this app, so there is nothing to forget here. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
