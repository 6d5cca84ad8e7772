/*
 * Keeps screen state for the training-program list and the unlock state of levels 8 to 10. The ten
 * per-program flags and the scroll offsets live only in this ViewModel, so they survive
 * configuration changes but are never persisted. Lock state and coin balance are read from and
 * written to the User passed to setUserData, and changes are also sent to FirestoreAppProvider.
 * setUserData must be called before any method that reads userData.
 */
package com.example.rom_pc.autopushups.models;

import android.arch.lifecycle.ViewModel;

import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.repository.FirestoreAppProvider;

public class TrainingProgramModel extends ViewModel {


    /**
     * One flag per program, 1 to 10. Each is false until set and is held in memory only.
     */
    private boolean onPrgShown1;
    private boolean onPrgShown2;
    private boolean onPrgShown3;
    private boolean onPrgShown4;
    private boolean onPrgShown5;
    private boolean onPrgShown6;
    private boolean onPrgShown7;
    private boolean onPrgShown8;
    private boolean onPrgShown9;
    private boolean onPrgShown10;
    private User userData;
    private final FirestoreAppProvider firestoreAppProvider = FirestoreAppProvider.newInstance();
    private int scrollX;
    private int scrollY;

    public boolean isOnPrgShown1() {
        return onPrgShown1;
    }

    public void setOnPrgShown1(boolean onPrgShown1) {
        this.onPrgShown1 = onPrgShown1;
    }

    public boolean isOnPrgShown2() {
        return onPrgShown2;
    }

    public void setOnPrgShown2(boolean onPrgShown2) {
        this.onPrgShown2 = onPrgShown2;
    }

    public boolean isOnPrgShown3() {
        return onPrgShown3;
    }

    public void setOnPrgShown3(boolean onPrgShown3) {
        this.onPrgShown3 = onPrgShown3;
    }

    public boolean isOnPrgShown4() {
        return onPrgShown4;
    }

    public void setOnPrgShown4(boolean onPrgShown4) {
        this.onPrgShown4 = onPrgShown4;
    }

    public boolean isOnPrgShown5() {
        return onPrgShown5;
    }

    public void setOnPrgShown5(boolean onPrgShown5) {
        this.onPrgShown5 = onPrgShown5;
    }

    public boolean isOnPrgShown6() {
        return onPrgShown6;
    }

    public void setOnPrgShown6(boolean onPrgShown6) {
        this.onPrgShown6 = onPrgShown6;
    }

    public boolean isOnPrgShown7() {
        return onPrgShown7;
    }

    public void setOnPrgShown7(boolean onPrgShown7) {
        this.onPrgShown7 = onPrgShown7;
    }

    public void setOnPrgShown8(boolean onPrgShown8) {
        this.onPrgShown8 = onPrgShown8;
    }

    public void setOnPrgShown9(boolean onPrgShown9) {
        this.onPrgShown9 = onPrgShown9;
    }

    public void setOnPrgShown10(boolean onPrgShown10) {
        this.onPrgShown10 = onPrgShown10;
    }

    /**
     * Reads from the shared User rather than a local field, so it reflects the latest
     * setOnLockLeve8 call.
     */
    public boolean isOnLockLeve8(){
        return userData.isOnLockLeve8();
    }

    public boolean isOnLockLeve9() {
        return userData.isOnLockLeve9();
    }

    public boolean isOnLockLeve10() {
        return userData.isOnLockLeve10();
    }

    public void setUserData(User userData) {
        this.userData = userData;
    }

    public boolean isOnPrgShown8() {
        return onPrgShown8;
    }

    public boolean isOnPrgShown9() {
        return onPrgShown9;
    }

    public boolean isOnPrgShown10() {
        return onPrgShown10;
    }

    /**
     * Reads the balance from the shared User, so it already includes deductions made by the lock
     * setters.
     */
    public double getSportCoin(){
        return userData.getSportcoin();
    }

    /**
     * Setting true deducts 33000 coins and saves the new balance before saving the flag. Setting
     * false only saves the flag and returns no coins. Example: a balance of 40000 becomes 7000.
     */
    public void setOnLockLeve8(boolean isLock){
        userData.setOnLockLeve8(isLock);
        if(isLock){
            userData.setSportcoin(userData.getSportcoin() - 33000);
            firestoreAppProvider.setSportCoin(userData.getUserId(), userData.getSportcoin());
        }
        firestoreAppProvider.setLockLeve8(userData.getUserId(), isLock);
    }

    /**
     * Same rule as level 8: true costs 33000 coins and persists the balance; false only stores the
     * flag.
     */
    public void setOnLockLeve9(boolean isLock){
        userData.setOnLockLeve9(isLock);
        if(isLock){
            userData.setSportcoin(userData.getSportcoin() - 33000);
            firestoreAppProvider.setSportCoin(userData.getUserId(), userData.getSportcoin());
        }
        firestoreAppProvider.setLockLeve9(userData.getUserId(), isLock);
    }

    /**
     * Same rule as levels 8 and 9: true costs 33000 coins and persists the balance; false only
     * stores the flag.
     */
    public void setOnLockLeve10(boolean isLock){
        userData.setOnLockLeve10(isLock);
        if(isLock){
            userData.setSportcoin(userData.getSportcoin() - 33000);
            firestoreAppProvider.setSportCoin(userData.getUserId(), userData.getSportcoin());
        }
        firestoreAppProvider.setLockLeve10(userData.getUserId(), isLock);
    }

    /**
     * Scroll offsets, kept in memory with the other screen state.
     */
    public void setScrollX(int x){
        this.scrollX = x;
    }

    public void setScrollY(int y){
        this.scrollY = y;
    }

    public int getScrollX(){
        return this.scrollX;
    }

    public int getScrollY() {
        return this.scrollY;
    }

    public String getUserId(){
        return userData.getUserId();
    }
}
