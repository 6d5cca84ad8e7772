/*
 * Shows a page of ten collapsible sections whose expanded, collapsed and locked states are set by
 * a presenter through the view callbacks. onCreateView gets or builds the presenter, attaches this
 * view to it and, 1100 ms later, inflates the section layout into a container. initView then binds
 * ten list/button/header triples, sends their clicks and the scroll events to the presenter, and
 * only after that does the presenter's settupView run. A locked section opens a dialog whose OK
 * answer comes back through onActivityResult as a level number for presenter.openLevel.
 */
package com.example.rom_pc.autopushups.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.contract.TrainingProgramContract;
import com.example.rom_pc.autopushups.views.activitys.MainActivity;
import com.example.rom_pc.autopushups.views.dialogs.DialogLevelNotAvailable;

public class TrainingProgramFragment extends BaseFragment<TrainingProgramContract.Presenter>
        implements TrainingProgramContract.View {

    /**
     * Index n ties together vListPrgn (the content that is shown or hidden), btnn (the arrow or
     * lock icon) and vHeadn; all of them stay null until initView runs inside postCreate.
     */
    private View vListPrg1, vListPrg2, vListPrg3, vListPrg4, vListPrg5, vListPrg6, vListPrg7, vListPrg8, vListPrg9, vListPrg10;
    private ImageView btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn10;
    private NestedScrollView nestedScroll;
    private View vHead1, vHead2, vHead3, vHead4, vHead5, vHead6, vHead7, vHead8, vHead9, vHead10;
    /**
     * Found at once in the root layout, unlike the section views, so postCreate can swap the
     * section layout into it later.
     */
    private FrameLayout vConteiner;

    public static TrainingProgramFragment newInstance() {
        return new TrainingProgramFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.training_program_fragment, container, false);
        // Must run before onAttach, which dereferences presenter; if there is no host activity
        // yet, checkNullPresenter leaves presenter unset.
        checkNullPresenter();
        presenter.onAttach(this);
        initRootView(view);

        // The section layout is built 1100 ms after the view is returned, not here; the delayed
        // runnable keeps a reference to this fragment until it fires.
        view.postDelayed(this::postCreate,1100);

        return view;
    }

    private void postCreate(){
        // The fragment may have been detached during the delay; getContext() is then null and the
        // whole build is skipped.
        if (getContext()!=null) {
            // Inflated with no parent, so the root's own layout attributes are ignored and addView
            // gives it vConteiner's default params; the cast needs prg_layout's root to be a
            // FrameLayout.
            FrameLayout child = (FrameLayout)View.inflate(getContext(), R.layout.prg_layout, null);

            // Clears whatever the root layout put in the container, so only one copy of the
            // section layout is ever attached.
            vConteiner.removeAllViews();
            vConteiner.addView(child);

            // Binding comes first so the view callbacks that settupView may trigger find the
            // fields already set.
            initView(child);
            presenter.settupView();
        }
    }

    private void initRootView(View view){
        vConteiner = view.findViewById(R.id.conteiner);
    }

    private void initView(View view){

        vListPrg1 = view.findViewById(R.id.listPrg1);
        vListPrg2 = view.findViewById(R.id.listPrg2);
        vListPrg3 = view.findViewById(R.id.listPrg3);
        vListPrg4 = view.findViewById(R.id.listPrg4);
        vListPrg5 = view.findViewById(R.id.listPrg5);
        vListPrg6 = view.findViewById(R.id.listPrg6);
        vListPrg7 = view.findViewById(R.id.listPrg7);
        vListPrg8 = view.findViewById(R.id.listPrg8);
        vListPrg9 = view.findViewById(R.id.listPrg9);
        vListPrg10 = view.findViewById(R.id.listPrg10);

        btn1 = view.findViewById(R.id.btn1);
        btn2 = view.findViewById(R.id.btn2);
        btn3 = view.findViewById(R.id.btn3);
        btn4 = view.findViewById(R.id.btn4);
        btn5 = view.findViewById(R.id.btn5);
        btn6 = view.findViewById(R.id.btn6);
        btn7 = view.findViewById(R.id.btn7);
        btn8 = view.findViewById(R.id.btn8);
        btn9 = view.findViewById(R.id.btn9);
        btn10 = view.findViewById(R.id.btn10);

        vHead1 = view.findViewById(R.id.head1);
        vHead2 = view.findViewById(R.id.head2);
        vHead3 = view.findViewById(R.id.head3);
        vHead4 = view.findViewById(R.id.head4);
        vHead5 = view.findViewById(R.id.head5);
        vHead6 = view.findViewById(R.id.head6);
        vHead7 = view.findViewById(R.id.head7);
        vHead8 = view.findViewById(R.id.head8);
        vHead9 = view.findViewById(R.id.head9);
        vHead10 = view.findViewById(R.id.head10);

        nestedScroll = view.findViewById(R.id.nestedScroll);

        // Each arrow button and its header (next block) call the same presenter method, so tapping
        // either one toggles section n.
        btn1.setOnClickListener(presenter::onClickBtn1);
        btn2.setOnClickListener(presenter::onClickBtn2);
        btn3.setOnClickListener(presenter::onClickBtn3);
        btn4.setOnClickListener(presenter::onClickBtn4);
        btn5.setOnClickListener(presenter::onClickBtn5);
        btn6.setOnClickListener(presenter::onClickBtn6);
        btn7.setOnClickListener(presenter::onClickBtn7);
        btn8.setOnClickListener(presenter::onClickBtn8);
        btn9.setOnClickListener(presenter::onClickBtn9);
        btn10.setOnClickListener(presenter::onClickBtn10);

        vHead1.setOnClickListener(presenter::onClickBtn1);
        vHead2.setOnClickListener(presenter::onClickBtn2);
        vHead3.setOnClickListener(presenter::onClickBtn3);
        vHead4.setOnClickListener(presenter::onClickBtn4);
        vHead5.setOnClickListener(presenter::onClickBtn5);
        vHead6.setOnClickListener(presenter::onClickBtn6);
        vHead7.setOnClickListener(presenter::onClickBtn7);
        vHead8.setOnClickListener(presenter::onClickBtn8);
        vHead9.setOnClickListener(presenter::onClickBtn9);
        vHead10.setOnClickListener(presenter::onClickBtn10);

        // The presenter itself is the scroll listener; registering it before nestedScrollTo means
        // it sees the scroll that call may cause.
        nestedScroll.setOnScrollChangeListener(presenter);
        presenter.nestedScrollTo();
    }

    @Override
    public void onShowOnPrgShown1() {
        // The transition is scoped to the list itself, which is why every listPrg view must be a
        // ViewGroup; it fades the visibility change made on the next line.
        TransitionManager.beginDelayedTransition((ViewGroup) vListPrg1, new Fade());
        vListPrg1.setVisibility(View.VISIBLE);
        // The "less" arrow marks an open section, and the matching hide method puts back the
        // "more" arrow.
        btn1.setImageResource(R.drawable.ic_expand_less_black_24dp);
    }

    @Override
    public void onHideOnPrgShown1() {
        TransitionManager.beginDelayedTransition((ViewGroup) vListPrg1, new Fade());
        vListPrg1.setVisibility(View.GONE);
        btn1.setImageResource(R.drawable.ic_expand_more_black_24dp);
    }

    @Override
    public void onShowOnPrgShown2() {
        TransitionManager.beginDelayedTransition((ViewGroup) vListPrg2, new Fade());
        vListPrg2.setVisibility(View.VISIBLE);
        btn2.setImageResource(R.drawable.ic_expand_less_black_24dp);
    }

    @Override
    public void onHideOnPrgShown2() {
        TransitionManager.beginDelayedTransition((ViewGroup) vListPrg2, new Fade());
        vListPrg2.setVisibility(View.GONE);
        btn2.setImageResource(R.drawable.ic_expand_more_black_24dp);
    }

    @Override
    public void onShowOnPrgShown3() {
        TransitionManager.beginDelayedTransition((ViewGroup) vListPrg3, new Fade());
        vListPrg3.setVisibility(View.VISIBLE);
        btn3.setImageResource(R.drawable.ic_expand_less_black_24dp);
    }

    @Override
    public void onHideOnPrgShown3() {
        TransitionManager.beginDelayedTransition((ViewGroup) vListPrg3, new Fade());
        vListPrg3.setVisibility(View.GONE);
        btn3.setImageResource(R.drawable.ic_expand_more_black_24dp);
    }

    @Override
    public void onShowOnPrgShown4() {
        TransitionManager.beginDelayedTransition((ViewGroup) vListPrg4, new Fade());
        vListPrg4.setVisibility(View.VISIBLE);
        btn4.setImageResource(R.drawable.ic_expand_less_black_24dp);
    }

    @Override
    public void onHideOnPrgShown4() {
        TransitionManager.beginDelayedTransition((ViewGroup) vListPrg4, new Fade());
        vListPrg4.setVisibility(View.GONE);
        btn4.setImageResource(R.drawable.ic_expand_more_black_24dp);
    }

    @Override
    public void onShowOnPrgShown5() {
        TransitionManager.beginDelayedTransition((ViewGroup) vListPrg5, new Fade());
        vListPrg5.setVisibility(View.VISIBLE);
        btn5.setImageResource(R.drawable.ic_expand_less_black_24dp);
    }

    @Override
    public void onHideOnPrgShown5() {
        TransitionManager.beginDelayedTransition((ViewGroup) vListPrg5, new Fade());
        vListPrg5.setVisibility(View.GONE);
        btn5.setImageResource(R.drawable.ic_expand_more_black_24dp);
    }

    @Override
    public void onShowOnPrgShown6() {
        TransitionManager.beginDelayedTransition((ViewGroup) vListPrg6, new Fade());
        vListPrg6.setVisibility(View.VISIBLE);
        btn6.setImageResource(R.drawable.ic_expand_less_black_24dp);
    }

    @Override
    public void onHideOnPrgShown6() {
        TransitionManager.beginDelayedTransition((ViewGroup) vListPrg6, new Fade());
        vListPrg6.setVisibility(View.GONE);
        btn6.setImageResource(R.drawable.ic_expand_more_black_24dp);
    }

    @Override
    public void onShowOnPrgShown7() {
        TransitionManager.beginDelayedTransition((ViewGroup) vListPrg7, new Fade());
        vListPrg7.setVisibility(View.VISIBLE);
        btn7.setImageResource(R.drawable.ic_expand_less_black_24dp);
    }

    @Override
    public void onHideOnPrgShown7() {
        TransitionManager.beginDelayedTransition((ViewGroup) vListPrg7, new Fade());
        vListPrg7.setVisibility(View.GONE);
        btn7.setImageResource(R.drawable.ic_expand_more_black_24dp);
    }

    /**
     * Sections 8 to 10 can also be locked, with the lock icon in place of the arrow.
     */
    @Override
    public void onShowLock8() {
        // Hidden with no transition, unlike the hide callbacks, so a locked section just
        // disappears.
        vListPrg8.setVisibility(View.GONE);
        btn8.setImageResource(R.drawable.ic_lock_outline_blue_24dp);
        // 4 dp in pixels, truncated by the cast: at density 2.0 it is 8 px, at 2.625 it is 10.5,
        // stored as 10.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        btn8.setPadding(dp,dp,dp,dp);
    }

    @Override
    public void onShowOnPrgShown8() {
        TransitionManager.beginDelayedTransition((ViewGroup) vListPrg8, new Fade());
        vListPrg8.setVisibility(View.VISIBLE);
        btn8.setImageResource(R.drawable.ic_expand_less_black_24dp);
        // The show and hide callbacks for 8 to 10 reset the padding that onShowLock8 added, so the
        // arrow returns to full size once the section is unlocked.
        btn8.setPadding(0,0,0,0);
    }

    @Override
    public void onHideOnPrgShown8() {
        TransitionManager.beginDelayedTransition((ViewGroup) vListPrg8, new Fade());
        vListPrg8.setVisibility(View.GONE);
        btn8.setImageResource(R.drawable.ic_expand_more_black_24dp);
        btn8.setPadding(0,0,0,0);
    }

    @Override
    public void onShowLock9() {
        vListPrg9.setVisibility(View.GONE);
        btn9.setImageResource(R.drawable.ic_lock_outline_blue_24dp);
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        btn9.setPadding(dp,dp,dp,dp);
    }

    @Override
    public void onShowOnPrgShown9() {
        TransitionManager.beginDelayedTransition((ViewGroup) vListPrg9, new Fade());
        vListPrg9.setVisibility(View.VISIBLE);
        btn9.setImageResource(R.drawable.ic_expand_less_black_24dp);
        btn9.setPadding(0,0,0,0);
    }

    @Override
    public void onHideOnPrgShown9() {
        TransitionManager.beginDelayedTransition((ViewGroup) vListPrg9, new Fade());
        vListPrg9.setVisibility(View.GONE);
        btn9.setImageResource(R.drawable.ic_expand_more_black_24dp);
        btn9.setPadding(0,0,0,0);
    }

    @Override
    public void onShowLock10() {
        vListPrg10.setVisibility(View.GONE);
        btn10.setImageResource(R.drawable.ic_lock_outline_blue_24dp);
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        btn10.setPadding(dp,dp,dp,dp);
    }

    @Override
    public void onShowOnPrgShown10() {
        TransitionManager.beginDelayedTransition((ViewGroup) vListPrg10, new Fade());
        vListPrg10.setVisibility(View.VISIBLE);
        btn10.setImageResource(R.drawable.ic_expand_less_black_24dp);
        btn10.setPadding(0,0,0,0);
    }

    @Override
    public void onHideOnPrgShown10() {
        TransitionManager.beginDelayedTransition((ViewGroup) vListPrg10, new Fade());
        vListPrg10.setVisibility(View.GONE);
        btn10.setImageResource(R.drawable.ic_expand_more_black_24dp);
        btn10.setPadding(0,0,0,0);
    }

    @Override
    public void onShowMsgLock8(double idLevel) {
        // The double level id is truncated toward zero, so 7.9 becomes 7; the second argument is
        // the section number of the locked item.
        DialogLevelNotAvailable dialog = DialogLevelNotAvailable.newInstance((long) idLevel, 8);
        // REQUEST_CODE_OPEN_LEVEL ties the dialog's answer to the check in onActivityResult.
        dialog.setTargetFragment(this, TrainingProgramContract.REQUEST_CODE_OPEN_LEVEL);
        // getFragmentManager() is the manager this fragment lives in, which setTargetFragment
        // needs in order to route the result back here.
        dialog.show(getFragmentManager(), "LevelNotAvailable");
    }

    @Override
    public void onShowMsgLock9(double idLevel) {
        // Same flow as onShowMsgLock8, with section number 9.
        DialogLevelNotAvailable dialog = DialogLevelNotAvailable.newInstance((long) idLevel, 9);
        dialog.setTargetFragment(this, TrainingProgramContract.REQUEST_CODE_OPEN_LEVEL);
        dialog.show(getFragmentManager(), "LevelNotAvailable");
    }

    @Override
    public void onShowMsgLock10(double idLevel) {
        // Same flow as onShowMsgLock8, with section number 10.
        DialogLevelNotAvailable dialog = DialogLevelNotAvailable.newInstance((long) idLevel, 10);
        dialog.setTargetFragment(this, TrainingProgramContract.REQUEST_CODE_OPEN_LEVEL);
        dialog.show(getFragmentManager(), "LevelNotAvailable");
    }

    @Override
    public void scrollTo(int x, int y) {
        // Posted so the scroll runs after any pending layout of the scroll view; smoothScrollTo is
        // limited to the current scroll range, which depends on the laid-out content.
        nestedScroll.post(() -> {
            nestedScroll.smoothScrollTo(x,y);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, such as a dismissed dialog, is ignored, and so is any
        // other request code.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == TrainingProgramContract.REQUEST_CODE_OPEN_LEVEL){
                // A missing extra gives level 0, which is still passed to openLevel.
                int level = data.getIntExtra(TrainingProgramContract.LEVEL_PUSHUPS,0);

                presenter.openLevel(level);
            }

        }
    }

    /**
     * Builds the presenter only once and reuses it afterwards; the cast requires the host activity
     * to be a MainActivity.
     */
    private void checkNullPresenter() {
        if (presenter == null) {
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null){
                TrainingProgramContract.Presenter presenter = TrainingProgramContract.createPresenter(activity);
                // The new presenter gets its user from the activity's presenter before
                // setPresenter stores it for this fragment.
                presenter.setUserData(activity.getPresenter().getUser());
                setPresenter(presenter);
            }
        }
    }

}
