/*
 * Declares the contract for the training-program screen: a View with show and hide callbacks for
 * ten program entries, plus lock callbacks for entries 8 to 10 that take a sportcoin amount, and
 * an abstract Presenter that handles ten button clicks, scrolling, opening a level and receiving
 * user data. The Presenter is a BasePresenter over this View and a TrainingProgramModel, and it is
 * also the NestedScrollView scroll listener. createPresenter is the factory that joins the
 * concrete TrainingProgramPresenter to its model.
 */
package com.example.rom_pc.autopushups.contract;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.widget.NestedScrollView;

import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.models.TrainingProgramModel;
import com.example.rom_pc.autopushups.presenters.BasePresenter;
import com.example.rom_pc.autopushups.presenters.TrainingProgramPresenter;
import com.example.rom_pc.autopushups.views.BaseView;
import com.example.rom_pc.autopushups.views.activitys.MainActivity;

public interface TrainingProgramContract {
    String LEVEL_PUSHUPS = "LEVEL_PUSHUPS";

    int REQUEST_CODE_OPEN_LEVEL = 37;

    /**
     * Each numbered pair toggles one program entry; only entries 8, 9 and 10 also have a lock
     * state and a lock message.
     */
    interface View extends BaseView {
        void scrollTo(int y, int height);

        void onShowOnPrgShown1();
        void onHideOnPrgShown1();

        void onShowOnPrgShown2();
        void onHideOnPrgShown2();

        void onShowOnPrgShown3();
        void onHideOnPrgShown3();

        void onShowOnPrgShown4();
        void onHideOnPrgShown4();

        void onShowOnPrgShown5();
        void onHideOnPrgShown5();

        void onShowOnPrgShown6();
        void onHideOnPrgShown6();

        void onShowOnPrgShown7();
        void onHideOnPrgShown7();

        void onShowOnPrgShown8();
        void onHideOnPrgShown8();
        void onShowMsgLock8(double scoin);
        void onShowLock8();

        void onShowOnPrgShown9();
        void onHideOnPrgShown9();
        void onShowMsgLock9(double scoin);
        void onShowLock9();

        void onShowOnPrgShown10();
        void onHideOnPrgShown10();
        void onShowMsgLock10(double scoin);
        void onShowLock10();
    }

    /**
     * Because it implements OnScrollChangeListener, the presenter itself can be registered on the
     * NestedScrollView, so scroll positions reach the same object that owns the model.
     */
    abstract class Presenter extends BasePresenter<View, TrainingProgramModel>
            implements NestedScrollView.OnScrollChangeListener {

        public Presenter() {
        }

        public abstract void settupView();
        public abstract void onClickBtn1(android.view.View v);
        public abstract void onClickBtn2(android.view.View v);
        public abstract void onClickBtn3(android.view.View v);
        public abstract void onClickBtn4(android.view.View v);
        public abstract void onClickBtn5(android.view.View v);
        public abstract void onClickBtn6(android.view.View v);
        public abstract void onClickBtn7(android.view.View v);
        public abstract void onClickBtn8(android.view.View v);
        public abstract void onClickBtn9(android.view.View v);
        public abstract void onClickBtn10(android.view.View v);

        public abstract void nestedScrollTo();
        public abstract void openLevel(int position);
        public abstract void setUserData(User user);
    }

    /**
     * ViewModelProviders scopes the model to the activity, so it outlives configuration changes
     * and presenters built from the same MainActivity share one TrainingProgramModel; the
     * presenter is returned only after its model is set.
     */
    static TrainingProgramContract.Presenter createPresenter(MainActivity context){
        TrainingProgramPresenter trainingProgramPresenter = new TrainingProgramPresenter();
        trainingProgramPresenter.setModel(ViewModelProviders.of(context).get(TrainingProgramModel.class));
        return trainingProgramPresenter;
    }
}
