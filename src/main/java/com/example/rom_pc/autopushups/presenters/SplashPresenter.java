/*
 * Drives the splash screen: it sets up Google sign-in and Firebase auth, puts sign-in behind a
 * privacy-policy dialog, and hands the signed-in user to the model. init must run first, because
 * it creates the sign-in client and the auth handle that the later methods use. It also subscribes
 * to the model's user, so each user it emits opens the main screen after a two-second delay.
 * onStart chooses between showing the policy, launching sign-in and loading a user who is already
 * signed in. The sign-in result comes back through onCheckAuth, which trades the Google ID token
 * for a Firebase login, while the model's signing-in flag stops a second sign-in from launching
 * during a pending one.
 */
package com.example.rom_pc.autopushups.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.contract.SplashContract;
import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.utils.GlobalTime;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

public class SplashPresenter extends SplashContract.Presenter implements GoogleApiClient.OnConnectionFailedListener {
    private GoogleSignInClient mGoogleSignInClient;
    private FirebaseAuth mAuth;

    public void init() {
        initAuth();
        // The observer is bound to the view's lifecycle owner, so it stops receiving users once
        // that owner is destroyed; every emitted user schedules goToNext, not only the first.
        getModel().getDbUser().observe(getView().getLifecycleOwner(), this::goToNext);

        Context applicationContext = getView().getContext().getApplicationContext();
        MobileAds.initialize(applicationContext, "ca-app-pub-0000000000000000~0000000000");
        AdLoader.Builder builder = new AdLoader.Builder(applicationContext, "ca-app-pub-0000000000000000/0000000000");
        builder.forContentAd(ad -> {

        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
        GlobalTime.getInstance().syncInit();

    }

    private void goToNext(User data) {
        // The main screen opens 2000 ms after each user arrives, on the UI thread; nothing cancels
        // the posted callback once it is queued.
        new Handler(Looper.getMainLooper()).postDelayed(() -> getView().showMainActivity(data), 2000);
    }

    public void onStart() {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();

        // Cases are checked in this order. With no Firebase user and the policy neither agreed nor
        // shown, the dialog appears once and is marked shown. While the policy is marked shown,
        // nothing happens until iAgreePolicy runs, even if a user exists. Otherwise a missing user
        // with no pending sign-in starts sign-in, and an existing user is loaded into the model.
        if (currentUser == null && !getModel().isIAgreePolicy() && !getModel().isShownPolicy()) {
            getView().showDialogPolicy();
            getModel().setIsShownPolicy(true);
            return;
        } else if (getModel().isShownPolicy()) {
            return;
        }
        if (shouldStartSignIn()) {
            startSignIn();
        } else if (currentUser != null) {
            getModel().initUser(currentUser.getUid(), currentUser.getEmail(), currentUser.getDisplayName(), currentUser.getPhotoUrl());
        }
    }

    public void onCheckAuth(Intent data) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // getResult throws ApiException when the returned intent carries a sign-in failure,
            // which sends control to the catch block.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            firebaseAuthWithGoogle(account);
        } catch (ApiException e) {
            getView().showAuthError();
            // Clearing the flag lets a later onStart or iAgreePolicy launch sign-in again.
            setModelIsSigningIn(false);
        }
    }

    public void setModelIsSigningIn(boolean isMigningIn) {
        getModel().setIsSigningIn(isMigningIn);
    }

    public void iAgreePolicy() {
        // Clearing the shown flag stops onStart from returning early on later calls.
        getModel().setIsShownPolicy(false);
        getModel().setIAgreePolicy(true);
        if (shouldStartSignIn()) {
            startSignIn();
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener((Activity) getView().getContext(), task -> {
                    if (task.isSuccessful()) {
                        FirebaseUser user = mAuth.getCurrentUser();
                        if (user != null) {
                            userAuthorized(user);
                        }
                    } else {
                        getView().showAuthError();
                        setModelIsSigningIn(false);
                    }
                });
    }

    private void userAuthorized(@NonNull FirebaseUser user) {
        getModel().initUser(user.getUid(), user.getEmail(), user.getDisplayName(), user.getPhotoUrl());
    }

    private void initAuth() {
        // Asks for an ID token for the configured web client, which firebaseAuthWithGoogle needs
        // to build the Firebase credential, and for the email address.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getView().getContext().getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(getView().getContext(), gso);
        mAuth = FirebaseAuth.getInstance();
    }

    private void startSignIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        getView().startActivityForResult(signInIntent, SplashContract.RC_SIGN_IN);
        // The flag is set right after launching the sign-in screen; shouldStartSignIn reads it, so
        // a repeated onStart while that screen is up does not open a second one.
        setModelIsSigningIn(true);
    }

    private boolean shouldStartSignIn() {
        return !getModel().getIsSigningIn() && FirebaseAuth.getInstance().getCurrentUser() == null;
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Clearing the signing-in flag lets a later attempt start.
        getView().showGPservicesError();
        getView().showAuthError();
        setModelIsSigningIn(false);
    }


}
