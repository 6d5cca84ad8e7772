/*
 * Holds the signed-in user for the main screen and applies changes to it in memory and in
 * Firestore: the target, the sportcoin balance, the referral partner and the partner's vassal
 * list. setUser must come before the other methods, since they read the user's id or fields with
 * no null check. The vassal list is loaded only on the first getMldVassals call and is then kept
 * in LiveData.
 */
package com.example.rom_pc.autopushups.models;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;

import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.entity.Vassal;
import com.example.rom_pc.autopushups.repository.FirestoreAppProvider;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class MainModel extends ViewModel {
    private final FirestoreAppProvider firestoreAppProvider = FirestoreAppProvider.newInstance();
    private User user;
    private MutableLiveData<List<Vassal>> listMutableVassal;
    private boolean onHint = true; //флаг для показа подсказки

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    /**
     * Updates both the database record and the cached user, so getUser shows the new target
     * without a reload.
     */
    public void setNewTarget(int target) {
        firestoreAppProvider.setNewTarget(getUser().getUserId(), target);
        user.setTarget(target);
    }

    public boolean onHint() {
        return onHint;
    }

    public void setOnHint(boolean onHint) {
        this.onHint = onHint;
    }

    public String getRefCode() {
        return user.getCode();
    }

    //Получение ID пользователя, реферальный код которого совпал с code
    public Observable<User> getRefferalUserId(String code) {
        return firestoreAppProvider.getRefferalUserId(code);
    }

    /**
     * Links this user to the inviter: stores partnerId, adds bonusSportCoin to the balance and
     * saves both, then adds a Vassal entry under the partner with this user's name, id and
     * bonusRefRUB. With a balance of 10 and a bonus of 5, the value 15 is written.
     */
    public void setUpRefferal(String partnerId, long bonusRefRUB, double bonusSportCoin) {
        user.setPartnerId(partnerId);
        user.setSportcoin(user.getSportcoin() + bonusSportCoin);
        //Сохранение всех изменений в базу данных
        firestoreAppProvider.setSportCoin(user.getUserId(), user.getSportcoin());
        firestoreAppProvider.setPartnerId(user.getUserId(), partnerId);
        Vassal vassal = new Vassal();
        vassal.setDisplayName(user.getDisplayName());
        vassal.setUserId(user.getUserId());
        vassal.setVassalBonus(bonusRefRUB);

        firestoreAppProvider.addVassal(partnerId, vassal);
    }

    @NonNull
    public MutableLiveData<List<Vassal>> getMldVassals() {
        // Loading runs only when the holder is created, so later calls return the cached list
        // without fetching it again.
        if (listMutableVassal == null) {
            listMutableVassal = new MutableLiveData<>();
            loadVassals();
        }
        return listMutableVassal;
    }

    public void updSportCoin(double sportcoin) {
        firestoreAppProvider.setSportCoin(user.getUserId(), sportcoin);
    }

    private void loadVassals() {
        firestoreAppProvider.getVassals(user.getUserId())
                .subscribe(vassals -> listMutableVassal.setValue(vassals),
                        throwable -> listMutableVassal.setValue(new ArrayList<>()));
    }

    public void updVassalPlus(String vassalId, boolean onPlus) {
        firestoreAppProvider.setOnPlusVassal(user.getUserId(), vassalId, onPlus);
    }

    /**
     * Changes only the cached user and writes nothing to Firestore, while updSportCoin writes to
     * Firestore without touching the cache.
     */
    public void setCoins(double scoin) {
        user.setSportcoin(scoin);
    }
}
