/*
 * Runs the animated intro screen and routes to the home screen or the login screen, depending on
 * the saved session. The logo and app-name fades both start in onCreate, and each one's end
 * callback triggers the next step. The logo fade leads to the shimmer container fading in with
 * preset 1. The name fade leads to the horizontal view appearing and the shimmer starting. Tapping
 * the continue button fades the content out, and only when its ripple completes does the activity
 * navigate and finish. onResume and onPause start and stop the shimmer, so it runs only while the
 * screen is in the foreground.
 */
package com.selteza.testresultentry.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.transition.Explode;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.selteza.testresultentry.R;
import com.andexert.library.RippleView;
import com.selteza.testresultentry.session.SessionManager;
import com.facebook.shimmer.ShimmerFrameLayout;

public class Splash extends AppCompatActivity {
	private SessionManager session;
	private TextView appNameTxt, appDeveloperTxt;
	private View view;
	private ImageView appLogoImg;
	private RippleView continueBtnRippleView;
    /**
     * Holds the last preset applied by selectPreset. Because -1 matches no case, the first call
     * always applies its settings.
     */
    private int mCurrentPreset = -1;
    private ShimmerFrameLayout shimmerFrameLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// Window exit transitions such as Explode exist only from API 21, hence the version guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setExitTransition(new Explode());
		}

		// Session manager
		session = new SessionManager(getApplicationContext());
		
		initViews();
		Animation animation = AnimationUtils.loadAnimation(Splash.this,
				R.anim.fadein);
		// This overrides the duration declared in the fadein resource, so the logo fade lasts 2000
		// ms before the shimmer step begins.
		animation.setDuration(2000);

		animation
				.setAnimationListener(new android.view.animation.Animation.AnimationListener() {

					@Override
					public void onAnimationStart(android.view.animation.Animation animation) {

					}

					@Override
					public void onAnimationRepeat(android.view.animation.Animation animation) {

					}

					@Override
					public void onAnimationEnd(android.view.animation.Animation animation) {
						// Once the logo has faded in, the shimmer container fades in and receives
						// preset 1, which is library defaults with a 2000 ms shimmer duration.
						shimmerFrameLayout
								.startAnimation(AnimationUtils.loadAnimation(
										getApplicationContext(),
										R.anim.fadein));
                        selectPreset(1, false);
					}
				});

		Animation bottomAnimation = AnimationUtils.loadAnimation(Splash.this,
				R.anim.fade);
		bottomAnimation.setDuration(2000);

		bottomAnimation
				.setAnimationListener(new android.view.animation.Animation.AnimationListener() {

					@Override
					public void onAnimationStart(android.view.animation.Animation animation) {
						appNameTxt.setVisibility(View.VISIBLE);

					}

					@Override
					public void onAnimationRepeat(android.view.animation.Animation animation) {

					}

					@Override
					public void onAnimationEnd(android.view.animation.Animation animation) {
						// The horizontal view is shown only after the name fade ends, so it
						// appears after the name rather than alongside it.
						view.startAnimation(AnimationUtils.loadAnimation(
								getApplicationContext(), R.anim.fadein));
						view.setVisibility(View.VISIBLE);
                        // Keeps the shimmer running once the name animation finishes.
                        shimmerFrameLayout.startShimmerAnimation();
					}
				});

		// Both 2000 ms animations start together, and their end callbacks drive the rest of the
		// intro.
		appNameTxt.startAnimation(bottomAnimation);
		appLogoImg.startAnimation(animation);

		// A click only fades out the name, developer text, horizontal view and shimmer. Navigation
		// waits until the ripple finishes in onComplete below.
		continueBtnRippleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				appNameTxt.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.fadeout));
				appDeveloperTxt.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.fadeout));
				view.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.fadeout));
				shimmerFrameLayout.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.fadeout));

			}

		});

		continueBtnRippleView
				.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

					@Override
					public void onComplete(RippleView rippleView) {
						 if(session.isLoggedIn()){
							 moveToHome();
						 }else	 moveToLogin();
					}
				});

	}

	private void moveToLogin() {
		Intent intent = new Intent(getApplicationContext(), UserLogin.class);
		startActivity(intent);
		// finish removes the splash from the back stack, so pressing Back on the next screen does
		// not return here.
		finish();
	}

	private void moveToHome() {
		Intent intent = new Intent(getApplicationContext(), Home.class);
		startActivity(intent);
		finish();
	}

	private void initViews() {
		appNameTxt = findViewById(R.id.app_name_txt);
		view = findViewById(R.id.horizontal_view);
		shimmerFrameLayout = findViewById(R.id.shimmer_view_container);
		appDeveloperTxt = findViewById(R.id.app_developer_txt);
		appLogoImg = findViewById(R.id.app_logo_img);
		continueBtnRippleView = findViewById(R.id.continue_btn_ripple_view);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
        // The shimmer runs only while the activity is resumed, and onPause stops it again before
        // calling super.
        shimmerFrameLayout.startShimmerAnimation();
	}

    @Override
    public void onPause() {
        shimmerFrameLayout.stopShimmerAnimation();
        super.onPause();
    }
    /**
     * Applies a numbered shimmer configuration and ignores a repeat of the current preset. Each
     * call first resets to library defaults, so settings never carry over between presets; for
     * example, preset 4's radial mask is dropped when switching to 1. A number outside 1 to 4
     * leaves plain defaults.
     */
    private void selectPreset(int preset, boolean hideLogo) {
        if (mCurrentPreset == preset) {
            return;
        }
        mCurrentPreset = preset;

        // The running state is captured before useDefaults so it can be restored afterwards.
        boolean started = shimmerFrameLayout.isAnimationStarted();
        shimmerFrameLayout.useDefaults();

        switch (preset) {
            case 1:
                shimmerFrameLayout.setDuration(2000);
                break;


            case 2:
                shimmerFrameLayout.setBaseAlpha(0.1f);
                shimmerFrameLayout.setDropoff(0.1f);
                shimmerFrameLayout.setTilt(0);
                break;

            case 3:
                shimmerFrameLayout.setAngle(ShimmerFrameLayout.MaskAngle.CW_90);
                break;

            case 4:

                shimmerFrameLayout.setBaseAlpha(0);
                shimmerFrameLayout.setDuration(2000);
                shimmerFrameLayout.setDropoff(0.1f);
                shimmerFrameLayout.setIntensity(0.35f);
                shimmerFrameLayout.setMaskShape(ShimmerFrameLayout.MaskShape.RADIAL);
                break;
        }

        // The shimmer restarts only if it was running before the reset, and a stopped shimmer
        // stays stopped.
        if (started) {
            shimmerFrameLayout.startShimmerAnimation();

        }
    }

}
