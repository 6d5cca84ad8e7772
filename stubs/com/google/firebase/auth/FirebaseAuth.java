// Stand-in for Firebase Auth, which is not served here: signs in the user that a Google ID token
// names (its JWT claims sub, email, name, picture), without verifying the token, for the process.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The signed-in user's id, or null when nobody is signed in. */
    public String getUid() {
        FirebaseUser user = currentUser;
        return user == null ? null : user.getUid();
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        JSONObject claims;
        try {
            String[] parts = credential.idToken.split("\\.");
            byte[] json = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            claims = new JSONObject(new String(json, "UTF-8"));
        } catch (Exception e) {
            // Firebase fails with FirebaseAuthInvalidCredentialsException, not this exception.
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed", e));
        }
        String uid = claims.optString("sub", "");
        if (uid.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("The ID token names no user (no sub claim)"));
        }
        String picture = claims.optString("picture", null);
        FirebaseUser user = new FirebaseUser(uid, claims.optString("email", null), claims.optString("name", null),
                picture == null ? null : Uri.parse(picture));
        // No auth state listener is told of the change, unlike Firebase.
        currentUser = user;
        return Tasks.forResult(new AuthResult() {
        });
    }

    public void signOut() {
        currentUser = null;
    }
}
