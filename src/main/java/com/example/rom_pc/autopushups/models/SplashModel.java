/*
 * Resolves the signed-in account to a stored User at startup and publishes it through a LiveData,
 * alongside flags for the sign-in and policy screens. initUser looks up the id. An existing user
 * gets a referral code if it lacks one. Otherwise a new user is created with the default target
 * and a code from Utils.formatCode, then saved and published. getDbUser must be called before
 * initUser's result arrives, because the callbacks set the user field directly.
 */
package com.example.rom_pc.autopushups.models;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.net.Uri;
import android.text.TextUtils;

import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.repository.FirestoreAppProvider;
import com.example.rom_pc.autopushups.utils.Utils;

public class SplashModel extends ViewModel {

    private MutableLiveData<User> user;
    private boolean isSigningIn;
    private boolean IAgreePolicy = false;
    private boolean isShownPolicy = false;
    private FirestoreAppProvider firestoreAppProvider = FirestoreAppProvider.newInstance();


    public MutableLiveData<User> getDbUser() {
      if(user==null){
          user = new MutableLiveData<>();
      }
        return user;
    }

    /**
     * photo must be non-null, since its toString() is stored. Any lookup error is handled as a
     * missing user, which creates a new one.
     */
    public void initUser(String userId, String email, String name, Uri photo){
        firestoreAppProvider.userInDatabase(userId).subscribe(
                user -> {
                    cfgInitUser(user);
                    this.user.setValue(user);
                }, err -> {
                    User u = new User();
                    u.setUserId(userId);
                    u.setEmail(email);
                    u.setDisplayName(name);
                    u.setPhotoUrl(photo.toString());
                    u.setTarget(User.TARGET_PUSH_UPS);
                    u.setCode(Utils.formatCode(userId));
                    firestoreAppProvider.createUser(u.getUserId(), u);
                    user.setValue(u);
                });
    }

    /**
     * Generates and stores a code only when the stored one is null or empty, updating both the
     * User object and storage.
     */
    private void cfgInitUser(User user){
        if(TextUtils.isEmpty(user.getCode())){
            String code = Utils.formatCode(user.getUserId());
            firestoreAppProvider.setReffCode(user.getUserId(), code);
            user.setCode(code);
        }
    }

    public void setIsSigningIn(boolean isSigningIn) {
        this.isSigningIn = isSigningIn;
    }

    public boolean getIsSigningIn(){
        return  isSigningIn;
    }

    public void setIAgreePolicy(boolean agree){
        this.IAgreePolicy = agree;
    }

    public boolean isIAgreePolicy(){
        return IAgreePolicy;
    }

    public void setIsShownPolicy(boolean is){
        this.isShownPolicy = is;
    }

    public boolean isShownPolicy(){
        return this.isShownPolicy;
    }

}
