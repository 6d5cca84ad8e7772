// Stand-in for Firebase Auth (not served here): makes a credential from Google Sign-In's tokens.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // The access token is dropped here; Firebase keeps it in the credential.
        return new AuthCredential(idToken);
    }
}
