/*
 * Shows one native ad full screen. A static field carries the ad across the activity start.
 * onCreate binds the views, creates and attaches the presenter, gives it the stored ad and calls
 * showAd. The AdContract.View callbacks then fill texts and images, reveal the close button and
 * start the pulse. Taps on the ad container and on the install button both go to
 * presenter.onClickAd.
 */
package com.example.rom_pc.autopushups.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.contract.AdContract;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;

/**
 * Full-screen native ad shown after a training. The ad comes through setAd before the start.
 */
public class AdActivity extends AppCompatActivity implements AdContract.View {

    /**
     * Static, so the ad outlives the Intent and is read in onCreate. It stays set after the
     * activity finishes, until the next setAd replaces it.
     */
    private static StartAppNativeAd ad;

    private AdContract.Presenter presenter;
    private ImageView ivImage;
    private ImageView ivSecondary;
    private TextView tvTitle;
    private TextView tvDescription;
    private TextView tvCategory;
    private TextView tvInstalls;
    private RatingBar rbRating;
    private Button btnInstall;
    private Button btnClose;

    public static void setAd(StartAppNativeAd nativeAd) {
        ad = nativeAd;
    }

    /**
     * Builds a plain intent with no extras, because the ad travels through setAd.
     */
    public static Intent intantiate(Context context) {
        return new Intent(context, AdActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        ivImage = findViewById(R.id.iv_ad_image);
        ivSecondary = findViewById(R.id.iv_ad_secondary);
        tvTitle = findViewById(R.id.tv_ad_title);
        tvDescription = findViewById(R.id.tv_ad_description);
        tvCategory = findViewById(R.id.tv_ad_category);
        tvInstalls = findViewById(R.id.tv_ad_installs);
        rbRating = findViewById(R.id.rb_ad_rating);
        btnInstall = findViewById(R.id.btn_ad_install);
        btnClose = findViewById(R.id.btn_ad_close);

        presenter = AdContract.createPresenter(this);
        // The view is attached before setAd and showAd, so callbacks made from them have a view to
        // reach.
        presenter.onAttach(this);
        // The whole ad area and the install button route to the same handler.
        findViewById(R.id.ad_conteiner).setOnClickListener(presenter::onClickAd);
        btnInstall.setOnClickListener(presenter::onClickAd);
        presenter.setAd(ad);
        presenter.showAd();
    }

    @Override
    public void onSetTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void onSetDescription(String description) {
        tvDescription.setText(description);
    }

    /**
     * The value is loaded as an image URL into the secondary image view.
     */
    @Override
    public void onSetSecondary(String site) {
        loadImage(site, ivSecondary);
    }

    @Override
    public void onSetCategory(String category) {
        tvCategory.setText(category);
    }

    @Override
    public void onSetCountInstall(String countInstall) {
        tvInstalls.setText(countInstall);
    }

    @Override
    public void onSetRating(float rating) {
        rbRating.setRating(rating);
    }

    @Override
    public void onSetImgUrl(String url) {
        loadImage(url, ivImage);
    }

    /** The close button shows and works only from now on. */
    @Override
    public void setUpCloseListener() {
        btnClose.setVisibility(View.VISIBLE);
        // finish closes only this screen and returns to whatever started it.
        btnClose.setOnClickListener(v -> finish());
    }

    /** The install button pulses. */
    @Override
    public void animateElement() {
        // Scales from 1 to 1.1 about the centre, 600 ms each way, reversing with no end while the
        // button shows it.
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(600);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        btnInstall.startAnimation(pulse);
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void loadImage(String url, ImageView imageView) {
        // An empty or null URL is skipped, and the image view keeps what it had.
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).into(imageView);
        }
    }
}
