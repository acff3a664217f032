/*
 * Runs SignIn under Robolectric against a scripted account picker. idToken builds the JWT that
 * FirebaseAuth reads, account wraps it as the picker's result, and answerPicker checks the picker
 * request and delivers that result. The tests cover a first sign-in, a later launch, a refused
 * token and a cancelled picker.
 */
package com.BrasaBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void nobodySignedIn() {
        // FirebaseAuth is one static instance, so without this a user from an earlier test would
        // still be signed in.
        FirebaseAuth.getInstance().signOut();
    }

    /** A Google ID token: a JWT whose payload is the given JSON. */
    static String idToken(String payload) {
        // signInWithCredential decodes only the middle segment, with URL-safe Base64, and reads
        // its "email". The fixed first and last segments only make up the three dot-separated
        // parts.
        return "eyJhbGciOiJSUzI1NiJ9." + Base64.getUrlEncoder().withoutPadding().encodeToString(payload.getBytes()) + ".c2ln";
    }

    /** Asserts that the activity asks for the account picker, and answers it with data. */
    static void answerPicker(Activity activity, Intent data) {
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, picker.requestCode);
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, data);
        // Lets the task listeners posted to the main looper run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent account(String idToken) {
        // Without EXTRA_ID, getSignedInAccountFromIntent treats the result as a cancelled picker.
        return new Intent().putExtra(GoogleSignIn.EXTRA_ID, "1").putExtra(GoogleSignIn.EXTRA_ID_TOKEN, idToken);
    }

    @Test
    public void signsInThenTutorialOnceThenEditor() {
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        answerPicker(signIn, account(idToken("{\"email\":\"ana@example.com\",\"sub\":\"1\"}")));

        assertEquals(TutorSlide.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ana@example.com", EditImageActivity.email);
        assertTrue(signIn.isFinishing());

        // A second launch, with the Firebase user still signed in, goes straight to the editor and
        // skips the tutorial.
        SignIn later = Robolectric.buildActivity(SignIn.class).setup().get();
        assertEquals(EditImageActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void refusedTokenAsksForThePickerAgainAndCancelledPickerLeaves() {
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        // A payload with no e-mail makes signInWithCredential fail, so SignIn stays open and asks
        // for the picker again.
        answerPicker(signIn, account(idToken("{\"sub\":\"1\"}")));
        assertTrue(!signIn.isFinishing());
        // Null data counts as cancelled, so SignIn finishes without asking again.
        answerPicker(signIn, null);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(signIn).getNextStartedActivityForResult());
        assertTrue(signIn.isFinishing());
    }
}
