/*
 * Base screen shown after a task finishes. A subclass supplies the layout and the views to
 * animate. onCreate inflates the layout, finds the shared views, starts a timed entrance animation
 * and fills an ad card from the native ad cache. The animation fades in the result, spins and
 * fades in the shine background, and bounce-scales the completed view, plus the subclass's ad view
 * when there is one. After a delay it fades the result out and slides the hidden ad card up. The
 * entrance animator is kept in a field so onDestroy can end it, and the install button's looping
 * animation runs only between onResume and onPause.
 */
package com.teltator.chasing.login;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.refactor.library.SmoothCheckBox;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobvista.msdk.out.Campaign;
import com.teltator.chasing.animation.AnimationButton;
import com.teltator.chasing.animation.StatusBarUtil;
import com.teltator.chasing.booster.NativeAdCache;
import com.powerad.tags.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public abstract class AdResultActivity extends AppCompatActivity {
    /**
     * Top-level entrance animator, kept so onDestroy can end it if it is still running.
     */
    private AnimatorSet animatorSet;

    /**
     * Multiplies by the display density and adds 0.5 before the int cast, so it rounds to the
     * nearest pixel; for example, 50 dp at density 2.75 gives 137.5 + 0.5, which is 138 px.
     */
    public int dpToPx(float dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    public ImageView shineBg;
    public LinearLayout resultLayout;
    public FrameLayout completedIcon;
    public TextView resultTitle;
    private ImageView outerAdImage, innerAdImage;
    private LinearLayout adLayout;
    private CircleImageView adIcon;
    private TextView adTitle, adDesc;
    private SmoothCheckBox checkbox;
    private ImageView closeButton;
    private AnimationButton installButton;

    /**
     * Resource passed to setContentView in onCreate; it must contain every id that initViews looks
     * up, because closeButton, adLayout and the animated views are used without null checks.
     */
    public abstract int getLayoutId();

    /**
     * Must not return null: playEntranceAnimation sets its scale to zero and animates it back to
     * full size.
     */
    public abstract View getCompletedView();

    /**
     * May return null, which skips the ad-view animation; it is called twice in
     * playEntranceAnimation, so it should return the same view both times.
     */
    public abstract View getAdView();

    protected void initViews() {
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.blue));

        shineBg = findViewById(R.id.shine_bg);
        resultLayout = findViewById(R.id.result_layout);
        resultTitle = findViewById(R.id.result_title_Tv);
        completedIcon = findViewById(R.id.completed_Iv);

        checkbox = findViewById(R.id.checkbox);

        adLayout = findViewById(R.id.ad_layout);
        innerAdImage = findViewById(R.id.inner_ad_iv);
        outerAdImage = findViewById(R.id.out_ad_iv);
        adIcon = findViewById(R.id.ad_icon);
        adTitle = findViewById(R.id.ad_title_Tv);
        adDesc = findViewById(R.id.ad_des_Tv);

        closeButton = findViewById(R.id.close_Iv);
        installButton = findViewById(R.id.install_btn);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The ad card stays hidden until the result-to-ad sequence starts, where the listener
        // makes it visible at its first animation frame.
        adLayout.setVisibility(View.GONE);
    }

    /**
     * Timeline after start: 400 ms delay, then the result fades in over 700 ms, and the shine
     * fades in from 800 ms and rotates once over 3500 ms from 1100 ms. The ad card's slide ends
     * about 4500 ms after start, which is 400 + 2500 + 800 + 800.
     */
    protected void playEntranceAnimation() {
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(shineBg, "rotation", 0.0F, 360.0F);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setDuration(3500L);
        rotationAnimator.setStartDelay(700L);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(shineBg, "alpha", 0.0F, 1.0F);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(700L);
        alphaAnimator.setStartDelay(400L);

        AnimatorSet bounceGroup = new AnimatorSet();
        AnimatorSet resultSequence = new AnimatorSet();
        AnimatorSet adPopup = new AnimatorSet();

        // Starting values are set before any delay runs, so the result, the shine and the
        // completed view don't appear at full size or opacity first.
        resultLayout.setAlpha(0.0F);
        shineBg.setAlpha(0.0F);
        View completedView = getCompletedView();
        completedView.setScaleX(0.0F);
        completedView.setScaleY(0.0F);

        BounceInterpolator bounceInterpolator = new BounceInterpolator();

        AnimatorSet completedSet = new AnimatorSet();

        // The ad view starts 350 px (raw pixels, not dp) below its place at zero scale, then grows
        // and rises over 900 ms after a 700 ms delay inside completedSet.
        if (getAdView() != null) {
            View adView = getAdView();
            adView.setScaleX(0.0F);
            adView.setScaleY(0.0F);
            adView.setTranslationY(350.0F);

            AnimatorSet adViewSet = new AnimatorSet();
            adViewSet.playTogether(ObjectAnimator.ofFloat(adView, "scaleX", new float[]{0.0F, 1.0F}).setDuration(900L)
                    , ObjectAnimator.ofFloat(adView, "scaleY", new float[]{0.0F, 1.0F}).setDuration(900L)
                    , ObjectAnimator.ofFloat(adView, "translationY", new float[]{350.0F, 0.0F}).setDuration(900L));
            adViewSet.setStartDelay(700L);

            completedSet.playTogether(ObjectAnimator.ofFloat(completedView, "scaleX", new float[]{0.0F, 1.0F}).setDuration(700L),
                    ObjectAnimator.ofFloat(completedView, "scaleY", new float[]{0.0F, 1.0F}).setDuration(700L),adViewSet);
        } else {
            completedSet.playTogether(ObjectAnimator.ofFloat(completedView, "scaleX", new float[]{0.0F, 1.0F}).setDuration(700L),
                    ObjectAnimator.ofFloat(completedView, "scaleY", new float[]{0.0F, 1.0F}).setDuration(700L));
        }

        // AnimatorSet passes the interpolator to all its children, including the nested ad-view
        // set, so both bounce.
        completedSet.setInterpolator(bounceInterpolator);

        bounceGroup.playTogether(rotationAnimator, alphaAnimator, completedSet);

        // The card fades in while sliding from 50 dp below its resting place up to zero offset.
        adPopup.playTogether(ObjectAnimator.ofFloat(adLayout, "alpha", new float[]{0.0F, 1.0F}),
                ObjectAnimator.ofFloat(adLayout, "translationY", new float[]{dpToPx(50.0F), 0.0F}));
        adPopup.setDuration(800L);
        adPopup.setInterpolator(new AccelerateInterpolator());

        // setDuration on the set overrides its children, so the result fade-out and adPopup each
        // take 800 ms, one after the other.
        resultSequence.playSequentially(ObjectAnimator.ofFloat(resultLayout, "alpha", new float[]{1.0F, 0.0F}), adPopup);
        resultSequence.setDuration(800L);
        resultSequence.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Puts the card at adPopup's first frame (visible but transparent and 50 dp down),
                // so it doesn't jump when the slide starts.
                adLayout.setVisibility(View.VISIBLE);
                adLayout.setAlpha(0.0F);
                adLayout.setTranslationY(dpToPx(50.0F));

            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        resultSequence.setStartDelay(2500L);

        animatorSet = new AnimatorSet();
        // All three parts share the 400 ms start delay; resultSequence adds its own 2500 ms on
        // top.
        animatorSet.playTogether(ObjectAnimator.ofFloat(resultLayout, "alpha", new float[]{0.0F, 1.0F}).setDuration(700L), bounceGroup, resultSequence);

        animatorSet.setStartDelay(400L);
        animatorSet.start();

        // Handler() binds to the calling thread's looper, so the checkbox animates to checked on
        // the UI thread 1000 ms after this call; any exception is printed and ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (checkbox != null)
                        checkbox.setChecked(true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Takes at most one campaign from the shared cache; with none available, the card's views are
     * left as the layout defines them.
     */
    protected void loadAd() {
        List<Campaign> list = NativeAdCache.getInstance().takeAds(1);

        Campaign ad = null;
        if (!list.isEmpty()) {
            ad = list.get(0);
        }

        if (ad != null) {
            // The same campaign image is loaded into both the outer and the inner image views.
            Glide.with(this).load(ad.getImageUrl()).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(outerAdImage);
            Glide.with(this).load(ad.getImageUrl()).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(innerAdImage);

            Glide.with(this).load(ad.getIconUrl()).centerCrop().into(adIcon);
            adTitle.setText(ad.getAppName());
            adDesc.setText(ad.getAppDesc());

            // Hands the filled card and its campaign to the cache's loader at index 0.
            NativeAdCache.getInstance().getLoader(0).registerView(adLayout, ad);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: the layout must be set before initViews finds views, and initViews
        // must assign the fields that the animation and loadAd use.
        setContentView(getLayoutId());
        initViews();
        playEntranceAnimation();
        loadAd();
    }

    @Override
    protected void onDestroy() {
        // end() jumps the animators to their final values instead of leaving them running on a
        // finishing activity.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.end();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        installButton.stopAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The mask drawable is set again on every resume, just before the animation restarts.
        installButton.setAnimationDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drawable_btn_mask, null));
        installButton.startAnimation();
    }
}
