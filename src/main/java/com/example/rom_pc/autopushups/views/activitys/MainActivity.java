package com.example.rom_pc.autopushups.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.contract.MainContract;
import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.views.dialogs.DialogInputReferral;
import com.example.rom_pc.autopushups.views.dialogs.DialogListReffer;
import com.example.rom_pc.autopushups.views.dialogs.DialogReferralCode;
import com.example.rom_pc.autopushups.views.dialogs.DialogTarget;
import com.example.rom_pc.autopushups.views.fragments.HistoryFragment;
import com.example.rom_pc.autopushups.views.fragments.PushUpsFragment;
import com.example.rom_pc.autopushups.views.fragments.RatingOfUsersFragment;
import com.example.rom_pc.autopushups.views.fragments.TrainingProgramFragment;

/**
 * The main screen: the push-up, history, rating and training-programme tabs, the menu with the
 * referral and goal dialogs, and the hint overlay.
 */
public class MainActivity extends AppCompatActivity implements MainContract.View, DialogTarget.IResult {
    private static final int[] TAB_TITLES = {R.string.tab_pushups, R.string.tab_history,
            R.string.tab_rating, R.string.tab_training_program};

    private MainContract.Presenter presenter;
    private View hintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user is set before any fragment is made: the fragments read it from the presenter.
        presenter = MainContract.createPresenter(this);
        presenter.onAttach(this);
        presenter.setUserData(getIntent());

        setContentView(R.layout.activity_main);
        hintLayout = findViewById(R.id.hint_layout);
        hintLayout.setOnClickListener(v -> presenter.toggleHint());

        ViewPager viewPager = findViewById(R.id.view_pager);
        // All four screens stay alive, so their broadcast receivers keep listening.
        viewPager.setOffscreenPageLimit(TAB_TITLES.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return PushUpsFragment.newInstance();
                    case 1:
                        return HistoryFragment.newInstance();
                    case 2:
                        return RatingOfUsersFragment.newInstance();
                    default:
                        return TrainingProgramFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TAB_TITLES[position]);
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        presenter.initStartApp();
        presenter.registerReceiver();
        presenter.chekHint();
    }

    @Override
    protected void onDestroy() {
        presenter.unregisterReceiver();
        super.onDestroy();
    }

    public MainContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                presenter.share();
                return true;
            case R.id.action_referral_code:
                presenter.referralCode();
                return true;
            case R.id.action_input_referral_code:
                presenter.inputReferralCode();
                return true;
            case R.id.action_referral_statistics:
                DialogListReffer.newInstance().show(getSupportFragmentManager(), "DialogListReffer");
                return true;
            case R.id.action_target:
                DialogTarget.newInstance(getUserData().getTarget()).show(getSupportFragmentManager(), "DialogTarget");
                return true;
            case R.id.action_auctions:
                startActivity(new Intent(this, AuctionListActivity.class));
                return true;
            case R.id.action_help:
                presenter.toggleHint();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSetShowRefCode(String refCode) {
        DialogReferralCode.newInstance(refCode).show(getSupportFragmentManager(), "DialogReferralCode");
    }

    @Override
    public void onShowInputReffCode(double coins) {
        DialogInputReferral.newInstance(coins).show(getSupportFragmentManager(), "DialogInputReferral");
    }

    @Override
    public void chengCoinsFragmat(double coins) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PushUpsFragment) {
                ((PushUpsFragment) fragment).chengCoinsAuctionView(coins);
            }
        }
    }

    @Override
    public void showHintLayout() {
        hintLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHintLayout() {
        hintLayout.setVisibility(View.GONE);
    }

    @Override
    public User getUserData() {
        return presenter.getUser();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onSetTarget(int target) {
        presenter.setNewTarget(target);
    }
}
