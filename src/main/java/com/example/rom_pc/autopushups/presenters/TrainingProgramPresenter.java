/*
 * Keeps the expandable sections of a training-program screen in step with model flags. There are
 * ten sections, each expanded or collapsed, and sections 8 to 10 are also held behind an unlock
 * flag. settupView pushes every stored flag to the view and logs an analytics event. Each
 * onClickBtn method flips one flag and then reads it back to update the view. openLevel unlocks
 * one of the gated sections, and the scroll methods save the scroll position in the model and
 * restore it from there.
 */
package com.example.rom_pc.autopushups.presenters;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

import com.example.rom_pc.autopushups.contract.TrainingProgramContract;
import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.utils.Analytics;

public class TrainingProgramPresenter extends TrainingProgramContract.Presenter {
    @Override
    public void settupView() {
        // Sections 1 to 7 have no lock, so the stored flag alone decides between show and hide.
        if (getModel().isOnPrgShown1()) getView().onShowOnPrgShown1();
        else getView().onHideOnPrgShown1();

        if (getModel().isOnPrgShown2()) getView().onShowOnPrgShown2();
        else getView().onHideOnPrgShown2();

        if (getModel().isOnPrgShown3()) getView().onShowOnPrgShown3();
        else getView().onHideOnPrgShown3();

        if (getModel().isOnPrgShown4()) getView().onShowOnPrgShown4();
        else getView().onHideOnPrgShown4();

        if (getModel().isOnPrgShown5()) getView().onShowOnPrgShown5();
        else getView().onHideOnPrgShown5();

        if (getModel().isOnPrgShown6()) getView().onShowOnPrgShown6();
        else getView().onHideOnPrgShown6();

        if (getModel().isOnPrgShown7()) getView().onShowOnPrgShown7();
        else getView().onHideOnPrgShown7();

        // An isOnLockLeveN value of false means the section is still locked; openLevel sets it to
        // true to unlock. So false shows the lock, and true falls through to the usual
        // show-or-hide choice.
        if (!getModel().isOnLockLeve8()) {
            getView().onShowLock8();
        } else {
            if (getModel().isOnPrgShown8()) getView().onShowOnPrgShown8();
            else getView().onHideOnPrgShown8();
        }
        if (!getModel().isOnLockLeve9()) {
            getView().onShowLock9();
        } else {
            if (getModel().isOnPrgShown9()) getView().onShowOnPrgShown9();
            else getView().onHideOnPrgShown9();
        }
        if (!getModel().isOnLockLeve10()) {
            getView().onShowLock10();
        } else {
            if (getModel().isOnPrgShown10()) getView().onShowOnPrgShown10();
            else getView().onHideOnPrgShown10();
        }

        Analytics.create(getView().getContext()).trackTrainingProgramFragment(getModel().getUserId());
    }

    public void onClickBtn1(View v) {
        // The flag is toggled first and then read back, so a stored false becomes true and the
        // section is shown; buttons 2 to 7 follow the same steps.
        getModel().setOnPrgShown1(!getModel().isOnPrgShown1());
        if (getModel().isOnPrgShown1()) getView().onShowOnPrgShown1();
        else getView().onHideOnPrgShown1();
    }

    public void onClickBtn2(View v) {
        getModel().setOnPrgShown2(!getModel().isOnPrgShown2());
        if (getModel().isOnPrgShown2()) getView().onShowOnPrgShown2();
        else getView().onHideOnPrgShown2();
    }

    public void onClickBtn3(View v) {
        getModel().setOnPrgShown3(!getModel().isOnPrgShown3());
        if (getModel().isOnPrgShown3()) getView().onShowOnPrgShown3();
        else getView().onHideOnPrgShown3();
    }

    public void onClickBtn4(View v) {
        getModel().setOnPrgShown4(!getModel().isOnPrgShown4());
        if (getModel().isOnPrgShown4()) getView().onShowOnPrgShown4();
        else getView().onHideOnPrgShown4();
    }

    public void onClickBtn5(View v) {
        getModel().setOnPrgShown5(!getModel().isOnPrgShown5());
        if (getModel().isOnPrgShown5()) getView().onShowOnPrgShown5();
        else getView().onHideOnPrgShown5();
    }

    public void onClickBtn6(View v) {
        getModel().setOnPrgShown6(!getModel().isOnPrgShown6());
        if (getModel().isOnPrgShown6()) getView().onShowOnPrgShown6();
        else getView().onHideOnPrgShown6();
    }

    public void onClickBtn7(View v) {
        getModel().setOnPrgShown7(!getModel().isOnPrgShown7());
        if (getModel().isOnPrgShown7()) getView().onShowOnPrgShown7();
        else getView().onHideOnPrgShown7();
    }

    public void onClickBtn8(View v) {
        if (!getModel().isOnLockLeve8()) {
            // While the section is locked, a click does not toggle anything; the view gets the
            // current sport-coin balance for its lock message.
            getView().onShowMsgLock8(getModel().getSportCoin());
        } else {
            getModel().setOnPrgShown8(!getModel().isOnPrgShown8());
            if (getModel().isOnPrgShown8()) getView().onShowOnPrgShown8();
            else getView().onHideOnPrgShown8();
        }
    }

    public void onClickBtn9(View v) {
        if (!getModel().isOnLockLeve9()) {
            getView().onShowMsgLock9(getModel().getSportCoin());
        } else {
            getModel().setOnPrgShown9(!getModel().isOnPrgShown9());
            if (getModel().isOnPrgShown9()) getView().onShowOnPrgShown9();
            else getView().onHideOnPrgShown9();
        }
    }

    public void onClickBtn10(View v) {
        if (!getModel().isOnLockLeve10()) {
            getView().onShowMsgLock10(getModel().getSportCoin());
        } else {
            getModel().setOnPrgShown10(!getModel().isOnPrgShown10());
            if (getModel().isOnPrgShown10()) getView().onShowOnPrgShown10();
            else getView().onHideOnPrgShown10();
        }
    }

    public void setUserData(User user) {
        getModel().setUserData(user);
    }

    public void openLevel(int level) {
        // Only levels 8, 9 and 10 are handled, and any other value is ignored. After unlocking,
        // onClickBtnN(null) takes the unlocked branch and flips the shown flag, so a collapsed
        // section opens and an expanded one closes. The View argument is never read, so passing
        // null is fine.
        if (level == 8) {
            getModel().setOnLockLeve8(true);
            onClickBtn8(null);
        }
        if (level == 9) {
            getModel().setOnLockLeve9(true);
            onClickBtn9(null);
        }
        if (level == 10) {
            getModel().setOnLockLeve10(true);
            onClickBtn10(null);
        }
    }

    public void nestedScrollTo() {
        // Restores the position last saved by onScrollChange; before any scroll happens it uses
        // whatever values the model starts with.
        getView().scrollTo(getModel().getScrollX(), getModel().getScrollY());
    }

    /**
     * Only the new position is kept; the old scroll values are ignored.
     */
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        getModel().setScrollX(scrollX);
        getModel().setScrollY(scrollY);
    }
}
