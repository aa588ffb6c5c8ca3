/*
 * Runs one accelerating integer animation from a start angle to an end angle, reporting each
 * intermediate value and then the final one to an optional listener. Only the most recently
 * started animator is kept, and cancelAnimation stops that one and forgets it.
 */
package com.dornezo.radar.anim;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateInterpolator;

public class AngleAnimator {
    private ValueAnimator animator;

    public void animateAngle(final int startAngle, final int endAngle, final AngleListener listener) {
        // Duration grows with the span: 0→90 lasts 125 ms, a full 360 lasts 500 ms, and equal
        // angles give 0 ms.
        long duration = (long) (Math.abs(endAngle - startAngle) / 360. * 500);
        animator = ValueAnimator.ofObject(new IntEvaluator(), startAngle, endAngle).setDuration(duration);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (listener != null) {
                    listener.onAngleUpdate((int) (animation.getAnimatedValue()));
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAngleEnd((int) ((ValueAnimator) animation).getAnimatedValue());
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public interface AngleListener {
        public void onAngleUpdate(int angle);

        public void onAngleEnd(int angle);
    }

    /**
     * Linear interpolation truncated toward zero; for example, fraction 0.5 from 10 to 25 gives
     * 17.5, which becomes 17. The AccelerateInterpolator shapes the fraction before it arrives
     * here.
     */
    private class IntEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object start, Object end) {
            return interpolate(fraction, (Integer) start, (Integer) end);
        }

        public Integer interpolate(float fraction, Integer start, Integer end) {
            return (int) (start + fraction * (end - start));
        }
    }
}
