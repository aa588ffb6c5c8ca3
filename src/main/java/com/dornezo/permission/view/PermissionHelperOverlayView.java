/*
 * Animated guide in which a hand scrolls an image list, moves onto a switch and slides it on, then
 * everything resets and loops. setupViews uses two posts: the first caps the scroll view at the
 * two images' combined height once they are laid out, and the second starts the animation after
 * that cap takes effect. startAnimation plays three animators in order inside one AnimatorSet, and
 * the set's end listener restarts it. refresh stops the loop.
 */
package com.dornezo.permission.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.dornezo.permission.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class PermissionHelperOverlayView extends PermissionBaseView {

    public static int deviceDensity;

    static {
        try {
            // Reads the static DENSITY_DEVICE field by reflection and falls back to medium density
            // (160 dpi) on any failure.
            deviceDensity = DisplayMetrics.class.getDeclaredField("DENSITY_DEVICE").getInt(null);
        } catch (Throwable e) {
            deviceDensity = DisplayMetrics.DENSITY_MEDIUM;
        }
    }

    private ImageView handImage;

    private ImageView image0;

    private ImageView image1;

    private PermissionScrollView scrollView;

    private Switch switchView;

    RelativeLayout overlay2Layout;

    public PermissionHelperOverlayView(Context context) {
        super(context);
    }

    public PermissionHelperOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private AnimatorSet animatorSet;

    @Override
    void setupViews() {
        setBackgroundColor(Color.WHITE);
        handImage = (ImageView) findViewById(R.id.permission_guide_overlay_hand);
        image0 = (ImageView) findViewById(R.id.permission_guide_overlay_0);
        image1 = (ImageView) findViewById(R.id.permission_guide_overlay_1);
        ImageView image2 = (ImageView) findViewById(R.id.permission_guide_overlay_2);
        switchView = (Switch) findViewById(R.id.permission_guide_overlay_switch);
        switchView.setSelected(false);
        overlay2Layout = (RelativeLayout) findViewById(R.id.permission_guide_overlay_2_layout);
        overlay2Layout.setSelected(false);
        scrollView = (PermissionScrollView) findViewById(R.id.permission_guide_overlay_scrollview);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the first layout, so the heights are real. Example: images 300 px and
                // 200 px tall cap the scroll view at 500 px.
                int height = image0.getHeight() + image1.getHeight();
                scrollView.setHeight(height);
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        startAnimation();
                    }
                });
            }
        });
    }

    private void startAnimation() {
        if (isContextInvalid()) {
            return;
        }
        // N, image1's height, is both the hand's upward travel and the list's scroll distance.
        final int N = image1.getHeight();
        final int width = handImage.getWidth();
        // ----- 1.scroll up
        final ObjectAnimator scrollAnimator = ObjectAnimator.ofFloat(handImage, "translationY", -N);
        scrollAnimator.setInterpolator(new LinearInterpolator());
        scrollAnimator.setDuration(500);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float y = (float) scrollAnimator.getAnimatedValue();
                // scrollBy(-(y + scrollY)) leaves scrollY at -y, so the list follows the hand.
                // Example with N = 200: at y = -100, scrollY becomes 100.
                float offset = y + scrollView.getScrollY();
                scrollView.scrollBy(0, (int) -offset);
            }
        });
        scrollAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the flag after the scroll so the slide step can turn the switch on.
                animating.set(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // ----- 2.move the hand onto the switch
        float x = getWidth() / 2 - (switchView.getWidth() + dpToPx(context, 16, false));
        PropertyValuesHolder valuesHolderHand =
                PropertyValuesHolder.ofFloat("translationY", dpToPx(context, 5, false));
        PropertyValuesHolder valuesHolderText = PropertyValuesHolder.ofFloat("translationX", x);

        ObjectAnimator showAnimation = ObjectAnimator.ofPropertyValuesHolder(handImage,
                valuesHolderHand, valuesHolderText);
        showAnimation.setDuration(500);

        // ----- 3.slide across the switch and turn it on
        float w = x + width / 2;
        final ObjectAnimator touchAnimation = ObjectAnimator.ofFloat(handImage, "translationX", w);
        touchAnimation.setDuration(800);
        touchAnimation.setInterpolator(new DecelerateInterpolator());
        touchAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Turns the switch on once the 800 ms slide reaches 266 ms. The flag keeps later
                // frames from calling setChecked again until an end clears it.
                if (touchAnimation.getCurrentPlayTime() >= 266 && !animating.get()) {
                    animating.set(true);
                    switchView.setChecked(true);
                }
            }
        });
        touchAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating.set(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet = new AnimatorSet();
        // Runs scroll, then move, then slide, each starting after the previous one ends.
        animatorSet.playSequentially(scrollAnimator, showAnimation, touchAnimation);
        animatorSet.start();
        // A listener added right after start still sees this run's end. Every time the set ends,
        // the hand, switch and scroll position are reset and, while the view is attached to a live
        // Activity, the set starts again.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                handImage.setTranslationX(0);
                handImage.setTranslationY(0);
                overlay2Layout.setSelected(false);
                switchView.setChecked(false);
                // Scrolls back by N, undoing the scroll step so each run starts at the top.
                int N = image1.getHeight();
                scrollView.scrollBy(0, -N);
                animating.set(false);
                if (!isContextInvalid() && isAttachedToWindow()) {
                    animatorSet.start();
                }
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * Shared by all three listeners; it starts false on each new view because its initializer runs
     * after setupViews.
     */
    private AtomicBoolean animating = new AtomicBoolean(false);

    @Override
    int getLayoutRes() {
        return R.layout.permission_flow_helper_overlay_layout;
    }

    @Override
    public void refresh() {
        // The listeners are removed before cancel because cancel also fires onAnimationEnd, whose
        // listener would otherwise restart the loop.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        if (handImage != null) {
            handImage.clearAnimation();
        }
        animating.set(false);
    }

    private static boolean isLowDensity() {
        // True only when the device density is exactly medium (160 dpi).
        return deviceDensity == DisplayMetrics.DENSITY_MEDIUM;
    }

    /**
     * Without flexible, the method multiplies by the display density and rounds. Example: 16 dp at
     * density 2.0 gives 32.5, which becomes 32. With flexible on a medium-density device, it
     * ignores density and uses a screen-size multiplier: 2 for xlarge, 1.5 for large, and 1
     * otherwise. Both calls in this class pass false.
     */
    private static int dpToPx(Context ctx, float dp, boolean flexible) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        if (flexible && isLowDensity()) {
            // Masks the size bits out of screenLayout. The size constants rise from small to
            // xlarge, so the >= checks select the largest matching bucket.
            int screenSize = ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            float multiplier = 1.0f;
            if (screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                multiplier = 2.0f;
            } else if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                multiplier = 1.5f;
            }
            return (int) (dp * multiplier + 0.5f);
        } else {
            return (int) (dp * scale + 0.5f);
        }
    }
}
