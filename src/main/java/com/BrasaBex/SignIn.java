package com.BrasaBex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

/**
 * Signs the user in with Google, then hands the Google ID token to Firebase Auth. A signed-in user
 * is sent on to the tutorial or the editor, and this activity then finishes.
 */
public class SignIn extends AppCompatActivity{
    private static final int RC_SIGN_IN = 0;
    private GoogleSignInOptions gso;
    private GoogleSignInClient mGoogleSignInClient;
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        mAuth = FirebaseAuth.getInstance();
        // The ID token requested here is what firebaseAuthWithGoogle exchanges for a Firebase
        // credential.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        Intent intent = getIntent();
        // With "signout" set, both Firebase and the Google client are signed out before the check
        // below. updateUI then sees no user and starts the Google account picker again.
        boolean exit = intent.getBooleanExtra("signout",false);
        if (exit){
            Log.d("mylog","exit");
            mAuth.signOut();
            mGoogleSignInClient.signOut();
        }

        currentUser = mAuth.getCurrentUser();
        updateUI(currentUser);


    }

    /**
     * A non-null user is routed onward and this activity finishes. Null always starts the Google
     * sign-in flow.
     */
    private void updateUI(FirebaseUser fuser){
        if (fuser!=null){

            // getPreferences is private to this activity, so "bol" is read only here. It is false
            // until the first signed-in launch and is set right after the tutorial starts, so the
            // tutorial opens once.
            SharedPreferences pref = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            boolean flag = pref.getBoolean("bol",false);
            if(!flag){
                Intent intent = new Intent(SignIn.this,TutorSlide.class);
                startActivity(intent);
                edit.putBoolean("bol",true);
                edit.apply();
            }else{
                Intent intent = new Intent(SignIn.this,EditImageActivity.class);
                startActivity(intent);
            }


            Log.d("mylog",fuser.getEmail());
            EditImageActivity.email = fuser.getEmail();
            finish();
        }else{
            signIn();
        }

    }

    private void signIn(){
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Throws ApiException when the picker is cancelled or fails. The catch then
                // finishes, so the picker is not asked for again and again.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Log.d("mylog","firebaseAuthWithGoogle:" + account.getId());
                firebaseAuthWithGoogle(account.getIdToken());
            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                // Please refer to the GoogleSignInStatusCodes class reference for more information.
                Log.w("mylog", "Google sign in failed", e);
                finish();
            }
        }
    }


    private void firebaseAuthWithGoogle(String idToken) {
        // Only the ID token is used. No access token is passed.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d("mylog", "signInWithCredential:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            updateUI(user);
                        } else {
                            Log.w("mylog", "signInWithCredential:failure", task.getException());
                            // Null routes back to signIn, so a failed Firebase exchange restarts
                            // the Google flow. The Google client is signed out first, so the
                            // picker shows again and the user may cancel it.
                            mGoogleSignInClient.signOut();
                            updateUI(null);
                        }

                    }
                });

    }
}
